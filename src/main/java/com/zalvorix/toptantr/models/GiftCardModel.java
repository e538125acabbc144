/*
 * Serializable holder for a coupon code, an amount and a remaining value, all kept as Strings; the
 * only constructor is the default one.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class GiftCardModel implements Serializable {

    //<editor-fold desc="Variables">
    private String CouponCode;
    private String Amount;
    private String Remaining;
    //</editor-fold>


}
