/*
 * Mutable row describing one affiliated customer: full name, email, total shopping amount and
 * acceptance date. Each field has a plain getter and setter and no validation.
 */
package com.zalvorix.toptantr.models;

public class AffiliatedCustomerModel {
    private String FullName;
    private String Email;
    /**
     * The shopping total and the accept date are plain strings returned exactly as stored. Callers
     * must parse them before computing or comparing totals or dates.
     */
    private String TotalShoppingAmount;
    private String AcceptDate;

    public AffiliatedCustomerModel(String fullName, String email, String totalShoppingAmount, String acceptDate) {
        FullName = fullName;
        Email = email;
        TotalShoppingAmount = totalShoppingAmount;
        AcceptDate = acceptDate;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTotalShoppingAmount() {
        return TotalShoppingAmount;
    }

    public void setTotalShoppingAmount(String totalShoppingAmount) {
        TotalShoppingAmount = totalShoppingAmount;
    }

    public String getAcceptDate() {
        return AcceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        AcceptDate = acceptDate;
    }
}
