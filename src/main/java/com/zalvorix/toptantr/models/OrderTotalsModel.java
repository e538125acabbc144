/*
 * Holds one snapshot of an order's totals: subtotal, discounts, shipping, payment fee, tax, gift
 * cards, reward points and the grand total. Every monetary amount is kept as a String, so the
 * class does no arithmetic and returns each value exactly as it was supplied. The constructor
 * fills all seventeen fields at once, and each field also has a plain getter and setter with no
 * checks. Because it implements Serializable, Java serialization of an instance also needs the
 * TaxRateModel and GiftCardModel elements in its lists to be serializable.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;
import java.util.List;

public class OrderTotalsModel implements Serializable {

    /**
     * Amounts from here on are text, not numbers; a null or empty string passes through unchanged,
     * and callers that need arithmetic must parse them themselves.
     */
    private String SubTotal;
    private String SubTotalDiscount;
    private String Shipping;
    /**
     * RequiresShipping and HideShippingTotal are independent flags stored beside Shipping; nothing
     * here ties them to whether Shipping is set.
     */
    private boolean RequiresShipping;
    private String SelectedShippingMethod;
    private boolean HideShippingTotal;
    private String PaymentMethodAdditionalFee;
    private String Tax;
    /**
     * The list reference is stored as given, so later changes the caller makes to it show up
     * through getTaxRates, and it may be null.
     */
    private List<TaxRateModel> TaxRates;
    /**
     * DisplayTax and DisplayTaxRates are kept apart from Tax and TaxRates and are never derived
     * from them here.
     */
    private boolean DisplayTax;
    private boolean DisplayTaxRates;
    private List<GiftCardModel> GiftCards;
    public String OrderTotalDiscount;
    /**
     * RedeemedRewardPoints and WillEarnRewardPoints are integer counts, while
     * RedeemedRewardPointsAmount is the matching value as text; no check keeps the count and the
     * amount consistent.
     */
    private int RedeemedRewardPoints;
    private String RedeemedRewardPointsAmount;
    private int WillEarnRewardPoints;
    private String OrderTotal;

    /**
     * Arguments are positional and many share the String type, so swapping, for example, subTotal
     * and subTotalDiscount still compiles and silently stores each in the other's field.
     */
    public OrderTotalsModel(String subTotal, String subTotalDiscount, String shipping, boolean requiresShipping,
                            String selectedShippingMethod, boolean hideShippingTotal, String paymentMethodAdditionalFee,
                            String tax, List<TaxRateModel> taxRates, boolean displayTax, boolean displayTaxRates,
                            List<GiftCardModel> giftCards, String orderTotalDiscount, int redeemedRewardPoints,
                            String redeemedRewardPointsAmount, int willEarnRewardPoints, String orderTotal) {
        this.SubTotal = subTotal;
        this.SubTotalDiscount = subTotalDiscount;
        this.Shipping = shipping;
        this.RequiresShipping = requiresShipping;
        this.SelectedShippingMethod = selectedShippingMethod;
        this.HideShippingTotal = hideShippingTotal;
        this.PaymentMethodAdditionalFee = paymentMethodAdditionalFee;
        this.Tax = tax;
        this.TaxRates = taxRates;
        this.DisplayTax = displayTax;
        this.DisplayTaxRates = displayTaxRates;
        // Like TaxRates, the gift card list is kept by reference rather than copied.
        this.GiftCards = giftCards;
        this.OrderTotalDiscount = orderTotalDiscount;
        this.RedeemedRewardPoints = redeemedRewardPoints;
        this.RedeemedRewardPointsAmount = redeemedRewardPointsAmount;
        this.WillEarnRewardPoints = willEarnRewardPoints;
        this.OrderTotal = orderTotal;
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

    public boolean isRequiresShipping() {
        return RequiresShipping;
    }

    public void setRequiresShipping(boolean requiresShipping) {
        RequiresShipping = requiresShipping;
    }

    public String getSelectedShippingMethod() {
        return SelectedShippingMethod;
    }

    public void setSelectedShippingMethod(String selectedShippingMethod) {
        SelectedShippingMethod = selectedShippingMethod;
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

    public List<TaxRateModel> getTaxRates() {
        return TaxRates;
    }

    public void setTaxRates(List<TaxRateModel> taxRates) {
        TaxRates = taxRates;
    }

    public boolean isDisplayTax() {
        return DisplayTax;
    }

    public void setDisplayTax(boolean displayTax) {
        DisplayTax = displayTax;
    }

    public boolean isDisplayTaxRates() {
        return DisplayTaxRates;
    }

    public void setDisplayTaxRates(boolean displayTaxRates) {
        DisplayTaxRates = displayTaxRates;
    }

    public List<GiftCardModel> getGiftCards() {
        return GiftCards;
    }

    public void setGiftCards(List<GiftCardModel> giftCards) {
        GiftCards = giftCards;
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
}
