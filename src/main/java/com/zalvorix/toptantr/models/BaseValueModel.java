/*
 * Pair of an id and a name. The id is fixed after construction because its setter is private,
 * while the name can still be changed publicly.
 */
package com.zalvorix.toptantr.models;

public class BaseValueModel {
    private int Id;
    private String Name;

    public BaseValueModel(int id, String name) {
        setId(id);
        setName(name);
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    private void setId(int id) {
        this.Id = id;
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * String conversion shows only the name.
     */
    @Override
    public String toString() {
        return getName();
    }
}
