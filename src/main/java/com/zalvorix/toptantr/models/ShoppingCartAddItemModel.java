/*
 * Describes an item to add to a shopping cart: a product GUID, its attribute list, a quantity, and
 * for grouped products a list of subgroup products. The three constructors cover a full grouped
 * item, a plain item and an empty default. The two shorter ones fill the lists with new empty
 * ArrayLists, while the full constructor keeps whatever lists it is given, including null.
 */
package com.zalvorix.toptantr.models;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAddItemModel
{
    private String ProductGuid;
    private List<BaseAttributeModel> Attributes;
    private int Quantity;
    private boolean IsGroupProduct;
    private List<ShoppingCartAddSubgroupProductModel> SubgroupProducts;

    /**
     * Stores both lists by reference through the setters; a null list stays null.
     */
    public ShoppingCartAddItemModel(String productGuid, List<BaseAttributeModel> productAttribute, int quantity, boolean isGroupProduct, List<ShoppingCartAddSubgroupProductModel> subgroupProducts)
    {
        setProductGuid(productGuid);
        setAttributes(productAttribute);
        setQuantity(quantity);
        setGroupProduct(isGroupProduct);
        setSubgroupProducts(subgroupProducts);
    }

    /**
     * For a single, non-grouped product: the group flag is false and the subgroup list starts
     * empty.
     */
    public ShoppingCartAddItemModel(String productGuid, List<BaseAttributeModel> productAttribute, int quantity)
    {
        setProductGuid(productGuid);
        // The attribute list is taken as given and may be null here, unlike the subgroup list
        // below.
        setAttributes(productAttribute);
        setQuantity(quantity);
        this.IsGroupProduct = false;
        // A new empty list, so callers can iterate or add without a null check.
        this.SubgroupProducts = new ArrayList<>();
    }

    /**
     * Default state: empty GUID, zero quantity, not grouped and both lists empty and non-null,
     * ready for the setters to fill.
     */
    public ShoppingCartAddItemModel()
    {
        this.ProductGuid = "";
        this.Attributes = new ArrayList<>();
        this.Quantity = 0;
        this.IsGroupProduct = false;
        this.SubgroupProducts = new ArrayList<>();
    }

    public String getProductGuid() {
        return ProductGuid;
    }

    public List<BaseAttributeModel> getAttributes() {
        return Attributes;
    }

    public int getQuantity() {
        return Quantity;
    }

    public boolean isGroupProduct() {
        return IsGroupProduct;
    }

    public List<ShoppingCartAddSubgroupProductModel> getSubgroupProducts() {
        return SubgroupProducts;
    }

    public void setProductGuid(String productGuid) {
        this.ProductGuid = productGuid;
    }

    public void setAttributes(List<BaseAttributeModel> attributes) {
        this.Attributes = attributes;
    }

    public void setQuantity(int quantity) {
        this.Quantity = quantity;
    }

    public void setGroupProduct(boolean groupProduct) {
        IsGroupProduct = groupProduct;
    }

    /**
     * Replaces the list reference without changing IsGroupProduct, so the caller keeps the two
     * consistent.
     */
    public void setSubgroupProducts(List<ShoppingCartAddSubgroupProductModel> subgroupProducts) {
        SubgroupProducts = subgroupProducts;
    }
}
