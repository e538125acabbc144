/*
 * Shows an account-settings menu of two rows, member details and change password. Each row only
 * forwards the tap to the host activity through the nested listener interface. ButterKnife binds
 * the rows in onCreateView. The host reference comes from onAttach and is cleared in onDetach, and
 * the click handlers use it without a null check. Attaching also logs the screen to Firebase
 * Analytics as "AccountSettings".
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvorix.toptantr.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AccountSettingsFragment extends Fragment {

    @BindView(R.id.textvwAccountSettingsFragmentMemberDetails) TextView textvwAccountSettingsFragmentMemberDetails;
    @BindView(R.id.textvwAccountSettingsFragmentChangePassword) TextView textvwAccountSettingsFragmentChangePassword;

    private OnAccountSettingsFragmentInteractionListener mListener;
    private FirebaseAnalytics firebaseAnalytics;
    public AccountSettingsFragment() {
        // Required empty public constructor
    }


    public static AccountSettingsFragment newInstance() {
        AccountSettingsFragment fragment = new AccountSettingsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_settings, container, false);

        // Must follow inflate: it fills the two @BindView fields that the listeners below are set
        // on, and without it those fields would be null.
        ButterKnife.bind(this, view);

        this.textvwAccountSettingsFragmentMemberDetails.setOnClickListener(v->{
            mListener.onAccountSettingsFragmentGoMemberDetailsFragment();
        });

        this.textvwAccountSettingsFragmentChangePassword.setOnClickListener(v->{
            mListener.onAccountSettingsFragmentGoChangePasswordFragment();
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the listener fails here with a RuntimeException instead of at the
        // first tap.
        if (context instanceof OnAccountSettingsFragmentInteractionListener) {
            mListener = (OnAccountSettingsFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The attach context is cast to Activity because setCurrentScreen takes an Activity.
        firebaseAnalytics.setCurrentScreen((Activity) context, "AccountSettings", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        mListener = null;
    }

    public interface OnAccountSettingsFragmentInteractionListener {
        void onAccountSettingsFragmentGoMemberDetailsFragment();
        void onAccountSettingsFragmentGoChangePasswordFragment();
    }
}
