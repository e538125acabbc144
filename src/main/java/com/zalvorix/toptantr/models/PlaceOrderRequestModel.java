/*
 * Carries the choices needed to place an order: billing and shipping address identifiers, the
 * payment method name, and the shipping option and shipping method system name. All five values
 * are set only by the constructor, since every setter is private, so an instance does not change
 * once built.
 */
package com.zalvorix.toptantr.models;

public class PlaceOrderRequestModel {
    private String billingAddressGuid;
    private String shippingAddressGuid;
    private String paymentMethodName;
    private String shippingOptionName;
    private String shippingMethodSystemName;

    /**
     * Parameters are all Strings in a fixed order, so passing the shipping address where the
     * billing address belongs, or the option name where the method system name belongs, compiles
     * without error and stores them in the wrong fields.
     */
    public PlaceOrderRequestModel(String billingAddressGuid, String shippingAddressGuid, String paymentMethodName,
                                  String shippingOptionName, String shippingMethodSystemName) {
        this.billingAddressGuid = billingAddressGuid;
        this.shippingAddressGuid = shippingAddressGuid;
        this.paymentMethodName = paymentMethodName;
        this.shippingOptionName = shippingOptionName;
        this.shippingMethodSystemName = shippingMethodSystemName;
    }

    public String getBillingAddressGuid() {
        return billingAddressGuid;
    }

    public String getShippingAddressGuid() {
        return shippingAddressGuid;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public String getShippingOptionName() {
        return shippingOptionName;
    }

    public String getShippingMethodSystemName() {
        return shippingMethodSystemName;
    }

    private void setBillingAddressGuid(String billingAddressGuid) {
        this.billingAddressGuid = billingAddressGuid;
    }

    private void setShippingAddressGuid(String shippingAddressGuid) {
        this.shippingAddressGuid = shippingAddressGuid;
    }

    private void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    private void setShippingOptionName(String shippingOptionName) {
        this.shippingOptionName = shippingOptionName;
    }

    private void setShippingMethodSystemName(String shippingMethodSystemName) {
        this.shippingMethodSystemName = shippingMethodSystemName;
    }
}
