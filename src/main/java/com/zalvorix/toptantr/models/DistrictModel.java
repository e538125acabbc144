package com.zalvorix.toptantr.models;

/**
 * A district (mahalle), one level below CountyModel. Gson fills Name and Id from the District
 * response. Setters are private, so name and id are fixed by the constructor. The client also
 * builds two placeholder rows itself: -2 for "choose a district" and -1 for "other district".
 * toString gives the bare name, or null if the name is null.
 */
public class DistrictModel {
    public DistrictModel(String name, int id) {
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
        return getName();
    }
}
