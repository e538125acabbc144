/*
 * Wires three clickable layouts of a support screen to click handlers on SupportCenterFragment,
 * and removes those listeners in unbind. Each view is kept in a field so unbind can clear its
 * listener. unbind may run only once.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

public class SupportCenterFragment_ViewBinding implements Unbinder {
  private SupportCenterFragment target;

  /**
   * Online-help view, kept so unbind can remove its listener. The two fields below hold the call
   * and contact-us views for the same reason.
   */
  private View view2131165937;

  private View view2131165935;

  private View view2131165936;

  public SupportCenterFragment_ViewBinding(final SupportCenterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layoutSupportCenterFragmentOnlineHelp, "method 'onClickedOnlineHelp'");
    view2131165937 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick calls the fragment
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedOnlineHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSupportCenterFragmentCall, "method 'onClickedCall'");
    view2131165935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSupportCenterFragmentContactUs, "method 'onClickedContactUs'");
    view2131165936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedContactUs();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the anonymous listener's hold on the fragment.
    view2131165937.setOnClickListener(null);
    view2131165937 = null;
    view2131165935.setOnClickListener(null);
    view2131165935 = null;
    view2131165936.setOnClickListener(null);
    view2131165936 = null;
  }
}
