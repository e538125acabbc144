/*
 * Holds one cart snapshot as plain state: the line items and a vendor-grouped view of them, money
 * amounts as strings, reward point counts as ints, applied coupons, and flags that choose which
 * parts are shown. The single constructor fills every field at once, and each field then has a
 * getter and setter that read or replace it directly. Nothing is computed, validated or kept
 * consistent here, so totals, discounts and the grouped list agree with each other only if the
 * caller built them that way.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class ShoppingCartModel {

    /**
     * Kept by reference: the constructor and setItems store the caller's list itself, so adding or
     * removing entries through either reference changes what getItems returns.
     */
    private List<ShoppingCartItemModel> Items;
    private boolean ShowProductImages;
    private String MinOrderSubtotalWarning;
    private String Warnings;
    /**
     * Money values in this class (SubTotal, SubTotalDiscount, Shipping,
     * PaymentMethodAdditionalFee, Tax, OrderTotalDiscount, RedeemedRewardPointsAmount, OrderTotal)
     * are strings, so any sum or comparison needs parsing first, and their text is stored exactly
     * as the caller passed it.
     */
    private String SubTotal;
    private String SubTotalDiscount;
    private String Shipping;
    /**
     * A flag stored alongside Shipping, not derived from it; setting it leaves the Shipping string
     * untouched, and the reverse.
     */
    private boolean HideShippingTotal;
    private String PaymentMethodAdditionalFee;
    private String Tax;
    private boolean DisplayTax;
    private String OrderTotalDiscount;
    /**
     * Reward point counts are plain ints with no range check, so zero or negative values are
     * stored as given; RedeemedRewardPoints and RedeemedRewardPointsAmount are separate fields and
     * nothing keeps the count and the amount in step.
     */
    private int RedeemedRewardPoints;
    private String RedeemedRewardPointsAmount;
    private int WillEarnRewardPoints;
    private String OrderTotal;
    private List<CouponCodeModel> AppliedCouponCodes;
    private int RewardPoints;
    private String FreeShippingMessage;
    /**
     * A second view of the cart lines grouped per vendor; it is a separate list from Items, so
     * replacing one does not update the other.
     */
    private List<CartItemsGroupedByVendorModel> ItemsGroupedByVendor;
    private boolean ShowVendorName;
    private boolean ShowSku;

    /**
     * Assigns all 22 arguments in declaration order with no null or range checks; a null list is
     * stored as null and later getters return it, so callers iterating getItems or
     * getAppliedCouponCodes must handle that case.
     */
    public ShoppingCartModel(List<ShoppingCartItemModel> items, boolean showProductImages, String minOrderSubtotalWarning,
                             String warnings, String subTotal, String subTotalDiscount,
                             String shipping, boolean hideShippingTotal, String paymentMethodAdditionalFee,
                             String tax, boolean displayTax, String orderTotalDiscount, int redeemedRewardPoints, String redeemedRewardPointsAmount,
                             int willEarnRewardPoints, String orderTotal, List<CouponCodeModel> appliedCouponCodes, int rewardPoints, String freeShippingMessage,
                             List<CartItemsGroupedByVendorModel> itemsGroupedByVendor, boolean showVendorName, boolean showSku) {
        Items = items;
        ShowProductImages = showProductImages;
        MinOrderSubtotalWarning = minOrderSubtotalWarning;
        Warnings = warnings;
        SubTotal = subTotal;
        SubTotalDiscount = subTotalDiscount;
        Shipping = shipping;
        HideShippingTotal = hideShippingTotal;
        PaymentMethodAdditionalFee = paymentMethodAdditionalFee;
        Tax = tax;
        DisplayTax = displayTax;
        OrderTotalDiscount = orderTotalDiscount;
        RedeemedRewardPoints = redeemedRewardPoints;
        RedeemedRewardPointsAmount = redeemedRewardPointsAmount;
        WillEarnRewardPoints = willEarnRewardPoints;
        OrderTotal = orderTotal;
        AppliedCouponCodes = appliedCouponCodes;
        RewardPoints = rewardPoints;
        FreeShippingMessage = freeShippingMessage;
        ItemsGroupedByVendor = itemsGroupedByVendor;
        ShowVendorName = showVendorName;
        ShowSku = showSku;
    }

    public List<ShoppingCartItemModel> getItems() {
        return Items;
    }

    public void setItems(List<ShoppingCartItemModel> items) {
        Items = items;
    }

    public boolean isShowProductImages() {
        return ShowProductImages;
    }

    public void setShowProductImages(boolean showProductImages) {
        ShowProductImages = showProductImages;
    }

    public String getMinOrderSubtotalWarning() {
        return MinOrderSubtotalWarning;
    }

    public void setMinOrderSubtotalWarning(String minOrderSubtotalWarning) {
        MinOrderSubtotalWarning = minOrderSubtotalWarning;
    }

    public String getWarnings() {
        return Warnings;
    }

    public void setWarnings(String warnings) {
        Warnings = warnings;
    }

    public String getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(String subTotal) {
        SubTotal = subTotal;
    }

    public String getSubTotalDiscount() {
        return SubTotalDiscount;
    }

    public void setSubTotalDiscount(String subTotalDiscount) {
        SubTotalDiscount = subTotalDiscount;
    }

    public String getShipping() {
        return Shipping;
    }

    public void setShipping(String shipping) {
        Shipping = shipping;
    }

    public boolean isHideShippingTotal() {
        return HideShippingTotal;
    }

    public void setHideShippingTotal(boolean hideShippingTotal) {
        HideShippingTotal = hideShippingTotal;
    }

    public String getPaymentMethodAdditionalFee() {
        return PaymentMethodAdditionalFee;
    }

    public void setPaymentMethodAdditionalFee(String paymentMethodAdditionalFee) {
        PaymentMethodAdditionalFee = paymentMethodAdditionalFee;
    }

    public String getTax() {
        return Tax;
    }

    public void setTax(String tax) {
        Tax = tax;
    }

    public boolean isDisplayTax() {
        return DisplayTax;
    }

    public void setDisplayTax(boolean displayTax) {
        DisplayTax = displayTax;
    }

    public String getOrderTotalDiscount() {
        return OrderTotalDiscount;
    }

    public void setOrderTotalDiscount(String orderTotalDiscount) {
        OrderTotalDiscount = orderTotalDiscount;
    }

    public int getRedeemedRewardPoints() {
        return RedeemedRewardPoints;
    }

    public void setRedeemedRewardPoints(int redeemedRewardPoints) {
        RedeemedRewardPoints = redeemedRewardPoints;
    }

    public String getRedeemedRewardPointsAmount() {
        return RedeemedRewardPointsAmount;
    }

    public void setRedeemedRewardPointsAmount(String redeemedRewardPointsAmount) {
        RedeemedRewardPointsAmount = redeemedRewardPointsAmount;
    }

    public int getWillEarnRewardPoints() {
        return WillEarnRewardPoints;
    }

    public void setWillEarnRewardPoints(int willEarnRewardPoints) {
        WillEarnRewardPoints = willEarnRewardPoints;
    }

    public String getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        OrderTotal = orderTotal;
    }

    public List<CouponCodeModel> getAppliedCouponCodes() {
        return AppliedCouponCodes;
    }

    /**
     * Replaces the reference rather than copying, so the caller's list becomes this model's list.
     */
    public void setAppliedCouponCodes(List<CouponCodeModel> appliedCouponCodes) {
        AppliedCouponCodes = appliedCouponCodes;
    }

    public int getRewardPoints() {
        return RewardPoints;
    }

    public void setRewardPoints(int rewardPoints) {
        RewardPoints = rewardPoints;
    }

    public String getFreeShippingMessage() {
        return FreeShippingMessage;
    }

    public void setFreeShippingMessage(String freeShippingMessage) {
        FreeShippingMessage = freeShippingMessage;
    }

    public List<CartItemsGroupedByVendorModel> getItemsGroupedByVendor() {
        return ItemsGroupedByVendor;
    }

    public void setItemsGroupedByVendor(List<CartItemsGroupedByVendorModel> itemsGroupedByVendor) {
        ItemsGroupedByVendor = itemsGroupedByVendor;
    }

    /**
     * Unlike the other boolean readers here, this one has no is or get prefix, so code that
     * discovers properties by that naming pattern will not pair it with setShowVendorName.
     */
    public boolean showVendorName() {
        return ShowVendorName;
    }

    public void setShowVendorName(boolean showVendorName) {
        ShowVendorName = showVendorName;
    }

    /**
     * Same naming as showVendorName: no is or get prefix on this reader.
     */
    public boolean showSku() {
        return ShowSku;
    }

    public void setShowSku(boolean showSku) {
        ShowSku = showSku;
    }
}
