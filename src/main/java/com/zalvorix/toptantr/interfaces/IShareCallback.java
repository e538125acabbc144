/*
 * Single callback that hands a text string to its implementer for sharing.
 */
package com.zalvorix.toptantr.interfaces;

public interface IShareCallback {
    void onShareText(String text);
}
