/*
 * Shows the final checkout step, where the shopper reviews order totals, reads two agreement texts
 * and must tick both checkboxes before the confirm button is enabled. Each time the fragment is
 * resumed while its visibility hint is true, onResume reloads the totals and checkout choices from
 * shared preferences and loads both agreement pages into WebViews. On confirm, checkPaymentMethod
 * either hands off to the host for card entry or posts an order through WebServiceConnector. The
 * connector answers through the IWebServiceCallback methods, which route on the method name and
 * report back to the host Activity through the listener interface.
 */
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CheckoutConfirmModel;
import com.zalvorix.toptantr.models.OrderTotalsModel;
import com.zalvorix.toptantr.models.PaymentMethodModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.UUID;

/**
 * Acts both as the screen and as the web-service callback target, so every request result comes
 * back into this same instance.
 */
public class TermsAndConditionsFragment extends Fragment implements IWebServiceCallback {
    /**
     * Bundle key under which newInstance stores the totals for onCreate to read back.
     */
    private static final String ARG_ORDER_TOTALS = "argOrderTotals";
    private Button btnTermsAndConditionsFragmentBack, btnTermsAndConditions;
    private CheckBox checkBoxTermsAndConditionsPreliminary;
    private WebView webViewTermsAndConditions, webViewPreliminaryText;
    private CheckBox checkBoxTermsAndConditionsDistantSales;
    private OrderTotalsModel orderTotals;
    /**
     * Host Activity set in onAttach and cleared in onDetach, so button handlers and callbacks must
     * only use it while the fragment is attached.
     */
    private TermsAndConditionsFragment.OnTermsAndConditionsFragmentInteractionListener mListener;
    private TextView tvOrderSummaryFragmentOrderSubTotalPrice, tvOrderSummaryFragmentSubtotalDiscount,
            tvOrderSummaryFragmentOrderShippingPrice, tvOrderSummaryFragmentTotalDiscount,
            tvOrderSummaryFragmentOrderTotal, tvOrderSummaryFragmentWillEarnTTPoints, tvOrderSummaryFragmentRedeemedPoints;
    private PreferenceHelper preferenceHelper;
    private WebServiceConnector webServiceConnector;
    /**
     * Checkout choices copied from preferences during onResume; checkPaymentMethod and the
     * agreement URLs depend on them being read first.
     */
    private String customerGuid, shippingOption, shippingRateMethodSystemName, shippingAddressGuid,
            billingAddressGuid, paymentMethod;
    /**
     * Created in checkPaymentMethod just before the order request and dismissed by whichever
     * callback answers it.
     */
    private MaterialDialog progressDialog;
    private FirebaseAnalytics firebaseAnalytics;

    public TermsAndConditionsFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the totals into the argument bundle so they survive fragment re-creation, which a
     * constructor argument would not.
     */
    public static TermsAndConditionsFragment newInstance(OrderTotalsModel orderTotals) {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ORDER_TOTALS, orderTotals);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, for example when the default constructor is used directly;
        // orderTotals then stays null until onResume fills it.
        if (getArguments() != null)
            orderTotals = (OrderTotalsModel) getArguments().getSerializable(ARG_ORDER_TOTALS);
        webServiceConnector = new WebServiceConnector();
        // Registers this fragment as the delegate, so each request made through the connector
        // reports to the callbacks below.
        webServiceConnector.iWebServiceCallbackDelegate = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        tvOrderSummaryFragmentOrderSubTotalPrice = view.findViewById(R.id.tvOrderSummaryFragmentOrderSubTotalPrice);
        tvOrderSummaryFragmentSubtotalDiscount = view.findViewById(R.id.tvOrderSummaryFragmentSubtotalDiscount);
        tvOrderSummaryFragmentOrderShippingPrice = view.findViewById(R.id.tvOrderSummaryFragmentOrderShippingPrice);
        tvOrderSummaryFragmentTotalDiscount = view.findViewById(R.id.tvOrderSummaryFragmentTotalDiscount);
        tvOrderSummaryFragmentOrderTotal = view.findViewById(R.id.tvOrderSummaryFragmentOrderTotal);
        tvOrderSummaryFragmentWillEarnTTPoints = view.findViewById(R.id.tvOrderSummaryFragmentWillEarnTTPoints);
        tvOrderSummaryFragmentRedeemedPoints = view.findViewById(R.id.tvOrderSummaryFragmentRedeemedPoints);
        preferenceHelper = new PreferenceHelper();
        webViewTermsAndConditions = view.findViewById(R.id.webViewTermsAndConditions);
        webViewPreliminaryText = view.findViewById(R.id.webViewPreliminaryText);
        btnTermsAndConditionsFragmentBack = view.findViewById(R.id.btnTermsAndConditionsFragmentBack);
        btnTermsAndConditions = view.findViewById(R.id.btnTermsAndConditions);
        // Starts disabled; only the two checkbox listeners below can enable it.
        btnTermsAndConditions.setEnabled(false);
        checkBoxTermsAndConditionsPreliminary = view.findViewById(R.id.checkBoxTermsAndConditionsPreliminary);
        checkBoxTermsAndConditionsDistantSales = view.findViewById(R.id.checkBoxTermsAndConditionsDistantSales);
        // Both checkboxes share the same rule, so ticking either one re-evaluates both; the button
        // is enabled only when both are ticked.
        checkBoxTermsAndConditionsPreliminary.setOnClickListener(v -> {
            btnTermsAndConditions.setEnabled(checkBoxTermsAndConditionsPreliminary.isChecked() &&
                    checkBoxTermsAndConditionsDistantSales.isChecked());
        });
        checkBoxTermsAndConditionsDistantSales.setOnClickListener(v -> {
            btnTermsAndConditions.setEnabled(checkBoxTermsAndConditionsPreliminary.isChecked() &&
                    checkBoxTermsAndConditionsDistantSales.isChecked());
        });
        btnTermsAndConditions.setOnClickListener(v -> {
            // The checkbox state is checked again on tap, so an enabled button with a box unticked
            // in between does nothing.
            if (checkBoxTermsAndConditionsPreliminary.isChecked() && checkBoxTermsAndConditionsDistantSales.isChecked())
                checkPaymentMethod();
        });
        btnTermsAndConditionsFragmentBack.setOnClickListener(v -> {
            mListener.onTermsAndConditionsFragmentBack();
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface, otherwise attaching throws; the same
        // context is cast to Activity to tag the analytics screen name.
        if (context instanceof TermsAndConditionsFragment.OnTermsAndConditionsFragmentInteractionListener) {
            mListener = (TermsAndConditionsFragment.OnTermsAndConditionsFragmentInteractionListener) context;
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setCurrentScreen((Activity) context, "TermsAndConditions", null);
        } else
            throw new RuntimeException(context.toString() + " must implement OnBrandListFragmentInteractionListener");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while the visibility hint is true; setUserVisibleHint calls back here for
        // the case where the hint turns true after the fragment has already resumed.
        if (getUserVisibleHint()) {
            Gson gson = new Gson();
            // Replaces any totals taken from the arguments with the JSON saved under ORDER_TOTALS,
            // so the summary shows what the earlier steps last stored.
            orderTotals = gson.fromJson(new PreferenceHelper().GetCustomPreferences(getContext()).
                    getString("ORDER_TOTALS", ""), OrderTotalsModel.class);
            tvOrderSummaryFragmentOrderSubTotalPrice.setText(setPrice(orderTotals.getSubTotal()));
            tvOrderSummaryFragmentSubtotalDiscount.setText(setPrice(orderTotals.getSubTotalDiscount()));
            tvOrderSummaryFragmentOrderShippingPrice.setText(setPrice(orderTotals.getShipping()));
            tvOrderSummaryFragmentTotalDiscount.setText(setPrice(orderTotals.getOrderTotalDiscount()));
            tvOrderSummaryFragmentOrderTotal.setText(setPrice(orderTotals.getOrderTotal()));
            tvOrderSummaryFragmentRedeemedPoints.setText(setPrice(orderTotals.getRedeemedRewardPointsAmount()));
            tvOrderSummaryFragmentWillEarnTTPoints.setText(String.valueOf(orderTotals.getWillEarnRewardPoints()));
            // Each value falls back to an empty string when the key is missing; an empty
            // paymentMethod ends up in the default branch of checkPaymentMethod.
            customerGuid = preferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", "");
            shippingOption = preferenceHelper.GetCustomPreferences(getContext()).getString("shipmentoption", "");
            shippingRateMethodSystemName = preferenceHelper.GetCustomPreferences(getContext()).
                    getString("shippingRateMethodSystemName", "");
            shippingAddressGuid = preferenceHelper.GetCustomPreferences(getContext()).
                    getString("shippingAddressGuid", "");
            billingAddressGuid = preferenceHelper.GetCustomPreferences(getContext()).
                    getString("billingAddressGuid", "");
            paymentMethod = preferenceHelper.GetCustomPreferences(getContext()).
                    getString("paymentMethodSystemName", "");
            final String locale;
            // The last URL segment follows the device language: any language code containing "tr"
            // selects "2", and every other language selects "1".
            if (Locale.getDefault().getLanguage().contains("tr"))
                locale = "2";
            else
                locale = "1";
            WebSettings webSettings = webViewTermsAndConditions.getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            // An empty client still makes links inside the page open in this WebView rather than
            // in an outside browser.
            WebViewClient client = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                }
            };
            // The path is built from the stored customer GUID, the payment method name, a fixed
            // segment and the locale code, so both agreement texts follow the chosen payment
            // method.
            String url = "https://www.store.example/cart/order-agreement-mobile/" +
                    new PreferenceHelper().GetCustomPreferences(getContext()).
                            getString("customerGuid", String.valueOf(new UUID(0, 0))) +
                    "/" + paymentMethod + "/13/" + locale;
            webViewTermsAndConditions.setWebViewClient(client);
            webViewTermsAndConditions.loadUrl(url);
            WebSettings webSettingsPreliminary = webViewPreliminaryText.getSettings();
            webSettingsPreliminary.setBuiltInZoomControls(false);
            webSettingsPreliminary.setJavaScriptEnabled(true);
            WebViewClient clientPreliminary = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                }
            };
            // Built the same way as the agreement URL; only the path prefix differs, so both pages
            // always share the same customer, payment method and locale.
            String urlPreliminary = "https://www.store.example/cart/preliminary-info-mobile/" +
                    new PreferenceHelper().GetCustomPreferences(getContext()).
                            getString("customerGuid", String.valueOf(new UUID(0, 0))) +
                    "/" + paymentMethod + "/13/" + locale;
            webViewPreliminaryText.setWebViewClient(clientPreliminary);
            webViewPreliminaryText.loadUrl(urlPreliminary);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-runs onResume when the fragment becomes visible while already resumed, because the
        // visible-hint check in onResume would have skipped the refresh earlier.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference avoids keeping a detached Activity alive.
        mListener = null;
    }

    /**
     * Relies on onResume having set paymentMethod. "Payments.ThreeDPos" goes to the host for card
     * entry without a request; any other value, including an empty string, shows a progress dialog
     * and posts the order.
     */
    private void checkPaymentMethod() {
        switch (paymentMethod) {
            case "Payments.ThreeDPos":
                mListener.onTermsAndConditionsFragmentOpenCreditCardFragment();
                break;
            default:
                // The dialog has to exist before the request starts, because the apiConfirmOrder
                // branches of the callbacks dismiss it without a null check.
                progressDialog = DialogHelper.CreateProgressDialog(getResources().getString(R.string.creating_order),
                        getContext());
                apiConfirmOrderNew(customerGuid);
                break;
        }
    }

    private void apiConfirmOrderNew(String customerGuid) {
        // METHOD_NAME is the tag that every callback switches on; changing it here means changing
        // each "apiConfirmOrder" case to match.
        final String SERVICE = "Customer/Orders/New";
        final String METHOD_NAME = "apiConfirmOrder";
        final String REQUEST_METHOD = "POST";
        Type objectType = new TypeToken<CheckoutConfirmModel>() {
        }.getType();
        // Disabling the button keeps a second tap from sending another order while this one is
        // pending; each apiConfirmOrder callback branch enables it again.
        btnTermsAndConditions.setEnabled(false);
        PaymentMethodModel paymentMethodModel = new PaymentMethodModel(paymentMethod, "",
                "", "", "", 4);
        Gson gson = new Gson();
        // Serialising the model and parsing it back turns it into the JsonObject body that
        // WebServiceRequest expects.
        JsonObject paymentMethodObject = gson.fromJson(gson.toJson(paymentMethodModel), JsonObject.class);
        webServiceConnector.WebServiceRequest(getContext(), 0, SERVICE, REQUEST_METHOD,
                paymentMethodObject, METHOD_NAME, objectType);
    }

    @Override
    public <T> void onSuccess(String SERVICE, String METHOD_NAME, T response) {
        // Results can arrive after the fragment is removed; without this guard, getContext and
        // getResources would have no host to use.
        if (isAdded()) {
            switch (METHOD_NAME) {
                case "apiConfirmOrder":
                    progressDialog.dismiss();
                    btnTermsAndConditions.setEnabled(true);
                    // The connector wraps the parsed CheckoutConfirmModel inside a
                    // WebServiceResponseModel, so the payload is taken out through getData.
                    CheckoutConfirmModel checkoutConfirmModel = (CheckoutConfirmModel) ((WebServiceResponseModel) response).getData();

                    // Log Firebase Analytics E-Commerce Purchase Action
                    Bundle bundlePurchase = new Bundle();
                    bundlePurchase.putString(FirebaseAnalytics.Param.TRANSACTION_ID, checkoutConfirmModel.getCustomOrderNumber());
                    bundlePurchase.putString(FirebaseAnalytics.Param.CURRENCY, "TRY");
                    bundlePurchase.putDouble(FirebaseAnalytics.Param.VALUE, checkoutConfirmModel.getTotalPrice());
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundlePurchase);

                    // Saves the order number, order GUID and bank-transfer expiry before notifying
                    // the host, so the next screen can read them from preferences.
                    preferenceHelper.GetCustomPreferencesEditor(getContext()).putString("lastOrderNumber",
                            checkoutConfirmModel.getCustomOrderNumber()).apply();
                    preferenceHelper.GetCustomPreferencesEditor(getContext()).putString("lastOrderGuid",
                            checkoutConfirmModel.getOrderGuid()).apply();
                    preferenceHelper.GetCustomPreferencesEditor(getContext()).putString("bankTransferExpiryTimeMinutes",
                            checkoutConfirmModel.getBankTransferExpiryTimeMinutes()).apply();
                    // Notified last, after the dialog, analytics and preferences are done, so the
                    // host sees a finished state.
                    mListener.onTermsAndConditionsFragmentConfirmOrder();
                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String SERVICE, String METHOD_NAME, T response) {
        if (isAdded()) {
            switch (METHOD_NAME) {
                case "apiConfirmOrder":
                    progressDialog.dismiss();
                    // Shows the server's return message so the user learns why the order was
                    // refused, then relabels the button as a retry.
                    DialogHelper.CreateSignupOrLoginErrorPopUp(((WebServiceResponseModel) response).getReturnMessage(),
                            getContext());
                    btnTermsAndConditions.setEnabled(true);
                    btnTermsAndConditions.setText(getResources().getString(R.string.retry_caps));
                    break;
                // Replaces the preliminary WebView content with a fixed inline HTML message; the
                // null base URL loads it with no page origin.
                case "apiGetPreliminaryText":
                    webViewPreliminaryText.loadDataWithBaseURL(null, "Ön bilgilendirme formu yüklenemedi, lütfen tekrar deneyiniz.",
                            "text/html", "UTF-8", null);
                    break;
            }
        }
    }

    @Override
    public <T> void onConnectionFail(String SERVICE, String METHOD_NAME, T response) {
        if (isAdded()) {
            // The generic connection message is shown for every method name, before the
            // branch-specific handling below.
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_internet_unavailable),
                    getContext());
            switch (METHOD_NAME) {
                case "apiConfirmOrder":
                    progressDialog.dismiss();
                    DialogHelper.CreateSignupOrLoginErrorPopUp(((WebServiceResponseModel) response).getReturnMessage(),
                            getContext());
                    btnTermsAndConditions.setEnabled(true);
                    btnTermsAndConditions.setText(getResources().getString(R.string.retry_caps));
                    break;
                case "apiGetPreliminaryText":
                    webViewPreliminaryText.loadDataWithBaseURL(null, "Ön bilgilendirme formu yüklenemedi, lütfen tekrar deneyiniz.",
                            "text/html", "UTF-8", null);
                    break;
            }
        }
    }

    @Override
    public <T> void onServiceFail(String SERVICE, String METHOD_NAME, T response) {
        if (isAdded()) {
            // Same flow as onConnectionFail, except that the generic popup uses the
            // web-service-unavailable message.
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable),
                    getContext());
            switch (METHOD_NAME) {
                case "apiConfirmOrder":
                    progressDialog.dismiss();
                    DialogHelper.CreateSignupOrLoginErrorPopUp(((WebServiceResponseModel) response).getReturnMessage(),
                            getContext());
                    btnTermsAndConditions.setEnabled(true);
                    btnTermsAndConditions.setText(getResources().getString(R.string.retry_caps));
                    break;
                case "apiGetPreliminaryText":
                    webViewPreliminaryText.loadDataWithBaseURL(null, "Ön bilgilendirme formu yüklenemedi, lütfen tekrar deneyiniz.",
                            "text/html", "UTF-8", null);
                    break;
            }
        }
    }

    @Override
    public <T> void onUnhandledException(String SERVICE, String METHOD_NAME, T response) {
        if (isAdded()) {
            // The generic popup appears first, as in the other failure callbacks, and the button
            // is then restored for a retry.
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable),
                    getContext());
            switch (METHOD_NAME) {
                case "apiConfirmOrder":
                    // No answer came, so there is no server message (response is null): the popup
                    // above is the only one.
                    progressDialog.dismiss();
                    btnTermsAndConditions.setEnabled(true);
                    btnTermsAndConditions.setText(getResources().getString(R.string.retry_caps));
                    break;
                case "apiGetPreliminaryText":
                    webViewPreliminaryText.loadDataWithBaseURL(null, "Ön bilgilendirme formu yüklenemedi, lütfen tekrar deneyiniz.",
                            "text/html", "UTF-8", null);
                    break;
            }
        }
    }

    /**
     * Maps a null amount to "0,00 TL" and returns any other string unchanged, so a missing total
     * shows a zero price instead of an empty field.
     */
    private String setPrice(String value) {
        if (value == null)
            return "0,00 TL";
        else
            return value;
    }

    /**
     * Host callbacks: going back, finishing after a confirmed order, and switching to card entry
     * for the ThreeDPos payment method.
     */
    public interface OnTermsAndConditionsFragmentInteractionListener {
        void onTermsAndConditionsFragmentBack();

        void onTermsAndConditionsFragmentConfirmOrder();

        void onTermsAndConditionsFragmentOpenCreditCardFragment();
    }
}
