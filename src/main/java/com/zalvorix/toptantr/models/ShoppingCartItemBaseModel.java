/*
 * Holds a cart line's id and quantity and serves as the base class for the detailed cart item
 * model.
 */
package com.zalvorix.toptantr.models;

public class ShoppingCartItemBaseModel
{
    private int Id;
    private int Quantity;

    public ShoppingCartItemBaseModel(int id, int quantity)
    {
        setId(id);
        setQuantity(quantity);
    }

    public int getId() {
        return Id;
    }

    public int getQuantity() {
        return Quantity;
    }

    /**
     * Private, so the id is fixed at construction while quantity stays changeable through the
     * public setter.
     */
    private void setId(int id) { Id = id; }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }
}
