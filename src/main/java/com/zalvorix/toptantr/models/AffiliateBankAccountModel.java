/*
 * Mutable holder for an affiliate's payout account: the IBAN, the account holder's full name, and
 * a bank given both by name and by integer id.
 */
package com.zalvorix.toptantr.models;

public class AffiliateBankAccountModel {
    private String IBAN;
    private String FullName;

    /**
     * Bank name and bank id are stored separately, and nothing here keeps them consistent, so
     * changing one through its setter leaves the other as it was.
     */
    private String BankName;
    private int BankId;

    public AffiliateBankAccountModel(String IBAN, String fullName, String bankName, int bankId) {
        this.IBAN = IBAN;
        this.FullName = fullName;
        this.BankName = bankName;
        this.BankId = bankId;
    }

    public String getIBAN() {
        return IBAN;
    }

    public void setIBAN(String IBAN) {
        this.IBAN = IBAN;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public int getBankId() {
        return BankId;
    }

    public void setBankId(int bankId) {
        BankId = bankId;
    }
}
