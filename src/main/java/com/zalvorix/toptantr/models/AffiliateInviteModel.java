/*
 * Mutable name and email pair. The constructor takes both, and each setter replaces its value on
 * its own. No check of the email format is done here.
 */
package com.zalvorix.toptantr.models;

public class AffiliateInviteModel {
    private String Name;
    private String Email;

    public AffiliateInviteModel(String name, String email) {
        this.Name = name;
        this.Email = email;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }
}
