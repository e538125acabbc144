/*
 * Pairs a billing address GUID with a shipping address GUID in one mutable object.
 */
package com.zalvorix.toptantr.models;

public class ShippingAddressUpdateModel {
    /**
     * These fields have package-private access, so other classes in this package can read or write
     * them directly, bypassing the setters.
     */
    String BillingAddressGuid;
    String ShippingAddressGuid;

    /**
     * Assigns both GUIDs as given, without null checks.
     */
    public ShippingAddressUpdateModel(String billingAddressGuid, String shippingAddressGuid) {
        this.BillingAddressGuid = billingAddressGuid;
        this.ShippingAddressGuid = shippingAddressGuid;
    }

    public String getBillingAddressGuid() {
        return BillingAddressGuid;
    }

    public void setBillingAddressGuid(String billingAddressGuid) {
        BillingAddressGuid = billingAddressGuid;
    }

    public String getShippingAddressGuid() {
        return ShippingAddressGuid;
    }

    public void setShippingAddressGuid(String shippingAddressGuid) {
        ShippingAddressGuid = shippingAddressGuid;
    }
}
