/*
 * Summarises one order with its guid, custom order number, creation time, shipping status, total,
 * overview items, status text and numeric status id. The constructor sets every field through
 * setters. Guid, number, creation time, shipping status and total have private setters and stay
 * fixed for outside callers, while the items, status and status id can be changed later.
 * OrderDetailsModel builds on this class through its constructor.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class OrderOverviewModel {
    private String Guid;
    private String CustomOrderNumber;
    private String CreatedOn;
    /**
     * Public, unlike the fields beside it, so subclasses and other code can read or overwrite it
     * directly without going through the private setter.
     */
    public String ShippingStatus;
    private String OrderTotal;
    private List<OrderOverviewItemModel> OrderOverviewItems;
    private String OrderStatus;
    private int OrderStatusId;

    /**
     * Status text and numeric id are passed separately and never checked against each other, so an
     * id of 30 can arrive with any status text.
     */
    public OrderOverviewModel(String guid,String customOrderNumber,String createdOn,String shippingStatus,
                              String orderTotal, List<OrderOverviewItemModel> orderOverviewItems, String orderStatus,int orderStatusId){
        setGuid(guid);
        setCustomOrderNumber(customOrderNumber);
        setCreatedOn(createdOn);
        setShippingStatus(shippingStatus);
        setOrderTotal(orderTotal);
        setOrderOverviewItems(orderOverviewItems);
        setOrderStatus(orderStatus);
        setOrderStatusId(orderStatusId);
    }

    public String getGuid(){
        return this.Guid;
    }
    public String getCustomOrderNumber(){
        return this.CustomOrderNumber;
    }
    public String getCreatedOn(){
        return this.CreatedOn;
    }
    public String getShippingStatus(){
        return this.ShippingStatus;
    }
    public String getOrderTotal(){
        return this.OrderTotal;
    }
    public List<OrderOverviewItemModel> getOrderOverviewItems(){
        return this.OrderOverviewItems;
    }
    public int getOrderStatusId(){
        return this.OrderStatusId;
    }
    public String getOrderStatus(){
        return this.OrderStatus;
    }

    private void setGuid(String Guid){
        this.Guid = Guid;
    }
    private void setCustomOrderNumber(String CustomOrderNumber){
        this.CustomOrderNumber=CustomOrderNumber;
    }
    private void setCreatedOn(String CreatedOn){
        this.CreatedOn=CreatedOn;
    }
    private void setShippingStatus(String ShippingStatus){
        this.ShippingStatus=ShippingStatus;
    }
    private void setOrderTotal(String OrderTotal){
        this.OrderTotal=OrderTotal;
    }
    /**
     * Stores the caller's list reference itself, so later edits to that list show through
     * getOrderOverviewItems.
     */
    public void setOrderOverviewItems(List<OrderOverviewItemModel> OrderOverviewItems){
        this.OrderOverviewItems=OrderOverviewItems;
    }
    public void setOrderStatusId(int OrderStatusId){
        this.OrderStatusId = OrderStatusId;
    }
    public void setOrderStatus(String OrderStatus){
        this.OrderStatus=OrderStatus;
    }
}
