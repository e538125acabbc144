/*
 * Extends the base cart line with everything needed to show and price it: picture, product
 * identity, raw and display price strings, discount, subtotal as text and as a number, allowed
 * quantities, warnings, gift-set and vendor data, and card installment limits. The constructor
 * passes id and quantity to the base class and assigns every other field directly. Each field then
 * has a plain getter and setter, and no setter updates any related field.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class ShoppingCartItemModel extends ShoppingCartItemBaseModel
{
    private String PictureUrl;
    private int ProductId;
    private String ProductGuid;
    private int ProductAttributeId;
    private String ProductName;
    private String OldPrice;
    private String OldPriceDisplay;
    private String UnitPrice;
    private String UnitPriceDisplay;
    private String PriceWithDiscount;
    private String PriceWithDiscountDisplay;
    /**
     * Prices, discount and subtotal are strings, each with a separate display variant where one
     * exists; this class never derives one from another.
     */
    private String Discount;
    private String SubTotal;
    /**
     * Numeric copy of the subtotal, stored separately from the SubTotal string and never synced
     * with it.
     */
    private double SubTotalAsNumber;
    /**
     * The array is kept and returned by reference, so writes to it through the getter change this
     * object's contents.
     */
    private int[] AllowedQuantities;
    /**
     * Also held by reference; it may be null if the caller passed null.
     */
    private List<String> Warnings;
    /**
     * Lower-case name that matches its getter isUpdated(); the parameter in the constructor and
     * setter shadows it, so those assignments need this.
     */
    private boolean isUpdated;
    private String AttributeInfo;
    private boolean IsGiftSetProduct;
    private int VendorId;
    private String VendorName;
    /**
     * Two installment limits, kept separately for individual and commercial cards and stored as
     * given.
     */
    private int IndividualCardInstallmentLimit;
    private int CommercialCardInstallmentLimit;

    /**
     * Twenty-five positional parameters, many of them neighbouring strings, so swapping two of
     * them compiles without error and silently misassigns prices.
     */
    public ShoppingCartItemModel(int id, int quantity, String pictureUrl, int productId, String productGuid, int productAttributeId,
                                 String productName, String oldPrice, String oldPriceDisplay,
                                 String unitPrice, String unitPriceDisplay, String priceWithDiscount,
                                 String priceWithDiscountDisplay, String discount, String subTotal,
                                 double subTotalAsNumber, int[] allowedQuantities, List<String> warnings,
                                 boolean isUpdated, String attributeInfo, boolean isGiftSetProduct, int vendorId,
                                 String vendorName, int individualCardInstallmentLimit,
                                 int commercialCardInstallmentLimit)
    {
        // Must come first in the constructor, and it is the only way to set Id because the base
        // class's setId is private.
        super(id, quantity);

        PictureUrl = pictureUrl;
        ProductId = productId;
        ProductGuid = productGuid;
        ProductAttributeId = productAttributeId;
        ProductName = productName;
        OldPrice = oldPrice;
        OldPriceDisplay = oldPriceDisplay;
        UnitPrice = unitPrice;
        UnitPriceDisplay = unitPriceDisplay;
        PriceWithDiscount = priceWithDiscount;
        PriceWithDiscountDisplay = priceWithDiscountDisplay;
        Discount = discount;
        SubTotal = subTotal;
        SubTotalAsNumber = subTotalAsNumber;
        AllowedQuantities = allowedQuantities;
        Warnings = warnings;
        // Needs this because the parameter has the same name as the field; the other assignments
        // differ from their parameters by capitalisation.
        this.isUpdated = isUpdated;
        AttributeInfo = attributeInfo;
        IsGiftSetProduct = isGiftSetProduct;
        VendorId = vendorId;
        VendorName = vendorName;
        IndividualCardInstallmentLimit = individualCardInstallmentLimit;
        CommercialCardInstallmentLimit = commercialCardInstallmentLimit;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductGuid() {
        return ProductGuid;
    }

    public void setProductGuid(String productGuid) {
        ProductGuid = productGuid;
    }

    public int getProductAttributeId() {
        return ProductAttributeId;
    }

    public void setProductAttributeId(int productAttributeId) {
        ProductAttributeId = productAttributeId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getOldPrice() {
        return OldPrice;
    }

    public void setOldPrice(String oldPrice) {
        OldPrice = oldPrice;
    }

    public String getOldPriceDisplay() {
        return OldPriceDisplay;
    }

    public void setOldPriceDisplay(String oldPriceDisplay) {
        OldPriceDisplay = oldPriceDisplay;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }

    public String getUnitPriceDisplay() {
        return UnitPriceDisplay;
    }

    public void setUnitPriceDisplay(String unitPriceDisplay) {
        UnitPriceDisplay = unitPriceDisplay;
    }

    public String getPriceWithDiscount() {
        return PriceWithDiscount;
    }

    public void setPriceWithDiscount(String priceWithDiscount) {
        PriceWithDiscount = priceWithDiscount;
    }

    public String getPriceWithDiscountDisplay() {
        return PriceWithDiscountDisplay;
    }

    public void setPriceWithDiscountDisplay(String priceWithDiscountDisplay) {
        PriceWithDiscountDisplay = priceWithDiscountDisplay;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(String subTotal) {
        SubTotal = subTotal;
    }

    public double getSubTotalAsNumber() {
        return SubTotalAsNumber;
    }

    /**
     * Changes only the number; the SubTotal string keeps its old value unless set separately.
     */
    public void setSubTotalAsNumber(double subTotalAsNumber) {
        SubTotalAsNumber = subTotalAsNumber;
    }

    public int[] getAllowedQuantities() {
        return AllowedQuantities;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setAllowedQuantities(int[] allowedQuantities) {
        AllowedQuantities = allowedQuantities;
    }

    public List<String> getWarnings() {
        return Warnings;
    }

    public void setWarnings(List<String> warnings) {
        Warnings = warnings;
    }

    /**
     * A method may share the field's name in Java; this is the boolean getter for it.
     */
    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public String getAttributeInfo() {
        return AttributeInfo;
    }

    public void setAttributeInfo(String attributeInfo) {
        AttributeInfo = attributeInfo;
    }

    /**
     * Gift-set flag, stored exactly as received.
     */
    public boolean isGiftSetProduct() {
        return IsGiftSetProduct;
    }

    public void setGiftSetProduct(boolean giftSetProduct) {
        IsGiftSetProduct = giftSetProduct;
    }

    public int getVendorId() {
        return VendorId;
    }

    /**
     * Changes the vendor id alone; VendorName is not looked up or updated.
     */
    public void setVendorId(int vendorId) {
        VendorId = vendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    /**
     * Returns the stored int unchanged; nothing here checks it against the other limit or the
     * quantity.
     */
    public int getIndividualCardInstallmentLimit() {
        return IndividualCardInstallmentLimit;
    }

    public void setIndividualCardInstallmentLimit(int individualCardInstallmentLimit) {
        IndividualCardInstallmentLimit = individualCardInstallmentLimit;
    }

    public int getCommercialCardInstallmentLimit() {
        return CommercialCardInstallmentLimit;
    }

    public void setCommercialCardInstallmentLimit(int commercialCardInstallmentLimit) {
        CommercialCardInstallmentLimit = commercialCardInstallmentLimit;
    }
}
