package app.stat;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One stat record: a type, the time it happened and a set of string values.
 */
public class StatItem implements Serializable {
    private final String type;
    private final long timestamp;
    private final HashMap<String, String> values = new HashMap<String, String>();

    protected StatItem(String type, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSummary() {
        return type + "@" + timestamp;
    }

    /**
     * The values as a JSON object, e.g. {"user_id":"42"}.
     */
    public String getDetail() {
        return new JSONObject(values).toString();
    }
}
