/*
 * One filter entry with an id, a guid, a name, a display order and an int filter item type. All of
 * them are set at construction and can be changed through setters.
 */
package com.zalvorix.toptantr.models;

public class FilterItemsModel {

    public FilterItemsModel(int id,
                            String guid,
                            String name,
                            int displayOrder,
                            int filterItemType) {
        this.Id = id;
        this.Guid = guid;
        this.Name = name;
        this.DisplayOrder = displayOrder;
        this.FilterItemType = filterItemType;
    }

    private int Id;

    private String Guid;

    private String Name;

    /**
     * The display order is stored as given, and nothing in this class sorts by it.
     */
    private int DisplayOrder;

    /**
     * The filter item type is an int code with no range check.
     */
    private int FilterItemType;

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
