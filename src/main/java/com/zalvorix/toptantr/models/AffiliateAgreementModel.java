/*
 * Mutable holder for a single agreement text string, which can be set through the constructor or
 * the setter.
 */
package com.zalvorix.toptantr.models;

public class AffiliateAgreementModel {
    private String Agreement;

    public AffiliateAgreementModel(String agreement) {
        this.Agreement = agreement;
    }

    public String getAgreement() {
        return Agreement;
    }

    public void setAgreement(String agreement) {
        this.Agreement = agreement;
    }
}
