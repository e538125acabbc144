/*
 * Serializable bank account record. Its fields are public and also have getters and setters, and
 * both constructors assign through those setters.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class BankModel implements Serializable {
    /**
     * Public fields can be written directly, bypassing the setters, though the setters do nothing
     * beyond plain assignment anyway.
     */
    public int Id;
    public String BankName;
    public String IbanNumber;
    public String AccountNumber;
    public String BranchName;

    public BankModel(int id, String bankName, String ibanNumber, String accountNumber, String branchName) {
        setId(id);
        setBankName(bankName);
        setIbanNumber(ibanNumber);
        setAccountNumber(accountNumber);
        setBranchName(branchName);
    }

    /**
     * This shorter constructor sets only the name and the id, so IbanNumber, AccountNumber and
     * BranchName stay null.
     */
    public BankModel(String bankName, int id) {
        setBankName(bankName);
        setId(id);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    public String getIbanNumber() {
        return IbanNumber;
    }

    public void setIbanNumber(String ibanNumber) {
        this.IbanNumber = ibanNumber;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    /**
     * Returns only the bank name, so string conversion such as concatenation shows the name, or
     * "null" when no name was set.
     */
    @Override
    public String toString() {
        return getBankName();
    }
}
