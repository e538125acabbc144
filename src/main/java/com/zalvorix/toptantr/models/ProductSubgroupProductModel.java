/*
 * Describes one product inside a subgroup: the entry id, product id, product guid, name,
 * ProductSeName, stock quantity and a managed-stock flag. All values come from the constructor,
 * each with a plain getter and setter, and the class is serializable so it can sit inside
 * ProductSubgroupModel's list.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class ProductSubgroupProductModel implements Serializable {
    private int Id;
    private int ProductId;
    private String ProductGuid;
    private String Name;
    private String ProductSeName;
    /**
     * Kept separately from HasManagedStock; nothing here combines the two, so reading
     * StockQuantity alone does not tell whether stock is managed.
     */
    private int StockQuantity;
    private boolean HasManagedStock;

    /**
     * Most parameters share the field names, so this. is needed; productGuid is lowercase and
     * would work either way, but uses this. for consistency.
     */
    public ProductSubgroupProductModel(int Id, int ProductId, String productGuid, String Name, String ProductSeName, int StockQuantity, boolean HasManagedStock) {
        this.Id = Id;
        this.ProductId = ProductId;
        this.ProductGuid = productGuid;
        this.Name = Name;
        this.ProductSeName = ProductSeName;
        this.StockQuantity = StockQuantity;
        this.HasManagedStock = HasManagedStock;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductGuid() {
        return ProductGuid;
    }

    public void setProductGuid(String productGuid) {
        ProductGuid = productGuid;
    }

    public String getName() {
        return Name;
    }

    public boolean hasManagedStock() {
        return HasManagedStock;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getProductSeName() {
        return ProductSeName;
    }

    public void setProductSeName(String productSeName) {
        ProductSeName = productSeName;
    }

    public int getStockQuantity() {
        return StockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        StockQuantity = stockQuantity;
    }

    /**
     * The parameter shadows the field, so this. is required; without it the setter would assign
     * the parameter to itself and leave the flag unchanged.
     */
    public void setHasManagedStock(boolean HasManagedStock) {
        this.HasManagedStock = HasManagedStock;
    }
}
