/*
 * Single callback with no arguments and no return value, so the implementer receives no data with
 * the request.
 */
package com.zalvorix.toptantr.interfaces;

public interface IWhatsAppCallback {
    void openWhatsApp();
}
