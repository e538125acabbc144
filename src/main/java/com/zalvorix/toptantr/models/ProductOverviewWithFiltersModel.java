/*
 * Bundles a list of product overviews with specification, category and manufacturer filter lists
 * and a total count. The two constructors differ only in whether TotalCount is supplied. Each list
 * is kept by reference, and every accessor reads or writes one field.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

/**
 * Unlike ProductOverviewModel, this class does not implement Serializable, so Java serialization
 * cannot write it.
 */
public class ProductOverviewWithFiltersModel {
    private List<ProductOverviewModel> ProductOverviewList;
    private List<SpecificationFilterGroupListModel> SpecificationFilterGroupList;
    private List<CategoryFilterListModel> CategoryFilterList;
    private List<ManufacturerFilterListModel> ManufacturerFilterList;

    /**
     * Tracked apart from the overview list's size; for example, an object built with 20 overviews
     * through the four-argument constructor still reports 0 here.
     */
    private int TotalCount;

    /**
     * Leaves TotalCount at its default of 0.
     */
    public ProductOverviewWithFiltersModel(List<ProductOverviewModel> productOverviewModels, List<SpecificationFilterGroupListModel> specificationFilterGroupList,
                                           List<CategoryFilterListModel> categoryFilterList, List<ManufacturerFilterListModel> manufacturerFilterList) {
        ProductOverviewList = productOverviewModels;
        SpecificationFilterGroupList = specificationFilterGroupList;
        CategoryFilterList = categoryFilterList;
        ManufacturerFilterList = manufacturerFilterList;
    }

    public ProductOverviewWithFiltersModel(List<ProductOverviewModel> productOverviewModels, List<SpecificationFilterGroupListModel> specificationFilterGroupList,
                                           List<CategoryFilterListModel> categoryFilterList, List<ManufacturerFilterListModel> ManufacturerFilterList, int totalCount) {
        ProductOverviewList = productOverviewModels;
        SpecificationFilterGroupList = specificationFilterGroupList;
        CategoryFilterList = categoryFilterList;
        // The parameter ManufacturerFilterList has the same name as the field, so this. is
        // required; without it the parameter would be assigned to itself and the field would stay
        // null.
        this.ManufacturerFilterList = ManufacturerFilterList;
        TotalCount = totalCount;
    }

    public List<ProductOverviewModel> getProductOverviewList() {
        return ProductOverviewList;
    }

    public void setProductOverviewList(List<ProductOverviewModel> productOverviewList) {
        ProductOverviewList = productOverviewList;
    }

    public List<SpecificationFilterGroupListModel> getSpecificationFilterGroupList() {
        return SpecificationFilterGroupList;
    }

    public void setSpecificationFilterGroupList(List<SpecificationFilterGroupListModel> specificationFilterGroupList) {
        SpecificationFilterGroupList = specificationFilterGroupList;
    }

    public List<CategoryFilterListModel> getCategoryFilterList() {
        return CategoryFilterList;
    }

    public void setCategoryFilterList(List<CategoryFilterListModel> categoryFilterList) {
        CategoryFilterList = categoryFilterList;
    }

    public List<ManufacturerFilterListModel> getManufacturerFilterList() {
        return ManufacturerFilterList;
    }

    public void setManufacturerFilterList(List<ManufacturerFilterListModel> manufacturerFilterList) {
        ManufacturerFilterList = manufacturerFilterList;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
