/*
 * Describes one payment method option: system name, display name, description, fee text, logo
 * address and a platform id. The constructor sets every field through setters that are private
 * except setPlatformId, so after construction only PlatformId can be changed from outside.
 */
package com.zalvorix.toptantr.models;

public class PaymentMethodModel {
    private String PaymentMethodSystemName;
    private String Name;
    private String Description;
    /**
     * The fee is text, not a number, and is returned exactly as supplied.
     */
    private String Fee;
    private String LogoUrl;
    private int PlatformId;

    public PaymentMethodModel(String paymentMethodSystemName,
                              String name,
                              String description,
                              String fee,
                              String logoUrl,
                              int platformId) {
        setPaymentMethodSystemName(paymentMethodSystemName);
        setName(name);
        setDescription(description);
        setFee(fee);
        setLogoUrl(logoUrl);
        setPlatformId(platformId);
    }

    public String getPaymentMethodSystemName() {
        return PaymentMethodSystemName;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getFee() {
        return Fee;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public int getPlatformId() {
        return PlatformId;
    }

    /**
     * Private, so the system name can be set only through the constructor.
     */
    private void setPaymentMethodSystemName(String paymentMethodSystemName) {
        PaymentMethodSystemName = paymentMethodSystemName;
    }

    private void setName(String name) {
        Name = name;
    }

    private void setDescription(String description) {
        Description = description;
    }

    private void setFee(String fee) {
        Fee = fee;
    }

    private void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    /**
     * The only public setter, letting callers reassign the platform id on an already built
     * instance.
     */
    public void setPlatformId(int platformId) {
        PlatformId = platformId;
    }
}
