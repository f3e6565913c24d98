/*
 * Holds a single long timestamp that callers can set.
 */
package com.fenterex;

/**
 * 时间戳持有者
 */
public class TimestampHolder {
    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return null;
    }
}
