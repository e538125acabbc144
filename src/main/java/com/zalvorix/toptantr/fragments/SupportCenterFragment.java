package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Help menu with three rows. Online help and contact are forwarded to the host; calling is handled
 * here by opening the dialer with the support number, which needs no permission.
 */
public class SupportCenterFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private FirebaseAnalytics firebaseAnalytics;

    public SupportCenterFragment() {
        // Required empty public constructor
    }

    public static SupportCenterFragment newInstance() {
        SupportCenterFragment fragment = new SupportCenterFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_support_center, container, false);

        // SupportCenterFragment_ViewBinding wires the three rows to the onClicked methods below.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.layoutSupportCenterFragmentOnlineHelp)
    void onClickedOnlineHelp() {
        if (mListener != null) {
            mListener.onSupportCenterFragmentInteractionOpenOnlineHelp();
        }
    }

    @OnClick(R.id.layoutSupportCenterFragmentCall)
    void onClickedCall() {
        // ACTION_DIAL only fills in the number; the user still starts the call. Spaces in the
        // displayed number are removed for the tel: address.
        String phoneNumber = getString(R.string.support_phone_number).replaceAll(" ", "");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A device without a dialer (for example a tablet) shows the number instead.
            DialogHelper.CreateSignupOrLoginErrorPopUp(getString(R.string.support_phone_number), getContext());
        }
    }

    @OnClick(R.id.layoutSupportCenterFragmentContactUs)
    void onClickedContactUs() {
        if (mListener != null) {
            mListener.onSupportCenterFragmentInteractionOpenContactFragment();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, otherwise attaching fails at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }

        // The host context must be an Activity for the cast below. The screen is reported to
        // analytics as "SupportCenter".
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen((Activity) context, "SupportCenter", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops the detached fragment from holding the activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onSupportCenterFragmentInteractionOpenOnlineHelp();
        void onSupportCenterFragmentInteractionOpenContactFragment();
    }
}
