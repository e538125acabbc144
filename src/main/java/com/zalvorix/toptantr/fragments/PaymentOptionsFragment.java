/*
 * Shows the payment methods the server offers for the stored billing country as a generated radio
 * group, and saves the customer's choice before checkout moves on. When the fragment is visible
 * and resumed, it fetches the methods through a WebServiceConnector, which reports back to
 * onSuccess and the failure handlers under the action name given with each request. Tapping a
 * radio button records that method's system name in radioGroupPaymentOption. The select button
 * stores the name in preferences and posts it with the reward points flag. The returned order
 * totals are saved as JSON and the host activity is told to go to the next step.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CheckoutConfirmModel;
import com.zalvorix.toptantr.models.OrderTotalsModel;
import com.zalvorix.toptantr.models.PaymentMethodModel;
import com.zalvorix.toptantr.models.PaymentMethodResponseModel;
import com.zalvorix.toptantr.models.PaymentMethodUpdateModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PaymentOptionsFragment extends Fragment implements IWebServiceCallback {

    private static int selectedPaymentOption = -1;

    private OnPaymentOptionsFragmentInteractionListener mCallback;
    private FirebaseAnalytics firebaseAnalytics;
    private WebServiceConnector webServiceConnector;

    /**
     * System name of the method picked by the last tapped radio button. Empty or null means
     * nothing is picked, and each reload of the methods resets it, so an earlier choice cannot be
     * submitted by the select button.
     */
    private String radioGroupPaymentOption = "";
    /**
     * Shows the HTML description of the Payments.CheckMoneyOrder method. Its visibility follows
     * whichever radio button was tapped last.
     */
    private WebView webViewPaymentOptionsFragmentBankInfo;
    private AVLoadingIndicatorView actindPaymentOptions;
    private RelativeLayout layoutPaymentOptionsFragmentContainer;
    private Button btnFPaymentOptionsFragmentBack;
    private Button btnFromPaymentOptionSelect;
    private LinearLayout linearLayoutPaymentChoices;
    /**
     * Methods from the last successful fetch, in server order. The method at index i belongs to
     * the radio button whose id is 1100 + i.
     */
    private List<PaymentMethodModel> mPaymentList;
    private PreferenceHelper mPreferenceHelper;

    /**
     * Row holding the reward points checkbox. ButterKnife binds it in onCreateView, not
     * findViewById.
     */
    @BindView(R.id.layoutPaymentOptionsFragmentUseRewardPoints)
    RelativeLayout layoutPaymentOptionsFragmentUseRewardPoints;
    /**
     * Its checked state is sent as the reward points flag of the update request, and its label
     * comes from the server's reward points message.
     */
    @BindView(R.id.chxRewardPointUsage)
    CheckBox chxRewardPointUsage;

    private String customerGuid;

    public PaymentOptionsFragment() {
        // Required empty public constructor
    }

    public static PaymentOptionsFragment newInstance() {
        PaymentOptionsFragment fragment = new PaymentOptionsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connector reports every request result to this fragment's IWebServiceCallback
        // methods, so it has to be wired before any request is sent.
        webServiceConnector = new WebServiceConnector();
        webServiceConnector.iWebServiceCallbackDelegate = this;
        mPaymentList = new ArrayList<>();
        mPreferenceHelper = new PreferenceHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_payment_options, container, false);
        // Fills the two @BindView fields; they stay null until this runs.
        ButterKnife.bind(this, view);

        linearLayoutPaymentChoices = (LinearLayout) view.findViewById(R.id.linearLayoutPaymentChoices);
        btnFPaymentOptionsFragmentBack = (Button) view.findViewById(R.id.btnFPaymentOptionsFragmentBack);
        actindPaymentOptions = (AVLoadingIndicatorView) view.findViewById(R.id.actindPaymentOptions);
        layoutPaymentOptionsFragmentContainer = (RelativeLayout) view.findViewById(R.id.layoutPaymentOptionsFragmentContainer);
        SharedPreferences mSharedPreferences = mPreferenceHelper.GetCustomPreferences(getContext());
        // The GUID is read once per view creation, with an empty string as the default when none
        // is stored.
        customerGuid = mSharedPreferences.getString("customerGuid", "");

        btnFromPaymentOptionSelect = (Button) view.findViewById(R.id.btnFromPaymentOptionSelect);
        btnFromPaymentOptionSelect.setOnClickListener(view1 -> {
            // A choice is submitted only if a radio button was tapped since the last reload;
            // otherwise a dialog asks the user to pick one.
            if(radioGroupPaymentOption != null && !radioGroupPaymentOption.isEmpty()) {
                // The choice is persisted before the request is sent, so it stays in preferences
                // even if the update call fails.
                mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("paymentMethodSystemName", radioGroupPaymentOption).apply();
                apiUpdatePaymentMethod(customerGuid);
            } else {
                new MaterialDialog.Builder(getContext())
                        .content(getResources().getString(R.string.error_dialog_choose_payment_option))
                        .negativeText(getResources().getString(R.string.error_dialog_choose_payment_option_negative_button_text))
                        .show();
            }
        });

        btnFPaymentOptionsFragmentBack.setOnClickListener(view1 -> {
            // mCallback is set in onAttach and cleared in onDetach, so this relies on the fragment
            // being attached when the button is pressed.
            mCallback.onPaymentOptionsFragmentBack();
        });

        webViewPaymentOptionsFragmentBankInfo = (WebView) view.findViewById(R.id.webViewPaymentOptionsFragmentBankInfo);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnPaymentOptionsFragmentInteractionListener) {
            mCallback = (OnPaymentOptionsFragmentInteractionListener) context;
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            // Reports the screen name to Firebase Analytics. The cast relies on the context being
            // an Activity.
            firebaseAnalytics.setCurrentScreen((Activity) context, "PaymentOptions", null);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Methods are fetched only while the fragment is visible to the user. setUserVisibleHint
        // calls onResume again if the fragment becomes visible later.
        if(getUserVisibleHint()) {
            SharedPreferences mSharedPreferences = mPreferenceHelper.GetCustomPreferences(getContext());
            // -2 is the fallback when no billing country is stored, and it goes into the endpoint
            // unchanged, giving Customer/PaymentMethods/Active/-2.
            int billingCountryId = mSharedPreferences.getInt("billingCountryId", -2);
            apiGetAllActivePaymentMethods(customerGuid, billingCountryId);
        }
        // The WebView is configured on every resume, before the asynchronous fetch can load a
        // description into it.
        WebSettings webSettings = webViewPaymentOptionsFragmentBankInfo.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

        };
        webViewPaymentOptionsFragmentBankInfo.setWebViewClient(webViewClient);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads when the fragment turns visible while already resumed, because the earlier
        // onResume skipped the fetch while the fragment was hidden.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host reference is why the update success path checks mCallback for null.
        mCallback = null;
    }

    private void showLoading() {
        actindPaymentOptions.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the container's layout space while the indicator shows.
        layoutPaymentOptionsFragmentContainer.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        actindPaymentOptions.setVisibility(View.INVISIBLE);
        layoutPaymentOptionsFragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a GET for the active methods. The result reaches onSuccess as
     * apiGetAllActivePaymentMethods and is parsed as PaymentMethodResponseModel.
     */
    public void apiGetAllActivePaymentMethods(String id, int billingCountryId) {
        showLoading();
        String endPoint = "Customer/PaymentMethods/Active/"+ billingCountryId;
        Type returnType = new TypeToken<PaymentMethodResponseModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, endPoint, "GET", null, "apiGetAllActivePaymentMethods", returnType);
    }

    /**
     * Posts the chosen system name and the reward points flag. The model is turned into a Gson
     * JsonObject by a round trip through JSON text, and a successful reply is parsed as
     * OrderTotalsModel.
     */
    public void apiUpdatePaymentMethod(String id) {
        showLoading();
        PaymentMethodUpdateModel paymentMethodUpdateModel = new PaymentMethodUpdateModel(chxRewardPointUsage.isChecked(), radioGroupPaymentOption);
        Gson mGson = new Gson();
        JsonObject jsonObjectRequest = mGson.fromJson(mGson.toJson(paymentMethodUpdateModel), JsonObject.class);
        String endPoint = "Customer/PaymentMethod";
        Type returnType = new TypeToken<OrderTotalsModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, endPoint, "POST", jsonObjectRequest, "apiUpdatePaymentMethod", returnType);
    }

    @Override
    public <T> void onSuccess(String url, String actionName, T result) {
        // Results can arrive after the fragment has been removed; isAdded skips all UI work in
        // that case.
        if(isAdded()) {
            WebServiceResponseModel responseModel = null;
            Gson gson = null;
            switch (actionName) {
                case "apiGetAllActivePaymentMethods":
                    Log.d("PAYMENTMETHODS", "SUCCESS");
                    // The list, the selection and any RadioGroup from a previous load are all
                    // reset, so a reload does not stack a second group under the first.
                    mPaymentList.clear();
                    radioGroupPaymentOption = "";
                    removeSubviewsOfTypeRadioGroup(linearLayoutPaymentChoices);
                    layoutPaymentOptionsFragmentUseRewardPoints.setPadding(50,20,50,20);
                    responseModel = (WebServiceResponseModel) result;
                    PaymentMethodResponseModel responseItem = (PaymentMethodResponseModel) responseModel.getData();
                    chxRewardPointUsage.setText(responseItem.getRewardPointsMessage());
                    List<PaymentMethodModel> responsePaymentList = responseItem.getPaymentMethods();
                    // The list was cleared just above, so this branch runs on every successful
                    // load.
                    if(mPaymentList == null || mPaymentList.size() == 0) {
                        mPaymentList.addAll(responsePaymentList);

                        RadioGroup rgp = new RadioGroup(getContext());
                        for(int i = 0 ; i < mPaymentList.size() ; i++) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(50,20,50,20);
                            RadioButton rbn = new RadioButton(getContext());
                            rbn.setLayoutParams(params);
                            // Ids start at 1100: the first method gets 1100 and the third gets
                            // 1102.
                            rbn.setId(i+1100);
                            rgp.addView(rbn);
                            final PaymentMethodModel paymentMethodModel = mPaymentList.get(i);

                            // The logo loads asynchronously, possibly after the text is set. When
                            // it arrives it is scaled to 100 by 100 pixels and placed on the right
                            // side of the button.
                            Ion.with(getContext())
                                    .load(paymentMethodModel.getLogoUrl())
                                    .asBitmap()
                                    .setCallback(new FutureCallback<Bitmap>() {
                                        @Override
                                        public void onCompleted(Exception e, Bitmap result) {
                                            // A failed logo download delivers no bitmap
                                            if (result == null) {
                                                return;
                                            }
                                            rbn.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(rbn.getResources(), Bitmap.createScaledBitmap(result, 100, 100, true)), null);
                                        }
                                    });
                            rbn.setText(paymentMethodModel.getName());
                            // One of the two listeners set below replaces this one. Each of them
                            // records the system name of this button's method.
                            rbn.setOnClickListener(view -> {
                                radioGroupPaymentOption = paymentMethodModel.getPaymentMethodSystemName();
                            });

                            // Only Payments.CheckMoneyOrder has its description shown. Its HTML is
                            // loaded into the WebView now; tapping its button shows the WebView,
                            // and tapping any other button hides it.
                            if(mPaymentList.get(i).getPaymentMethodSystemName().equals("Payments.CheckMoneyOrder")){

                                webViewPaymentOptionsFragmentBankInfo.loadDataWithBaseURL(null, mPaymentList.get(i).getDescription(), "text/html",  "utf-8", null);

                                rbn.setOnClickListener(view -> {
                                    radioGroupPaymentOption = paymentMethodModel.getPaymentMethodSystemName();
                                    webViewPaymentOptionsFragmentBankInfo.setVisibility(View.VISIBLE);
                                });
                            } else {
                                rbn.setOnClickListener(view -> {
                                    radioGroupPaymentOption = paymentMethodModel.getPaymentMethodSystemName();
                                    webViewPaymentOptionsFragmentBankInfo.setVisibility(View.GONE);
                                });
                            }

                        }
                        // The group is attached only after all of its buttons exist; RadioGroup
                        // keeps at most one of them checked.
                        linearLayoutPaymentChoices.addView(rgp);

                    }
                    hideLoading();
                    break;
                case "apiUpdatePaymentMethod":
                    responseModel = (WebServiceResponseModel) result;
                    OrderTotalsModel mOrderTotalsModel = (OrderTotalsModel) responseModel.getData();
                    gson = new Gson();
                    String orderTotalsJsonString = gson.toJson(mOrderTotalsModel);
                    // The order totals are kept as a JSON string under ORDER_TOTALS in the custom
                    // preferences.
                    mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("ORDER_TOTALS", orderTotalsJsonString).apply();
                    if(mCallback != null) {
                        mCallback.onPaymentOptionsFragmentNext();
                    }
                    break;
                // Saves the order's custom number under lastOrderNumber and advances the flow. It
                // then sets the selection to null, which the select button treats the same as no
                // choice.
                case "apiConfirmOrder":
                    responseModel = (WebServiceResponseModel) result;
                    CheckoutConfirmModel mDataItem = (CheckoutConfirmModel)responseModel.getData();
                    mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("lastOrderNumber", mDataItem.getCustomOrderNumber()).apply();
                    mCallback.onPaymentOptionsFragmentNext();
                    radioGroupPaymentOption = null;
                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String url, String actionName, T result) {
        if(isAdded()) {
            WebServiceResponseModel responseModel = null;
            // Every failure ends the loading state. Only apiConfirmOrder shows the server's return
            // message, so a failed fetch or update simply shows the container again.
            hideLoading();
            switch (actionName) {
                case "apiConfirmOrder":
                    responseModel = (WebServiceResponseModel) result;
                    DialogHelper.CreateSignupOrLoginErrorPopUp(responseModel.getReturnMessage(), getContext());
                    break;
            }
        }
    }

    @Override
    public <T> void onConnectionFail(String url, String actionName, T result) {
        if(isAdded()) {
            hideLoading();
            // apiConfirmOrder still advances the flow and clears the selection before showing the
            // service-unavailable dialog; every other action only shows the dialog.
            switch (actionName) {
                case "apiConfirmOrder":
                    mCallback.onPaymentOptionsFragmentNext();
                    radioGroupPaymentOption = null;
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                default:
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
            }
        }
    }

    @Override
    public <T> void onServiceFail(String url, String actionName, T result) {
        if(isAdded()) {
            hideLoading();
            // Handled the same way as a connection failure.
            switch (actionName) {
                case "apiConfirmOrder":
                    mCallback.onPaymentOptionsFragmentNext();
                    radioGroupPaymentOption = null;
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                default:
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
            }
        }
    }

    @Override
    public <T> void onUnhandledException(String url, String actionName, T result) {
        if(isAdded()) {
            hideLoading();
            // Handled the same way as a connection failure.
            switch (actionName) {
                case "apiConfirmOrder":
                    mCallback.onPaymentOptionsFragmentNext();
                    radioGroupPaymentOption = null;
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                default:
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
            }
        }
    }

    /**
     * Removes every RadioGroup child, restarting the scan after each removal because indices
     * shift. With children [TextView, RadioGroup, RadioGroup], the first pass removes index 1 and
     * the second pass removes the new index 1. The third pass finds none and stops.
     */
    private void removeSubviewsOfTypeRadioGroup( ViewGroup group )
    {
        boolean finished = false;
        while (!finished)
        {
            int count = group.getChildCount();
            int i = 0;
            while (i < count)
            {
                View v = group.getChildAt(i);
                if ( v instanceof RadioGroup ) break;
                i++;
            }
            if (i < count)
                group.removeView(group.getChildAt(i));
            else
                finished = true;
        }
    }

    /**
     * Implemented by the host activity: next is called after a successful update or confirm, and
     * back is called from the back button.
     */
    public interface OnPaymentOptionsFragmentInteractionListener {
        void onPaymentOptionsFragmentNext();
        void onPaymentOptionsFragmentBack();
    }
}
