/*
 * Binds views for FinishOrderProcessFragment. The constructor finds the description TextView and
 * the separator View in the inflated layout and assigns them to the fragment's fields, and
 * findRequired fails if either is missing. unbind nulls both fields and the stored target.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

public class FinishOrderProcessFragment_ViewBinding implements Unbinder {
  private FinishOrderProcessFragment target;

  public FinishOrderProcessFragment_ViewBinding(FinishOrderProcessFragment target, View source) {
    this.target = target;

    target.textvwBankTransferFormDescription = Utils.findRequiredViewAsType(source, R.id.textvwBankTransferFormDescription, "field 'textvwBankTransferFormDescription'", TextView.class);
    target.bankTransferSeparator = Utils.findRequiredView(source, R.id.bankTransferSeparator, "field 'bankTransferSeparator'");
  }

  @Override
  public void unbind() {
    FinishOrderProcessFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textvwBankTransferFormDescription = null;
    target.bankTransferSeparator = null;
  }
}
