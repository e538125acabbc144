/*
 * Single callback that reports the id of the product whose favorite control was clicked.
 */
package com.zalvorix.toptantr.interfaces;

public interface IProductListItemActionsCallback {
    void onProductFavoriteClicked(int productId);
}
