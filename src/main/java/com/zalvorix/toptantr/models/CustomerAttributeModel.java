/*
 * Describes one customer attribute: id, name, required flag, default value, a flag for showing it
 * on the register page, a description, and its CustomerAttributeValueModel options. The
 * no-argument constructor leaves everything at defaults, so Values is null until setValues is
 * called. The full constructor stores the given list reference without copying it.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class CustomerAttributeModel {
    //<editor-fold desc="Variables">
    public int Id;
    private String Name;
    private boolean IsRequired;
    private String DefaultValue;
    public boolean ShowRegisterPage;
    public String AttributeDescription;
    private List<CustomerAttributeValueModel> Values;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CustomerAttributeModel() {
    }

    public CustomerAttributeModel(int id, String name, boolean isRequired, String defaultValue, boolean showRegisterPage, String attributeDescription, List<CustomerAttributeValueModel> values) {
        this.Id = id;
        this.Name = name;
        this.IsRequired = isRequired;
        this.DefaultValue = defaultValue;
        this.ShowRegisterPage = showRegisterPage;
        this.AttributeDescription = attributeDescription;
        this.Values = values;
    }
    //</editor-fold>

    //<editor-fold desc="Getter, Setter">
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * The required flag uses the is/set naming pair, isRequired and setRequired, mapped onto
     * IsRequired.
     */
    public boolean isRequired() {
        return IsRequired;
    }

    public void setRequired(boolean required) {
        IsRequired = required;
    }

    public String getDefaultValue() {
        return DefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        DefaultValue = defaultValue;
    }

    public boolean isShowRegisterPage() {
        return ShowRegisterPage;
    }

    public void setShowRegisterPage(boolean showRegisterPage) {
        ShowRegisterPage = showRegisterPage;
    }

    public String getAttributeDescription() {
        return AttributeDescription;
    }

    public void setAttributeDescription(String attributeDescription) {
        AttributeDescription = attributeDescription;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this attribute.
     */
    public List<CustomerAttributeValueModel> getValues() {
        return Values;
    }

    public void setValues(List<CustomerAttributeValueModel> values) {
        Values = values;
    }
    //</editor-fold>
}
