/*
 * Pairs an email address with a result text; the constructor routes both through the public
 * setters, which store the values unchecked, nulls included.
 */
package com.zalvorix.toptantr.models;

public class PasswordRecoveryModel {
    private String Email;
    private String Result;

    public PasswordRecoveryModel(String email, String result) {
        setEmail(email);
        setResult(result);
    }


    public String getEmail() {
        return Email;
    }

    public String getResult() {
        return Result;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setResult(String result) {
        Result = result;
    }
}
