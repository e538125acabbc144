/*
 * Holds one specification as an id, name and value, and is serializable so it can sit in
 * ProductDetailModel's specification list.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class ProductSpecificationModel implements Serializable {
     public int Id;
     public String Name;
    private String Value;

    public ProductSpecificationModel(int id, String name, String value) {
        setId(id);
        setName(name);
        setValue(value);
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Because this setter is private, Value is fixed after construction, while Id and Name are
     * public and can change through their setters or by direct field access.
     */
    private void setValue(String value) {
        Value = value;
    }
}
