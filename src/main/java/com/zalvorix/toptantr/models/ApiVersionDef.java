/*
 * Constants for the API version strings. The nested ApiVersion annotation declares no elements and
 * has SOURCE retention, so the compiler discards it.
 */
package com.zalvorix.toptantr.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApiVersionDef {

    public static final String API_V1 = "v1";
    public static final String API_V2 = "v2";
    public static final String API_V2_1 = "v2.1";
    public static final String API_V3 = "v3";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApiVersion {
    }
}
