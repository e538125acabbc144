/*
 * Holds one line of an order: the item guid, product id and name, unit price and subtotal as text,
 * quantity, attribute info and picture URL. The constructor fills them in that order, and each can
 * be replaced through its public setter.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

/**
 * Serializable, with a serial id computed from the class shape because none is declared, so
 * changing the fields stops objects written earlier from being read back.
 */
public class OrderItemModel implements Serializable {
    private String OrderItemGuid;
    private int ProductId;
    private String ProductName;
    /**
     * Prices are Strings and nothing is derived here: with a quantity of 3, the subtotal is
     * whatever text the caller passed, not unit price times three.
     */
    private String UnitPrice;
    private String SubTotal;
    /**
     * Primitive int, so zero or negative counts are stored without any check.
     */
    private int Quantity;
    private String AttributeInfo;
    private String PictureUrl;

    public OrderItemModel(String orderItemGuid, int productId, String productName, String unitPrice,
                          String subTotal, int quantity, String attributeInfo, String pictureUrl) {
        this.OrderItemGuid = orderItemGuid;
        this.ProductId = productId;
        this.ProductName = productName;
        this.UnitPrice = unitPrice;
        this.SubTotal = subTotal;
        this.Quantity = quantity;
        this.AttributeInfo = attributeInfo;
        this.PictureUrl = pictureUrl;
    }

    public String getOrderItemGuid() {
        return OrderItemGuid;
    }

    public void setOrderItemGuid(String orderItemGuid) {
        OrderItemGuid = orderItemGuid;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }

    public String getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(String subTotal) {
        SubTotal = subTotal;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getAttributeInfo() {
        return AttributeInfo;
    }

    public void setAttributeInfo(String attributeInfo) {
        AttributeInfo = attributeInfo;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }
}
