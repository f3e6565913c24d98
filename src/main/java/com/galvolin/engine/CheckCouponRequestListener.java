/*
 * Single-method callback that receives whether a coupon check found a coupon.
 */
package com.galvolin.engine;

import com.galvolin.utils.NotProguard;

/**
 * 检查兑换券接口
 */
public interface CheckCouponRequestListener extends NotProguard {

    void onSuccess(boolean have_coupon);

}
