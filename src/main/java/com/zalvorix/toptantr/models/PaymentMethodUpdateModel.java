/*
 * Carries a payment method's system name together with whether reward points are to be used.
 */
package com.zalvorix.toptantr.models;

public class PaymentMethodUpdateModel {
    private String PaymentMethodSystemName;
    private boolean UseRewardPoints;

    /**
     * Note the argument order: the boolean comes first and the system name second, the reverse of
     * the field declarations.
     */
    public PaymentMethodUpdateModel(boolean useRewardPoints, String paymentMethodSystemName) {
        this.UseRewardPoints = useRewardPoints;
        this.PaymentMethodSystemName = paymentMethodSystemName;
    }

    public boolean isUseRewardPoints() {
        return UseRewardPoints;
    }

    public void setUseRewardPoints(boolean useRewardPoints) {
        UseRewardPoints = useRewardPoints;
    }

    public String getPaymentMethodSystemName() {
        return PaymentMethodSystemName;
    }

    public void setPaymentMethodSystemName(String paymentMethodSystemName) {
        PaymentMethodSystemName = paymentMethodSystemName;
    }
}
