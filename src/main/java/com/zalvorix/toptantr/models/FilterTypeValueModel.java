/*
 * Pairs an int filter type with an int filter value. Both are set by the constructor and can be
 * replaced through the setters, with no check on either number.
 */
package com.zalvorix.toptantr.models;

public class FilterTypeValueModel {

    public FilterTypeValueModel(int filterType, int filterValue) {
        this.FilterType = filterType;
        this.FilterValue = filterValue;
    }

    private int FilterType;

    private int FilterValue;

    public int getFilterType() {
        return FilterType;
    }

    public void setFilterType(int filterType) {
        FilterType = filterType;
    }

    public int getFilterValue() {
        return FilterValue;
    }

    public void setFilterValue(int filterValue) {
        FilterValue = filterValue;
    }
}
