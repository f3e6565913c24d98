/*
 * Holds common SDK values (version, device, channel and a debug flag) in public fields, built only
 * through the nested Builder. The Builder lets callers set only refer; sVersion and dev always
 * take the Builder's start values, and debugStatus always starts false.
 */
package com.fenterex.lib.model;

import com.fenterex.crypto.C0892;

public class SDKCommonParams {

    /**
     * SDK版本号
     */
    public String sVersion;

    /**
     * 设备信息
     */
    public String dev;
    /**
     * 渠道号
     */
    public String refer;

    public boolean debugStatus;

    /**
     * Package-private, so code outside this package must go through Builder.build.
     */
    SDKCommonParams(Builder builder) {
        this.refer = builder.refer;
        this.sVersion = builder.sVersion;
        this.dev = builder.dev;
        this.debugStatus = false;
    }

    public static class Builder {

        /**
         * Set when the Builder is created; no setter exists, so every built object gets this
         * value.
         */
        private String sVersion = C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

        private String dev = "";

        private String refer;


        public SDKCommonParams build() {
            return new SDKCommonParams(this);
        }

        public Builder setRefer(String refer) {
            this.refer = refer;
            return this;
        }


    }


}
