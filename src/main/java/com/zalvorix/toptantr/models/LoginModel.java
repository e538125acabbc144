/*
 * Holds one email and password pair for a login; the constructor routes both values through the
 * public setters, so either can be replaced, or set to null, later.
 */
package com.zalvorix.toptantr.models;

public class LoginModel {
    private String Email;
    private String Password;


    public LoginModel(String Email, String Password) {
        setEmail(Email);
        setPassword(Password);
    }


    public String getEmail() {
        return this.Email;
    }

    public String getPassword() {
        return this.Password;
    }


    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

}
