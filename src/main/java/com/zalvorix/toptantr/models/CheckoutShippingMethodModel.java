/*
 * Holds the outcome of the checkout shipping step: a list of ShippingMethodModel choices, a flag
 * for telling the customer about shipping from several locations, and a list of warning strings.
 * The setters are private, so only the constructor sets these values. The getters hand back the
 * stored list references, so a caller that edits a returned list edits this object's contents.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class CheckoutShippingMethodModel {
    //<editor-fold desc="Variables">
    private List<ShippingMethodModel> ShippingMethods;

    private boolean NotifyCustomerAboutShippingFromMultipleLocations;

    private List<String> Warnings;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CheckoutShippingMethodModel(List<ShippingMethodModel> shippingMethods, boolean notifyCustomerAboutShippingFromMultipleLocations, List<String> warnings) {
        // The constructor goes through the private setters, which only assign. No null or empty
        // check is made, so a null list is stored and later returned as null.
        this.setShippingMethods(shippingMethods);
        this.setNotifyCustomerAboutShippingFromMultipleLocations(notifyCustomerAboutShippingFromMultipleLocations);
        this.setWarnings(warnings);
    }
    //</editor-fold>

    //<editor-fold desc="Getters">
    public List<ShippingMethodModel> getShippingMethods() {
        return ShippingMethods;
    }

    public boolean getNotifyCustomerAboutShippingFromMultipleLocations() {
        return NotifyCustomerAboutShippingFromMultipleLocations;
    }

    public List<String> getWarnings() {
        return Warnings;
    }
    //</editor-fold>

    //<editor-fold desc="Setters">
    private void setShippingMethods(List<ShippingMethodModel> shippingMethods) {
        this.ShippingMethods = shippingMethods;
    }

    private void setNotifyCustomerAboutShippingFromMultipleLocations(boolean notifyCustomerAboutShippingFromMultipleLocations) {
        this.NotifyCustomerAboutShippingFromMultipleLocations = notifyCustomerAboutShippingFromMultipleLocations;
    }

    private void setWarnings(List<String> warnings) {
        this.Warnings = warnings;
    }
    //</editor-fold>
}
