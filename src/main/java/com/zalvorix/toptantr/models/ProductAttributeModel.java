/*
 * Describes one product attribute: its id, mapping id, name, whether it is required, a default
 * value, a numeric control type and its list of selectable values. The no-argument constructor
 * produces an empty attribute, while the full one takes every field; both go through the public
 * setters. Being Serializable, it relies on ProductAttributeValuesModel also being Serializable
 * for its Values list.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductAttributeModel implements Serializable {
    private int Id;
    private int ProductAttributeMappingId;
    private String Name;
    private boolean IsRequired;
    private String DefaultValue;

    // numeric control type code sent by the API
    private int ProductAttributeControlType;

    private List<ProductAttributeValuesModel> Values;

    /**
     * Gives non-null defaults: empty strings, false, zero and a fresh empty list, so getValues on
     * such an instance never returns null until setValues changes it; ProductAttributeMappingId
     * keeps Java's default of 0.
     */
    public ProductAttributeModel() {
        setId(0);
        setName("");
        setIsRequired(false);
        setDefaultValue("");
        setProductAttributeControlType(0);
        setValues(new ArrayList<>());
    }

    public ProductAttributeModel(int id,
                                 int productAttributeMappingId,
                                 String name,
                                 boolean isRequired,
                                 String defaultValue,
                                 List<ProductAttributeValuesModel> values,
                                 int productAttributeControlType) {
        setId(id);
        setProductAttributeMappingId(productAttributeMappingId);
        setName(name);
        setIsRequired(isRequired);
        setDefaultValue(defaultValue);
        setProductAttributeControlType(productAttributeControlType);
        // The values list is stored as passed, possibly null or shared with the caller.
        setValues(values);
    }

    public int getId() {
        return Id;
    }

    public int getProductAttributeMappingId() {
        return ProductAttributeMappingId;
    }

    public String getName() {
        return Name;
    }

    /**
     * Named getIsRequired, not isRequired, matching setIsRequired.
     */
    public boolean getIsRequired() {
        return IsRequired;
    }

    public String getDefaultValue() {
        return DefaultValue;
    }

    public int getProductAttributeControlType() {
        return ProductAttributeControlType;
    }

    public List<ProductAttributeValuesModel> getValues() {
        return Values;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setProductAttributeMappingId(int productAttributeMappingId) {
        ProductAttributeMappingId = productAttributeMappingId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setIsRequired(boolean isRequired) {
        IsRequired = isRequired;
    }

    public void setDefaultValue(String defaultValue) {
        DefaultValue = defaultValue;
    }

    public void setValues(List<ProductAttributeValuesModel> values) {
        Values = values;
    }

    public void setProductAttributeControlType(int productAttributeControlType) {
        ProductAttributeControlType = productAttributeControlType;
    }

}
