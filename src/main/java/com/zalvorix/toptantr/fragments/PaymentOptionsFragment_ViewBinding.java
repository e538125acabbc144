/*
 * Looks up the reward points row and checkbox in the inflated view and assigns them to the
 * fragment's fields, failing if either id is missing or has the wrong type. unbind clears both
 * fields again.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

public class PaymentOptionsFragment_ViewBinding implements Unbinder {
  private PaymentOptionsFragment target;

  public PaymentOptionsFragment_ViewBinding(PaymentOptionsFragment target, View source) {
    this.target = target;

    target.layoutPaymentOptionsFragmentUseRewardPoints = Utils.findRequiredViewAsType(source, R.id.layoutPaymentOptionsFragmentUseRewardPoints, "field 'layoutPaymentOptionsFragmentUseRewardPoints'", RelativeLayout.class);
    target.chxRewardPointUsage = Utils.findRequiredViewAsType(source, R.id.chxRewardPointUsage, "field 'chxRewardPointUsage'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PaymentOptionsFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPaymentOptionsFragmentUseRewardPoints = null;
    target.chxRewardPointUsage = null;
  }
}
