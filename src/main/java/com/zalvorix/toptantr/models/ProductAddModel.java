/*
 * Gathers the data for adding a product: name, SKU, physical dimensions and weight, pallet
 * figures, manufacturer and language id lists, country of origin, firm id, a list of product
 * combinations and an expiry date flag. The constructor sets all fourteen fields; thirteen also
 * have a plain getter and setter, while HasExpiryDate is set only by the constructor. No value is
 * validated, so zero, negative or null inputs are stored as given.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class ProductAddModel {
    private String Name;
    private String Sku;
    /**
     * Weight and the three dimensions are doubles with no unit fixed here; callers must agree on
     * units themselves.
     */
    private double Weight;
    private double Width;
    private double Height;
    private double Length;
    private double PalletLength;
    /**
     * An integer count stored beside the double PalletLength; the two are independent and never
     * checked against each other.
     */
    private int ItemPerPalletForExport;
    /**
     * Id lists are kept by reference, not copied, so edits the caller makes afterwards are visible
     * through the getters.
     */
    private List<Integer> ManufacturerIds;
    private int CountryOfOriginId;
    private List<Integer> ProductLanguageIds;
    private int FirmId;
    /**
     * Each entry ties a predefined attribute value id to its own SKU and items-per-package count,
     * as defined in ProductCombinationAddModel.
     */
    private List<ProductCombinationAddModel> ProductCombinations;
    private boolean HasExpiryDate;

    /**
     * Fourteen positional parameters, several of them adjacent doubles, so swapping width, height
     * and length compiles and silently stores the wrong dimension.
     */
    public ProductAddModel(String name, String sku, double weight, double width, double height, double length, double palletLength, int itemPerPalletForExport, List<Integer> manufacturerIds, int countryOfOriginId, List<Integer> productLanguageIds, int firmId, List<ProductCombinationAddModel> productCombinations, boolean hasExpiryDate) {
        this.Name = name;
        this.Sku = sku;
        this.Weight = weight;
        this.Width = width;
        this.Height = height;
        this.Length = length;
        this.PalletLength = palletLength;
        this.ItemPerPalletForExport = itemPerPalletForExport;
        this.ManufacturerIds = manufacturerIds;
        this.CountryOfOriginId = countryOfOriginId;
        this.ProductLanguageIds = productLanguageIds;
        this.FirmId = firmId;
        this.ProductCombinations = productCombinations;
        this.HasExpiryDate = hasExpiryDate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSku() {
        return Sku;
    }

    public void setSku(String sku) {
        Sku = sku;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public double getWidth() {
        return Width;
    }

    public void setWidth(double width) {
        Width = width;
    }

    public double getHeight() {
        return Height;
    }

    public void setHeight(double height) {
        Height = height;
    }

    public double getLength() {
        return Length;
    }

    public void setLength(double length) {
        Length = length;
    }

    public double getPalletLength() {
        return PalletLength;
    }

    public void setPalletLength(double palletLength) {
        PalletLength = palletLength;
    }

    public int getItemPerPalletForExport() {
        return ItemPerPalletForExport;
    }

    public void setItemPerPalletForExport(int itemPerPalletForExport) {
        ItemPerPalletForExport = itemPerPalletForExport;
    }

    public List<Integer> getManufacturerIds() {
        return ManufacturerIds;
    }

    public void setManufacturerIds(List<Integer> manufacturerIds) {
        ManufacturerIds = manufacturerIds;
    }

    public int getCountryOfOriginId() {
        return CountryOfOriginId;
    }

    public void setCountryOfOriginId(int countryOfOriginId) {
        CountryOfOriginId = countryOfOriginId;
    }

    public List<Integer> getProductLanguageIds() {
        return ProductLanguageIds;
    }

    public void setProductLanguageIds(List<Integer> productLanguageIds) {
        ProductLanguageIds = productLanguageIds;
    }

    public int getFirmId() {
        return FirmId;
    }

    public void setFirmId(int firmId) {
        FirmId = firmId;
    }

    public List<ProductCombinationAddModel> getProductCombinations() {
        return ProductCombinations;
    }

    public void setProductCombinations(List<ProductCombinationAddModel> productCombinations) {
        ProductCombinations = productCombinations;
    }

}
