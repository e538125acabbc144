/*
 * Connects OrderSummaryFragment's @BindView fields to the views in its inflated layout.
 * ButterKnife.bind(this, root) in that fragment creates this class. The constructor looks up each
 * id in the source view and assigns the matching field, and unbind sets every field back to null.
 * Utils.findRequiredViewAsType throws when a view is missing or has the wrong type, so the layout
 * must contain all nine ids.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

public class OrderSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which marks this binding as spent.
   */
  private OrderSummaryFragment target;

  public OrderSummaryFragment_ViewBinding(OrderSummaryFragment target, View source) {
    this.target = target;

    // The quoted field name only appears in the error message when the view cannot be found or
    // cast.
    target.tvOrderSummaryFragmentOrderSubTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderSummaryFragmentOrderSubTotalPrice, "field 'tvOrderSummaryFragmentOrderSubTotalPrice'", TextView.class);
    target.tvOrderSummaryFragmentSubtotalDiscount = Utils.findRequiredViewAsType(source, R.id.tvOrderSummaryFragmentSubtotalDiscount, "field 'tvOrderSummaryFragmentSubtotalDiscount'", TextView.class);
    target.tvOrderSummaryFragmentOrderShippingPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderSummaryFragmentOrderShippingPrice, "field 'tvOrderSummaryFragmentOrderShippingPrice'", TextView.class);
    target.tvOrderSummaryFragmentTotalDiscount = Utils.findRequiredViewAsType(source, R.id.tvOrderSummaryFragmentTotalDiscount, "field 'tvOrderSummaryFragmentTotalDiscount'", TextView.class);
    target.tvOrderSummaryFragmentOrderTotal = Utils.findRequiredViewAsType(source, R.id.tvOrderSummaryFragmentOrderTotal, "field 'tvOrderSummaryFragmentOrderTotal'", TextView.class);
    target.tvOrderSummaryFragmentWillEarnTTPoints = Utils.findRequiredViewAsType(source, R.id.tvOrderSummaryFragmentWillEarnTTPoints, "field 'tvOrderSummaryFragmentWillEarnTTPoints'", TextView.class);
    target.btnOrderSummaryFragmentBack = Utils.findRequiredViewAsType(source, R.id.btnOrderSummaryFragmentBack, "field 'btnOrderSummaryFragmentBack'", Button.class);
    target.btnOrderSummaryFragmentNext = Utils.findRequiredViewAsType(source, R.id.btnOrderSummaryFragmentNext, "field 'btnOrderSummaryFragmentNext'", Button.class);
    target.tvOrderSummaryFragmentRedeemedPoints = Utils.findRequiredViewAsType(source, R.id.tvOrderSummaryFragmentRedeemedPoints, "field 'tvOrderSummaryFragmentRedeemedPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderSummaryFragment target = this.target;
    // A second unbind throws, because the target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the references to views that belong to a layout which may be
    // destroyed.
    target.tvOrderSummaryFragmentOrderSubTotalPrice = null;
    target.tvOrderSummaryFragmentSubtotalDiscount = null;
    target.tvOrderSummaryFragmentOrderShippingPrice = null;
    target.tvOrderSummaryFragmentTotalDiscount = null;
    target.tvOrderSummaryFragmentOrderTotal = null;
    target.tvOrderSummaryFragmentWillEarnTTPoints = null;
    target.btnOrderSummaryFragmentBack = null;
    target.btnOrderSummaryFragmentNext = null;
    target.tvOrderSummaryFragmentRedeemedPoints = null;
  }
}
