/*
 * Carries the data for a new customer registration: names, email, password, phone, a reference
 * code, a date of birth and a selected profile type. The no-argument constructor leaves all fields
 * at defaults for setters to fill. The full constructor sets every field except the date of birth,
 * which only setDateOfBirth can supply. CustomerRegisterWithFacebookModel extends it.
 */
package com.zalvorix.toptantr.models;

public class CustomerRegisterModel {
    //<editor-fold desc="Variables">
    private String ReferenceCode;

    private String FirstName;

    private String LastName;

    private String Email;

    private String Password;

    private String Phone;

    private String DateOfBirth;

    /**
     * The profile type is an int code stored as given, with no range check.
     */
    private int SelectedProfileType;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CustomerRegisterModel() {
    }

    /**
     * Every String argument is positional, and referenceCode comes after phone even though its
     * field is declared first. Two swapped Strings still compile.
     */
    public CustomerRegisterModel(String firstName, String lastName, String email, String password, String phone, String referenceCode, int selectedProfileType) {
        this.setFirstName(firstName);
        this.setLastName(lastName);
        this.setEmail(email);
        this.setPassword(password);
        this.setPhone(phone);
        this.setReferenceCode(referenceCode);
        this.setSelectedProfileType(selectedProfileType);
    }
    //</editor-fold>

    //<editor-fold desc="Getters & Setters">

    public String getReferenceCode() {
        return ReferenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        ReferenceCode = referenceCode;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getEmail() {
        return Email;
    }

    public String getPassword() {
        return Password;
    }

    public String getPhone() {
        return Phone;
    }

    public int getSelectedProfileType() {
        return SelectedProfileType;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setSelectedProfileType(int selectedProfileType) {
        SelectedProfileType = selectedProfileType;
    }

    /**
     * Neither constructor sets DateOfBirth, so it stays null unless this method is called.
     */
    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    //</editor-fold>
}
