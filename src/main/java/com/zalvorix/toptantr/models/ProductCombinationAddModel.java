/*
 * Describes one product combination for ProductAddModel: a predefined attribute value id, its SKU
 * and items per package.
 */
package com.zalvorix.toptantr.models;

public class ProductCombinationAddModel {
    private int PredefinedProductAttributeValueId;
    private String Sku;
    private int ItemPerPackage;

    /**
     * Leaves both ints at 0 and Sku null, so values must come through the setters afterwards.
     */
    public ProductCombinationAddModel() {
    }


    /**
     * Assigns the fields directly rather than through the setters; no checks are made.
     */
    public ProductCombinationAddModel(int predefinedProductAttributeValueId, String sku, int itemPerPackage) {
        PredefinedProductAttributeValueId = predefinedProductAttributeValueId;
        Sku = sku;
        ItemPerPackage = itemPerPackage;
    }

    public int getPredefinedProductAttributeValueId() {
        return PredefinedProductAttributeValueId;
    }

    public void setPredefinedProductAttributeValueId(int predefinedProductAttributeValueId) {
        PredefinedProductAttributeValueId = predefinedProductAttributeValueId;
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
}
