/*
 * Mutable description of one category filter entry: id, guid, name, display order and an integer
 * filter item type.
 */
package com.zalvorix.toptantr.models;

public class CategoryFilterListModel {
    private int Id;
    private String Guid;
    private String Name;
    /**
     * DisplayOrder is only stored. This class never sorts anything by it, so callers must order
     * lists themselves.
     */
    private int DisplayOrder;
    /**
     * FilterItemType is a bare int, and this class defines no constants for it, so any value is
     * accepted.
     */
    private int FilterItemType;

    public CategoryFilterListModel(int id, String guid, String name, int displayOrder, int filterItemType) {
        Id = id;
        Guid = guid;
        Name = name;
        DisplayOrder = displayOrder;
        FilterItemType = filterItemType;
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
