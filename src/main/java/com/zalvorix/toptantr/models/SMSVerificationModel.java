/*
 * Pairs a customer GUID with a verification code in a two-field mutable bean.
 */
package com.zalvorix.toptantr.models;

public class SMSVerificationModel
{
    private String CustomerGuid;
    private String Code;

    /**
     * Goes through the public setters, so a subclass overriding them would run its own versions
     * during construction.
     */
    public SMSVerificationModel(String customerGuid, String code)
    {
        setCustomerGuid(customerGuid);
        setCode(code);
    }

    public String getCustomerGuid() {
        return CustomerGuid;
    }

    public void setCustomerGuid(String customerGuid) {
        this.CustomerGuid = customerGuid;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }
}
