/*
 * Holds a country's name and integer id; both are set by the constructor and can be replaced
 * through public setters.
 */
package com.zalvorix.toptantr.models;

public class CountryModel {

    //<editor-fold desc="Variables">
    private String Name;
    private int Id;
    //</editor-fold>

    //<editor-fold desc="Constructor">
    public CountryModel(String name, int id) {
        this.setName(name);
        this.setId(id);
    }
    //</editor-fold>

    //<editor-fold desc="Getters">
    public String getName() {
        return Name;
    }

    public int getId() {
        return Id;
    }
    //</editor-fold>

    //<editor-fold desc="Setters">
    public void setName(String name) {
        Name = name;
    }

    public void setId(int id) {
        Id = id;
    }

    @Override
    public String toString() {
        // String conversion of a country gives only its name. A null name makes toString return
        // null.
        return getName();
    }

    //</editor-fold>
}
