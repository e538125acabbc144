/*
 * Holds one subgroup product chosen for a grouped cart item: an id, a product id and a quantity.
 */
package com.zalvorix.toptantr.models;

public class ShoppingCartAddSubgroupProductModel
{
    private int Id;
    private int ProductId;
    private int Quantity;

    /**
     * Assigns the three ints directly, with no range check on quantity.
     */
    public ShoppingCartAddSubgroupProductModel(int id, int productId, int quantity)
    {
        Id = id;
        ProductId = productId;
        Quantity = quantity;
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

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }
}
