/*
 * Integer campaign type constants numbered from 1, so 0 matches none of them. The nested
 * annotation exists only in source code.
 */
package com.zalvorix.toptantr.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CampaignTypeDef {


    public static final int CAMPAIGN = 1;
    public static final int INFO = 2;
    public static final int CONTENT = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CampaignType {
    }
}
