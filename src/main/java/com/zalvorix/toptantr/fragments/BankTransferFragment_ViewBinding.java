/*
 * Binds the views of a bank transfer layout to the matching fields of a BankTransferFragment, and
 * later releases them. The constructor looks up each view by resource id under the given root and
 * assigns it, already typed, to the fragment. unbind clears those same fields. Each binding must
 * be released once and only once, because a second unbind throws.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

/**
 * Implements ButterKnife's Unbinder, so the fragment can keep this object and call unbind when its
 * view goes away.
 */
public class BankTransferFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while the bindings are live. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private BankTransferFragment target;

  /**
   * source is the root of the inflated layout, and every lookup searches under it. Each lookup is
   * required, so if the layout lacks one of these ids, or holds a view of another type under it,
   * ButterKnife throws IllegalStateException here. The quoted string names the field in that
   * message.
   */
  public BankTransferFragment_ViewBinding(BankTransferFragment target, View source) {
    this.target = target;

    // Each line pairs a resource id with the fragment field of the same name and the class that
    // field expects. A new bound field needs one line here and one matching null assignment in
    // unbind.
    target.datepickerBankTransferDate = Utils.findRequiredViewAsType(source, R.id.datepickerBankTransferDate, "field 'datepickerBankTransferDate'", EditText.class);
    target.edittxtBankTransferPrice = Utils.findRequiredViewAsType(source, R.id.edittxtBankTransferPrice, "field 'edittxtBankTransferPrice'", EditText.class);
    target.edittxtBankTransferName = Utils.findRequiredViewAsType(source, R.id.edittxtBankTransferName, "field 'edittxtBankTransferName'", EditText.class);
    target.edittxtBankTransferPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edittxtBankTransferPhoneNumber, "field 'edittxtBankTransferPhoneNumber'", EditText.class);
    target.edittxtBankTransferNote = Utils.findRequiredViewAsType(source, R.id.edittxtBankTransferNote, "field 'edittxtBankTransferNote'", EditText.class);
    target.txtBankTransferSelectOrderLabel = Utils.findRequiredViewAsType(source, R.id.txtBankTransferSelectOrderLabel, "field 'txtBankTransferSelectOrderLabel'", TextView.class);
    target.bankTransferSelectOrder = Utils.findRequiredViewAsType(source, R.id.bankTransferSelectOrder, "field 'bankTransferSelectOrder'", AppCompatSpinner.class);
    target.txtBankTransferSelectBankLabel = Utils.findRequiredViewAsType(source, R.id.txtBankTransferSelectBankLabel, "field 'txtBankTransferSelectBankLabel'", TextView.class);
    target.bankTransferSelectBank = Utils.findRequiredViewAsType(source, R.id.bankTransferSelectBank, "field 'bankTransferSelectBank'", AppCompatSpinner.class);
    target.btnBankTransfer = Utils.findRequiredViewAsType(source, R.id.btnBankTransfer, "field 'btnBankTransfer'", Button.class);
    target.orderDetail = Utils.findRequiredViewAsType(source, R.id.orderDetail, "field 'orderDetail'", RelativeLayout.class);
    target.bankDetail = Utils.findRequiredViewAsType(source, R.id.bankDetail, "field 'bankDetail'", RelativeLayout.class);
    target.txtOrderTotal = Utils.findRequiredViewAsType(source, R.id.txtOrderTotal, "field 'txtOrderTotal'", TextView.class);
    target.txtOrderDate = Utils.findRequiredViewAsType(source, R.id.txtOrderDate, "field 'txtOrderDate'", TextView.class);
    target.txtOrderNumber = Utils.findRequiredViewAsType(source, R.id.txtOrderNumber, "field 'txtOrderNumber'", TextView.class);
    target.txtOrderStatus = Utils.findRequiredViewAsType(source, R.id.txtOrderStatus, "field 'txtOrderStatus'", TextView.class);
    target.txtBankName = Utils.findRequiredViewAsType(source, R.id.txtBankName, "field 'txtBankName'", TextView.class);
    target.txtBankIbanNumber = Utils.findRequiredViewAsType(source, R.id.txtBankIbanNumber, "field 'txtBankIbanNumber'", TextView.class);
    target.txtBankNumber = Utils.findRequiredViewAsType(source, R.id.txtBankNumber, "field 'txtBankNumber'", TextView.class);
    target.txBankBranch = Utils.findRequiredViewAsType(source, R.id.txBankBranch, "field 'txBankBranch'", TextView.class);
    // The last six lookups bind TextViews for the two selectors and for the date, price, name and
    // phone inputs. No such view is bound for the note input.
    target.bankTransferSelectOrderError = Utils.findRequiredViewAsType(source, R.id.bankTransferSelectOrderError, "field 'bankTransferSelectOrderError'", TextView.class);
    target.bankTransferSelectBankError = Utils.findRequiredViewAsType(source, R.id.bankTransferSelectBankError, "field 'bankTransferSelectBankError'", TextView.class);
    target.textvwBankTransferDateError = Utils.findRequiredViewAsType(source, R.id.textvwBankTransferDateError, "field 'textvwBankTransferDateError'", TextView.class);
    target.textvwBankTransferPriceError = Utils.findRequiredViewAsType(source, R.id.textvwBankTransferPriceError, "field 'textvwBankTransferPriceError'", TextView.class);
    target.textvwBankTransferNameError = Utils.findRequiredViewAsType(source, R.id.textvwBankTransferNameError, "field 'textvwBankTransferNameError'", TextView.class);
    target.textvwBankTransferPhoneNumberError = Utils.findRequiredViewAsType(source, R.id.textvwBankTransferPhoneNumberError, "field 'textvwBankTransferPhoneNumberError'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the reference to a local before clearing the field, so the null check and the resets
    // below still reach the fragment after this.target is nulled.
    BankTransferFragment target = this.target;
    // A second unbind finds target null and throws, so each binding must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the old view hierarchy be collected while the fragment
    // instance lives on. Fragment code that reads these fields after unbind will see null.
    target.datepickerBankTransferDate = null;
    target.edittxtBankTransferPrice = null;
    target.edittxtBankTransferName = null;
    target.edittxtBankTransferPhoneNumber = null;
    target.edittxtBankTransferNote = null;
    target.txtBankTransferSelectOrderLabel = null;
    target.bankTransferSelectOrder = null;
    target.txtBankTransferSelectBankLabel = null;
    target.bankTransferSelectBank = null;
    target.btnBankTransfer = null;
    target.orderDetail = null;
    target.bankDetail = null;
    target.txtOrderTotal = null;
    target.txtOrderDate = null;
    target.txtOrderNumber = null;
    target.txtOrderStatus = null;
    target.txtBankName = null;
    target.txtBankIbanNumber = null;
    target.txtBankNumber = null;
    target.txBankBranch = null;
    target.bankTransferSelectOrderError = null;
    target.bankTransferSelectBankError = null;
    target.textvwBankTransferDateError = null;
    target.textvwBankTransferPriceError = null;
    target.textvwBankTransferNameError = null;
    target.textvwBankTransferPhoneNumberError = null;
  }
}
