/*
 * Describes one manufacturer entry in a filter list: a numeric id, a guid string, a display name,
 * an integer display order and an integer filter item type. The constructor sets them by position
 * and each can be changed later through its setter; unlike ManufacturerModel, this class is not
 * Serializable.
 */
package com.zalvorix.toptantr.models;

public class ManufacturerFilterListModel {
    private int Id;
    private String Guid;
    private String Name;
    private int DisplayOrder;
    private int FilterItemType;

    /**
     * Arguments are positional; displayorder and filteritemtype are both int, so passing them in
     * swapped order compiles and silently exchanges the two values.
     */
    public ManufacturerFilterListModel(int id,String guid,String name,int displayorder,int filteritemtype){
        this.Id = id;
        this.Guid = guid;
        this.Name = name;
        this.DisplayOrder = displayorder;
        this.FilterItemType = filteritemtype;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public int getFilterItemType() {
        return FilterItemType;
    }

    public void setFilterItemType(int filterItemType) {
        FilterItemType = filterItemType;
    }
}
