package app.stat;

/**
 * A lifecycle or heartbeat stat of StatService.
 */
public class StatEvent extends StatItem {

    public StatEvent(String type) {
        this(type, System.currentTimeMillis());
    }

    public StatEvent(String type, long timestamp) {
        super(type, timestamp);
    }
}
