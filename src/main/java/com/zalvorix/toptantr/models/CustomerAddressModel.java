/*
 * Serializable customer address. It covers contact details and a company name. Each place level
 * (country, state or province, district, county) is kept as an id plus a name, with a free-text
 * district beside them. It also holds postal lines, a billing-address flag, and billing data for
 * either an individual or a company: a national id, tax office, tax number, contact person and
 * e-invoice flag. Three constructors fill a guid only, a guid and a title, or every field. The
 * partial ones leave the rest at Java defaults: null strings, zero ids, false flags. toString
 * builds a display label from the title and the billing type id.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class CustomerAddressModel implements Serializable {
    /**
     * Guid-only form: every other field keeps its default, including BillingTypeId 0, so toString
     * returns the title, which is null here.
     */
    public CustomerAddressModel(String guid) {
        setGuid(guid);
    }

    /**
     * With only guid and title set, BillingTypeId stays 0, so toString returns the bare title.
     */
    public CustomerAddressModel(String guid, String title) {
        setGuid(guid);
        setTitle(title);
    }

    /**
     * Full constructor. The setters run in a different order from the parameter list. Many
     * adjacent parameters share a type, such as the run of company and tax Strings, so callers
     * must match arguments by position with care. isBillingAddress is a boxed Boolean: passing
     * null throws a NullPointerException when it is unboxed for setBillingAddress.
     */
    public CustomerAddressModel(String guid, Boolean isBillingAddress, String title, String firstName, String lastName, String email, String phoneNumber, String address1, String address2, String zipPostalCode, int countryId, String countryName, int stateProvinceId, String stateProvinceName, int districtId, String districtName, String otherDistrictName, int countyId, String countyName, int billingTypeId, String company, String taxOffice, String taxNumber, String companyContactPersonName, String tckn, boolean eInvoiceResponsible) {
        setGuid(guid);
        setFirstName(firstName);
        setLastName(lastName);
        setEmail(email);
        setCompany(company);
        setCountryId(countryId);
        setCountryName(countryName);
        setStateProvinceId(stateProvinceId);
        setStateProvinceName(stateProvinceName);
        setDistrictId(districtId);
        setDistrictName(districtName);
        setOtherDistrictName(otherDistrictName);
        setCountyName(countyName);
        setCountyId(countyId);
        setAddress1(address1);
        setAddress2(address2);
        setZipPostalCode(zipPostalCode);
        setPhoneNumber(phoneNumber);
        setBillingAddress(isBillingAddress);
        setTitle(title);
        setTaxNumber(taxNumber);
        setTaxOffice(taxOffice);
        setCompanyContactPerson(companyContactPersonName);
        // The national id and tax values are stored as given, with no format or length check.
        setTCKN(tckn);
        setBillingTypeId(billingTypeId);
        setEInvoiceResponsible(eInvoiceResponsible);
    }

    //Variables
    private String Guid;
    private String FirstName;
    private String LastName;
    private String Email;
    private String Company;
    /**
     * Each place level stores its id and name separately, and nothing keeps a given id and name in
     * step.
     */
    private int CountryId;
    private String CountryName;
    private int StateProvinceId;
    private String StateProvinceName;
    private int DistrictId;
    private String DistrictName;
    /**
     * A free-text district name held alongside DistrictId and DistrictName.
     */
    private String OtherDistrictName;
    private int CountyId;
    private String CountyName;
    private String Address1;
    private String Address2;
    private String ZipPostalCode;
    private String PhoneNumber;
    /**
     * Read through isBillingAddress and written through setBillingAddress, not through accessors
     * named after the field.
     */
    private boolean IsBillingAddress;
    private String Title;
    private String TaxNumber;
    private String TaxOffice;
    private String CompanyContactPerson;
    private String TCKN;
    /**
     * Read by toString, where 1 and 2 pick the two labelled forms and any other value shows only
     * the title.
     */
    private int BillingTypeId;
    private boolean EInvoiceResponsible;

    //Getter, Setter
    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }


    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public int getStateProvinceId() {
        return StateProvinceId;
    }

    public void setStateProvinceId(int stateProvinceId) {
        StateProvinceId = stateProvinceId;
    }

    public String getStateProvinceName() {
        return StateProvinceName;
    }

    public void setStateProvinceName(String stateProvinceName) {
        StateProvinceName = stateProvinceName;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        CountyName = countyName;
    }

    public int getCountyId() {
        return CountyId;
    }

    public void setCountyId(int countyId) {
        CountyId = countyId;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getZipPostalCode() {
        return ZipPostalCode;
    }

    public void setZipPostalCode(String zipPostalCode) {
        ZipPostalCode = zipPostalCode;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public boolean isBillingAddress() {
        return IsBillingAddress;
    }

    public void setBillingAddress(boolean billingAddress) {
        IsBillingAddress = billingAddress;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        TaxNumber = taxNumber;
    }

    public String getTaxOffice() {
        return TaxOffice;
    }

    public void setTaxOffice(String taxOffice) {
        TaxOffice = taxOffice;
    }

    public String getCompanyContactPerson() {
        return CompanyContactPerson;
    }

    public void setCompanyContactPerson(String companyContactPerson) {
        CompanyContactPerson = companyContactPerson;
    }

    public String getTCKN() {
        return TCKN;
    }

    public void setTCKN(String TCKN) {
        this.TCKN = TCKN;
    }

    public int getBillingTypeId() {
        return BillingTypeId;
    }

    public void setBillingTypeId(int billingTypeId) {
        BillingTypeId = billingTypeId;
    }

    public boolean getEInvoiceResponsible() {
        return EInvoiceResponsible;
    }

    public void setEInvoiceResponsible(boolean EInvoiceResponsible) {
        this.EInvoiceResponsible = EInvoiceResponsible;
    }

    public int getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(int districtId) {
        DistrictId = districtId;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getOtherDistrictName() {
        return OtherDistrictName;
    }

    public void setOtherDistrictName(String otherDistrictName) {
        OtherDistrictName = otherDistrictName;
    }

    @Override
    public String toString() {
        // Example: a title of Ev with BillingTypeId 1 gives Ev (Şahıs), with 2 gives Ev (Tüzel),
        // and with 0 or 3 gives Ev. A null title becomes the text null in the two labelled cases
        // but is returned as null otherwise.
        if (getBillingTypeId() == 1)
            return getTitle() + " (Şahıs)";
        if (getBillingTypeId() == 2)
            return getTitle() + " (Tüzel)";
        return getTitle();
    }
}
