/*
 * Shows a static about screen whose one tappable row opens a fixed web address in whatever app
 * handles ACTION_VIEW. It also reports the screen to Firebase Analytics as "AboutUs". The host
 * activity must implement the nested listener interface, which onAttach checks. The listener is
 * held only between onAttach and onDetach and is reached through onButtonPressed.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalvorix.toptantr.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AboutUsFragment extends Fragment {

    private OnAboutUsFragmentInteractionListener mListener;
    private FirebaseAnalytics firebaseAnalytics;
    private LinearLayout linearLayoutAndaTech;

    public AboutUsFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so a fragment built here matches one the system recreates through the
     * empty constructor.
     */
    public static AboutUsFragment newInstance() {
        AboutUsFragment fragment = new AboutUsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_us, container, false);

        linearLayoutAndaTech = (LinearLayout) view.findViewById(R.id.linearLayoutAndaTech);
        // Each tap builds a new VIEW intent for the address and hands it to the system; the
        // fragment's own state is not touched.
        linearLayoutAndaTech.setOnClickListener(v -> {
            Uri andaTechWebSiteUri = Uri.parse("http://www.company.example/");
            startActivity(new Intent(Intent.ACTION_VIEW, andaTechWebSiteUri));
        });

        return view;
    }


    public void onButtonPressed() {
        if (mListener != null) {
            mListener.onAboutUsFragmentInteraction();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the listener interface fails at attach time with a RuntimeException
        // rather than later.
        if (context instanceof OnAboutUsFragmentInteractionListener) {
            mListener = (OnAboutUsFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnBrandListFragmentInteractionListener");
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // setCurrentScreen takes an Activity, so the attach context is cast before this screen is
        // logged under the name "AboutUs".
        firebaseAnalytics.setCurrentScreen((Activity) context, "AboutUs", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity; onButtonPressed
        // then does nothing.
        mListener = null;
    }

    public interface OnAboutUsFragmentInteractionListener {

        void onAboutUsFragmentInteraction();
    }
}
