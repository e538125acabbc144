/*
 * Bundles a reward points message with the list of available PaymentMethodModel entries; the
 * constructor and setPaymentMethods store the list reference as given, without copying, so a null
 * list or later changes by the caller pass straight through.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class PaymentMethodResponseModel {
    private String RewardPointsMessage;
    private List<PaymentMethodModel> PaymentMethods;

    public PaymentMethodResponseModel(String rewardPointsMessage, List<PaymentMethodModel> paymentMethods) {
        this.RewardPointsMessage = rewardPointsMessage;
        this.PaymentMethods = paymentMethods;
    }

    public String getRewardPointsMessage() {
        return RewardPointsMessage;
    }

    public void setRewardPointsMessage(String rewardPointsMessage) {
        RewardPointsMessage = rewardPointsMessage;
    }

    public List<PaymentMethodModel> getPaymentMethods() {
        return PaymentMethods;
    }

    public void setPaymentMethods(List<PaymentMethodModel> paymentMethods) {
        PaymentMethods = paymentMethods;
    }
}
