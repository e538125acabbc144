/*
 * Mutable summary of one customer's affiliate account: status flags, a referral code, money
 * totals, counts, and the list of affiliated customers. Values are only stored and returned, and
 * no method computes one field from another or checks them against each other.
 */
package com.zalvorix.toptantr.models;

import java.util.ArrayList;

public class AffiliateModel {
    private int CustomerId;
    private boolean IsActive;
    private String RefCode;
    private boolean HasBillingAddress;
    /**
     * The three amounts are kept as strings and returned exactly as given, so any arithmetic or
     * comparison needs the caller to parse them first.
     */
    private String TotalOrderAmount;
    private String TotalProfitAmount;
    private String RemainingAmount;
    /**
     * These counts are stored independently of AffiliatedCustomers. Nothing here ties
     * TotalAffiliateCount to the list size, so an empty or null list can sit beside a nonzero
     * count.
     */
    private int TotalInvitedCustomerCount;
    private int TotalAffiliateCount;
    /**
     * The constructor and the setter keep the passed list reference, not a copy, and the getter
     * returns that same list. A change made through either side therefore shows up in this model.
     * The list may be null.
     */
    private ArrayList<AffiliatedCustomerModel> AffiliatedCustomers;

    public AffiliateModel(int customerId, boolean isActive, String refCode, boolean hasBillingAddress,
                          String totalOrderAmount, String totalProfitAmount, String remainingAmount,
                          int totalInvitedCustomerCount, int totalAffiliateCount,
                          ArrayList<AffiliatedCustomerModel> affiliatedCustomers) {
        CustomerId = customerId;
        IsActive = isActive;
        RefCode = refCode;
        HasBillingAddress = hasBillingAddress;
        TotalOrderAmount = totalOrderAmount;
        TotalProfitAmount = totalProfitAmount;
        RemainingAmount = remainingAmount;
        TotalInvitedCustomerCount = totalInvitedCustomerCount;
        TotalAffiliateCount = totalAffiliateCount;
        AffiliatedCustomers = affiliatedCustomers;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getRefCode() {
        return RefCode;
    }

    public void setRefCode(String refCode) {
        RefCode = refCode;
    }

    /**
     * Named hasBillingAddress rather than using a get or is prefix, so JavaBeans introspection
     * does not report it as a property.
     */
    public boolean hasBillingAddress() {
        return HasBillingAddress;
    }

    public void setHasBillingAddress(boolean hasBillingAddress) {
        HasBillingAddress = hasBillingAddress;
    }

    public String getTotalOrderAmount() {
        return TotalOrderAmount;
    }

    public void setTotalOrderAmount(String totalOrderAmount) {
        TotalOrderAmount = totalOrderAmount;
    }

    public String getTotalProfitAmount() {
        return TotalProfitAmount;
    }

    public void setTotalProfitAmount(String totalProfitAmount) {
        TotalProfitAmount = totalProfitAmount;
    }

    public String getRemainingAmount() {
        return RemainingAmount;
    }

    public void setRemainingAmount(String remainingAmount) {
        RemainingAmount = remainingAmount;
    }

    public int getTotalInvitedCustomerCount() {
        return TotalInvitedCustomerCount;
    }

    public void setTotalInvitedCustomerCount(int totalInvitedCustomerCount) {
        TotalInvitedCustomerCount = totalInvitedCustomerCount;
    }

    public int getTotalAffiliateCount() {
        return TotalAffiliateCount;
    }

    public void setTotalAffiliateCount(int totalAffiliateCount) {
        TotalAffiliateCount = totalAffiliateCount;
    }

    public ArrayList<AffiliatedCustomerModel> getAffiliatedCustomers() {
        return AffiliatedCustomers;
    }

    public void setAffiliatedCustomers(ArrayList<AffiliatedCustomerModel> affiliatedCustomers) {
        AffiliatedCustomers = affiliatedCustomers;
    }
}
