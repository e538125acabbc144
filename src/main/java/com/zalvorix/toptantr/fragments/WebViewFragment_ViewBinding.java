/*
 * Butter Knife binding for WebViewFragment: the constructor looks up the required WebView with id
 * wvContent in the source view and assigns it to the target, and unbind clears that field.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

public class WebViewFragment_ViewBinding implements Unbinder {
    private WebViewFragment target;

    public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
        this.target = target;

        target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
    }

    @Override
    public void unbind() {
        WebViewFragment target = this.target;
        // The target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvContent = null;
    }
}
