/*
 * Pairs a subgroup id and maximum quantity with a list of ProductSubgroupProductsForValidation
 * entries and an Android TextView reference. All four values come from the constructor, and each
 * has a plain getter and setter.
 */
package com.zalvorix.toptantr.models;

import android.widget.TextView;

import java.util.List;

public class ProductSubgroupForValidation {
    private int Id;
    /**
     * Stored as given; nothing here compares it with the list's entries or enforces it as a limit.
     */
    private int MaxQuantity;
    private List<ProductSubgroupProductsForValidation> SubgroupProductsForValidations;
    private TextView ErrorView;

    /**
     * The constructor takes the TextView before the list, which differs from the field declaration
     * order; the parameters shadow the fields, so this. is needed on every assignment except the
     * last.
     */
    public ProductSubgroupForValidation(int Id, int MaxQuantity, TextView ErrorView, List<ProductSubgroupProductsForValidation> subgroupProductsForValidations) {
        this.Id = Id;
        this.MaxQuantity = MaxQuantity;
        this.ErrorView = ErrorView;
        SubgroupProductsForValidations = subgroupProductsForValidations;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getMaxQuantity() {
        return MaxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        MaxQuantity = maxQuantity;
    }

    public TextView getErrorView() {
        return ErrorView;
    }

    public void setErrorView(TextView errorView) {
        ErrorView = errorView;
    }

    public List<ProductSubgroupProductsForValidation> getSubgroupProductsForValidations() {
        return SubgroupProductsForValidations;
    }

    public void setSubgroupProductsForValidations(List<ProductSubgroupProductsForValidation> subgroupProductsForValidations) {
        SubgroupProductsForValidations = subgroupProductsForValidations;
    }
}
