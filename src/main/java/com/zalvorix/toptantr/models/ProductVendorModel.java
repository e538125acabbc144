/*
 * Carries one vendor's offer for a product: vendor id and name, the product GUID, current and old
 * prices, and a rating. It is a mutable bean with a getter and setter for every field and no logic
 * of its own.
 */
package com.zalvorix.toptantr.models;

public class ProductVendorModel
{
    private int VendorId;
    private String VendorName;
    private String ProductGuid;
    /**
     * Both prices are kept as strings, so any arithmetic on them must parse them first, and
     * nothing here checks their format.
     */
    private String Price;
    private String OldPrice;
    /**
     * The rating is the only numeric value besides the id and is stored exactly as given.
     */
    private double VendorRating;

    /**
     * Assigns the six arguments straight to their fields without validation.
     */
    public ProductVendorModel(int vendorId, String vendorName, String productGuid, String price, String oldPrice, double vendorRating)
    {
        this.VendorId = vendorId;
        this.VendorName = vendorName;
        this.ProductGuid = productGuid;
        this.Price = price;
        this.OldPrice = oldPrice;
        this.VendorRating = vendorRating;
    }

    public int getVendorId() {
        return VendorId;
    }

    public void setVendorId(int vendorId) {
        this.VendorId = vendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        this.VendorName = vendorName;
    }

    public String getProductGuid() {
        return ProductGuid;
    }

    public void setProductGuid(String productGuid) {
        this.ProductGuid = productGuid;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        this.Price = price;
    }

    public String getOldPrice() {
        return OldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.OldPrice = oldPrice;
    }

    public double getVendorRating() {
        return VendorRating;
    }

    public void setVendorRating(double vendorRating) {
        this.VendorRating = vendorRating;
    }
}
