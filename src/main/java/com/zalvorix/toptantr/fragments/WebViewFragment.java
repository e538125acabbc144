package com.zalvorix.toptantr.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvorix.toptantr.R;

/**
 * Shows one web page inside the app: campaign content, slider targets, the KVKK and marketing
 * texts of the sign-up form and order links. The address comes in through newInstance and is
 * loaded each time the view is created.
 */
public class WebViewFragment extends Fragment {

    private static final String ARG_URL = "url";

    @BindView(R.id.wvContent) WebView wvContent;

    private String mUrl;

    public WebViewFragment() {
        // Required empty public constructor
    }

    /**
     * The address is kept in the arguments, so it survives the fragment being recreated.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_web_view, container, false);

        // Binding must come before the settings below, because wvContent stays null until bind
        // fills it.
        ButterKnife.bind(this, view);

        WebSettings settings = wvContent.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps every link inside this WebView instead of handing it to a
        // browser.
        wvContent.setWebViewClient(new WebViewClient());

        // Callers may pass a missing address (for example a campaign without content); the page
        // then stays blank.
        if (mUrl != null && !mUrl.isEmpty()) {
            wvContent.loadUrl(mUrl);
        }

        return view;
    }
}
