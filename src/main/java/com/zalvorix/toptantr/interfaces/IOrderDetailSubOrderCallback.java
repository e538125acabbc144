/*
 * Single callback that hands a tracking URL string to its implementer.
 */
package com.zalvorix.toptantr.interfaces;

public interface IOrderDetailSubOrderCallback {
    void onTrackingUrlSelected(String trackingUrl);
}
