/*
 * Holds a short order summary of guid, number, total, date and status strings plus a public int i.
 * Its four constructors each fill a different subset of fields and leave the rest null, or zero
 * for i.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;

public class OrderModel implements Serializable {
    private String OrderGuid, OrderNumber;
    private String OrderTotal, OrderDate, OrderStatus;

    /**
     * Public as well as having getI and setI, so callers may also read or write it directly.
     */
    public int i;

    /**
     * The no-argument form leaves every String null and i at zero.
     */
    public OrderModel() {

    }

    /**
     * Sets only the order number and i; the guid, total, date and status stay null.
     */
    public OrderModel(String orderNumber ,int i) {
        setOrderNumber(orderNumber);
        setI(i);
    }

    /**
     * Sets only the guid; the number, total, date and status stay null.
     */
    public OrderModel(String orderGuid) {
        this.OrderGuid = orderGuid;
    }

    public OrderModel(String orderGuid, String orderNumber, String orderTotal, String orderDate, String orderStatus) {
        setOrderGuid(orderGuid);
        setOrderNumber(orderNumber);
        setOrderTotal(orderTotal);
        setOrderDate(orderDate);
        setOrderStatus(orderStatus);
    }

    public String getOrderGuid() {
        return OrderGuid;
    }

    public void setOrderGuid(String orderGuid) {
        this.OrderGuid = orderGuid;
    }

    public String getOrderNumber() {
        return this.OrderNumber;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public String getOrderTotal() {
        return this.OrderTotal;
    }

    public void setOrderTotal(String OrderTotal) {
        this.OrderTotal = OrderTotal;
    }

    public String getOrderDate() {
        return this.OrderDate;
    }

    public void setOrderDate(String OrderDate) {
        this.OrderDate = OrderDate;
    }

    public String getOrderStatus() {
        return this.OrderStatus;
    }

    public void setOrderStatus(String OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    /**
     * Returns the order number, so an instance built by the guid-only or empty constructor returns
     * null here.
     */
    @Override
    public String toString(){
        return getOrderNumber();
    }
}
