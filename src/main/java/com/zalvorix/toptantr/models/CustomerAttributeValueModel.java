/*
 * One selectable value of a customer attribute: an id, a name and a pre-selected flag.
 */
package com.zalvorix.toptantr.models;

public class CustomerAttributeValueModel {

    //<editor-fold desc="Variables">
    private int Id;

    private String Name;

    private boolean IsPreSelected;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CustomerAttributeValueModel() {
    }

    /**
     * This form takes name before id, the reverse of the three-argument form. It leaves
     * IsPreSelected false.
     */
    public CustomerAttributeValueModel(String name, int id) {
        this.Name = name;
        this.Id = id;
    }

    public CustomerAttributeValueModel(int id, String name, boolean isPreSelected) {
        this.Id = id;
        this.Name = name;
        this.IsPreSelected = isPreSelected;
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

    public boolean isPreSelected() {
        return IsPreSelected;
    }

    public void setPreSelected(boolean preSelected) {
        IsPreSelected = preSelected;
    }

    @Override
    public String toString() {
        // String conversion shows only the value's name, and a null name makes toString return
        // null.
        return getName();
    }
    //</editor-fold>
}
