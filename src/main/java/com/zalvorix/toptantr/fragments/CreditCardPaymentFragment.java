package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;
import java.util.UUID;

public class CreditCardPaymentFragment extends Fragment {

    private WebView webViewCreditCardPayment;
    /**
     * Host activity as listener; set in onAttach, nulled in onDetach, and checked before each use
     * in the WebView client.
     */
    private OnCreditCardPaymentFragmentInteractionListener mCallback;

    //Firebase
    private FirebaseAnalytics firebaseAnalytics;


    public CreditCardPaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method that creates a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment CreditCardPaymentFragment.
     */
    public static CreditCardPaymentFragment newInstance(String param1, String param2) {
        // Both parameters are ignored and no arguments bundle is set.
        CreditCardPaymentFragment fragment = new CreditCardPaymentFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_credit_card_payment, container, false);
        webViewCreditCardPayment = view.findViewById(R.id.webViewCreditCardPayment);
        // If the fragment was marked visible before its WebView existed, the earlier call skipped
        // loading, so it is replayed now that the view is bound.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCreditCardPaymentFragmentInteractionListener) {
            mCallback = (OnCreditCardPaymentFragmentInteractionListener) context;

            //Firebase
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setCurrentScreen((Activity) context, "CreditCardPayment", null /* class override */);
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loading runs on each visible transition, so showing the fragment again reloads the page
        // from the start.
        if (isVisibleToUser && webViewCreditCardPayment != null) {
            String lang = Locale.getDefault().getLanguage();
            String langId = "1";
            // The language id in the URL is "2" when the default locale's language contains "tr"
            // (for example "tr") and "1" otherwise (for example "en").
            if(lang.contains("tr")){
                langId = "2";
            }
            WebSettings settings = webViewCreditCardPayment.getSettings();
            settings.setBuiltInZoomControls(false);

            settings.setJavaScriptEnabled(true);

            WebViewClient client = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A substring test is used, so any URL containing the scheme text matches;
                    // returning true keeps the WebView from trying to load the custom scheme
                    // itself.
                    if (url.contains("toptantr://orders")) {
                        // URL contains "toptantr://orders"
                        if (mCallback != null) {
                            mCallback.onCreditCardPaymentFragmentConfirmOrder("orders");
                        }
                        return true;
                    }

                    if (url.contains("toptantr://campaigns")) {
                        // URL contains "toptantr://campaigns"
                        if (mCallback != null) {
                            mCallback.onCreditCardPaymentFragmentConfirmOrder("campaigns");
                        }
                        return true;
                    }

                    // Returning false lets the WebView load every other URL normally.
                    return false;
                }
            };

            webViewCreditCardPayment.setWebViewClient(client);
            PreferenceHelper mPreferenceHelper = new PreferenceHelper();
            // Falls back to the string form of new UUID(0, 0) when no customer GUID is stored.
            String customerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", String.valueOf(new UUID(0, 0)));
            // Path segments are the GUID, 13, the language id and 1, so a stored GUID "abc" on a
            // Turkish device gives ".../mobil-odeme/abc/13/2/1".
            String url = "https://www.shop.example/odeme/mobil-odeme/" + customerGuid + "/" + 13 + "/" + langId + "/" + 1;
            webViewCreditCardPayment.loadUrl(url);
        }
    }

    public interface OnCreditCardPaymentFragmentInteractionListener {
        void onCreditCardPaymentFragmentConfirmOrder(String currentTab);
    }
}
