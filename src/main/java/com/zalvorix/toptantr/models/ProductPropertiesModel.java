/*
 * Holds four lists of ProductPropertiesBaseModel entries (Firms, Manufacturers, ProductLanguages
 * and CountyOfOrigins), with one getter and one setter per list.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class ProductPropertiesModel {
    private List<ProductPropertiesBaseModel> Firms;
    private List<ProductPropertiesBaseModel> Manufacturers;
    private List<ProductPropertiesBaseModel> ProductLanguages;
    private List<ProductPropertiesBaseModel> CountyOfOrigins;

    /**
     * Leaves all four lists null until setters run, so getters on an object built this way return
     * null rather than empty lists.
     */
    public ProductPropertiesModel() {
    }

    /**
     * The four arguments share one type and are stored by position as firms, manufacturers,
     * languages, CountyOfOrigins, so passing them in the wrong order compiles silently.
     */
    public ProductPropertiesModel(List<ProductPropertiesBaseModel> firms,List<ProductPropertiesBaseModel> manufacturers,List<ProductPropertiesBaseModel> productLanguages,List<ProductPropertiesBaseModel> countyOfOrigins) {

        this.Firms = firms;
        this.Manufacturers = manufacturers;
        this.ProductLanguages = productLanguages;
        this.CountyOfOrigins = countyOfOrigins;

    }

    public List<ProductPropertiesBaseModel> getFirms() {
        return Firms;
    }

    public void setFirms(List<ProductPropertiesBaseModel> firms) {
        Firms = firms;
    }

    public List<ProductPropertiesBaseModel> getManufacturers() {
        return Manufacturers;
    }

    public void setManufacturers(List<ProductPropertiesBaseModel> manufacturers) {
        Manufacturers = manufacturers;
    }

    public List<ProductPropertiesBaseModel> getProductLanguages() {
        return ProductLanguages;
    }

    public void setProductLanguages(List<ProductPropertiesBaseModel> productLanguages) {
        ProductLanguages = productLanguages;
    }

    public List<ProductPropertiesBaseModel> getCountyOfOrigins() {
        return CountyOfOrigins;
    }

    public void setCountyOfOrigins(List<ProductPropertiesBaseModel> countyOfOrigins) {
        CountyOfOrigins = countyOfOrigins;
    }
}
