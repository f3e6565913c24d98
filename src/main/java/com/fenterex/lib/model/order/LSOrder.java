package com.fenterex.lib.model.order;

import java.io.Serializable;

/**
 * 支付订单，金额以分计
 */
public class LSOrder implements Serializable {
    private String dsn;
    private String dpid;
    private String dpname;
    private String dpdesc;
    private String dsid;
    private String dsname;
    private String drid;
    private String drname;
    private String drlevel;
    private String dext;
    private String drvip;
    private String dunit;
    private String drmoney;
    private String osn;
    private int dradio;
    private int money;
    private long drce;

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getDpname() {
        return dpname;
    }

    public void setDpname(String dpname) {
        this.dpname = dpname;
    }

    public String getDpdesc() {
        return dpdesc;
    }

    public void setDpdesc(String dpdesc) {
        this.dpdesc = dpdesc;
    }

    public String getDsid() {
        return dsid;
    }

    public void setDsid(String dsid) {
        this.dsid = dsid;
    }

    public String getDsname() {
        return dsname;
    }

    public void setDsname(String dsname) {
        this.dsname = dsname;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDrname() {
        return drname;
    }

    public void setDrname(String drname) {
        this.drname = drname;
    }

    public String getDrlevel() {
        return drlevel;
    }

    public void setDrlevel(String drlevel) {
        this.drlevel = drlevel;
    }

    public String getDext() {
        return dext;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }

    public String getDrvip() {
        return drvip;
    }

    public void setDrvip(String drvip) {
        this.drvip = drvip;
    }

    public String getDunit() {
        return dunit;
    }

    public String getDrmoney() {
        return drmoney;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

    public int getDradio() {
        return dradio;
    }

    public void setDradio(int dradio) {
        this.dradio = dradio;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    /** The amount in fen as a float; kept as the order's money. */
    public void setDmoney(float dmoney) {
        this.money = Math.round(dmoney);
    }

    public long getDrce() {
        return drce;
    }

    public void setDrce(long drce) {
        this.drce = drce;
    }
}
