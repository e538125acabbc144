/*
 * Adds a provider user id to the registration data. The full constructor passes the seven shared
 * values to the parent constructor, then stores the id. The no-argument form leaves every field
 * null or zero until the setters fill them.
 */
package com.zalvorix.toptantr.models;

public class CustomerRegisterWithFacebookModel extends CustomerRegisterModel {
    //<editor-fold desc="Variables">

    private String ProviderUserId;

    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CustomerRegisterWithFacebookModel() {
    }

    public CustomerRegisterWithFacebookModel(String firstName, String lastName, String email, String password, String phone, String referenceCode, int selectedProfileType, String providerUserId) {
        super(firstName, lastName, email, password, phone, referenceCode, selectedProfileType);
        this.ProviderUserId = providerUserId;
    }

    public void setProviderUserId(String providerUserId) {
        this.ProviderUserId = providerUserId;
    }

    //</editor-fold>
}
