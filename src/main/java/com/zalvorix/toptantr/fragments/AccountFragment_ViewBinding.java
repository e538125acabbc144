/*
 * Connects AccountFragment's @BindView fields to the views in its inflated layout and later
 * releases them. The constructor, reached through ButterKnife.bind, looks up each of the fourteen
 * TextViews by id and assigns it straight into the target's package-visible fields. unbind clears
 * the same fourteen fields and the target reference, and it may run only once. A field added to
 * AccountFragment with @BindView needs a matching line in both the constructor and unbind, or it
 * stays null or keeps its old view.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

@SuppressWarnings("ALL")
public class AccountFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks it to tell whether the bindings are
     * still live.
     */
    private AccountFragment target;

    public AccountFragment_ViewBinding(AccountFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType finds the view by id and casts it to TextView. If the id is
        // absent from the layout or the view has another type, it throws, and the quoted field
        // description names the field in that error.
        target.textvwAccountFragmentAddressDetails = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentAddressDetails, "field 'textvwAccountFragmentAddressDetails'", TextView.class);
        target.textvwAccountFragmentOrders = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentOrders, "field 'textvwAccountFragmentOrders'", TextView.class);
        target.textvwBankTransferFormFragment = Utils.findRequiredViewAsType(source, R.id.textvwBankTransferFormFragment, "field 'textvwBankTransferFormFragment'", TextView.class);
        target.textvwAccountFragmentMemberDetails = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentMemberDetails, "field 'textvwAccountFragmentMemberDetails'", TextView.class);
        target.textvwAccountFragmentChangePassword = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentChangePassword, "field 'textvwAccountFragmentChangePassword'", TextView.class);
        target.textvwAccountFragmentLogout = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentLogout, "field 'textvwAccountFragmentLogout'", TextView.class);
        target.textvwAccountFragmentHelp = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentHelp, "field 'textvwAccountFragmentHelp'", TextView.class);
        target.textvwAccountFragmentSaleCoupons = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentSaleCoupons, "field 'textvwAccountFragmentSaleCoupons'", TextView.class);
        target.textvwAccountFragmentAbout = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentAbout, "field 'textvwAccountFragmentAbout'", TextView.class);
        target.textvwAccountFragmentSettings = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentSettings, "field 'textvwAccountFragmentSettings'", TextView.class);
        target.textvwAccountFragmentCart = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentCart, "field 'textvwAccountFragmentCart'", TextView.class);
        target.textvwAccountFragmentFavorites = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentFavorites, "field 'textvwAccountFragmentFavorites'", TextView.class);
        target.textvwAccountFragmentNotifications = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentNotifications, "field 'textvwAccountFragmentNotifications'", TextView.class);
        target.textvwAccountFragmentAffiliateProgram = Utils.findRequiredViewAsType(source, R.id.textvwAccountFragmentAffiliateProgram, "field 'textvwAccountFragmentAffiliateProgram'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountFragment target = this.target;
        // A second unbind finds target null and throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so this binding stops pointing at the
        // fragment while the views are being nulled.
        this.target = null;

        // Nulling the view fields lets the old view hierarchy be garbage-collected while the
        // fragment itself stays alive, for example on the back stack.
        target.textvwAccountFragmentAddressDetails = null;
        target.textvwAccountFragmentOrders = null;
        target.textvwBankTransferFormFragment = null;
        target.textvwAccountFragmentMemberDetails = null;
        target.textvwAccountFragmentChangePassword = null;
        target.textvwAccountFragmentLogout = null;
        target.textvwAccountFragmentHelp = null;
        target.textvwAccountFragmentSaleCoupons = null;
        target.textvwAccountFragmentAbout = null;
        target.textvwAccountFragmentSettings = null;
        target.textvwAccountFragmentCart = null;
        target.textvwAccountFragmentFavorites = null;
        target.textvwAccountFragmentNotifications = null;
        target.textvwAccountFragmentAffiliateProgram = null;
    }
}
