/*
 * Binds and releases AccountSettingsFragment's two @BindView rows for ButterKnife. The constructor
 * finds each TextView by id and throws, with the quoted field name, if the view is missing or of
 * another type. unbind nulls both fields once.
 */
package com.zalvorix.toptantr.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvorix.toptantr.R;

@SuppressWarnings("ALL")
public class AccountSettingsFragment_ViewBinding implements Unbinder {
    private AccountSettingsFragment target;

    public AccountSettingsFragment_ViewBinding(AccountSettingsFragment target, View source) {
        this.target = target;

        target.textvwAccountSettingsFragmentMemberDetails = Utils.findRequiredViewAsType(source, R.id.textvwAccountSettingsFragmentMemberDetails, "field 'textvwAccountSettingsFragmentMemberDetails'", TextView.class);
        target.textvwAccountSettingsFragmentChangePassword = Utils.findRequiredViewAsType(source, R.id.textvwAccountSettingsFragmentChangePassword, "field 'textvwAccountSettingsFragmentChangePassword'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountSettingsFragment target = this.target;
        // target is null only after an earlier unbind, which is what limits releasing to a single
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textvwAccountSettingsFragmentMemberDetails = null;
        target.textvwAccountSettingsFragmentChangePassword = null;
    }
}
