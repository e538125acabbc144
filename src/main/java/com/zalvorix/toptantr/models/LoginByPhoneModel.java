package com.zalvorix.toptantr.models;

public class LoginByPhoneModel {
//    <editor-fold desc="Variables">
    private String PhoneNumber;
//    </editor-fold>

//    <editor-fold desc="Constructor">
    public LoginByPhoneModel(String phone) {
        // The phone number is stored exactly as passed, with no formatting or validation here.
        this.setPhoneNumber(phone);
    }
//    </editor-fold>

//    <editor-fold desc="Getters, Setters">

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }
//    </editor-fold>
}
