/*
 * Bundles one specification filter group, an id, a name and a display order, with the list of its
 * filter items, all set together by the constructor and readable or replaceable through accessors.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class SpecificationFilterGroupListModel {
    private int Id;
    private String Name;
    private int DisplayOrder;
    private List<FilterItemsModel> FilterItems;
    public SpecificationFilterGroupListModel(int id, String name, int displayOrder,
                                             List<FilterItemsModel> filterItems) {
        Id = id;
        Name = name;
        DisplayOrder = displayOrder;
        // The filter item list is kept as the same reference the caller passed, so changes made
        // through it are seen by getFilterItems.
        FilterItems = filterItems;
    }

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

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public List<FilterItemsModel> getFilterItems() {
        return FilterItems;
    }

    public void setFilterItems(List<FilterItemsModel> filterItems) {
        FilterItems = filterItems;
    }
}
