/*
 * Binds five views from CartItemsFragment's layout to its fields when constructed, and clears
 * those fields on unbind.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

public class CartItemsFragment_ViewBinding implements Unbinder {
  private CartItemsFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the quoted field
   * name appears in the message.
   */
  public CartItemsFragment_ViewBinding(CartItemsFragment target, View source) {
    this.target = target;

    target.txtvCartItemsNotification = Utils.findRequiredViewAsType(source, R.id.txtvCartItemsNotification, "field 'txtvCartItemsNotification'", TextView.class);
    target.layoutCartItemsNotification = Utils.findRequiredViewAsType(source, R.id.layoutCartItemsNotification, "field 'layoutCartItemsNotification'", LinearLayout.class);
    target.layoutCartItemsFragmentSubtotalDiscounts = Utils.findRequiredViewAsType(source, R.id.layoutCartItemsFragmentSubtotalDiscounts, "field 'layoutCartItemsFragmentSubtotalDiscounts'", RelativeLayout.class);
    target.textViewCartItemsFragmentSubtotalDiscountAmount = Utils.findRequiredViewAsType(source, R.id.textViewCartItemsFragmentSubtotalDiscountAmount, "field 'textViewCartItemsFragmentSubtotalDiscountAmount'", TextView.class);
    target.rvGroupedCartItems = Utils.findRequiredViewAsType(source, R.id.rvGroupedCartItems, "field 'rvGroupedCartItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CartItemsFragment target = this.target;
    // A second unbind fails at once; the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release its views once the layout is gone.
    target.txtvCartItemsNotification = null;
    target.layoutCartItemsNotification = null;
    target.layoutCartItemsFragmentSubtotalDiscounts = null;
    target.textViewCartItemsFragmentSubtotalDiscountAmount = null;
    target.rvGroupedCartItems = null;
  }
}
