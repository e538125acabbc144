/*
 * Holds a county's name and id. Because the setters are private, only the constructor can set
 * them.
 */
package com.zalvorix.toptantr.models;

public class CountyModel {
    public CountyModel(String name, int id) {
        this.setName(name);
        this.setId(id);
    }

    //<editor-fold desc="Variables">
    private String Name;

    private int Id;
    //</editor-fold>

    //<editor-fold desc="Getters, Setters">
    public String getName() {
        return Name;
    }

    public int getId() {
        return Id;
    }

    private void setName(String name) {
        this.Name = name;
    }

    private void setId(int id) {
        this.Id = id;
    }
    //</editor-fold>

    @Override
    public String toString() {
        // String conversion shows only the county name, and a null name makes toString return
        // null.
        return getName();
    }
}
