/*
 * Serializable record of a bank transfer tied to an order. It holds order identifiers, an approval
 * flag, the chosen bank id, the transferred amount and sender details, timestamps, and lists of
 * banks and customer orders. The constructor fills every field through its setters, and every
 * field is also public, so code may read or write either way. Nothing here validates or derives a
 * value.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also writes both lists, so their runtime element types must be
 * serializable, or writing fails with NotSerializableException.
 */
public class BankTransferModel implements Serializable {
    public String OrderGuid;
    public boolean Approved;
    public String CustomOrderNumber;
    /**
     * SelectedBankId is a bare integer, and nothing here checks that it matches the Id of any
     * entry in Banks.
     */
    public int SelectedBankId;
    /**
     * The transferred total, phone number and date values are strings stored as given, as are
     * CreatedOn and ExpiryDate. Callers parse them when they need numbers or dates.
     */
    public String TransferredTotal;
    public String TransferredDescription;
    public String TransferredFullName;
    public String TransferredPhoneNumber;
    public String TransferredDate;
    public String CreatedOn;

    public String Description;
    /**
     * ExpiryDate is not compared against the current time or against CreatedOn anywhere in this
     * class.
     */
    public String ExpiryDate;

    /**
     * Both lists are kept by reference, not copied, so a later change to a passed list is visible
     * through this model. Either list may be null.
     */
    public List<BankModel> Banks;
    public List<OrderModel> CustomerOrders;

    /**
     * Takes fourteen arguments in a fixed order. Several neighbouring arguments are Strings, so
     * swapping two of them still compiles.
     */
    public BankTransferModel(String orderGuid, boolean approved, String customOrderNumber, int selectedBankId,
                             String transferredTotal, String transferredDescription, String transferredFullName,
                             String transferredPhoneNumber, String transferredDate, String createdOn,
                             String description, String expiryDate, List<BankModel> banksModel,
                             List<OrderModel> customerOrders) {
        setOrderGuid(orderGuid);
        setApproved(approved);
        setCustomOrderNumber(customOrderNumber);
        setSelectedBankId(selectedBankId);
        setTransferredTotal(transferredTotal);
        setTransferredDescription(transferredDescription);
        setTransferredFullName(transferredFullName);
        setTransferredPhoneNumber(transferredPhoneNumber);
        setTransferredDate(transferredDate);
        setCreatedOn(createdOn);
        setDescription(description);
        setExpiryDate(expiryDate);
        setBank(banksModel);
        setCustomerOrders(customerOrders);
    }

    public String getOrderGuid() {
        return OrderGuid;
    }

    public void setOrderGuid(String orderGuid) {
        OrderGuid = orderGuid;
    }

    public boolean isApproved() {
        return Approved;
    }

    public void setApproved(boolean approved) {
        Approved = approved;
    }

    public String getCustomOrderNumber() {
        return CustomOrderNumber;
    }

    public void setCustomOrderNumber(String customOrderNumber) {
        CustomOrderNumber = customOrderNumber;
    }

    public int getSelectedBankId() {
        return SelectedBankId;
    }

    public void setSelectedBankId(int selectedBankId) {
        SelectedBankId = selectedBankId;
    }

    public String getTransferredTotal() {
        return TransferredTotal;
    }

    public void setTransferredTotal(String transferredTotal) {
        TransferredTotal = transferredTotal;
    }

    public String getTransferredDescription() {
        return TransferredDescription;
    }

    public void setTransferredDescription(String transferredDescription) {
        TransferredDescription = transferredDescription;
    }

    public String getTransferredFullName() {
        return TransferredFullName;
    }

    public void setTransferredFullName(String transferredFullName) {
        TransferredFullName = transferredFullName;
    }

    public String getTransferredPhoneNumber() {
        return TransferredPhoneNumber;
    }

    public void setTransferredPhoneNumber(String transferredPhoneNumber) {
        TransferredPhoneNumber = transferredPhoneNumber;
    }

    public String getTransferredDate() {
        return TransferredDate;
    }

    public void setTransferredDate(String transferredDate) {
        TransferredDate = transferredDate;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public List<BankModel> getBanks() {
        return Banks;
    }

    /**
     * The setter is named setBank while the matching getter is getBanks. Both work on the Banks
     * field.
     */
    public void setBank(List<BankModel> banksModel) {
        Banks = banksModel;
    }

    public List<OrderModel> getCustomerOrders() {
        return CustomerOrders;
    }

    public void setCustomerOrders(List<OrderModel> customerOrders) {
        CustomerOrders = customerOrders;
    }
}
