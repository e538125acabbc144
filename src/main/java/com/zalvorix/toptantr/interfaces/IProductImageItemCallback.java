/*
 * Single callback that reports the integer position of a clicked product image.
 */
package com.zalvorix.toptantr.interfaces;

public interface IProductImageItemCallback {
    void onProductImageRecyclerViewItemClicked(int position);
}
