/*
 * Event record for role and game events, stored inside the JSONObject it extends rather than in
 * Java fields. Constructors put each value under a key from NativeBridge.decryptString, and
 * getters read keys back through optString, optInt, optLong or opt with their defaults. Most
 * construction paths end in the twelve-argument constructor that takes drce as a String: the long
 * and no-drce overloads, the JSONObject constructor and Build.build. Build gathers values, calls
 * that constructor, then writes six more fields that no constructor accepts.
 */
package com.fenterex.lib.model;

import androidx.annotation.Nullable;

import com.fenterex.crypto.NativeBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because it is a JSONObject, an event can be passed wherever a JSONObject is expected without
 * conversion.
 */
public class LSEventData extends JSONObject {

    /**
     * 角色新增
     */
    public static final int EVENT_CREATE_ROLEINFO = 31;
    /**
     * 角色登录
     */
    public static final int EVENT_ENTER_ROLEINFO = 32;
    /**
     * 角色信息更新
     */
    public static final int EVENT_UPDATE_ROLEINFO = 35;

    /**
     * 创建订单
     */
    public static final int EVENT_PAY_DMP = 27;

    /**
     * 登出
     */
    public static final int EVENT_EXIT = 41;

    /**
     * 战斗
     */
    public static final int LOG_EID_BATTLE = 402;

    /**
     * 结盟
     */
    public static final int LOG_EID_PARTY = 403;

    /**
     * 交友
     */
    public static final int LOG_EID_FRIEND = 404;

    public static final int LOG_EID_ROLE = 405;

    /**
     * @param eid         事件类型
     * @param dsid        大区id
     * @param dsname      大区名称
     * @param drid        角色id
     * @param drname      角色昵称
     * @param drlevel     等级
     * @param drbalance   货币余额
     * @param drvip       VIP等级
     * @param dcountry    国家
     * @param dparty      所属公会
     * @param drce        创建时间
     * @param dext        扩展字段
     */
    @Deprecated
    public LSEventData(@eid int eid, String dsid,
                       String dsname,
                       String drid,
                       String drname,
                       String drlevel,
                       String drbalance,
                       String drvip,
                       String dcountry,
                       String dparty,
                       long drce,
                       Object dext) {
        // The long creation time becomes its decimal string, so 42 is stored as "42", and
        // construction continues in the String-drce constructor.
        this(eid, dsid, dsname, drid, drname, drlevel, drbalance, drvip, dcountry, dparty, String.valueOf(drce), dext);
    }

    @Deprecated
    public LSEventData(@eid int eid,
                       String dsid,
                       String dsname,
                       String drid,
                       String drname,
                       String drlevel,
                       String drbalance,
                       String drvip,
                       String dcountry,
                       String dparty,
                       Object dext) {
        // This overload takes no creation time, so drce is given a value from
        // NativeBridge.decryptString instead of being left out.
        this(eid, dsid, dsname, drid, drname, drlevel, drbalance, drvip, dcountry, dparty, NativeBridge.decryptString(new byte[]{}, new byte[]{}), dext);
    }

    /**
     * Target of the long, no-drce and JSONObject constructors and of Build.build; the
     * thirteen-argument constructor does not delegate here.
     */
    public LSEventData(@eid int eid,
                       String dsid,
                       String dsname,
                       String drid,
                       String drname,
                       String drlevel,
                       String drbalance,
                       String drvip,
                       String dcountry,
                       String dparty,
                       String drce,
                       Object dext) {
        // Values are added with chained put calls, and eid is stored as an int. In Android's
        // org.json, put with a null value removes the mapping, so null arguments leave those
        // fields absent.
        try {
            put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), eid)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dsid)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dsname)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drid)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drname)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drlevel)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drbalance)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drvip)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dcountry)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dparty)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drce)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dext);
        } catch (JSONException e) {
            // A JSONException is only printed. The chain stops at the failing put, so the object
            // keeps the fields put before it and lacks the rest.
            e.printStackTrace();
        }
    }

    @Deprecated
    public LSEventData(@eid int eid,
                       String dsid,
                       String dsname,
                       String drid,
                       String drname,
                       String drlevel,
                       String drbalance,
                       String drvip,
                       String dcountry,
                       String dparty,
                       String drce,
                       String rolectime,
                       Object dext) {
        // Same chain as the twelve-argument constructor, with rolectime put between drce and dext;
        // a failure likewise leaves the object partly filled.
        try {
            put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), eid)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dsid)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dsname)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drid)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drname)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drlevel)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drbalance)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drvip)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dcountry)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dparty)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drce)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), rolectime)
                    .put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Source-retained marker placed on eid parameters. It lists no allowed values and is discarded
     * at compile time, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface eid {
    }


    /**
     * Rebuilds an event from a plain JSONObject through the String-drce constructor. getInt makes
     * the event id mandatory and throws JSONException if it is missing or cannot be turned into an
     * int. dsid, drid, drlevel, drbalance and drvip pass an explicit fallback; dsname, drname,
     * dcountry, dparty and drce use optString's library default. dext is read with opt and may be
     * null. No rolectime is read.
     */
    public LSEventData(JSONObject jsonObject) throws JSONException {
        this(jsonObject.getInt(NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.optString(NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.optString(NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.optString(NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.optString(NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.optString(NativeBridge.decryptString(new byte[]{}, new byte[]{})),
                jsonObject.opt(NativeBridge.decryptString(new byte[]{}, new byte[]{})));
    }

    /**
     * Returns this same instance, not a copy, so changes made through the result change the event
     * itself.
     */
    public JSONObject toJSONObject() {
        return this;
    }

    /**
     * 获取事件ID
     */
    public int getEid() {
        // optInt returns 0 when the key is missing or cannot be converted, so a missing eid reads
        // as 0.
        return optInt(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取大区ID
     */
    public String getDsid() {
        // When a second argument is given, optString returns it if the key is missing or the value
        // is null.
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取大区名称
     */
    public String getDsname() {
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色ID
     */
    public String getDrid() {
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色昵称
     */
    public String getDrname() {
        // Single-argument optString falls back to the library default instead of a chosen value.
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色等级
     */
    public String getDrlevel() {
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色余额
     */
    public String getDrbalance() {
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色VIP等级
     */
    public String getDrvip() {
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色国家
     */
    public String getDcountry() {
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色公会
     */
    public String getDparty() {
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色创建时间
     */
    @Deprecated
    public long getDrceLong() {
        // optLong returns 0 when the key is missing and converts a numeric string, so a stored
        // "42" reads back as 42.
        return optLong(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色创建时间
     */
    public String getDrce() {
        // Reads the value as a String, matching how the current constructors store drce.
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色等级获得时间
     */
    @Deprecated
    public String getRolelevelmtime() {
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色创建时间
     */
    @Deprecated
    public String getRolectime() {
        return optString(NativeBridge.decryptString(new byte[]{}, new byte[]{}), NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }

    /**
     * 获取角色扩展信息
     */
    @Nullable
    public Object getDext() {
        // opt returns whatever object is stored, with no conversion, or null when the key is
        // absent.
        return opt(NativeBridge.decryptString(new byte[]{}, new byte[]{}));
    }


    /**
     * Mutable builder. String fields stay null and int fields stay 0 until set. build reads the
     * current values each time it is called, so one Build can produce several events.
     */
    public static class Build {
        private int eid;
        private String dsid;
        private String dsname;
        private String drid;
        private String drname;
        private String drlevel;
        private String drbalance;
        private String drvip;
        private String dcountry;
        private String dparty;
        private String drce;
        @Deprecated
        private String rolelevelmtime;
        @Deprecated
        private String rolectime;
        private Object dext;
        /**
         * This field and the five after it are not constructor arguments; build puts them onto the
         * event after it is constructed.
         */
        private String dbattle;
        private String drate;
        private int dst;
        private String dptxt;
        private String drfriend;
        private int type;

        /**
         * 设置事件ID
         *
         * @param eid 事件ID
         */
        public Build setEid(@eid final int eid) {
            // Each setter returns this so calls can be chained, for example new
            // Build().setEid(32).setDsid(id).build().
            this.eid = eid;
            return this;
        }

        /**
         * 设置大区ID
         *
         * @param dsid 大区ID
         */
        public Build setDsid(String dsid) {
            this.dsid = dsid;
            return this;
        }

        /**
         * 设置大区名称
         *
         * @param dsname 大区名称
         */
        public Build setDsname(String dsname) {
            this.dsname = dsname;
            return this;
        }

        /**
         * 设置角色ID
         *
         * @param drid 角色ID
         */
        public Build setDrid(String drid) {
            this.drid = drid;
            return this;
        }

        /**
         * 设置角色昵称
         *
         * @param drname 角色昵称
         */
        public Build setDrname(String drname) {
            this.drname = drname;
            return this;
        }

        /**
         * 设置角色等级
         *
         * @param drlevel 角色等级
         */
        public Build setDrlevel(String drlevel) {
            this.drlevel = drlevel;
            return this;
        }

        /**
         * 设置角色货币余额
         *
         * @param drbalance 角色货币余额
         */
        public Build setDrbalance(String drbalance) {
            this.drbalance = drbalance;
            return this;
        }

        /**
         * 设置角色VIP等级
         *
         * @param drvip 角色VIP等级
         */
        public Build setDrvip(String drvip) {
            this.drvip = drvip;
            return this;
        }

        /**
         * 设置角色所属国家
         *
         * @param dcountry 角色所属国家
         */
        public Build setDcountry(String dcountry) {
            this.dcountry = dcountry;
            return this;
        }

        /**
         * 设置角色所属公会
         *
         * @param dparty 角色所属公会
         */
        public Build setDparty(String dparty) {
            this.dparty = dparty;
            return this;
        }

        /**
         * 设置角色创建时间
         *
         * @param drce 角色创建时间
         */
        @Deprecated
        public Build setDrce(final long drce) {
            // Stored as its decimal string, so setDrce(42) and setDrce("42") leave the builder in
            // the same state.
            this.drce = String.valueOf(drce);
            return this;
        }

        /**
         * Both overloads write the same field, so whichever drce setter is called last wins.
         */
        public Build setDrce(String drce) {
            this.drce = drce;
            return this;
        }

        /**
         * 设置角色创建时间
         */
        @Deprecated
        public Build setRolectime(final String rolectime) {
            this.rolectime = rolectime;
            return this;
        }

        /**
         * 设置角色等级获得时间
         */
        @Deprecated
        public Build setRolelevelmtime(final String rolelevelmtime) {
            this.rolelevelmtime = rolelevelmtime;
            return this;
        }

        /**
         * 设置角色扩展信息
         *
         * @param dext 角色扩展信息
         */
        public Build setDext(Object dext) {
            this.dext = dext;
            return this;
        }

        public Build setDbattle(String dbattle) {
            this.dbattle = dbattle;
            return this;
        }

        public Build setDrate(String drate) {
            this.drate = drate;
            return this;
        }

        /**
         * dst and type are ints, so if they are never set, build writes 0 for them instead of
         * omitting them.
         */
        public Build setDst(int dst) {
            this.dst = dst;
            return this;
        }

        public Build setDptxt(String dptxt) {
            this.dptxt = dptxt;
            return this;
        }

        public Build setDrfriend(String drfriend) {
            this.drfriend = drfriend;
            return this;
        }

        public Build setType(int type) {
            this.type = type;
            return this;
        }

        public LSEventData build() {
            // Errors inside the constructor are printed there, so a partly filled event can still
            // reach the puts below.
            final LSEventData data = new LSEventData(eid, dsid, dsname, drid, drname, drlevel, drbalance, drvip, dcountry, dparty, drce, dext);
            try {
                // String fields left null are removed by put and so are absent from the result.
                // dst and type are written even when unset.
                data.put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dbattle);
                data.put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drate);
                data.put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dst);
                data.put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), dptxt);
                data.put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), drfriend);
                data.put(NativeBridge.decryptString(new byte[]{}, new byte[]{}), type);
            } catch (JSONException e) {
                // A failing put is printed and the remaining extra puts in this block are skipped,
                // but the event built so far is still returned.
                e.printStackTrace();
            }
            return data;
        }
    }
}
