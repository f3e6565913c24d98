/*
 * Receives a single int flag: 1 and 0 show or hide the icon, and 11 and 10 show or hide the red
 * dot.
 */
package com.fenterex.lib.core;

import androidx.annotation.Keep;

/**
 * 图标显示回调
 */
@Keep
public interface IconCallback {
    /**
     * 显示图标
     */
    int ICON_SHOW = 1;
    /**
     * 隐藏图标
     */
    int ICON_HIDE = 0;
    /**
     * 有消息，显示红点
     */
    int RED_POINT_SHOW = 11;
    /**
     * 无消息 隐藏红点
     */
    int RED_POINT_HIDE = 10;

    void callback(int flag);
}
