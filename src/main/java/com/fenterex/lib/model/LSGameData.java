/*
 * Wraps a game role's details in a JSONObject, storing each value under a key returned by
 * C0892.oOoOo00Oo0Oo. The thirteen-argument constructor writes every value with chained put calls,
 * and the JSONObject constructor reads the same keys from another object and passes them through
 * it. The Build class collects the values first and then calls that same constructor. The getters
 * read the entries back with the opt methods, so a missing entry gives a fallback value instead of
 * an exception.
 */
package com.fenterex.lib.model;

import androidx.annotation.Nullable;

import com.fenterex.crypto.C0892;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LSGameData extends JSONObject {

    /**
     * The three EVENT_ constants are plain int codes; neither constructor nor the builder checks
     * eid against them, so any int is stored.
     */
    public static final int EVENT_UPDATE_ROLEINFO = 35;

    public static final int EVENT_ENTER_ROLEINFO = 32;

    public static final int EVENT_CREATE_ROLEINFO = 31;

    /**
     * Each argument becomes one JSON entry. In org.json, put with a null Object value removes the
     * key instead of storing it, so a null string or dext leaves that entry absent and its getter
     * returns the fallback.
     */
    public LSGameData(int eid, String dsid, String dsname, String drid, String drname, String drlevel, String drbalance, String drvip, String dcountry, String dparty, String rolectime, String rolelevelmtime, Object dext) {
        try {
            // Every put returns this JSONObject, which lets all thirteen writes run as one chain;
            // the int overload is used for eid, so it is stored as a number.
            put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), eid)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dsid)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dsname)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drid)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drname)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drlevel)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                            drbalance).put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), drvip)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dcountry)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dparty)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), rolectime)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), rolelevelmtime)
                    .put(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), dext);
        } catch (JSONException e) {
            // If a put throws, the rest of the chain is skipped and the exception is only printed;
            // entries already written stay in the object and the constructor still returns
            // normally.
            e.printStackTrace();
        }
    }

    /**
     * Copies a JSON object into a new LSGameData by reading each field and handing it to the main
     * constructor. Only the eid read uses getInt, so a missing or non-numeric eid throws
     * JSONException to the caller; every other field falls back instead of failing.
     */
    public LSGameData(JSONObject jsonObject) throws JSONException {
        // One-argument optString calls yield an empty string when the key is missing, the
        // two-argument calls yield their second argument, and opt yields null for dext.
        this(jsonObject.getInt(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                jsonObject.opt(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    }

    /**
     * Like the other one-argument optString getters, this returns an empty string when the entry
     * is absent rather than null.
     */
    public String getDcountry() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    @Nullable
    public Object getDext() {
        return opt(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDparty() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * The two-argument optString getters return the given fallback string when the entry is
     * missing.
     */
    public String getDrbalance() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDrid() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDrlevel() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDrname() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDrvip() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDsid() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getDsname() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * optInt returns 0 when the entry is absent or cannot be read as a number.
     */
    public int getEid() {
        return optInt(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getRolectime() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public String getRolelevelmtime() {
        return optString(C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), C0892.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns this same instance rather than a copy, so changes made to the result also change
     * this LSGameData.
     */
    public JSONObject toJSONObject() {
        return this;
    }

    /**
     * Fluent builder: each setter stores one value and returns the builder, so calls can be
     * chained in any order before build.
     */
    public static class Build {
        private String dcountry;
        private Object dext;
        private String dparty;
        private String drbalance;
        private String drid;
        private String drlevel;
        private String drname;
        private String drvip;
        private String dsid;
        private String dsname;
        /**
         * Stays 0 unless setEid is called; the other fields stay null, and build then leaves their
         * entries out.
         */
        private int eid;
        private String rolectime;
        private String rolelevelmtime;

        /**
         * Can be called more than once; each call makes a new LSGameData from the builder's
         * current values.
         */
        public LSGameData build() {
            return new LSGameData(eid, dsid, dsname, drid, drname, drlevel, drbalance, drvip, dcountry, dparty, rolectime, rolelevelmtime, dext);
        }

        public Build setDcountry(String dcountry) {
            this.dcountry = dcountry;
            return this;
        }

        public Build setDext(Object dext) {
            this.dext = dext;
            return this;
        }

        public Build setDparty(String dparty) {
            this.dparty = dparty;
            return this;
        }

        public Build setDrbalance(String drbalance) {
            this.drbalance = drbalance;
            return this;
        }

        public Build setDrid(String drid) {
            this.drid = drid;
            return this;
        }

        public Build setDrlevel(String drlevel) {
            this.drlevel = drlevel;
            return this;
        }

        public Build setDrname(String drname) {
            this.drname = drname;
            return this;
        }

        public Build setDrvip(String drvip) {
            this.drvip = drvip;
            return this;
        }

        public Build setDsid(String dsid) {
            this.dsid = dsid;
            return this;
        }

        public Build setDsname(String dsname) {
            this.dsname = dsname;
            return this;
        }

        public Build setEid(int eid) {
            this.eid = eid;
            return this;
        }

        public Build setRolectime(String rolectime) {
            this.rolectime = rolectime;
            return this;
        }

        public Build setRolelevelmtime(String rolelevelmtime) {
            this.rolelevelmtime = rolelevelmtime;
            return this;
        }

    }
}
