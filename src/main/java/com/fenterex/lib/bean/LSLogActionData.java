package com.fenterex.lib.bean;

import org.json.JSONObject;

/**
 * 行为日志数据
 */
public abstract class LSLogActionData {
    private int eid;

    public LSLogActionData(int eid) {
        this.eid = eid;
    }

    public int getEid() {
        return eid;
    }

    public LSLogActionData setEid(int eid) {
        this.eid = eid;
        return this;
    }

    public abstract JSONObject toJSONObject();

    /** An empty value is left out of the JSON (putOpt skips null). */
    public static Object nullIfEmpty(String value) {
        return value == null || value.isEmpty() ? null : value;
    }
}
