/*
 * Two wishlist events, delete and click, each identifying its item by an integer id.
 */
package com.zalvorix.toptantr.interfaces;

public interface IWishlistItemCallback {
    public void onWishlistRecyclerViewItemDelete(int itemId);
    public void onWishlistRecyclerViewItemClicked(int itemId);
}
