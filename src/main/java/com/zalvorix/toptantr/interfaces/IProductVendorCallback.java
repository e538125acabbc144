/*
 * Single callback that passes a vendor's SeName string to its implementer.
 */
package com.zalvorix.toptantr.interfaces;

public interface IProductVendorCallback {
    void onOpenVendorProduct(String vendorSeName);
}
