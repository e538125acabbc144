/*
 * Wraps a single coupon code string. The field is public and also has a getter and setter, so it
 * can be read or replaced either way.
 */
package com.zalvorix.toptantr.models;

public class CouponCodeModel {
    public String CouponCode;

    public CouponCodeModel(String couponCode) {
        this.CouponCode = couponCode;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }
}
