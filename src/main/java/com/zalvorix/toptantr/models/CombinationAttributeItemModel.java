/*
 * Serializable description of one product combination. It holds two attribute slots, each a
 * product attribute id, a value id and a display order, plus the SKU, items per package, stock
 * quantity and prices. Each price is kept both as a number and as a preformatted display string,
 * along with a per-item price text. Every field is a primitive or a String, so Java object
 * serialization writes the whole object with no custom handling. All fields are reached through
 * plain getters and setters that do no validation.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class CombinationAttributeItemModel implements Serializable {
    //<editor-fold desc="Variables">
    private int ProdutAttributeId1;

    private int AttributeValueId1;

    private int AtttibuteValue1DisplayOrder;

    private int ProdutAttributeId2;

    private int AttributeValueId2;

    private int AtttibuteValue2DisplayOrder;

    private String Sku;

    /**
     * Items per package is stored as given, and nothing keeps it positive.
     */
    private int ItemPerPackage;

    /**
     * The numeric prices and their display strings are set independently. Calling setPrice leaves
     * PriceDisplay unchanged, so a caller that changes one must update the other itself.
     */
    private double OldPrice;

    private String OldPriceDisplay;

    private double Price;

    private String PriceDisplay;

    private String PerItemPriceText;

    /**
     * Stock quantity is stored unchecked, so zero or a negative number is kept as is.
     */
    private int StockQuantity;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CombinationAttributeItemModel(int produtAttributeId1, int attributeValueId1, int atttibuteValue1DisplayOrder, int produtAttributeId2, int attributeValueId2, int atttibuteValue2DisplayOrder, String sku, int itemPerPackage, double oldPrice, String oldPriceDisplay, double price, String priceDisplay, String perItemPriceText, int stockQuantity) {
        // The constructor copies all fourteen arguments straight into fields by position. Swapping
        // the two int triples or the two double prices still compiles but silently exchanges the
        // values.
        this.ProdutAttributeId1 = produtAttributeId1;
        this.AttributeValueId1 = attributeValueId1;
        this.AtttibuteValue1DisplayOrder = atttibuteValue1DisplayOrder;
        this.ProdutAttributeId2 = produtAttributeId2;
        this.AttributeValueId2 = attributeValueId2;
        this.AtttibuteValue2DisplayOrder = atttibuteValue2DisplayOrder;
        this.Sku = sku;
        this.ItemPerPackage = itemPerPackage;
        this.OldPrice = oldPrice;
        this.OldPriceDisplay = oldPriceDisplay;
        this.Price = price;
        this.PriceDisplay = priceDisplay;
        this.PerItemPriceText = perItemPriceText;
        this.StockQuantity = stockQuantity;
    }
    //</editor-fold>

    //<editor-fold desc="Getters & Setters">
    public int getProdutAttributeId1() {
        return ProdutAttributeId1;
    }

    public void setProdutAttributeId1(int produtAttributeId1) {
        ProdutAttributeId1 = produtAttributeId1;
    }

    public int getAttributeValueId1() {
        return AttributeValueId1;
    }

    public void setAttributeValueId1(int attributeValueId1) {
        AttributeValueId1 = attributeValueId1;
    }

    public int getAtttibuteValue1DisplayOrder() {
        return AtttibuteValue1DisplayOrder;
    }

    public void setAtttibuteValue1DisplayOrder(int atttibuteValue1DisplayOrder) {
        AtttibuteValue1DisplayOrder = atttibuteValue1DisplayOrder;
    }

    public int getProdutAttributeId2() {
        return ProdutAttributeId2;
    }

    public void setProdutAttributeId2(int produtAttributeId2) {
        ProdutAttributeId2 = produtAttributeId2;
    }

    public int getAttributeValueId2() {
        return AttributeValueId2;
    }

    public void setAttributeValueId2(int attributeValueId2) {
        AttributeValueId2 = attributeValueId2;
    }

    public int getAtttibuteValue2DisplayOrder() {
        return AtttibuteValue2DisplayOrder;
    }

    public void setAtttibuteValue2DisplayOrder(int atttibuteValue2DisplayOrder) {
        AtttibuteValue2DisplayOrder = atttibuteValue2DisplayOrder;
    }

    public String getSku() {
        return Sku;
    }

    public void setSku(String sku) {
        Sku = sku;
    }

    public int getItemPerPackage() {
        return ItemPerPackage;
    }

    public void setItemPerPackage(int itemPerPackage) {
        ItemPerPackage = itemPerPackage;
    }

    public double getOldPrice() {
        return OldPrice;
    }

    public void setOldPrice(double oldPrice) {
        OldPrice = oldPrice;
    }

    public String getOldPriceDisplay() {
        return OldPriceDisplay;
    }

    public void setOldPriceDisplay(String oldPriceDisplay) {
        OldPriceDisplay = oldPriceDisplay;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getPriceDisplay() {
        return PriceDisplay;
    }

    public void setPriceDisplay(String priceDisplay) {
        PriceDisplay = priceDisplay;
    }

    public String getPerItemPriceText() {
        return PerItemPriceText;
    }

    public void setPerItemPriceText(String perItemPriceText) {
        PerItemPriceText = perItemPriceText;
    }

    public int getStockQuantity() {
        return StockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        StockQuantity = stockQuantity;
    }
    //</editor-fold>
}
