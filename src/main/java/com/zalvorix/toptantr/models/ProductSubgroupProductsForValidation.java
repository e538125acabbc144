/*
 * Holds one product's ids, GUID, stock count and managed-stock flag alongside the Android input
 * field and stock label that show it, so the product data and its widgets can be handled as one
 * unit. The constructor sets every field and each field has a plain getter and setter, so all
 * state can be replaced after construction.
 */
package com.zalvorix.toptantr.models;

import android.widget.EditText;
import android.widget.TextView;

public class ProductSubgroupProductsForValidation
{
    private int Id;
    private int ProductId;
    private String ProductGuid;

    private int StockQuantity;
    private boolean HasManagedStock;
    /**
     * Holds the widget itself, not a copy of its text, so any quantity read through it reflects
     * what the widget shows at the moment of reading.
     */
    private EditText Field;
    private TextView StockText;

    /**
     * Stores all seven arguments exactly as given, with no null or range checks.
     */
    public ProductSubgroupProductsForValidation(int id, int productId, String productGuid, int stockQuantity, boolean hasManagedStock, EditText field, TextView stockText)
    {
        this.Id = id;
        this.ProductId = productId;
        this.ProductGuid = productGuid;

        this.StockQuantity = stockQuantity;
        this.HasManagedStock = hasManagedStock;
        this.Field = field;
        this.StockText = stockText;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        this.ProductId = productId;
    }

    public String getProductGuid() {
        return ProductGuid;
    }

    /**
     * Boolean getter named without a get or is prefix, paired with setHasManagedStock below.
     */
    public boolean hasManagedStock() {
        return HasManagedStock;
    }

    public TextView getStockText() {
        return StockText;
    }

    public void setProductGuid(String productGuid) {
        this.ProductGuid = productGuid;
    }

    public int getStockQuantity() {
        return StockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.StockQuantity = stockQuantity;
    }

    public EditText getField() {
        return Field;
    }

    public void setField(EditText field) {
        this.Field = field;
    }

    public void setHasManagedStock(boolean hasManagedStock) {
        this.HasManagedStock = hasManagedStock;
    }

    public void setStockText(TextView stockText) {
        this.StockText = stockText;
    }
}
