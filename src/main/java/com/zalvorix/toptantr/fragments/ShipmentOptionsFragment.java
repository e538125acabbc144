package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CheckoutShippingMethodModel;
import com.zalvorix.toptantr.models.ShippingMethodModel;
import com.zalvorix.toptantr.models.ShippingOptionUpdateModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShipmentOptionsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShipmentOptionsFragment extends Fragment implements IWebServiceCallback {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Button btnFromShipmentOptionsToTermsAndConditions, btnShipmentOptionsFragmentBack;
    private LinearLayout linearLayoutShipmentChoices;
    /**
     * Name of the chosen shipping method. It stays empty until a radio button is tapped, and the
     * next button will not save while it is empty.
     */
    private String radioGroupShipmentOption = "";
    /**
     * Sent together with the method name when saving. It is always set in the same click as
     * radioGroupShipmentOption.
     */
    private String ShippingRateComputationMethodSystemName = "";
    private WebServiceConnector webServiceConnector;
    private AVLoadingIndicatorView actindShipmentOptions;
    private RelativeLayout layoutShipmentOptionsFragmentContainer;
    private PreferenceHelper mPreferenceHelper;
    private FirebaseAnalytics firebaseAnalytics;
    private OnShipmentOptionsFragmentInteractionListener mListener;

    /**
     * The connector exists from construction on, but its callback is only attached in onCreate.
     */
    public ShipmentOptionsFragment() {
        // Required empty public constructor
        webServiceConnector = new WebServiceConnector();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShipmentOptionsFragment.
     */
    public static ShipmentOptionsFragment newInstance(String param1, String param2) {
        ShipmentOptionsFragment fragment = new ShipmentOptionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        mPreferenceHelper = new PreferenceHelper();

        // From here on, request results are delivered to this fragment's callbacks.
        webServiceConnector.iWebServiceCallbackDelegate = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shipment_options, container, false);

        linearLayoutShipmentChoices = view.findViewById(R.id.linearLayoutShipmentChoices);
        btnFromShipmentOptionsToTermsAndConditions = view.findViewById(R.id.btnFromShipmentOptionsToTermsAndConditions);
        btnShipmentOptionsFragmentBack = view.findViewById(R.id.btnShipmentOptionsFragmentBack);
        actindShipmentOptions = view.findViewById(R.id.actindShipmentOptions);
        layoutShipmentOptionsFragmentContainer = view.findViewById(R.id.layoutShipmentOptionsFragmentContainer);

        // A choice is required before saving. Moving on to terms happens in onSuccess after the
        // save succeeds, not in this listener.
        btnFromShipmentOptionsToTermsAndConditions.setOnClickListener((v) -> {
            if(radioGroupShipmentOption.isEmpty() || radioGroupShipmentOption==null) {
                new MaterialDialog.Builder(getContext())
                        .content(getResources().getString(R.string.error_dialog_choose_shipment_option))
                        .negativeText(getResources().getString(R.string.error_dialog_choose_payment_option_negative_button_text))
                        .show();
            } else {
                apiSaveShippingOption();
            }
        });

        btnShipmentOptionsFragmentBack.setOnClickListener((v) -> {
            mListener.onShipmentOptionsFragmentBack();
        });

        return view;
    }

    /**
     * Goes straight to terms without saving the chosen option.
     */
    public void onButtonPressed() {
        if (mListener != null) {
            mListener.onShipmentOptionsFragmentGoTermsAndConditionsFragment();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnShipmentOptionsFragmentInteractionListener) {
            mListener = (OnShipmentOptionsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen((Activity) context, "ShipmentOptions", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Pager-style hosts report visibility here. Becoming visible while already resumed runs
     * onResume again, so the options reload each time the page is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page that is resumed but off screen does not load options until it becomes visible.
        if (getUserVisibleHint()) {
            SharedPreferences customerPreferences = mPreferenceHelper.GetCustomPreferences(getContext());
            String customerGuid = customerPreferences.getString("customerGuid", "");
            apiGetShipmentOptions(customerGuid);
        }
    }

    private void showLoading() {
        actindShipmentOptions.setVisibility(View.VISIBLE);
        layoutShipmentOptionsFragmentContainer.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        actindShipmentOptions.setVisibility(View.INVISIBLE);
        layoutShipmentOptionsFragmentContainer.setVisibility(View.VISIBLE);
    }

    /***
     * @Method apiSaveShippingOption()
     * @return void
     * @Note This method is an API call method
     * It calls "Customer/ShippingOption" web service and
     * saves customer's chosen shipment option.
     */
    private void apiSaveShippingOption() {
        showLoading();
        SharedPreferences customerPreferences = mPreferenceHelper.GetCustomPreferences(getContext());
        String customerGuid = customerPreferences.getString("customerGuid", "");
        // Gson turns the model into a JsonObject because the connector takes a JSON body. The
        // field names come from ShippingOptionUpdateModel.
        ShippingOptionUpdateModel so = new ShippingOptionUpdateModel(radioGroupShipmentOption, ShippingRateComputationMethodSystemName);
        Gson g = new Gson();
        JsonObject jsonObject = g.fromJson(g.toJson(so), JsonObject.class);
        // The save response is read as an Integer. onSuccess ignores it and only needs the call to
        // succeed.
        Type responseModelIntegerType = new TypeToken<Integer>(){}.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer/ShippingOption", "POST", jsonObject, "apiSaveShippingOption", responseModelIntegerType);
    }

    /***
     * @param customerGuid (This variable is Customer Identifier; it is not used in the request)
     * @return void
     * @Note This method is an API call method
     * It calls "Customer/ShippingMethods/Active" web service to
     * get the active shipment options.
     */
    private void apiGetShipmentOptions(String customerGuid) {
        showLoading();
        Type responseModelCheckoutShippingMethodModel = new TypeToken<CheckoutShippingMethodModel>(){}.getType();
        // Each reload rebuilds the buttons unchecked and clears any earlier choice.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer/ShippingMethods/Active", "GET", null, "apiGetShipmentOptions", responseModelCheckoutShippingMethodModel);
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnShipmentOptionsFragmentInteractionListener {
        void onShipmentOptionsFragmentGoTermsAndConditionsFragment();
        void onShipmentOptionsFragmentBack();
    }

    /***
     * @param endpoint (This variable is endpoint url of WebService)
     * @param methodName (This variable is the method name of the API call)
     * @param response response object of anonymous API call
     * @param <T> Any object that used on as response object of API call
     * @return void
     * @Note This method is overrided method of IWebServiceCallback interface that
     * catch API call results on Successful response
     */
    @Override
    public <T> void onSuccess(String endpoint, String methodName, T response) {
        if(isAdded()) {
            // methodName is the string given to WebServiceRequest, so these case labels must match
            // those arguments exactly.
            switch (methodName) {
                case "apiGetShipmentOptions":
                    //Treat T as WebServiceResponseModel<CheckoutShippingMethodModel>
                    WebServiceResponseModel<CheckoutShippingMethodModel> wsresponseShipment = (WebServiceResponseModel<CheckoutShippingMethodModel>) response;
                    CheckoutShippingMethodModel shippingModel = wsresponseShipment.getData();
                    // A new RadioGroup is built on every load. removeAllViews drops the old one so
                    // the options are not listed twice.
                    RadioGroup rgp = new RadioGroup(getContext());
                    linearLayoutShipmentChoices.removeAllViews();
                    radioGroupShipmentOption = "";
                    ShippingRateComputationMethodSystemName = "";
                    for (int i = 0; i < shippingModel.getShippingMethods().size(); i++) {
                        FrameLayout.LayoutParams lprms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        // These margins are raw pixels, not dp.
                        lprms.setMargins(50, 20, 20, 20);
                        RadioButton rb = new RadioButton(getContext());
                        rb.setLayoutParams(lprms);
                        // Ids start at 1100 and rise by one per option, for example 1102 for the
                        // third. Distinct ids let the RadioGroup keep only one button checked.
                        rb.setId(1100 + i);
                        rgp.addView(rb);
                        ShippingMethodModel smm = shippingModel.getShippingMethods().get(i);
                        // The label shows the name with the fee in brackets, for example "Standard
                        // (+10)" for a fee of 10.
                        rb.setText(smm.getName() + " (+" + smm.getFee() + ")");
                        // smm is a new local in each iteration, so each listener stores its own
                        // method.
                        rb.setOnClickListener((v) -> {
                            radioGroupShipmentOption = smm.getName();
                            ShippingRateComputationMethodSystemName = smm.getShippingRateComputationMethodSystemName();
                        });
                    }
                    linearLayoutShipmentChoices.addView(rgp);
                    // Content is shown again only after the new group is attached.
                    hideLoading();
                    break;
                case "apiSaveShippingOption":
                    hideLoading();
                    // Only a successful save moves on to terms.
                    mListener.onShipmentOptionsFragmentGoTermsAndConditionsFragment();
                    break;
            }
        }
    }

    /***
     * @param endpoint (This variable is endpoint url of WebService)
     * @param methodName (This variable is the method name of the API call)
     * @param response response object of anonymous API call
     * @param <T> Any object that used on as response object of API call
     * @return void
     * @Note This method is overrided method of IWebServiceCallback interface that
     * catch API call results on failure situation
     */
    @Override
    public <T> void onFail(String endpoint, String methodName, T response) {
        if(isAdded()) {
            hideLoading();
            // The same cast is used whichever request failed. Only getReturnMessage is read from
            // it.
            WebServiceResponseModel<CheckoutShippingMethodModel> wsresponseShipment = (WebServiceResponseModel<CheckoutShippingMethodModel>) response;
            DialogHelper.CreateSignupOrLoginErrorPopUp(wsresponseShipment.getReturnMessage(), getContext());
        }
    }

    /***
     * @param endpoint (This variable is endpoint url of WebService)
     * @param methodName (This variable is the method name of the API call)
     * @param response response object of anonymous API call
     * @param <T> Any object that used on as response object of API call
     * @return void
     * @Note This method is overrided method of IWebServiceCallback interface that
     * catch API call results on connection fail exceptions
     */
    @Override
    public <T> void onConnectionFail(String endpoint, String methodName, T response) {
        if(isAdded()) {
            hideLoading();
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    /***
     * @param endpoint (This variable is endpoint url of WebService)
     * @param methodName (This variable is the method name of the API call)
     * @param response response object of anonymous API call
     * @param <T> Any object that used on as response object of API call
     * @return void
     * @Note This method is overrided method of IWebServiceCallback interface that
     * catch API call results on service fail situation
     */
    @Override
    public <T> void onServiceFail(String endpoint, String methodName, T response) {
        if(isAdded()) {
            hideLoading();
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    /***
     * @param endpoint (This variable is endpoint url of WebService)
     * @param methodName (This variable is the method name of the API call)
     * @param response response object of anonymous API call
     * @param <T> Any object that used on as response object of API call
     * @return void
     * @Note This method is overrided method of IWebServiceCallback interface that
     * catch API call results on unhandled exceptions
     */
    @Override
    public <T> void onUnhandledException(String endpoint, String methodName, T response) {
        if(isAdded()) {
            hideLoading();
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }
}
