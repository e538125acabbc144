/*
 * Describes a product subgroup: its id, name, maximum quantity, picture address and member
 * products as ProductSubgroupProductModel entries. ProductDetailModel keeps a list of these, and
 * Serializable lets them be written along with the detail object, provided the member list is
 * serializable as well.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;
import java.util.List;

public class ProductSubgroupModel implements Serializable {
    private int Id;
    private String Name;
    /**
     * Stored only; nothing here checks it against the number of SubgroupProducts or their stock.
     */
    private int MaxQuantity;
    private String PictureUrl;
    private List<ProductSubgroupProductModel> SubgroupProducts;

    /**
     * The parameters share the field names, so this. is required; without it each assignment would
     * write the parameter to itself and leave the field at its default.
     */
    public ProductSubgroupModel(int Id, String Name, int MaxQuantity, String PictureUrl, List<ProductSubgroupProductModel> subgroupProducts) {
        this.Id = Id;
        this.Name = Name;
        this.MaxQuantity = MaxQuantity;
        this.PictureUrl = PictureUrl;
        this.SubgroupProducts = subgroupProducts;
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

    public int getMaxQuantity() {
        return MaxQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        MaxQuantity = maxQuantity;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public List<ProductSubgroupProductModel> getSubgroupProducts() {
        return SubgroupProducts;
    }

    public void setSubgroupProducts(List<ProductSubgroupProductModel> subgroupProducts) {
        SubgroupProducts = subgroupProducts;
    }
}
