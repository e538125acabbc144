/*
 * Groups integer sort-order codes as public constants, next to an empty annotation that
 * RetentionPolicy.SOURCE keeps out of compiled class files.
 */
package com.zalvorix.toptantr.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProductSortingDef {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductSorting {
    }
    /**
     * The codes are not consecutive, so refer to them by name and never by position or by
     * counting.
     */
    public static final int DISPLAY_ORDER = 0;
    public static final int NAME_ASCENDING = 5;
    public static final int NAME_DESCENDING = 6;
    public static final int PRICE_ASCENDING = 10;
    public static final int PRICE_DESCENDING = 11;
    public static final int CREATED_ON = 15;
    public static final int BEST_SELLERS = 25;
}
