package com.galvolin.network;

import org.json.JSONObject;

/**
 * Callback of a NetworkRequest. The executor calls onResponse once, on the request's own thread.
 */
public abstract class Response {

    /**
     * code is the answer's "ret", or one of the executor's own codes (see UrlConnectionExecutor).
     * For ret 0, data is the answer's "data" object (null if absent); otherwise the whole body.
     */
    public static class Result {
        private final int code;
        private final JSONObject data;

        public Result(int code, JSONObject data) {
            this.code = code;
            this.data = data;
        }

        public int getCode() {
            return code;
        }

        public JSONObject getData() {
            return data;
        }
    }

    public abstract void onResponse(Result result);
}
