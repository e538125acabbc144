/*
 * Wraps a single product Guid string, set by the constructor and changeable through setGuid.
 */
package com.zalvorix.toptantr.models;

public class ProductBaseModel{
    private String Guid;

    public ProductBaseModel(String guid){
        Guid = guid;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }
}
