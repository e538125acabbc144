/*
 * Connects an AffiliateFragment to its layout: one loader, three alternative state containers, an
 * agreement WebView, summary text views, a share button and a customer list. The constructor also
 * wires four buttons to the fragment's onClick methods through debouncing listeners. It keeps the
 * clicked views in its own fields so that unbind can remove those listeners. unbind then clears
 * both the fragment's view fields and these references, and it may run only once.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AffiliateFragment_ViewBinding implements Unbinder {
  private AffiliateFragment target;

  /**
   * This field and the three below hold the views that received click listeners. The fragment does
   * not keep these button views itself, so unbind needs them here to detach the listeners.
   */
  private View view7f0a0098;

  private View view7f0a0096;

  private View view7f0a0094;

  private View view7f0a0095;

  /**
   * The target is final because the anonymous listeners capture it and call its methods on each
   * click. Every lookup is a required one, so a missing or mistyped id throws
   * IllegalStateException naming the field or method in the message.
   */
  public AffiliateFragment_ViewBinding(final AffiliateFragment target, View source) {
    this.target = target;

    target.actindAffiliateFragmentMainLoader = Utils.findRequiredViewAsType(source, R.id.actindAffiliateFragmentMainLoader, "field 'actindAffiliateFragmentMainLoader'", AVLoadingIndicatorView.class);
    target.layoutAffiliateFragmentNonAffiliate = Utils.findRequiredViewAsType(source, R.id.layoutAffiliateFragmentNonAffiliate, "field 'layoutAffiliateFragmentNonAffiliate'", RelativeLayout.class);
    target.layoutAffiliateFragmentPendingAffiliate = Utils.findRequiredViewAsType(source, R.id.layoutAffiliateFragmentPendingAffiliate, "field 'layoutAffiliateFragmentPendingAffiliate'", RelativeLayout.class);
    target.layoutAffiliateFragmentActiveAffiliate = Utils.findRequiredViewAsType(source, R.id.layoutAffiliateFragmentActiveAffiliate, "field 'layoutAffiliateFragmentActiveAffiliate'", RelativeLayout.class);
    target.wvAffiliateFragmentNonAffiliateAgreement = Utils.findRequiredViewAsType(source, R.id.wvAffiliateFragmentNonAffiliateAgreement, "field 'wvAffiliateFragmentNonAffiliateAgreement'", WebView.class);
    target.txtvAffiliateFragmentActiveAffiliateRefCode = Utils.findRequiredViewAsType(source, R.id.txtvAffiliateFragmentActiveAffiliateRefCode, "field 'txtvAffiliateFragmentActiveAffiliateRefCode'", TextView.class);
    target.txtvAffiliateFragmentAffiliatedCustomerCount = Utils.findRequiredViewAsType(source, R.id.txtvAffiliateFragmentAffiliatedCustomerCount, "field 'txtvAffiliateFragmentAffiliatedCustomerCount'", TextView.class);
    target.txtvAffiliateFragmentTotalOrderAmount = Utils.findRequiredViewAsType(source, R.id.txtvAffiliateFragmentTotalOrderAmount, "field 'txtvAffiliateFragmentTotalOrderAmount'", TextView.class);
    target.txtvAffiliateFragmentTotalProfitAmount = Utils.findRequiredViewAsType(source, R.id.txtvAffiliateFragmentTotalProfitAmount, "field 'txtvAffiliateFragmentTotalProfitAmount'", TextView.class);
    target.txtvAffiliateFragmentRemainingAmount = Utils.findRequiredViewAsType(source, R.id.txtvAffiliateFragmentRemainingAmount, "field 'txtvAffiliateFragmentRemainingAmount'", TextView.class);
    target.btnAffiliateFragmentActiveAffiliateShareCode = Utils.findRequiredViewAsType(source, R.id.btnAffiliateFragmentActiveAffiliateShareCode, "field 'btnAffiliateFragmentActiveAffiliateShareCode'", ImageButton.class);
    target.rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers = Utils.findRequiredViewAsType(source, R.id.rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers, "field 'rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers'", RecyclerView.class);
    // A single local is reused for all four clickable views. Each result is copied into its own
    // field before the next lookup overwrites it.
    View view;
    // findRequiredView is used rather than the typed variant because only setOnClickListener is
    // needed, and that is available on every View.
    view = Utils.findRequiredView(source, R.id.btnAffiliateFragmentAgreeAndApply, "method 'onClickAgreeAndApply'");
    view7f0a0098 = view;
    // ButterKnife's DebouncingOnClickListener passes a tap to doClick and drops further taps that
    // arrive before the main thread has moved on. A fast double tap on agree-and-apply therefore
    // reaches onClickAgreeAndApply only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAgreeAndApply();
      }
    });
    // Request payment, bank account and invite follow the same pattern. Each listener calls one
    // no-argument method on the fragment and ignores clickedView.
    view = Utils.findRequiredView(source, R.id.btnAffiliateFragmentActiveAffiliateActionsRequestPayment, "method 'onClickRequestPayment'");
    view7f0a0096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRequestPayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAffiliateFragmentActiveAffiliateActionsBankAccount, "method 'onClickBankAccount'");
    view7f0a0094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBankAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAffiliateFragmentActiveAffiliateActionsInvite, "method 'onClickInvite'");
    view7f0a0095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInvite();
      }
    });
  }

  @Override
  public void unbind() {
    AffiliateFragment target = this.target;
    // A second unbind throws because target is already null. The listener views below would also
    // be null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actindAffiliateFragmentMainLoader = null;
    target.layoutAffiliateFragmentNonAffiliate = null;
    target.layoutAffiliateFragmentPendingAffiliate = null;
    target.layoutAffiliateFragmentActiveAffiliate = null;
    target.wvAffiliateFragmentNonAffiliateAgreement = null;
    target.txtvAffiliateFragmentActiveAffiliateRefCode = null;
    target.txtvAffiliateFragmentAffiliatedCustomerCount = null;
    target.txtvAffiliateFragmentTotalOrderAmount = null;
    target.txtvAffiliateFragmentTotalProfitAmount = null;
    target.txtvAffiliateFragmentRemainingAmount = null;
    target.btnAffiliateFragmentActiveAffiliateShareCode = null;
    target.rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers = null;

    // Removing each listener drops the anonymous object that still refers to the fragment. The
    // reference is then cleared, so this binding holds on to no views either.
    view7f0a0098.setOnClickListener(null);
    view7f0a0098 = null;
    view7f0a0096.setOnClickListener(null);
    view7f0a0096 = null;
    view7f0a0094.setOnClickListener(null);
    view7f0a0094 = null;
    view7f0a0095.setOnClickListener(null);
    view7f0a0095 = null;
  }
}
