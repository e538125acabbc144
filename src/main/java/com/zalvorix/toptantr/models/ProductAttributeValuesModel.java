/*
 * Represents one selectable value of a product attribute: its id, name, package size, SKU, current
 * and old price both as numbers and as text, and a pre-selected flag. The constructor sets every
 * field through public setters that store values unchecked. It is Serializable, so it can travel
 * inside a serialized ProductAttributeModel.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class ProductAttributeValuesModel implements Serializable {

    private int Id;

    private String Name;
    /**
     * ItemPerPackage is a plain int; zero or negative values are accepted.
     */
    private int ItemPerPackage;
    private String PerItemPriceText;
    /**
     * Price and PriceText, and likewise OldPrice and OldPriceText, are stored separately; nothing
     * here keeps the text in step with the number, so changing one leaves the other as it was.
     */
    private double Price;
    private String PriceText;
    private double OldPrice;
    private String OldPriceText;
    private boolean IsPreSelected;
    private String Sku;

    public ProductAttributeValuesModel(int id,
                                       String name,
                                       int itemPerPackage,
                                       String perItemPriceText,
                                       double price,
                                       String priceText,
                                       double oldPrice,
                                       String oldPriceText,
                                       boolean isPreselected,
                                       String sku) {
        setId(id);
        setName(name);
        setItemPerPackage(itemPerPackage);
        setPerItemPriceText(perItemPriceText);
        setPrice(price);
        setPriceText(priceText);
        setOldPrice(oldPrice);
        setOldPriceText(oldPriceText);
        // The parameter isPreselected feeds setPreSelected, which fills IsPreSelected, read back
        // through isPreSelected.
        setPreSelected(isPreselected);
        setSku(sku);
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getItemPerPackage() {
        return ItemPerPackage;
    }

    public String getPerItemPriceText() {
        return PerItemPriceText;
    }

    public double getPrice() {
        return Price;
    }

    public String getPriceText() {
        return PriceText;
    }

    public double getOldPrice() {
        return OldPrice;
    }

    public String getOldPriceText() {
        return OldPriceText;
    }

    public boolean isPreSelected() {
        return IsPreSelected;
    }

    public String getSku() {
        return Sku;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setItemPerPackage(int itemPerPackage) {
        ItemPerPackage = itemPerPackage;
    }

    public void setPerItemPriceText(String perItemPriceText) {
        PerItemPriceText = perItemPriceText;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setOldPrice(double oldPrice) {
        OldPrice = oldPrice;
    }

    public void setOldPriceText(String oldPriceText) {
        OldPriceText = oldPriceText;
    }

    public void setPriceText(String priceText) {
        PriceText = priceText;
    }

    public void setPreSelected(boolean preSelected) {
        IsPreSelected = preSelected;
    }

    public void setSku(String sku) {
        Sku = sku;
    }

    /**
     * Returns only the name, so any code that renders this object through toString shows the name
     * alone, and a null name gives null rather than the text null.
     */
    @Override
    public String toString() {
        return getName();
    }
}
