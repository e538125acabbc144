/*
 * Declares private fields for a product's name, image, detail lines, several prices, a favourite
 * flag, category, size, brand, delivery time and guid strings, plus a nested list of further
 * ProductModel objects.
 */
package com.zalvorix.toptantr.models;

import java.util.ArrayList;

public class ProductModel {
    private String mProductName;
    private String mProductImage;
    private ArrayList<String> mProductDetails;
    private double mProductPrice;
    private double mProductInitialPrice;
    private double mProductDiscountedPrice;
    private boolean isFavouriteProduct;
    private String mProductCategoryBySex, mProductCategoryByType, mProductSize,mProductBrand, mProductDeliveryTime, mGuid;
    private ArrayList<ProductModel> mProductSimilarProducts;
    private double mProductDiscountAmount;
}
