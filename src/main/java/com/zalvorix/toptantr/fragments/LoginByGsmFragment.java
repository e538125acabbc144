/*
 * Runs a two-step phone login. A click validates the number, posts it with a 90 prefix to
 * Customer/Login/Phone and starts a three-minute countdown. A successful reply reveals the code
 * entry section, whose submit button posts the typed code and the returned customer GUID to
 * Customer/Verify/LoginSms. A verified login stores customerGuid in preferences, stops the
 * countdown and notifies the host. The fragment is the connector's callback delegate, and the
 * success and failure callbacks branch on the function name sent with each request. progressDialog
 * is opened before each request and dismissed in those callbacks.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CustomerLoginModel;
import com.zalvorix.toptantr.models.LoginByPhoneModel;
import com.zalvorix.toptantr.models.SMSVerificationModel;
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
import java.util.concurrent.TimeUnit;

public class LoginByGsmFragment extends Fragment implements IWebServiceCallback {
    private OnLoginByGsmFragmentInteractionListener mListener;
    private Button btnSendGsmVerificationCode;
    private Button btnSubmitVerificationCode;
    private TextView textvwSignUpGsmError;
    private LinearLayout layoutLoginByGsmFragmentSendCodeContainer;
    private TextView popUpTimeCounter;
    private CountDownTimer timer;
    private EditText edittxtGSM;
    private EditText edittxtLoginByGsmFragmentCodeEntry;
    /**
     * validate sets this to the cleaned text of the phone field, without the 90 prefix.
     */
    String gsm;
    /**
     * Milliseconds: 180000 gives a countdown from 03:00.
     */
    public static final int TIMERSECOND = 180000;
    private WebServiceConnector webServiceConnector;
    /**
     * Replaced before each request and dismissed by the callback that answers it.
     */
    private MaterialDialog progressDialog;
    private TextView textvwVerificationCodeError;
    private FirebaseAnalytics firebaseAnalytics;

    public interface OnLoginByGsmFragmentInteractionListener {
        void onLoginByGsmFragmentInteraction();
    }

    public static LoginByGsmFragment newInstance() {
        LoginByGsmFragment fragment = new LoginByGsmFragment();
        return fragment;
    }

    public LoginByGsmFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_login_by_gsm, container, false);
        webServiceConnector = new WebServiceConnector();
        // Makes the connector report back to onSuccess, onFail and the other callbacks below.
        webServiceConnector.iWebServiceCallbackDelegate = this;
        edittxtGSM = (EditText) rootView.findViewById(R.id.edittxtGSM);
        btnSendGsmVerificationCode = (Button) rootView.findViewById(R.id.btnSendGsmVerificationCode);
        layoutLoginByGsmFragmentSendCodeContainer = (LinearLayout) rootView.findViewById(R.id.layoutLoginByGsmFragmentSendCodeContainer);
        edittxtLoginByGsmFragmentCodeEntry = (EditText) rootView.findViewById(R.id.edittxtLoginByGsmFragmentCodeEntry);
        btnSubmitVerificationCode = (Button) rootView.findViewById(R.id.btnSubmitVerificationCode);
        popUpTimeCounter = (TextView) rootView.findViewById(R.id.popUpTimeCounter);
        textvwVerificationCodeError = (TextView) rootView.findViewById(R.id.textvwVerificationCodeError);
        textvwSignUpGsmError = (TextView) rootView.findViewById(R.id.textvwSignUpGsmError);
        btnSendGsmVerificationCode.setOnClickListener((v) -> {

            if (validate()) {
                // The progress dialog comes first: an offline connector answers before the request
                // call returns, and that answer dismisses it.
                progressDialog = DialogHelper.CreateProgressDialog(getResources().getString(R.string.txtSplashPleaseWait),getContext());
                // The number sent is the typed text with 90 prepended.
                apiLoginByPhone("90" + edittxtGSM.getText().toString());
                // The countdown starts when the request is sent, without waiting for the reply.
                startCounter(popUpTimeCounter);
            }
            else {
                // If validation fails, nothing is sent and no countdown starts.
                System.out.println("\u00dcyelik ba\u015far\u0131s\u0131z l\u00fctfen tekrar deneyin.");
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLoginByGsmFragmentInteractionListener) {
            mListener = (OnLoginByGsmFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }

//        Firebase Analytics Open Screen
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen((Activity) context, "LoginByGsm", null);
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it cannot touch the views after they are destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Writes the time left as mm:ss into the given view every second. It keeps the timer in the
     * field, which onDestroyView and a successful verification cancel.
     */
    public void startCounter(TextView textView) {
        timer = new CountDownTimer(TIMERSECOND, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                // Whole minutes come first, then the seconds minus those minutes. For example,
                // 125,000 ms gives 2 and 125 - 120 = 5, shown as "02:05".
                textView.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

            }

            public void onFinish() {
                // Resets only if the fragment manager still exists and the fragment in
                // frameMainContent is a LoginByGsmFragment. In that case the phone field, code
                // field and both buttons are enabled again so a new code can be requested.
                if (getFragmentManager() != null && getFragmentManager().findFragmentById(R.id.frameMainContent) != null) {
                    if (getFragmentManager().findFragmentById(R.id.frameMainContent) instanceof LoginByGsmFragment) {
                        popUpTimeCounter.setText("00:00");
                        edittxtGSM.setEnabled(true);
                        edittxtLoginByGsmFragmentCodeEntry.setEnabled(true);
                        btnSendGsmVerificationCode.setEnabled(true);
                        btnSendGsmVerificationCode.setVisibility(View.VISIBLE);
                        btnSubmitVerificationCode.setEnabled(true);
                    }
                }
            }
        }.start();
    }

    public boolean validate() {
        // Trims the text and collapses runs of spaces to one, writing the result back so the field
        // shows what is validated. For example, "  532  12 " becomes "532 12".
        edittxtGSM.setText(edittxtGSM.getText().toString().trim().replaceAll(" +", " "));
        gsm = edittxtGSM.getText().toString();

        // Only a true result lets the click handler send a request.
        return ValidationHelper.ValidateGsm(gsm, edittxtGSM, textvwSignUpGsmError,getContext());
    }

    public void apiLoginByPhone(String phone) {
        // Locks the phone field and hides the send button. Only the countdown's onFinish shows and
        // enables them again.
        edittxtGSM.setEnabled(false);
        btnSendGsmVerificationCode.setEnabled(false);
        btnSendGsmVerificationCode.setVisibility(View.GONE);

        LoginByPhoneModel loginByPhoneModel = new LoginByPhoneModel(phone);

        Gson gson = new Gson();
        // Gson serialises the model and parses it back to get a JsonObject of its fields. The
        // TypeToken tells the connector to read the reply as CustomerLoginModel.
        JsonObject webServiceParameters = gson.fromJson(gson.toJson(loginByPhoneModel), JsonObject.class);
        Type returnTypeToken = new TypeToken<CustomerLoginModel>() {
        }.getType();
        // The function name passed here comes back in the callbacks and picks the branch in
        // onSuccess.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer/Login/Phone", "POST", webServiceParameters, "apiLoginByPhone", returnTypeToken);

    }

    /**
     * Second step: sends the customer GUID from the login reply together with the code the user
     * typed.
     */
    public void apiSendVerificationCode(String customerGuid, String verificationCode) {
        SMSVerificationModel customerlogin = new SMSVerificationModel(customerGuid, verificationCode);

        Gson gson = new Gson();
        JsonObject webServiceParameters = gson.fromJson(gson.toJson(customerlogin), JsonObject.class);
        Type returnTypeToken = new TypeToken<CustomerLoginModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer/Verify/LoginSms", "POST", webServiceParameters, "apiSendVerificationCode", returnTypeToken);
    }

    @Override
    public <T> void onSuccess(String serviceName, String functionName, T result) {
        // Replies that arrive after the fragment has left its activity are ignored, and so is the
        // dialog dismissal.
        if (isAdded()) {
            progressDialog.dismiss();
            switch (functionName) {
                case "apiLoginByPhone":
                    CustomerLoginModel loginByPhoneResponseModel = ((WebServiceResponseModel<CustomerLoginModel>) result).getData();
                    layoutLoginByGsmFragmentSendCodeContainer.setVisibility(View.VISIBLE);
                    // The submit handler is installed only after a successful phone request and
                    // captures that reply. So the GUID sent with the code comes from the latest
                    // reply.
                    btnSubmitVerificationCode.setOnClickListener((v) -> {
                        String stringEnteredCode = edittxtLoginByGsmFragmentCodeEntry.getText().toString();
                        // An empty code shows the error text and sends nothing. Otherwise the
                        // field and button stay locked until a reply arrives, and onFail unlocks
                        // them.
                        if (!stringEnteredCode.isEmpty()) {
                            textvwVerificationCodeError.setVisibility(View.INVISIBLE);
                            edittxtLoginByGsmFragmentCodeEntry.setEnabled(false);
                            btnSubmitVerificationCode.setEnabled(false);
                            progressDialog =  DialogHelper.CreateProgressDialog(getResources().getString(R.string.txtSplashPleaseWait),getContext());

                            apiSendVerificationCode(loginByPhoneResponseModel.getCustomerGuid(), stringEnteredCode);
                        } else {
                            textvwVerificationCodeError.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                case "apiSendVerificationCode":
                    CustomerLoginModel customerLoginResponseModel = ((WebServiceResponseModel<CustomerLoginModel>) result).getData();
                    PreferenceHelper helper = new PreferenceHelper();
                    // apply writes the GUID in the background, so the next step runs without
                    // waiting for the disk.
                    helper.GetCustomPreferencesEditor(getContext()).putString("customerGuid",customerLoginResponseModel.getCustomerGuid()).apply();
                    // Stopping the timer keeps onFinish from unlocking the form after login has
                    // succeeded.
                    timer.cancel();
                    mListener.onLoginByGsmFragmentInteraction();
                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String serviceName, String functionName, T result) {
        if (isAdded()) {
            progressDialog.dismiss();
            // Submit and the code field are enabled again so another code can be tried. The popup
            // shows the message returned by the server.
            btnSubmitVerificationCode.setEnabled(true);
            edittxtLoginByGsmFragmentCodeEntry.setEnabled(true);
            // The failure result is read as a raw WebServiceResponseModel to get its return
            // message.
            String errorMessage = ((WebServiceResponseModel) result).getReturnMessage();
            DialogHelper.CreateSignupOrLoginErrorPopUp(errorMessage,getContext());
        }
    }

    @Override
    public <T> void onConnectionFail(String serviceName, String functionName, T result) {
        // Unlike onSuccess and onFail, this dismisses the dialog before the attach check, so it
        // closes even after detach. The popup is shown only while the fragment is attached.
        progressDialog.dismiss();
        if (isAdded()) {
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable),getContext());
        }
    }

    @Override
    public <T> void onServiceFail(String serviceName, String functionName, T result) {
        // Handled the same way as onConnectionFail: the dialog is closed and the generic
        // unavailable message is shown while attached.
        progressDialog.dismiss();
        if (isAdded()) {
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable),getContext());
        }
    }

    @Override
    public <T> void onUnhandledException(String serviceName, String functionName, T result) {
        // Treated like a connection failure, so the user sees the generic unavailable message.
        progressDialog.dismiss();
        if (isAdded()) {
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable),getContext());
        }
    }
}
