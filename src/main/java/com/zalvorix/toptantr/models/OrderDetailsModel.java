/*
 * Extends the order overview with the full detail of one order: whether it can be reordered or
 * returned, pickup, shipping and billing addresses, shipping and payment info, subtotals,
 * discounts and taxes as display strings, line items, notes, returned totals and sub-orders. The
 * constructor forwards its first eight arguments to the overview constructor and stores the rest
 * in this class's own fields. Twenty-five of those fields have public getters but only private
 * setters, so other classes can read them but not change them after construction. Tracking, bank
 * transfer expiry, the returned totals and sub-orders have public setters.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

/**
 * Neither this class nor OrderOverviewModel implements Serializable, so Java object serialization
 * rejects instances, even though the OrderItemModel and OrderNoteModel elements in its lists
 * implement it.
 */
public class OrderDetailsModel extends OrderOverviewModel {
    private boolean IsReOrderAllowed;
    private boolean IsReturnRequestAllowed;
    private CustomerAddressModel PickupAddress;
    private CustomerAddressModel ShippingAddress;
    private CustomerAddressModel BillingAddress;
    private boolean IsShippable;
    private String ShippingMethod;
    private List<ShipmentBriefModel> Shipments;
    /**
     * The shipping charge is held as a String, like the subtotal, discount, fee and tax fields
     * below, so any arithmetic needs the caller to parse it first.
     */
    private String OrderShipping;
    private boolean PickUpInStore;
    private String PaymentMethod;
    private String PaymentMethodStatus;
    private String OrderSubtotal;
    private String OrderSubTotalDiscount;
    private String OrderTotalDiscount;
    private String PaymentMethodAdditionalFee;
    private String CheckoutAttributeInfo;
    private boolean PricesIncludeTax;
    private boolean DisplayTaxShippingInfo;
    private String Tax;
    /**
     * The tax rate list and the DisplayTaxRates flag are set separately, so the flag does not tell
     * whether the list is empty or null.
     */
    private List<TaxRateModel> TaxRates;
    private boolean DisplayTax;
    private boolean DisplayTaxRates;
    private List<OrderItemModel> Items;
    private List<OrderNoteModel> OrderNotes;
    /**
     * Held as a double, so fractions survive: for example, 90.5 stays ninety and a half seconds.
     */
    private double BankTransferExpiryTimeSeconds;
    private boolean IsTrackingAvailable;
    /**
     * The numeric returned total is paired with TotalReturnedOrderTotalDisplay, but the
     * constructor and setters fill each on its own. A value of 12.5 can therefore sit beside
     * display text that states a different amount.
     */
    private double TotalReturnedOrderTotal;
    private String TotalReturnedOrderTotalDisplay;
    private List<SubOrderDetailModel> SubOrders;


    /**
     * Takes thirty-eight arguments in a fixed order: the first eight match OrderOverviewModel's
     * constructor and the remaining thirty fill this class's fields one for one. Many neighbouring
     * parameters share a type, so a misordered call still compiles.
     */
    public OrderDetailsModel(String guid, String customOrderNumber, String createdOn, String shippingStatus,
                             String orderTotal, List<OrderOverviewItemModel> orderOverviewItems, String orderStatus, int orderStatusId,
                             boolean isReOrderAllowed, boolean isReturnRequestAllowed, CustomerAddressModel pickupAddress,
                             CustomerAddressModel shippingAddress, CustomerAddressModel billingAddress, boolean isShippable,
                             String shippingMethod, List<ShipmentBriefModel> shipments, String orderShipping, boolean pickUpInStore,
                             String paymentMethod, String paymentMethodStatus, String orderSubtotal, String orderSubTotalDiscount,
                             String orderTotalDiscount, String paymentMethodAdditionalFee, String checkoutAttributeInfo,
                             boolean pricesIncludeTax, boolean displayTaxShippingInfo, String tax, List<TaxRateModel> taxRates,
                             boolean displayTax, boolean displayTaxRates, List<OrderItemModel> items, List<OrderNoteModel> orderNotes,
                             double bankTransferExpiryTimeSeconds, boolean isTrackingAvailable, double totalReturnedOrderTotal,
                             String totalReturnedOrderTotalDisplay, List<SubOrderDetailModel> subOrders
    ) {
        // Java requires the super call first; it runs the parent's setters, so the overview
        // getters already return these values before the assignments below run.
        super(guid, customOrderNumber, createdOn, shippingStatus, orderTotal, orderOverviewItems, orderStatus, orderStatusId);

        this.IsReOrderAllowed = isReOrderAllowed;
        this.IsReturnRequestAllowed = isReturnRequestAllowed;
        this.PickupAddress = pickupAddress;
        this.ShippingAddress = shippingAddress;
        this.BillingAddress = billingAddress;
        this.IsShippable = isShippable;
        this.ShippingMethod = shippingMethod;
        // Lists and address objects are stored by reference, not copied, so later changes the
        // caller makes to them show through the getters.
        this.Shipments = shipments;
        this.OrderShipping = orderShipping;
        this.PickUpInStore = pickUpInStore;
        this.PaymentMethod = paymentMethod;
        this.PaymentMethodStatus = paymentMethodStatus;
        this.OrderSubtotal = orderSubtotal;
        this.OrderSubTotalDiscount = orderSubTotalDiscount;
        this.OrderTotalDiscount = orderTotalDiscount;
        this.PaymentMethodAdditionalFee = paymentMethodAdditionalFee;
        this.CheckoutAttributeInfo = checkoutAttributeInfo;
        this.PricesIncludeTax = pricesIncludeTax;
        this.DisplayTaxShippingInfo = displayTaxShippingInfo;
        this.Tax = tax;
        this.TaxRates = taxRates;
        this.DisplayTax = displayTax;
        this.DisplayTaxRates = displayTaxRates;
        this.Items = items;
        this.OrderNotes = orderNotes;
        this.BankTransferExpiryTimeSeconds = bankTransferExpiryTimeSeconds;
        this.IsTrackingAvailable = isTrackingAvailable;
        this.TotalReturnedOrderTotal = totalReturnedOrderTotal;
        this.TotalReturnedOrderTotalDisplay = totalReturnedOrderTotalDisplay;
        this.SubOrders = subOrders;
    }


    /**
     * Among this class's booleans, only tracking availability has an is-prefix getter and a public
     * setter; the others use getIs or get names and private setters.
     */
    public boolean isTrackingAvailable() {
        return IsTrackingAvailable;
    }

    public void setTrackingAvailable(boolean trackingAvailable) {
        IsTrackingAvailable = trackingAvailable;
    }

    /**
     * Returns the value fixed at construction; since its setter is private, only code inside this
     * class could change it.
     */
    public boolean getIsReOrderAllowed() {
        return this.IsReOrderAllowed;
    }

    public boolean getIsReturnRequestAllowed() {
        return this.IsReturnRequestAllowed;
    }

    public CustomerAddressModel getPickupAddress() {
        return this.PickupAddress;
    }

    public CustomerAddressModel getShippingAddress() {
        return this.ShippingAddress;
    }

    public CustomerAddressModel getBillingAddress() {
        return this.BillingAddress;
    }

    public boolean getIsShippable() {
        return this.IsShippable;
    }

    public String getShippingMethod() {
        return this.ShippingMethod;
    }

    public List<ShipmentBriefModel> getShipments() {
        return this.Shipments;
    }

    public String getOrderShipping() {
        return this.OrderShipping;
    }

    public boolean getPickUpInStore() {
        return this.PickUpInStore;
    }

    public String getPaymentMethod() {
        return this.PaymentMethod;
    }

    public String getPaymentMethodStatus() {
        return this.PaymentMethodStatus;
    }

    public String getOrderSubtotal() {
        return this.OrderSubtotal;
    }

    public String getOrderSubTotalDiscount() {
        return this.OrderSubTotalDiscount;
    }

    public String getOrderTotalDiscount() {
        return this.OrderTotalDiscount;
    }

    public String getPaymentMethodAdditionalFee() {
        return this.PaymentMethodAdditionalFee;
    }

    public String getCheckoutAttributeInfo() {
        return this.CheckoutAttributeInfo;
    }

    public boolean getPricesIncludeTax() {
        return this.PricesIncludeTax;
    }

    public boolean getDisplayTaxShippingInfo() {
        return this.DisplayTaxShippingInfo;
    }

    public String getTax() {
        return this.Tax;
    }

    public List<TaxRateModel> getTaxRates() {
        return this.TaxRates;
    }

    public boolean getDisplayTax() {
        return this.DisplayTax;
    }

    public boolean getDisplayTaxRates() {
        return this.DisplayTaxRates;
    }

    public List<OrderItemModel> getItems() {
        return Items;
    }

    public List<OrderNoteModel> getOrderNotes() {
        return OrderNotes;
    }

    /**
     * Reads the parent's public ShippingStatus field directly, which is the value the inherited
     * getter returns. The field is reachable here because it is public, while the parent's other
     * fields are private.
     */
    @Override
    public String getShippingStatus() {
        return ShippingStatus;
    }

    /**
     * Setters from here down are private, so they can be called only inside this class, and for
     * all other callers these fields keep their constructor values.
     */
    private void setIsReOrderAllowed(boolean state) {
        this.IsReOrderAllowed = state;
    }

    private void setIsReturnRequestAllowed(boolean state) {
        this.IsReturnRequestAllowed = state;
    }

    private void setPickupAddress(CustomerAddressModel model) {
        this.PickupAddress = model;
    }

    private void setShippingAddress(CustomerAddressModel model) {
        this.ShippingAddress = model;
    }


    private void setBillingAddress(CustomerAddressModel model) {
        this.BillingAddress = model;
    }

    private void setIsShippable(boolean state) {
        this.IsShippable = state;
    }

    private void setShippingMethod(String method) {
        this.ShippingMethod = method;
    }

    private void setShipments(List<ShipmentBriefModel> list) {
        this.Shipments = list;
    }

    private void setOrderShipping(String shipping) {
        this.OrderShipping = shipping;
    }

    private void setPickUpInStore(boolean state) {
        this.PickUpInStore = state;
    }

    private void setPaymentMethod(String method) {
        this.PaymentMethod = method;
    }

    private void setPaymentMethodStatus(String status) {
        this.PaymentMethodStatus = status;
    }

    private void setOrderSubtotal(String subtotal) {
        this.OrderSubtotal = subtotal;
    }

    private void setOrderSubTotalDiscount(String discount) {
        this.OrderSubTotalDiscount = discount;
    }

    private void setOrderTotalDiscount(String discount) {
        this.OrderTotalDiscount = discount;
    }

    private void setPaymentMethodAdditionalFee(String fee) {
        this.PaymentMethodAdditionalFee = fee;
    }

    private void setCheckoutAttributeInfo(String info) {
        this.CheckoutAttributeInfo = info;
    }

    private void setPricesIncludeTax(boolean state) {
        this.PricesIncludeTax = state;
    }

    private void setDisplayTaxShippingInfo(boolean state) {
        this.DisplayTaxShippingInfo = state;
    }

    private void setTax(String tax) {
        this.Tax = tax;
    }

    private void setTaxRates(List<TaxRateModel> list) {
        this.TaxRates = list;
    }

    private void setDisplayTax(boolean state) {
        this.DisplayTax = state;
    }

    private void setDisplayTaxRates(boolean state) {
        this.DisplayTaxRates = state;
    }

    private void setItems(List<OrderItemModel> list) {
        this.Items = list;
    }

    private void setOrderNotes(List<OrderNoteModel> list) {
        this.OrderNotes = list;
    }

    /**
     * Public getter and setter pairs resume here, so bank transfer expiry, the returned totals and
     * sub-orders can change after construction.
     */
    public double getBankTransferExpiryTimeSeconds() {
        return BankTransferExpiryTimeSeconds;
    }

    public void setBankTransferExpiryTimeSeconds(double bankTransferExpiryTimeSeconds) {
        BankTransferExpiryTimeSeconds = bankTransferExpiryTimeSeconds;
    }

    public double getTotalReturnedOrderTotal() {
        return TotalReturnedOrderTotal;
    }

    public void setTotalReturnedOrderTotal(double totalReturnedOrderTotal) {
        TotalReturnedOrderTotal = totalReturnedOrderTotal;
    }

    public String getTotalReturnedOrderTotalDisplay() {
        return TotalReturnedOrderTotalDisplay;
    }

    public void setTotalReturnedOrderTotalDisplay(String totalReturnedOrderTotalDisplay) {
        TotalReturnedOrderTotalDisplay = totalReturnedOrderTotalDisplay;
    }

    public List<SubOrderDetailModel> getSubOrders() {
        return SubOrders;
    }

    /**
     * Replaces the list reference outright; passing null makes getSubOrders return null.
     */
    public void setSubOrders(List<SubOrderDetailModel> subOrders) {
        SubOrders = subOrders;
    }
}
