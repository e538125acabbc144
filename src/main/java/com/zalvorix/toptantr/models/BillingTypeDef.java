/*
 * Integer billing type constants, with NONE as 0. The nested annotation has no elements and is
 * discarded at compile time.
 */
package com.zalvorix.toptantr.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BillingTypeDef {


    public static final int NONE = 0;
    public static final int PERSONAL = 1;
    public static final int CORPORATE = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingType {
    }
}
