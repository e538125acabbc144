/*
 * Names the int status values 10, 20, 30 and 40, spaced ten apart; a status id of 20, for example,
 * equals PROCESSING.
 */
package com.zalvorix.toptantr.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrderStatusDef {

    /**
     * SOURCE retention means the compiler discards this annotation, so it has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderStatus {
    }

    public final static int PENDING = 10;
    public final static int PROCESSING = 20;
    public final static int COMPLETE = 30;
    public final static int CANCELLED = 40;
}
