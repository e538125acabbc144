/*
 * Pairs a name with an id, fixed at construction since both setters are private; toString returns
 * the name, so printing the object shows just that text.
 */
package com.zalvorix.toptantr.models;

public class StateProvinceModel {

    private String Name;
    private int Id;

    public StateProvinceModel(String name, int id) {
        setName(name);
        setId(id);
    }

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

    @Override
    public String toString() {
        return getName();
    }
}
