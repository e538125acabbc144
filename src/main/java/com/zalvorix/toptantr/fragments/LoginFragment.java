/*
 * Lets a customer sign in with email and password or through Facebook, and request a
 * password-recovery email, then hands control back to the hosting activity through two listener
 * interfaces. Each sign-in path builds a model and serializes it with Gson into a JsonObject. It
 * then posts it through WebServiceConnector, tagging the request with a string that the five
 * IWebServiceCallback methods switch on. A successful "apiLogin" result is saved to custom
 * preferences, then a Firebase messaging token is fetched and posted as a second request tagged
 * "apiSendDeviceToken". The host must implement both listener interfaces, since onAttach stores
 * them and the click handlers and callbacks call them directly.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CustomerLoginModel;
import com.zalvorix.toptantr.models.CustomerRegisterWithFacebookModel;
import com.zalvorix.toptantr.models.DeviceTokenModel;
import com.zalvorix.toptantr.models.LoginModel;
import com.zalvorix.toptantr.models.PasswordRecoveryModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.CrashHelper;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.UIHelper;
import com.zalvorix.toptantr.utilities.helpers.ValidationHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;

public class LoginFragment extends Fragment implements IWebServiceCallback
{
    /**
     * Host listener for navigation and for registering this fragment; set in onAttach and cleared
     * in onDetach.
     */
    private OnLoginFragmentInteractionListener mCallback;
    /**
     * Host listener told about completed logins and the add-product permission; each branch that
     * finishes a login ends by calling it.
     */
    private OnLoginFragmentAccountFragmentInteractionListener mOnLoginFragmentAccountFragmentInteractionListener;
    private boolean mIsRestoredFromBackstack;
    private ValidationHelper validationHelper;
    private EditText edittxtEmail;
    private EditText edittxtPassword;
    private Button btnLoginOnLogin;
    private FrameLayout btnLoginWithFacebook;
    private CallbackManager callbackManager;
    private TextView btnLoginViaGSM;
    private TextView txtvwForgotPassword;
    private EditText edittxtForgotPassword;
    private TextView textvwForgotEmailError;
    private String emailForPasswordForgot;
    /**
     * Shared connector for login, Facebook login and recovery requests; onCreate points its
     * delegate at this fragment so replies arrive in the IWebServiceCallback methods.
     */
    private WebServiceConnector webServiceConnector = new WebServiceConnector();
    /**
     * When true, the login button skips the web service and only passes mProductGuid to the host.
     */
    private boolean mIsFromDetailsFragment;
    private String mProductGuid;
    private String email;
    /**
     * Created only on the email/password path; the callbacks null-check it because Facebook logins
     * reach the same "apiLogin" branches without creating it.
     */
    private MaterialDialog loginProgressDialog;

    /**
     * The attached activity, captured in onAttach and used as the context for MaterialDialog
     * builders and error popups.
     */
    Context popUpContext;
    private TextView emailErrorText;
    private TextView passwordErrorText;
    private Boolean wrapInScrollView = false;
    private PreferenceHelper mPreferenceHelper;
    private FirebaseAnalytics firebaseAnalytics;

    public LoginFragment() {
    }

    /**
     * Packs the three values under the keys "IsValidated", "isFromDetailsFragment" and
     * "productGuid"; onCreate reads back the last two, and a fragment built without this factory
     * keeps them at false and null.
     */
    public static LoginFragment newInstance(String productGuid, boolean isValidated, boolean isFromDetailsFragment) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("IsValidated", isValidated);
        args.putBoolean("isFromDetailsFragment", isFromDetailsFragment);
        args.putString("productGuid", productGuid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIsFromDetailsFragment = getArguments().getBoolean("isFromDetailsFragment");
            mProductGuid = getArguments().getString("productGuid");
        }

        mIsRestoredFromBackstack = false;
        mPreferenceHelper = new PreferenceHelper();
        // Set before any request can go out, so every reply from this connector is delivered to
        // this fragment.
        webServiceConnector.iWebServiceCallbackDelegate = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        // Attaches keyboard-hiding touch listeners across the whole layout tree before the
        // individual views are looked up.
        setupUI(v.findViewById(R.id.fragmentLoginRoot));
        ButterKnife.bind(v);

        btnLoginOnLogin = (Button) v.findViewById(R.id.btnLogin);
        btnLoginViaGSM = (TextView) v.findViewById(R.id.btnLoginViaGSM);
        btnLoginViaGSM.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        validationHelper = new ValidationHelper(getContext());
        emailErrorText = (TextView)v.findViewById(R.id.emailErrorText);
        passwordErrorText = (TextView)v.findViewById(R.id.passwordErrorText);
        edittxtEmail = (EditText)v.findViewById(R.id.edittxtEmail);
        edittxtPassword = (EditText)v.findViewById(R.id.edittxtPassword);
        btnLoginWithFacebook = (FrameLayout)v.findViewById(R.id.btnLoginWithFacebook);

        txtvwForgotPassword = (TextView)v.findViewById(R.id.txtvwForgotPassword);
        txtvwForgotPassword.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        btnLoginWithFacebook.setOnClickListener(view -> loginWithFacebook());

        btnLoginOnLogin.setOnClickListener(view -> {
            // validate() always runs both field validators, so both error labels update in one
            // tap.
            if (validate()) {
                if(!mIsFromDetailsFragment) {
                    String email = edittxtEmail.getText().toString();
                    String password = edittxtPassword.getText().toString();

                    LoginModel loginModel = new LoginModel(email, password);
                    // Kept in a field so whichever callback answers the "apiLogin" request can
                    // dismiss it.
                    loginProgressDialog = DialogHelper.CreateProgressDialog("Giri\u015f yap\u0131l\u0131yor...", getContext());
                    apiLogin(loginModel);
                } else {
                    // Coming from product details, the credentials are only validated here and the
                    // host continues with the product guid; no request is sent.
                    mCallback.onLoginFragmentInteraction(mProductGuid);
                }
            }
        });

        btnLoginViaGSM.setOnClickListener(view -> mCallback.onLoginFragmentLoginByGSM());

        txtvwForgotPassword.setOnClickListener(view -> {
            // autoDismiss(false) keeps the dialog open when the positive button is pressed with an
            // invalid email, so ValidateEmail can show its error inside it; the dialog closes only
            // after a valid address is sent or on the negative button.
            MaterialDialog forgotPasswordDialog = new MaterialDialog.Builder(popUpContext)
                .customView(R.layout.forgot_password_login, wrapInScrollView)
                .autoDismiss(false)
                .positiveText(getResources().getString(R.string.info_dialog_forgot_password_positive_button_text))
                .onPositive((dialog, which) -> {
                    // Looked up from the dialog's custom view on each press, so the address read
                    // is whatever is typed at that moment.
                    edittxtForgotPassword = dialog.getCustomView().findViewById(R.id.edittxtForgotPassword);
                    emailForPasswordForgot = edittxtForgotPassword.getText().toString();

                    textvwForgotEmailError = dialog.getCustomView().findViewById(R.id.textvwForgotEmailError);

                    if(ValidationHelper.ValidateEmail(emailForPasswordForgot, edittxtForgotPassword, textvwForgotEmailError, getContext())) {
                        apiSendPasswordRecoveryEmail(emailForPasswordForgot);
                        dialog.dismiss();
                    }
                })
                .negativeText(getResources().getString(R.string.info_dialog_forgot_password_negative_button_text))
                .onNegative((dialog, which) -> dialog.dismiss())
                .build();
            forgotPasswordDialog.show();
        });

        // Hands the host a reference to this fragment; onDestroy passes null through the same
        // method.
        mCallback.onLoginFragmentSetReference(this);

        return v;
    }

    /**
     * Each tap starts from a logged-out Facebook session and a fresh CallbackManager, so the
     * callback registered here is the one onActivityResult feeds.
     */
    private void loginWithFacebook() {
        LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token is read from the SDK's global current token, which the
                        // LoginManager has just set for this successful login.
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        getUserFacebookInfo(accessToken);
                    }

                    // Cancelling leaves the screen unchanged and shows no message.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.facebookErrorString), getContext());
                    }
                });
        // Requests only the email and public_profile read permissions; the outcome comes back as
        // an activity result and reaches the callback through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this.getActivity(), Arrays.asList("email", "public_profile"));
    }

    private void getUserFacebookInfo(final AccessToken accessToken) {
        // Runs when the asynchronous Graph "me" request completes and turns the returned JSON into
        // the Facebook registration model.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            CustomerRegisterWithFacebookModel customerFacebookModel = new CustomerRegisterWithFacebookModel();

            try {
                // org.json's getString throws JSONException when the key is absent, so a missing
                // birthday lands in the empty catch; the date of birth stays unset and the login
                // still continues.
                String dateOfBirth = object.getString("birthday");
                if (dateOfBirth == null) {
                    customerFacebookModel.setDateOfBirth("");
                } else {
                    customerFacebookModel.setDateOfBirth(dateFormat(dateOfBirth));
                }
            } catch (JSONException e) {
            }
            try {
                String providerUserId = object.getString("id");
                // Without a Facebook user id there is nothing to log in with, so the callback
                // returns silently and sends no request.
                if (providerUserId == null || providerUserId.isEmpty()) {
                    return;
                }

                customerFacebookModel.setProviderUserId(providerUserId);
                // A missing first_name, last_name or email also throws, which skips
                // apiLoginWithFacebook and shows the Facebook error popup instead.
                customerFacebookModel.setFirstName(object.getString("first_name") == null ? "" : object.getString("first_name"));
                customerFacebookModel.setLastName(object.getString("last_name") == null ? "" : object.getString("last_name"));
                customerFacebookModel.setEmail(object.getString("email") == null ? "" : object.getString("email"));

                apiLoginWithFacebook(customerFacebookModel);
            } catch (JSONException e) {
                DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.facebookErrorString), getContext());
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,birthday,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void apiLoginWithFacebook(CustomerRegisterWithFacebookModel customerRegisterWithFacebookModel) {
        String apiKey = "Customer/Login/Facebook";
        JsonObject resultObject = new JsonObject();
        Gson gson = new Gson();
        // Round-trips through Gson to get a JsonObject carrying the model's serialized field
        // names.
        resultObject = gson.fromJson(gson.toJson(customerRegisterWithFacebookModel), JsonObject.class);

        Type responseType = new TypeToken<CustomerLoginModel>() {}.getType();
        // Tagged "apiLogin" like the email path, so the CustomerLoginModel reply is stored and
        // handled by the same success and failure branches.
        webServiceConnector.WebServiceRequest(getContext(), 0, apiKey, "POST", resultObject, "apiLogin", responseType);
    }

    /**
     * Converts month/day/year text to year-month-day. For example, "03/25/1990" parses to that
     * date and is written as "1990-03-25". Text that cannot be parsed from its start, such as
     * "1990", returns an empty string rather than the input.
     */
    private String dateFormat(final String date) {
        SimpleDateFormat simpleDateFormatFrom = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat simpleDateFormatTo = null;
        String formattedDate = date;
        Date inputDate = null;
        try {
            inputDate = simpleDateFormatFrom.parse(date);
            simpleDateFormatTo = new SimpleDateFormat("yyyy-MM-dd");
            formattedDate = simpleDateFormatTo.format(inputDate);
        } catch (ParseException e) {
            return "";
        }
        return formattedDate;
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Facebook CallbackManager, which routes the login
        // outcome to the callback registered in loginWithFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onButtonPressed() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both interfaces; otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnLoginFragmentInteractionListener) {
            mCallback = (OnLoginFragmentInteractionListener) context;

            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // Reports "Login" as the current analytics screen each time the fragment attaches.
            firebaseAnalytics.setCurrentScreen( (Activity) context, "Login", null);
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBrandListFragmentInteractionListener");
        }

        if (context instanceof OnLoginFragmentAccountFragmentInteractionListener) {
            mOnLoginFragmentAccountFragmentInteractionListener = (OnLoginFragmentAccountFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBrandListFragmentInteractionListener");
        }

        popUpContext = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Set when the view is torn down while the fragment object survives; onCreate resets it to
        // false.
        mIsRestoredFromBackstack = true;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback.onLoginFragmentSetReference(null);
    }

    /**
     * The password check runs first and the email check runs inside the return expression, so both
     * validators execute and show their messages even when one fails; the result is true only if
     * both pass.
     */
    private boolean validate()
    {
        boolean isValid = false;

        String email = edittxtEmail.getText().toString();
        String password = edittxtPassword.getText().toString();

        isValid = ValidationHelper.ValidatePassword(password, edittxtPassword, passwordErrorText, getContext());

        return ValidationHelper.ValidateEmail(email, edittxtEmail, emailErrorText, getContext()) && isValid;
    }

    /**
     * Implemented by the host activity and required in onAttach.
     */
    public interface OnLoginFragmentInteractionListener {
        /**
         * Receives the product guid when login is reached from product details.
         */
        void onLoginFragmentInteraction(String productGuid);
        void onLoginFragmentLoginByGSM();
        void onLoginFragmentSetReference(LoginFragment loginFragmentReference);
    }

    /**
     * Also required in onAttach; receives login completion and the product-add permission.
     */
    public interface OnLoginFragmentAccountFragmentInteractionListener {
        void onLoginFragmentLoggedIn();
        void onSetAddProductMenuItemVisibility(boolean addProductMenuItemVisibility);
    }

    /**
     * Walks the view tree recursively. Every view that is not an EditText gets a touch listener
     * that hides the soft keyboard. The listener returns false, so the touch still reaches the
     * view's normal handling.
     */
    private void setupUI(View view) {
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // edittxtEmail is read when the touch happens, after onCreateView has assigned
                    // it, not when the listener is attached.
                    UIHelper.hideSoftKeyboard(getActivity(), edittxtEmail);
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * The confirmation dialog is shown right after the request is queued, without waiting for a
     * reply; no callback branch handles the "apiSendPasswordRecoveryEmail" tag, so the response is
     * not acted on.
     */
    private void apiSendPasswordRecoveryEmail(String email) {
        String apiKey = "Customer/Password/Recover";
        // Sends the entered email with an empty string as the second value.
        PasswordRecoveryModel customerPasswordRecoverModel = new PasswordRecoveryModel(email, "");
        JsonObject resultObject = new JsonObject();
        Gson gson = new Gson();
        resultObject = gson.fromJson(gson.toJson(customerPasswordRecoverModel), JsonObject.class);

        Type responseType = new TypeToken<PasswordRecoveryModel>() {}.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, apiKey, "POST", resultObject, "apiSendPasswordRecoveryEmail", responseType);
        MaterialDialog infoDialog = new MaterialDialog.Builder(popUpContext)
                .content(getResources().getString(R.string.info_dialog_pwd_recovery_content))
                .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                .build();
        infoDialog.show();
    }

    private void apiLogin(LoginModel loginModel) {
        String apiKey = "Customer/Login";
        JsonObject resultObject = new JsonObject();
        Gson gson = new Gson();
        resultObject = gson.fromJson(gson.toJson(loginModel), JsonObject.class);

        Type responseType = new TypeToken<CustomerLoginModel>() {}.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, apiKey,
                "POST", resultObject, "apiLogin", responseType);
    }

    /**
     * Uses its own connector with this fragment as delegate, so the token request runs apart from
     * the shared one.
     */
    private void apiSendDeviceToken(String token) {
        WebServiceConnector wsc = new WebServiceConnector();
        wsc.iWebServiceCallbackDelegate = this;

        PreferenceHelper preferenceHelper = new PreferenceHelper();
        // Reads the customerGuid that the "apiLogin" success branch committed just before; if none
        // is stored, it sends a fallback UUID built from two zero longs.
        String customerGuid = preferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", (new UUID(0L, 0L)).toString());
        DeviceTokenModel deviceTokenModel = new DeviceTokenModel(customerGuid, token, "Android");

        Gson gson = new Gson();
        JsonObject resultObject = gson.fromJson(gson.toJson(deviceTokenModel), JsonObject.class);

        Type responseType = new TypeToken<String>() {}.getType();
        wsc.WebServiceRequest(getContext(), 1, "PushNotification/Id", "POST", resultObject, "apiSendDeviceToken", responseType);
    }

    @Override
    public <T> void onSuccess(String apiKey, String serviceTypeTag, T result) {
        if (isAdded()) {
            switch (serviceTypeTag) {
                // The device-token reply is the last step of a login; whatever its outcome, in any
                // callback the dialog is dismissed and the host is told the user is logged in.
                case "apiSendDeviceToken":
                    if(loginProgressDialog != null)
                        loginProgressDialog.dismiss();

                    mOnLoginFragmentAccountFragmentInteractionListener.onLoginFragmentLoggedIn();
                    break;

                case "apiLogin":
                    // The result arrives wrapped in WebServiceResponseModel, whose data holds the
                    // CustomerLoginModel requested by apiLogin or apiLoginWithFacebook.
                    WebServiceResponseModel customerLoginModelResponseData = (WebServiceResponseModel) result;
                    CustomerLoginModel customerLoginModel = ((CustomerLoginModel) customerLoginModelResponseData.getData());

                    // Each value is written and committed separately; apiSendDeviceToken later
                    // reads customerGuid back from these preferences.
                    mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerGuid", customerLoginModel.getCustomerGuid()).commit();
                    // First and last name are joined by one space, so "Ada" and "Lee" are stored
                    // as "Ada Lee".
                    String customerFullName = customerLoginModel.getFirstName() + " " + customerLoginModel.getLastName();
                    mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerFullName", customerFullName).commit();
                    mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerFirstName", customerLoginModel.getFirstName()).commit();
                    mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerLastName", customerLoginModel.getLastName()).commit();
                    mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerEmail", customerLoginModel.getEmail()).commit();
                    mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerPhone", customerLoginModel.getPhone()).commit();
                    mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putBoolean("hasProductAddPerm", customerLoginModel.hasProductAddPermission()).commit();

                    // The same permission flag that was just stored is passed to the host so it
                    // can show or hide the add-product menu item right away.
                    mOnLoginFragmentAccountFragmentInteractionListener.onSetAddProductMenuItemVisibility(customerLoginModel.hasProductAddPermission());
                    CrashHelper.SetUserInfo(customerLoginModel.getCustomerGuid(), customerLoginModel.getEmail(), customerLoginModel.getEmail());
                    CrashHelper.SetLoginStatus(true);

                    // The token fetch runs asynchronously, and the host is notified at the end of
                    // this case without waiting for it. If a token arrives while the fragment is
                    // still added, the device-token result notifies the host again, so
                    // onLoginFragmentLoggedIn can run twice for one login.
                    FirebaseMessaging.getInstance().getToken()
                            .addOnSuccessListener(new OnSuccessListener<String>() {
                                @Override
                                public void onSuccess(String token) {
                                    // The token listener can fire after the fragment is removed;
                                    // isAdded stops the preference read and the request in that
                                    // case.
                                    if (token != null && isAdded()) {
                                        apiSendDeviceToken(token);
                                    }
                                }
                            });

                    if(loginProgressDialog != null)
                        loginProgressDialog.dismiss();

                    mOnLoginFragmentAccountFragmentInteractionListener.onLoginFragmentLoggedIn();
                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String apiKey, String serviceTypeTag, T result) {
        if (isAdded()) {
            switch (serviceTypeTag) {
                case "apiSendDeviceToken":
                    if(loginProgressDialog != null)
                        loginProgressDialog.dismiss();
                    mOnLoginFragmentAccountFragmentInteractionListener.onLoginFragmentLoggedIn();
                    break;

                case "apiLogin":
                    if(loginProgressDialog != null)
                        loginProgressDialog.dismiss();

                    // The return code arrives as a string and is parsed as an int; a non-numeric
                    // code throws NumberFormatException out of this callback.
                    WebServiceResponseModel customerLoginModelResponseData = (WebServiceResponseModel) result;

                    // Codes 1003 and 5008 each map to their own message; any other code shows the
                    // username-or-password message.
                    switch (Integer.parseInt(customerLoginModelResponseData.getReturnCode())) {
                        case 1003:
                            DialogHelper.CreateSignupOrLoginErrorPopUp(getString(R.string.CUSTOMER_LOGIN_SUCCESS), popUpContext);
                            break;
                        case 5008:
                            DialogHelper.CreateSignupOrLoginErrorPopUp(getString(R.string.CUSTOMER_LOGIN_USER_LOCKED_OUT), popUpContext);
                            break;
                        default:
                            DialogHelper.CreateSignupOrLoginErrorPopUp(getString(R.string.CUSTOMER_LOGIN_FAILED_USERNAME_OR_PASSWORD), popUpContext);
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public <T> void onConnectionFail(String apiKey, String serviceTypeTag, T result) {
        if (isAdded()) {
            switch (serviceTypeTag) {
                case "apiSendDeviceToken":
                    if(loginProgressDialog != null)
                        loginProgressDialog.dismiss();
                    mOnLoginFragmentAccountFragmentInteractionListener.onLoginFragmentLoggedIn();
                    break;

                case "apiLogin":
                    if(loginProgressDialog != null)
                        loginProgressDialog.dismiss();

                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
            }
        }
    }

    @Override
    public <T> void onServiceFail(String apiKey, String serviceTypeTag, T result) {
        if (isAdded()) {
            switch (serviceTypeTag) {
                case "apiSendDeviceToken":
                    if(loginProgressDialog != null)
                        loginProgressDialog.dismiss();
                    mOnLoginFragmentAccountFragmentInteractionListener.onLoginFragmentLoggedIn();
                    break;

                case "apiLogin":
                    if(loginProgressDialog != null)
                        loginProgressDialog.dismiss();

                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
            }
        }
    }

    @Override
    public <T> void onUnhandledException(String apiKey, String serviceTypeTag, T result) {
        if (isAdded()) {
            switch (serviceTypeTag) {
                case "apiSendDeviceToken":
                    if(loginProgressDialog != null)
                        loginProgressDialog.dismiss();
                    mOnLoginFragmentAccountFragmentInteractionListener.onLoginFragmentLoggedIn();
                    break;

                case "apiLogin":
                    if(loginProgressDialog != null)
                        loginProgressDialog.dismiss();

                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
            }
        }
    }
}
