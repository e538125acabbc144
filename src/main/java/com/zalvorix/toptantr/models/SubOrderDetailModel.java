/*
 * Carries the details of one order tied to a single vendor id: its items, order and shipping
 * status, tracking, money totals, returned amounts and a few flags. The constructor sets all 25
 * fields in one call and each field then has a plain getter and setter. Totals for shipping,
 * subtotal, discount, tax and the order are doubles, while the returned amounts, the redeemed
 * reward points amount and the URLs are strings. No value is derived from another, so nothing here
 * checks that the parts add up to OrderTotal.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class SubOrderDetailModel {
    private int OrderId;
    /**
     * The item list is stored and returned by reference, so edits through the caller's list show
     * up in getItems.
     */
    private List<OrderItemModel> Items;
    private boolean IsReturnRequestAllowed;
    private int VendorId;
    private String VendorName;
    private String VendorSeName;
    /**
     * Each status is kept twice, as text here and as a number in OrderStatusId; the two are set
     * independently, so updating one through its setter leaves the other unchanged and they can
     * disagree.
     */
    private String OrderStatus;
    private int OrderStatusId;
    /**
     * ShippingStatus and ShippingStatusId follow the same rule as the order status pair: separate
     * fields with no link between them.
     */
    private String ShippingStatus;
    private int ShippingStatusId;
    private String ShippingMethod;
    /**
     * These totals are binary doubles, so sums can carry rounding error; for example 0.1 + 0.2
     * evaluates to 0.30000000000000004, so compare or display them with rounding rather than exact
     * equality.
     */
    private double ShippingInclTax;
    private double SubTotalDiscountInclTax;
    private double SubTotalInclTax;
    private double Tax;
    /**
     * OrderTotal is whatever the caller passed; it is not computed from SubTotalInclTax,
     * SubTotalDiscountInclTax, ShippingInclTax or Tax, so setting those later does not change it.
     */
    private double OrderTotal;
    /**
     * Tracking number and URL are separate strings; nothing builds the URL from the number.
     */
    private String TrackingNumber;
    private String TrackingUrl;
    /**
     * The returned and redeemed amounts are strings, unlike the double totals above, so using them
     * in arithmetic means parsing the text first.
     */
    private String ReturnedOrderTotal;
    private String ReturnedDiscountTotal;
    private String ReturnedOrderShippingTotal;
    private String ReturnedRedeemedRewardPointsAmount;
    private String RedeemedRewardPointsAmount;
    private String InvoiceUrl;
    private boolean IsCustomerSubscribed;

    /**
     * Assigns all 25 arguments in order without checks; null strings or a null item list are
     * stored as they are, and the double and int arguments accept any value, including negatives.
     */
    public SubOrderDetailModel(int orderId, List<OrderItemModel> items, boolean isReturnRequestAllowed,
                               int vendorId, String vendorName, String vendorSeName, String orderStatus,
                               int orderStatusId, String shippingStatus, int shippingStatusId, String shippingMethod,
                               double shippingInclTax, double subTotalDiscountInclTax, double subTotalInclTax,
                               double tax, double orderTotal, String trackingNumber, String trackingUrl,
                               String returnedOrderTotal, String returnedDiscountTotal, String returnedOrderShippingTotal,
                               String returnedRedeemedRewardPointsAmount, String redeemedRewardPointsAmount,
                               String invoiceUrl, boolean isCustomerSubscribed) {
        OrderId = orderId;
        Items = items;
        IsReturnRequestAllowed = isReturnRequestAllowed;
        VendorId = vendorId;
        VendorName = vendorName;
        VendorSeName = vendorSeName;
        OrderStatus = orderStatus;
        OrderStatusId = orderStatusId;
        ShippingStatus = shippingStatus;
        ShippingStatusId = shippingStatusId;
        ShippingMethod = shippingMethod;
        ShippingInclTax = shippingInclTax;
        SubTotalDiscountInclTax = subTotalDiscountInclTax;
        SubTotalInclTax = subTotalInclTax;
        Tax = tax;
        OrderTotal = orderTotal;
        TrackingNumber = trackingNumber;
        TrackingUrl = trackingUrl;
        ReturnedOrderTotal = returnedOrderTotal;
        ReturnedDiscountTotal = returnedDiscountTotal;
        ReturnedOrderShippingTotal = returnedOrderShippingTotal;
        ReturnedRedeemedRewardPointsAmount = returnedRedeemedRewardPointsAmount;
        RedeemedRewardPointsAmount = redeemedRewardPointsAmount;
        InvoiceUrl = invoiceUrl;
        IsCustomerSubscribed = isCustomerSubscribed;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public List<OrderItemModel> getItems() {
        return Items;
    }

    public void setItems(List<OrderItemModel> items) {
        Items = items;
    }

    /**
     * The getter and setter drop the Is prefix of the field name, so the accessors are
     * isReturnRequestAllowed and setReturnRequestAllowed.
     */
    public boolean isReturnRequestAllowed() {
        return IsReturnRequestAllowed;
    }

    public void setReturnRequestAllowed(boolean returnRequestAllowed) {
        IsReturnRequestAllowed = returnRequestAllowed;
    }

    public int getVendorId() {
        return VendorId;
    }

    public void setVendorId(int vendorId) {
        VendorId = vendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public String getVendorSeName() {
        return VendorSeName;
    }

    public void setVendorSeName(String vendorSeName) {
        VendorSeName = vendorSeName;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public int getOrderStatusId() {
        return OrderStatusId;
    }

    public void setOrderStatusId(int orderStatusId) {
        OrderStatusId = orderStatusId;
    }

    public String getShippingStatus() {
        return ShippingStatus;
    }

    public void setShippingStatus(String shippingStatus) {
        ShippingStatus = shippingStatus;
    }

    public int getShippingStatusId() {
        return ShippingStatusId;
    }

    public void setShippingStatusId(int shippingStatusId) {
        ShippingStatusId = shippingStatusId;
    }

    public String getShippingMethod() {
        return ShippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        ShippingMethod = shippingMethod;
    }

    public double getShippingInclTax() {
        return ShippingInclTax;
    }

    public void setShippingInclTax(double shippingInclTax) {
        ShippingInclTax = shippingInclTax;
    }

    public double getSubTotalDiscountInclTax() {
        return SubTotalDiscountInclTax;
    }

    public void setSubTotalDiscountInclTax(double subTotalDiscountInclTax) {
        SubTotalDiscountInclTax = subTotalDiscountInclTax;
    }

    public double getSubTotalInclTax() {
        return SubTotalInclTax;
    }

    public void setSubTotalInclTax(double subTotalInclTax) {
        SubTotalInclTax = subTotalInclTax;
    }

    public double getTax() {
        return Tax;
    }

    public void setTax(double tax) {
        Tax = tax;
    }

    public double getOrderTotal() {
        return OrderTotal;
    }

    public void setOrderTotal(double orderTotal) {
        OrderTotal = orderTotal;
    }

    public String getTrackingNumber() {
        return TrackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        TrackingNumber = trackingNumber;
    }

    public String getTrackingUrl() {
        return TrackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        TrackingUrl = trackingUrl;
    }

    public String getReturnedOrderTotal() {
        return ReturnedOrderTotal;
    }

    public void setReturnedOrderTotal(String returnedOrderTotal) {
        ReturnedOrderTotal = returnedOrderTotal;
    }

    public String getReturnedDiscountTotal() {
        return ReturnedDiscountTotal;
    }

    public void setReturnedDiscountTotal(String returnedDiscountTotal) {
        ReturnedDiscountTotal = returnedDiscountTotal;
    }

    public String getReturnedOrderShippingTotal() {
        return ReturnedOrderShippingTotal;
    }

    public void setReturnedOrderShippingTotal(String returnedOrderShippingTotal) {
        ReturnedOrderShippingTotal = returnedOrderShippingTotal;
    }

    public String getReturnedRedeemedRewardPointsAmount() {
        return ReturnedRedeemedRewardPointsAmount;
    }

    public void setReturnedRedeemedRewardPointsAmount(String returnedRedeemedRewardPointsAmount) {
        ReturnedRedeemedRewardPointsAmount = returnedRedeemedRewardPointsAmount;
    }

    public String getRedeemedRewardPointsAmount() {
        return RedeemedRewardPointsAmount;
    }

    public void setRedeemedRewardPointsAmount(String redeemedRewardPointsAmount) {
        RedeemedRewardPointsAmount = redeemedRewardPointsAmount;
    }

    public String getInvoiceUrl() {
        return InvoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        InvoiceUrl = invoiceUrl;
    }

    /**
     * As with the return flag, the accessors are isCustomerSubscribed and setCustomerSubscribed,
     * without the field's Is prefix.
     */
    public boolean isCustomerSubscribed() {
        return IsCustomerSubscribed;
    }

    public void setCustomerSubscribed(boolean customerSubscribed) {
        IsCustomerSubscribed = customerSubscribed;
    }
}
