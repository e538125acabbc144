/*
 * Holds a customer's session details after login. These are the guid, first and last name, company
 * and whether a company is required, email and phone, plus flags for having shopping-cart items
 * and for product-add permission. The constructor fills every field through public setters, and
 * any field can be replaced later.
 */
package com.zalvorix.toptantr.models;

public class CustomerLoginModel {
    //<editor-fold desc="Variables">
    private String CustomerGuid;

    private String FirstName;

    private String LastName;

    private String Company;

    private boolean CompanyRequired;

    private String Email;

    private String Phone;

    private boolean HasShoppingCartItems;

    private boolean HasProductAddPermission;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CustomerLoginModel(String customerGuid,
                              String firstName,
                              String lastName,
                              boolean companyRequired,
                              String company,
                              boolean hasShoppingCartItems,
                              String email,
                              String phone,
                              boolean hasProductAddPermission) {
        // The parameter order differs from the field order: companyRequired comes before company,
        // and hasShoppingCartItems before email and phone. The compiler catches a boolean put in a
        // String slot, but not two swapped Strings such as email and phone.
        this.setCustomerGuid(customerGuid);
        this.setFirstName(firstName);
        this.setLastName(lastName);
        this.setCompanyRequired(companyRequired);
        this.setCompany(company);
        this.setHasShoppingCartItems(hasShoppingCartItems);
        this.setEmail(email);
        this.setPhone(phone);
        this.setHasProductAddPermission(hasProductAddPermission);
    }
    //</editor-fold>

    //<editor-fold desc="Getters">
    public String getCustomerGuid() {
        return CustomerGuid;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getCompany() {
        return Company;
    }

    /**
     * Returns CompanyRequired. The accessor is spelled getCompanyrequired, and callers must use
     * that exact name.
     */
    public boolean getCompanyrequired() {
        return CompanyRequired;
    }

    /**
     * Most boolean getters here use a get prefix, but the permission flag is read through
     * hasProductAddPermission.
     */
    public boolean getHasShoppingCartItems() {
        return HasShoppingCartItems;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhone() {
        return Phone;
    }

    //</editor-fold>

    //<editor-fold desc="Setters">
    public void setCustomerGuid(String customerGuid) {
        CustomerGuid = customerGuid;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public void setCompanyRequired(boolean companyRequired) {
        CompanyRequired = companyRequired;
    }

    public void setHasShoppingCartItems(boolean hasShoppingCartItems) {
        HasShoppingCartItems = hasShoppingCartItems;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public boolean hasProductAddPermission() {
        return HasProductAddPermission;
    }

    public void setHasProductAddPermission(boolean hasProductAddPermission) {
        HasProductAddPermission = hasProductAddPermission;
    }
    //</editor-fold>
}
