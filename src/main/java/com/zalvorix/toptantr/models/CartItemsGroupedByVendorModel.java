/*
 * Mutable group of cart items for one vendor, together with that vendor's id, display name, SeName
 * and two shipping figures. Fields are only stored and returned, and no method here sums the items
 * or applies the fee.
 */
package com.zalvorix.toptantr.models;

import java.util.List;

public class CartItemsGroupedByVendorModel {
    /**
     * The item list is kept by reference from the constructor or the setter and returned as is, so
     * outside changes to it alter this group. The list may be null.
     */
    private List<ShoppingCartItemModel> Items;
    private int VendorId;
    private String VendorName;
    private String VendorSeName;
    /**
     * Both shipping values are doubles stored as given. Nothing here compares an item subtotal
     * with VendorFreeShipmentSubtotal or decides when VendorAdditionalShipmentFee applies.
     */
    private double VendorAdditionalShipmentFee;
    private double VendorFreeShipmentSubtotal;

    /**
     * Arguments are assigned directly, without any validation.
     */
    public CartItemsGroupedByVendorModel(List<ShoppingCartItemModel> items, int vendorId, String vendorName,
                                         String vendorSeName, double vendorAdditionalShipmentFee, double vendorFreeShipmentSubtotal) {
        Items = items;
        VendorId = vendorId;
        VendorName = vendorName;
        VendorSeName = vendorSeName;
        VendorAdditionalShipmentFee = vendorAdditionalShipmentFee;
        VendorFreeShipmentSubtotal = vendorFreeShipmentSubtotal;
    }

    public List<ShoppingCartItemModel> getItems() {
        return Items;
    }

    public void setItems(List<ShoppingCartItemModel> items) {
        Items = items;
    }

    public int getVendorId() {
        return VendorId;
    }

    public void setVendorId(int vendorId) {
        VendorId = vendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public String getVendorSeName() {
        return VendorSeName;
    }

    public void setVendorSeName(String vendorSeName) {
        VendorSeName = vendorSeName;
    }

    public double getVendorAdditionalShipmentFee() {
        return VendorAdditionalShipmentFee;
    }

    public void setVendorAdditionalShipmentFee(double vendorAdditionalShipmentFee) {
        VendorAdditionalShipmentFee = vendorAdditionalShipmentFee;
    }

    public double getVendorFreeShipmentSubtotal() {
        return VendorFreeShipmentSubtotal;
    }

    public void setVendorFreeShipmentSubtotal(double vendorFreeShipmentSubtotal) {
        VendorFreeShipmentSubtotal = vendorFreeShipmentSubtotal;
    }
}
