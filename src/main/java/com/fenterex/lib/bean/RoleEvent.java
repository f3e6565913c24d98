/*
 * A role-related log event that carries server, role and social fields, mostly as strings. It is
 * either created from an event id and filled through chained setters, or parsed from a JSONObject
 * whose keys come from NativeBridge.lookup. toJSONObject writes the populated fields back out
 * under looked-up keys. toLSEventData copies the event id and a subset of the fields into an
 * LSEventData. The LOG_EID constants are the event ids defined for these events.
 */
package com.fenterex.lib.bean;

import com.fenterex.lib.model.LSEventData;
import com.fenterex.crypto.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event id lives in LSLogActionData; the getEid and setEid calls here go to it.
 */
public class RoleEvent extends LSLogActionData {

    // 创角
    public static final int LOG_EID_CREATE = 400;
    // 服务器进入
    public static final int LOG_EID_ENTER = 401;
    // 战力变化
    public static final int LOG_EID_BATTLE = 402;
    // 帮派变化
    public static final int LOG_EID_PARTY = 403;
    // 好友关系变化
    public static final int LOG_EID_FRIEND = 404;
    // 角色
    public static final int LOG_EID_ROLE = 405;

    private String dsid;// 服务器ID
    private String dsname;// 服务器名称
    private String drid;// 角色ID
    private String drname;// 角色名称
    private String drlevel;// 角色等级
    private String drmoney;// 角色货币
    private String drvip;// 角色VIP等级
    private String djob;// 角色职业
    private String dparty;// 角色所属帮派
    private String dbattle;// 战力
    private String drate;
    /**
     * Zero counts as unset. toJSONObject omits it, and JSON input without this key gives 0 through
     * optInt.
     */
    private int dst;
    private String dptxt;
    private String drfriend;// 好友关系
    private String drce;// 创角时间
    /**
     * Kept as Object so any JSON value can be stored. toJSONObject does not write it, but
     * toLSEventData passes it on.
     */
    private Object dext;// 扩展字段

    /**
     * Follows the same zero-means-unset rule as dst: setType(0) leaves the key out of
     * toJSONObject.
     */
    private int type = 0;

    /**
     * Sets only the event id; every other field stays null or 0 until a setter runs.
     */
    public RoleEvent(int eid) {
        super(eid);
    }

    public RoleEvent(JSONObject data) {
        // optInt returns 0 when the key is missing or not numeric, which gives an event id of 0.
        this(data.optInt(NativeBridge.lookup(new byte[]{}, new byte[]{})));
        // Missing string keys come back from optString as empty strings, not null. drce goes
        // through optLong, so an absent or non-numeric value stores the string "0". The chain
        // works because every setter except setDext returns this, so setDext has to stay last.
        setDsid(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDsname(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDrid(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDrname(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDrlevel(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDrmoney(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDrvip(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDjob(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDparty(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDrce(data.optLong(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setType(data.optInt(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDbattle(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDrate(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDst(data.optInt(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDptxt(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDrfriend(data.optString(NativeBridge.lookup(new byte[]{}, new byte[]{})))
                .setDext(data.opt(NativeBridge.lookup(new byte[]{}, new byte[]{})));
    }

    public String getDbattle() {
        return dbattle;
    }

    public Object getDext() {
        return dext;
    }

    public String getDjob() {
        return djob;
    }

    public String getDparty() {
        return dparty;
    }

    public String getDptxt() {
        return dptxt;
    }

    public String getDrate() {
        return drate;
    }

    /**
     * Always a String, even when drce was set through the long overload.
     */
    public String getDrce() {
        return drce;
    }

    public String getDrfriend() {
        return drfriend;
    }

    public String getDrid() {
        return drid;
    }

    public String getDrlevel() {
        return drlevel;
    }

    public String getDrmoney() {
        return drmoney;
    }

    public String getDrname() {
        return drname;
    }

    public String getDrvip() {
        return drvip;
    }

    public String getDsid() {
        return dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public int getDst() {
        return dst;
    }

    public int getType() {
        return type;
    }

    public RoleEvent setDbattle(String dbattle) {
        this.dbattle = dbattle;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot be followed in a chain.
     */
    public void setDext(Object dext) {
        this.dext = dext;
    }

    public RoleEvent setDjob(String djob) {
        this.djob = djob;
        return this;
    }

    public RoleEvent setDparty(String dparty) {
        this.dparty = dparty;
        return this;
    }

    public RoleEvent setDptxt(String dptxt) {
        this.dptxt = dptxt;
        return this;
    }

    public RoleEvent setDrate(String drate) {
        this.drate = drate;
        return this;
    }

    /**
     * Stores the decimal text of the number; for example, 12345L becomes "12345".
     */
    public RoleEvent setDrce(long drce) {
        this.drce = String.valueOf(drce);
        return this;
    }

    public RoleEvent setDrce(String drce) {
        this.drce = drce;
        return this;
    }

    public RoleEvent setDrfriend(String drfriend) {
        this.drfriend = drfriend;
        return this;
    }

    public RoleEvent setDrid(String drid) {
        this.drid = drid;
        return this;
    }

    public RoleEvent setDrlevel(String drlevel) {
        this.drlevel = drlevel;
        return this;
    }

    public RoleEvent setDrmoney(String drmoney) {
        this.drmoney = drmoney;
        return this;
    }

    public RoleEvent setDrname(String drname) {
        this.drname = drname;
        return this;
    }

    public RoleEvent setDrvip(String drvip) {
        this.drvip = drvip;
        return this;
    }

    public RoleEvent setDsid(String dsid) {
        this.dsid = dsid;
        return this;
    }

    public RoleEvent setDsname(String dsname) {
        this.dsname = dsname;
        return this;
    }

    public RoleEvent setDst(int dst) {
        this.dst = dst;
        return this;
    }

    /**
     * Overridden only to narrow the return type to RoleEvent, so setEid can sit inside a setter
     * chain.
     */
    @Override
    public RoleEvent setEid(int eid) {
        super.setEid(eid);
        return this;
    }

    public RoleEvent setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public JSONObject toJSONObject() {
        // Builds a fresh object on every call; neither the event id nor dext is written here.
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips any entry whose value is null, so a field that the helper turns into
            // null does not appear in the output at all.
            jsonObject.putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(dsid))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(dsname))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(drid))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(drname))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(drlevel))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(drmoney))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(drvip))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(djob))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(dparty))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(dbattle))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(drate))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(dptxt))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(drfriend))
                    .putOpt(NativeBridge.lookup(new byte[]{}, new byte[]{}), LSLogActionData.nullIfEmpty(drce));

            // put runs only for non-zero values, so 0 and absent look the same in the output. For
            // example, dst 3 gives an entry holding 3, while dst 0 gives none.
            if (dst != 0) {
                jsonObject.put(NativeBridge.lookup(new byte[]{}, new byte[]{}), dst);
            }

            if (type != 0) {
                jsonObject.put(NativeBridge.lookup(new byte[]{}, new byte[]{}), type);
            }

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the partly built object is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public LSEventData toLSEventData() {
        // Passes the event id plus eleven fields by position, so their order must match the
        // LSEventData constructor. dbattle, drate, dst, dptxt, drfriend and type are not carried
        // over.
        return new LSEventData(getEid(), getDsid(), getDsname(), getDrid(), getDrname(), getDrlevel(), getDrmoney(), getDrvip(), getDjob(), getDparty(), getDrce(), getDext());
    }
}
