/*
 * Three cart item events, each identifying the item by the pair of vendor id and shopping item id.
 */
package com.zalvorix.toptantr.interfaces;

public interface ICartItemsRecyclerViewAdapterCallback {
    void onCartItemDelete(int vendorId, int shoppingItemId);
    void onCartItemAdd(int vendorId, int shoppingItemId);
    void onCartItemRemove(int vendorId, int shoppingItemId);
}
