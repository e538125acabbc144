/*
 * Holds the editable profile of an existing customer on top of BaseModel. It carries names, a date
 * of birth, company, email, phone, a VAT number, a profile type id and a product-add permission
 * flag. The constructor fills every field through public setters, and any of them can be replaced
 * afterwards. No value is validated here.
 */
package com.zalvorix.toptantr.models;

public class CustomerUpdateModel extends BaseModel {
    //<editor-fold desc="Variables">
    private String FirstName;

    private String LastName;

    /**
     * The date of birth is a plain String stored as given, with no parsing or format check.
     */
    private String DateOfBirth;

    private String Company;

    private String Email;

    private String Phone;

    /**
     * The VAT number is stored as given, and may be null or empty.
     */
    private String VatNumber;

    /**
     * The profile type is an int code with no range check.
     */
    private int ProfileTypeId;

    private boolean HasProductAddPermission;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CustomerUpdateModel(String firstName, String lastName, String dateOfBirth, String company, String email, String phone, String vatNumber, int profileTypeId, boolean isCafe) {
        this.setFirstName(firstName);
        this.setLastName(lastName);
        this.setDateOfBirth(dateOfBirth);
        this.setCompany(company);
        this.setEmail(email);
        this.setPhone(phone);
        this.setVatNumber(vatNumber);
        this.setProfileTypeId(profileTypeId);
        // The last constructor argument, isCafe, fills HasProductAddPermission, and
        // hasProductAddPermission reads it back.
        this.setHasProductAddPermission(isCafe);
    }
    //</editor-fold>

    //<editor-fold desc="Getters">
    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getCompany() {
        return Company;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhone() {
        return Phone;
    }

    public String getVatNumber() {
        return VatNumber;
    }

    public int getProfileTypeId() {
        return ProfileTypeId;
    }
    //</editor-fold>

    //<editor-fold desc="Setters">
    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setVatNumber(String vatNumber) {
        VatNumber = vatNumber;
    }

    public void setProfileTypeId(int profileTypeId) {
        ProfileTypeId = profileTypeId;
    }

    /**
     * The permission flag is read through hasProductAddPermission rather than a get-prefixed
     * accessor.
     */
    public boolean hasProductAddPermission() {
        return HasProductAddPermission;
    }

    public void setHasProductAddPermission(boolean hasProductAddPermission) {
        HasProductAddPermission = hasProductAddPermission;
    }
    //</editor-fold>
}
