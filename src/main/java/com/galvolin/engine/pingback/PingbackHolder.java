/*
 * Declares methods that get, set and save a PingbackInfo, plus release.
 */
package com.galvolin.engine.pingback;

public interface PingbackHolder {
    PingbackInfo getInfo();

    void setInfo(PingbackInfo pingbackInfo);

    void saveInfo(PingbackInfo pingbackInfo);

    void release();
}
