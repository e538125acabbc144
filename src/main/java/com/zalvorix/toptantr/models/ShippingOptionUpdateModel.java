/*
 * Pairs a shipping option name with a shipping method system name for a shipping choice, in one
 * mutable object.
 */
package com.zalvorix.toptantr.models;

public class ShippingOptionUpdateModel {

    /**
     * Package-private fields, so code in the same package can bypass the getters and setters.
     */
    String ShippingOptionName;
    String ShippingMethodSystemName;

    /**
     * Stores both names as given, with no null checks.
     */
    public ShippingOptionUpdateModel(String shippingOptionName, String shippingMethodSystemName) {

        this.ShippingOptionName = shippingOptionName;
        this.ShippingMethodSystemName = shippingMethodSystemName;
    }

    public String getShippingOptionName() {
        return ShippingOptionName;
    }

    public void setShippingOptionName(String shippingOptionName) {
        ShippingOptionName = shippingOptionName;
    }

    public String getShippingMethodSystemName() {
        return ShippingMethodSystemName;
    }

    public void setShippingMethodSystemName(String shippingMethodSystemName) {
        ShippingMethodSystemName = shippingMethodSystemName;
    }
}
