/*
 * Shows a change-password form and sends it to the web service. When the button is tapped, the old
 * password is validated and the two new-password fields are checked to match. If both pass, the
 * three values go into a ChangePasswordModel, which is posted as JSON to "Customer/Password"
 * through WebServiceConnector. The connector reports the outcome back through the
 * IWebServiceCallback methods here, which show a dialog for success, failure or a connection or
 * service error. onCreate must run before onCreateView, because it creates the preference helper
 * and registers this fragment as the connector's delegate. The host activity must implement the
 * nested listener or onAttach throws.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.ChangePasswordModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.ValidationHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Şifre değişiklik fragmenti için sınıftır.
 */

public class ChangePasswordFragment extends Fragment implements IWebServiceCallback {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Host activity as listener; assigned in onAttach and cleared in onDetach, so it is null
     * whenever the fragment is detached and callers must check it.
     */
    private OnChangePasswordFragmentFragmentInteractionListener mListener;
    private PreferenceHelper mPreferenceHelper;
    /**
     * Read from the custom preferences each time the view is created, using the stored
     * "customerGuid" value or the empty default when none is saved.
     */
    private String mCustomerGuid;
    /**
     * One connector per fragment instance; onCreate points its delegate at this fragment so every
     * response for this screen comes back to the callbacks below.
     */
    private WebServiceConnector webServiceConnector = new WebServiceConnector();
    private EditText textvwChangePasswordFragmentOldPassword;
    private TextView textvwChangePasswordFragmentOldPasswordError;
    private EditText textvwChangePasswordFragmentNewPassword;
    private TextView textvwChangePasswordFragmentNewPasswordError;
    private EditText textvwChangePasswordFragmentNewPasswordRepeat;
    private TextView textvwChangePasswordFragmentNewPasswordRepeatError;
    private Button btnChangePassword;

    //Firebase
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method that creates a new instance of this fragment.
     *
     * @return A new instance of fragment ChangePasswordFragment.
     */
    public static ChangePasswordFragment newInstance() {
        // No arguments bundle is attached here, so the getArguments() branch in onCreate is
        // skipped for instances made this way.
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        mPreferenceHelper = new PreferenceHelper();
        // Registering the delegate here is early enough because requests start only from the
        // button, which exists only after onCreateView.
        webServiceConnector.iWebServiceCallbackDelegate = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_change_password, container, false);
        mCustomerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", "");

        textvwChangePasswordFragmentOldPassword = (EditText) mView.findViewById(R.id.textvwChangePasswordFragmentOldPassword);
        textvwChangePasswordFragmentOldPasswordError = (TextView) mView.findViewById(R.id.textvwChangePasswordFragmentOldPasswordError);
        textvwChangePasswordFragmentNewPassword = (EditText) mView.findViewById(R.id.textvwChangePasswordFragmentNewPassword);
        textvwChangePasswordFragmentNewPasswordError = (TextView) mView.findViewById(R.id.textvwChangePasswordFragmentNewPasswordError);
        textvwChangePasswordFragmentNewPasswordRepeat = (EditText) mView.findViewById(R.id.textvwChangePasswordFragmentNewPasswordRepeat);
        textvwChangePasswordFragmentNewPasswordRepeatError = (TextView) mView.findViewById(R.id.textvwChangePasswordFragmentNewPasswordRepeatError);
        btnChangePassword = (Button) mView.findViewById(R.id.btnChangePassword);
        btnChangePassword.setOnClickListener((View view) -> {
            String oldPassword = textvwChangePasswordFragmentOldPassword.getText().toString();
            // Both validations are computed before the combined test, so each field's error view
            // is updated on the same tap even when the other check fails.
            boolean oldPasswordValid = ValidationHelper.ValidatePassword(oldPassword, textvwChangePasswordFragmentOldPassword, textvwChangePasswordFragmentOldPasswordError, getContext());
            String newPassword = textvwChangePasswordFragmentNewPassword.getText().toString();
            String repeatNewPassword = textvwChangePasswordFragmentNewPasswordRepeat.getText().toString();
            boolean isPasswordMatch = ValidationHelper.ValidatePasswordMatch(newPassword, repeatNewPassword, textvwChangePasswordFragmentNewPassword, textvwChangePasswordFragmentNewPasswordError,
                    textvwChangePasswordFragmentNewPasswordRepeat, textvwChangePasswordFragmentNewPasswordRepeatError, getContext());

            // The request is sent only when both checks pass; otherwise the validation helpers'
            // error views are all the user gets.
            if (oldPasswordValid && isPasswordMatch) {
                ChangePasswordModel changePasswordModel = new ChangePasswordModel(oldPassword, newPassword, repeatNewPassword, "");
                apiChangePassword(changePasswordModel, mCustomerGuid);
            }
        });
        return mView;
    }

    public void onButtonPressed() {
        if (mListener != null) {
            mListener.onChangePasswordFragmentGoMainPage();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnChangePasswordFragmentFragmentInteractionListener) {
            mListener = (OnChangePasswordFragmentFragmentInteractionListener) context;

            //Firebase
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // The cast assumes the attached context is an Activity; any other listener context
            // would throw ClassCastException here.
            firebaseAnalytics.setCurrentScreen((Activity) context, "ChangePassword", null /* class override */);
        } else {
            // Hosts that do not implement the listener make attaching fail at once instead of
            // later on a null listener.
            throw new RuntimeException(context.toString() + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void apiChangePassword(ChangePasswordModel changePasswordModel, String customerGuid){
        // The String type token tells the connector how to parse the response data, which is why
        // onSuccess can cast to WebServiceResponseModel<String>.
        Type changePasswordPostType = new TypeToken<String>() {}.getType();
        Gson gson = new Gson();
        // The model is serialized with Gson and reparsed as a JsonObject, so the request body keys
        // are the model's serialized field names.
        JsonObject postBody = gson.fromJson(gson.toJson(changePasswordModel), JsonObject.class);
        // The "apiChangePassword" key is passed back in every callback and must match the case
        // labels in onSuccess and onFail.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer/Password", "POST", postBody, "apiChangePassword", changePasswordPostType);
    }

    @Override
    public <T> void onSuccess(String webServiceMethodUrl, String callbackMethodKey, T response) {
        // A response can arrive after the fragment is removed; without isAdded() the getContext()
        // and getResources() calls would act on a detached fragment.
        if (isAdded()) {
            switch (callbackMethodKey) {
                case "apiChangePassword":
                    WebServiceResponseModel<String> changePasswordResponseModel = (WebServiceResponseModel<String>) response;
                    String result = changePasswordResponseModel.getData();

                    // On success only a dismissible dialog is shown; the form stays on screen and
                    // no navigation happens.
                    new MaterialDialog.Builder(getContext())
                            .content("Şifre değiştirme işlemi başarıyla tamamlanmıştır.")
                            .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                            .onNegative((MaterialDialog dialog, DialogAction which) -> dialog.dismiss())
                            .build().show();
                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String webServiceMethodUrl, String callbackMethodKey, T response) {
        if (isAdded()) {
            switch (callbackMethodKey) {
                case "apiChangePassword":
                    // Any failure reported for this key gets one generic retry message, whatever
                    // the response contains.
                    new MaterialDialog.Builder(getContext())
                            .content("Şifre değiştirme işlemi başarısız oldu. Lütfen tekrar deneyin.")
                            .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                            .onNegative((MaterialDialog dialog, DialogAction which) -> dialog.dismiss())
                            .build().show();
                    break;
            }
        }
    }

    @Override
    public <T> void onConnectionFail(String webServiceMethodUrl, String callbackMethodKey, T response) {
        // These three handlers show the same message whatever the key. Like onSuccess and
        // onFail, they check isAdded() first.
        if (isAdded()) {
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    @Override
    public <T> void onServiceFail(String webServiceMethodUrl, String callbackMethodKey, T response) {
        if (isAdded()) {
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    @Override
    public <T> void onUnhandledException(String webServiceMethodUrl, String callbackMethodKey, T response) {
        if (isAdded()) {
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnChangePasswordFragmentFragmentInteractionListener {
        /**
         * Lets the fragment ask the host activity to return to the main page.
         */
        void onChangePasswordFragmentGoMainPage();
    }
}
