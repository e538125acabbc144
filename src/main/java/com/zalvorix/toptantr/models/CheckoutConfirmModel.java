/*
 * Serializable checkout confirmation result holding the order number and guid, a minimum order
 * warning, a warning list, a bank transfer expiry value and the total price. The constructor fills
 * every field. Order number, expiry, guid and price have public setters, while the minimum order
 * warning and the warning list can only be set at construction.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;
import java.util.List;

public class CheckoutConfirmModel implements Serializable {
    private String CustomOrderNumber;
    private String MinOrderTotalWarning;
    /**
     * The warnings list is stored by reference and returned as is. It may be null, and serializing
     * this object requires the list implementation to be serializable.
     */
    private List<String> mWarnings;
    /**
     * The expiry minutes value is a string, so callers must parse it before using it as a number.
     */
    private String BankTransferExpiryTimeMinutes;
    private String OrderGuid;
    /**
     * TotalPrice is a boxed Double and can be null. Unboxing a null value into a double throws
     * NullPointerException.
     */
    private Double TotalPrice;

    public CheckoutConfirmModel(String customOrderNumber, String minOrderTotalWarning, List<String> warnings,
                                String bankTransferExpiryTimeMinutes, String orderGuid, Double totalPrice) {
        setCustomOrderNumber(customOrderNumber);
        setMinOrderTotalWarning(minOrderTotalWarning);
        setWarnings(warnings);
        setBankTransferExpiryTimeMinutes(bankTransferExpiryTimeMinutes);
        setOrderGuid(orderGuid);
        setTotalPrice(totalPrice);
    }

    public String getCustomOrderNumber() {
        return CustomOrderNumber;
    }

    public String getMinOrderTotalWarning() {
        return MinOrderTotalWarning;
    }

    public List<String> getWarnings() {
        return mWarnings;
    }

    public String getBankTransferExpiryTimeMinutes() {
        return BankTransferExpiryTimeMinutes;
    }

    public void setCustomOrderNumber(String customOrderNumber) {
        this.CustomOrderNumber = customOrderNumber;
    }

    private void setMinOrderTotalWarning(String minOrderTotalWarning) {
        this.MinOrderTotalWarning = minOrderTotalWarning;
    }

    private void setWarnings(List<String> warnings) {
        this.mWarnings = warnings;
    }

    public void setBankTransferExpiryTimeMinutes(String bankTransferExpiryTimeMinutes) {
        this.BankTransferExpiryTimeMinutes = bankTransferExpiryTimeMinutes;
    }

    public String getOrderGuid() {
        return OrderGuid;
    }

    public void setOrderGuid(String orderGuid) {
        this.OrderGuid = orderGuid;
    }

    public Double getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.TotalPrice = totalPrice;
    }
}
