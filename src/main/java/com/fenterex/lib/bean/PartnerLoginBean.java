/*
 * Holds partner-login data as a string-keyed map plus an optional token. Every constructor chains
 * down to the three-argument one, which seeds the map with ppi and show, defaulting to PPI_UNKNOWN
 * and 0. Callers may then add entries with chained put calls. toJson serialises only the map,
 * never the token.
 */
package com.fenterex.lib.bean;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 第三方登录信息
 */
public class PartnerLoginBean {

    public static final int PPI_HAVE_REAL_NAME = 1;
    public static final int PPI_NO_REAL_NAME = 2;
    public static final int PPI_UNKNOWN = 3;

    private final HashMap<String, Object> pdata = new HashMap<>();
    @Nullable
    private final String ptoken;

    /**
     * Yields a null token, PPI_UNKNOWN and show 0.
     */
    public PartnerLoginBean() {
        this(null);
    }

    public PartnerLoginBean(int ppi) {
        this(ppi, 0);
    }

    public PartnerLoginBean(int ppi, int show) {
        this(null, ppi, show);
    }

    public PartnerLoginBean(@Nullable String ptoken) {
        this(ptoken, PPI_UNKNOWN);
    }

    public PartnerLoginBean(@Nullable String ptoken, int ppi) {
        this(ptoken, ppi, 0);
    }

    public PartnerLoginBean(@Nullable String ptoken, int ppi, int show) {
        // Both values are stored under keys obtained from NativeBridge.lookup.
        pdata.put(NativeBridge.lookup(new byte[]{}, new byte[]{}), ppi);
        pdata.put(NativeBridge.lookup(new byte[]{}, new byte[]{}), show);
        this.ptoken = ptoken;
    }

    public Object get(String key) {
        return pdata.get(key);
    }

    @Nullable
    public String getPtoken() {
        return ptoken;
    }

    /**
     * Returns this so calls can chain. A repeated key overwrites the earlier value, including the
     * seeded ones.
     */
    public PartnerLoginBean put(String key, Object value) {
        pdata.put(key, value);
        return this;
    }

    public String toJson() {
        // Builds a new JSONObject from the map on each call, so entries added by later puts appear
        // in later results.
        return new JSONObject(pdata).toString();
    }
}
