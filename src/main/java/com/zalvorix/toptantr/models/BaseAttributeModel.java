/*
 * Immutable pair of name and value strings. The setters are private and called only from the
 * constructor, so both fields are fixed once the object is built.
 */
package com.zalvorix.toptantr.models;

public class BaseAttributeModel {
    private String Name;
    private String Value;

    public BaseAttributeModel(String name, String value) {
        setName(name);
        setValue(value);
    }

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }

    private void setName(String name) {
        this.Name = name;
    }

    private void setValue(String value) {
        this.Value = value;
    }
}
