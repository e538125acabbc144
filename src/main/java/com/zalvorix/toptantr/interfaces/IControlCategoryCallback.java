/*
 * Single callback that receives the integer id of a selected category.
 */
package com.zalvorix.toptantr.interfaces;

public interface IControlCategoryCallback {
    void onCategoryListFragmentControlSubCategory(int selectedCategoryId);
}
