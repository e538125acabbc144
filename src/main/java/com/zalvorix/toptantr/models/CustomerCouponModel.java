package com.zalvorix.toptantr.models;

/**
 * One sale coupon of the signed-in customer, as Gson reads it from the Customer/{guid}/Coupons
 * response. Amount and ExpiryDate are display strings, shown as they arrive. Any key may be
 * missing, in which case its getter returns null.
 */
public class CustomerCouponModel {

    //<editor-fold desc="Variables">
    private String CouponCode;
    private String Name;
    private String Amount;
    private String ExpiryDate;
    //</editor-fold>

    //<editor-fold desc="Getters">
    public String getCouponCode() {
        return CouponCode;
    }

    public String getName() {
        return Name;
    }

    public String getAmount() {
        return Amount;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }
    //</editor-fold>
}
