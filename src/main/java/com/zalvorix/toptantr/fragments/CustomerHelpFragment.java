package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalvorix.toptantr.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Static contact screen: phone, e-mail and address. Tapping the address row asks the host to show
 * the location on a map.
 */
public class CustomerHelpFragment extends Fragment {

    private OnCustomerHelpFragmentInteractionListener mListener;
    private FirebaseAnalytics firebaseAnalytics;
    private LinearLayout layoutCustomerHelpFragmentMap;

    public CustomerHelpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_customer_help, container, false);

        layoutCustomerHelpFragmentMap = (LinearLayout) view.findViewById(R.id.layoutCustomerHelpFragmentMap);
        // The host opens the map; this screen only reports the tap.
        layoutCustomerHelpFragmentMap.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCustomerHelpFragmentClickedMap();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, so a host without it fails at attach time rather
        // than on first use.
        if (context instanceof OnCustomerHelpFragmentInteractionListener) {
            mListener = (OnCustomerHelpFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnCustomerHelpFragmentInteractionListener");
        }

        // The host context must also be an Activity for the cast below. The screen is reported to
        // analytics as "CustomerHelp".
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen((Activity) context, "CustomerHelp", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the detached fragment from holding the activity.
        mListener = null;
    }

    public interface OnCustomerHelpFragmentInteractionListener {
        void onCustomerHelpFragmentClickedMap();
    }
}
