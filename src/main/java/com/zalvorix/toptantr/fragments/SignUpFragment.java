/*
 * Runs a customer registration form: it loads profile types from the server when the view is
 * created, validates and normalizes the typed fields, and posts a register request. Depending on
 * the numeric return code, it shows a non-cancelable approval dialog, swaps in a five-box SMS code
 * panel and then posts the code, or saves the customer to preferences and asks the host to
 * navigate. All requests go through one WebServiceConnector whose delegate is this fragment, and
 * every result comes back through the IWebServiceCallback methods, which dispatch on the tag
 * string given at request time. The shared progressDialog is replaced by each request and
 * dismissed by whichever callback arrives. The host context must implement both listener
 * interfaces, or onAttach throws.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CustomerAttributeModel;
import com.zalvorix.toptantr.models.CustomerAttributeValueModel;
import com.zalvorix.toptantr.models.CustomerLoginModel;
import com.zalvorix.toptantr.models.CustomerRegisterModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.CrashHelper;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.UIHelper;
import com.zalvorix.toptantr.utilities.helpers.ValidationHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SignUpFragment extends Fragment implements IWebServiceCallback {
    /**
     * Profile-type response from apiGetProfileTypes. It stays null until that call succeeds, and
     * validate() treats null as "profile type required".
     */
    private CustomerAttributeModel attributeModel;
    /**
     * Values returned by the server, appended to attrValueList after the placeholder entry.
     */
    private List<CustomerAttributeValueModel> attrValueModelList;
    /**
     * Backing list of the spinner adapter, with the placeholder at index 0 (id -1) and the server
     * values after it. It is created in onCreate, not onCreateView, so it survives view
     * recreation.
     */
    private List<CustomerAttributeValueModel> attrValueList;
    /**
     * Recreated in each onCreateView over the same attrValueList, and attached to the spinner only
     * when the profile-type response arrives.
     */
    ArrayAdapter<CustomerAttributeValueModel> attrValueArrayAdapter;
    /**
     * Id of the chosen profile type, copied from selectedAttrValueItem in validate() and sent in
     * the register request. A value of zero or below means no real type is chosen.
     */
    private int selectedAttrType;
    /**
     * Set by the spinner listener on every selection, including the placeholder chosen by
     * setSelection(0).
     */
    private CustomerAttributeValueModel selectedAttrValueItem;

    /**
     * Fields rather than locals, so a name that matches neither split branch in the click handler
     * keeps whatever these held before (initially empty).
     */
    String firstName = "";
    String lastName = "";
    /**
     * validate() stores the normalized field values here. The sign-up click handler reads the
     * views again instead of using these.
     */
    private String userEmail, password, gsm, firstAndLastName, email;
    private boolean showRegister;

    /**
     * Obtained in onAttach, where the current screen is also reported as "SignUp".
     */
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Passed unchanged to the host through onSignUpFragmentKvkTermClicked when the consent text is
     * tapped.
     */
    private static final String KVK_URL = "https://www.wholesale-shop.example/tr/riza-metni?m=1";
    /**
     * Sent through the same host method as KVK_URL when the marketing terms text is tapped.
     */
    private static final String MARKETING_URL = "https://www.wholesale-shop.example/uyelik-sozlesmesi-ve-kisisel-verilerin-korunmasi?m=1";
    /**
     * Controls of the SMS code panel, which is shown only after the register call returns 1008.
     */
    @BindView(R.id.btnConfirmCode)
    Button btnConfirmCode;
    @BindView(R.id.btngetPhoneCodeAgain)
    Button btngetPhoneCodeAgain;
    /**
     * Five code boxes. Their texts are joined in order edtx1 to edtx5 to form the code sent to
     * Customer/Verify/Sms.
     */
    @BindView(R.id.edtx1)
    EditText edtx1;
    @BindView(R.id.edtx2)
    EditText edtx2;
    @BindView(R.id.edtx3)
    EditText edtx3;
    @BindView(R.id.edtx4)
    EditText edtx4;
    @BindView(R.id.edtx5)
    EditText edtx5;
    /**
     * Made visible on return code 1008, while the main scroll view is set to GONE in the same
     * step.
     */
    @BindView(R.id.frmLayoutVerifyPhoneCode)
    FrameLayout frmLayoutVerifyPhoneCode;

    /**
     * Created by startCounter. It is cancelled after a successful SMS verification and in
     * onDestroy, so onFinish does not call getResources on a destroyed fragment.
     */
    private CountDownTimer timer;

    /**
     * 180000 ms, counted down in 1000 ms ticks by startCounter.
     */
    public static final int TIMERSECOND = 1000 * 180; // 3 minutes
    @BindView(R.id.signupFragmentScrollMain)
    ScrollView signupFragmentScrollMain;

    /**
     * Assigned in saveCustomer just before it writes the customer values.
     */
    private PreferenceHelper mPreferenceHelper;

    public ExampleFragment newInstance(String param1, String param2) {
        ExampleFragment fragment = new ExampleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Set in onAttach and cleared in onDetach. The term and login click handlers dereference it
     * without a null check.
     */
    private OnSignUpFragmentInteractionListener mCallback;
    /**
     * Shared by all three requests. Its delegate is set in onCreate, before onCreateView issues
     * the first request.
     */
    private final WebServiceConnector webServiceConnector = new WebServiceConnector();
    /**
     * Navigation listener used after a successful registration or verification. onDetach does not
     * clear it.
     */
    private OnSignupFragmentAccountFragmentInteractionListener mOnSignupFragmentAccountFragmentInteractionListener;
    @BindView(R.id.textvwSignUpFirstAndLastNameError)
    TextView textvwSignUpFirstAndLastNameError;
    @BindView(R.id.edittxtSignUpEmail)
    EditText edittxtSignUpEmail;
    @BindView(R.id.textvwSignUpEmailError)
    TextView textvwSignUpEmailError;
    @BindView(R.id.edittxtSignUpPassword)
    EditText edittxtSignUpPassword;
    @BindView(R.id.textvwSignUpPasswordError)
    TextView textvwSignUpPasswordError;
    @BindView(R.id.edittxtSignUpGsm)
    EditText edittxtSignUpGsm;
    @BindView(R.id.textvwSignUpGsmError)
    TextView textvwSignUpGsmError;
    @BindView(R.id.editTextSignUpReferenceCode)
    EditText editTextSignUpReferenceCode;
    @BindView(R.id.editTextSignUpFirstAndLastName)
    EditText editTextSignUpFirstAndLastName;
    @BindView(R.id.txtKvkTerms)
    TextView txtKvkTerms;
    @BindView(R.id.txtMarketingTerms)
    TextView txtMarketingTerms;
    @BindView(R.id.txtPasswordVisible)
    TextView txtPasswordVisible;
    @BindView(R.id.checkKvkTerms)
    CheckBox checkKvkTerms;
    @BindView(R.id.checkMarketingTerms)
    CheckBox checkMarketingTerms;
    /**
     * Looked up with findViewById rather than bound. It starts disabled and tracks only the
     * marketing checkbox.
     */
    private Button btnSignUpOnSignUp;
    /**
     * Replaced by every request method. The callbacks dismiss whichever instance is current, so a
     * dialog replaced before its response arrives is never dismissed by these callbacks.
     */
    private MaterialDialog progressDialog;
    /**
     * Activity captured in onAttach and used as the context for the dialogs that follow network
     * calls.
     */
    private Context popUpContext;
    @BindView(R.id.spinnerSignUpProfileType)
    Spinner spinnerSignUpProfileType;
    @BindView(R.id.textvwSignUpFirstProfileTypeError)
    TextView textvwSignUpFirstProfileTypeError;
    @BindView(R.id.relativeSignUpProfileType)
    RelativeLayout relativeSignUpProfileType;
    @BindView(R.id.textvwSignUpAttributeDescription)
    TextView textvwSignUpAttributeDescription;
    /**
     * False from onCreate until the view is destroyed, then true while the fragment instance
     * outlives its view.
     */
    private boolean mIsRestoredFromBackstack;

    public SignUpFragment() {
        // Required empty public constructor
    }


    /**
     * Runs once per fragment instance, before onCreateView, so the delegate and the list exist
     * before the first request and the first adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsRestoredFromBackstack = false;

        webServiceConnector.iWebServiceCallbackDelegate = this;
        attrValueList = new ArrayList<>();
    }

    /**
     * Binds views, wires every form listener and starts the profile-type fetch. All of this
     * repeats each time the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // Must run before any @BindView field is touched; the lines below dereference several of
        // them.
        ButterKnife.bind(this, view);

        // Set up touch listener for non-text box views to hide keyboard.
        setupUI(view.findViewById(R.id.fragmentSignUpRoot));

        btnSignUpOnSignUp = view.findViewById(R.id.btnSignUp);
        // Enabled only when checkMarketingTerms is checked. checkKvkTerms is not consulted here or
        // in the click handler.
        btnSignUpOnSignUp.setEnabled(false);
        checkMarketingTerms.setOnClickListener((view1 -> btnSignUpOnSignUp.setEnabled(checkMarketingTerms.isChecked())));
        attrValueArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_profile_type, attrValueList);

        txtKvkTerms.setOnClickListener((view1 -> {
            mCallback.onSignUpFragmentKvkTermClicked(KVK_URL);
        }));

        txtMarketingTerms.setOnClickListener((view1 -> {
            mCallback.onSignUpFragmentKvkTermClicked(MARKETING_URL);
        }));

        // Filter 0 runs before the length filter. When text is inserted at position 0, it drops
        // the leading zeros of the inserted text: inserting "007" at the start becomes "7", and an
        // all-zero insertion becomes empty. Returning null keeps the insertion unchanged, so zeros
        // typed after the first position are kept.
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = (source, start, end, dest, dstart, dend) -> {
            if (dstart != 0) {
                return null;
            }
            int i = start;
            while (i < end && source.charAt(i) == '0') {
                i++;
            }
            return i == start ? null : source.subSequence(i, end);
        };
        // Caps the phone field at 10 characters after leading zeros are removed.
        FilterArray[1] = new InputFilter.LengthFilter(10);
        edittxtSignUpGsm.setFilters(FilterArray);

        edittxtSignUpGsm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guards charAt(0) below, which would throw on empty text, for example after the
                // last zero is removed.
                if (edittxtSignUpGsm.getText().toString().length() > 0) {
                    // setText inside onTextChanged runs this watcher again, so leading zeros are
                    // stripped one per pass until the first digit is not '0'. For example, typing
                    // "00" ends as "". Leading zeros inserted at the start are dropped by the
                    // first filter before the 10-character cap applies.
                    if (edittxtSignUpGsm.getText().toString().charAt(0) == '0' && (edittxtSignUpGsm.getText().toString().length() > 1)) {
                        //If the first digit entered is zero then remove it
                        edittxtSignUpGsm.setText(edittxtSignUpGsm.getText().toString().substring(1));
                    } else if (edittxtSignUpGsm.getText().toString().charAt(0) == '0' && (edittxtSignUpGsm.getText().toString().length() == 1)) {
                        //If there is only one zero  then remove it
                        edittxtSignUpGsm.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Checks the checkbox again even though the button tracks it, so a click while it is
        // unchecked does nothing.
        btnSignUpOnSignUp.setOnClickListener((view1 -> {
            if (checkMarketingTerms.isChecked()) {
                // validate() rewrites the fields (trims, collapses spaces, strips a leading zero),
                // so everything read below sees the normalized text.
                if (validate()) {
                    // Split user first and last name from signup edit text
                    final String[] fullNameWords = editTextSignUpFirstAndLastName.getText().toString().trim().split("\\s");
                    // Copy of fullNameWords, used only to pick the last word in the three-or-more
                    // branch.
                    final String[] words = new String[fullNameWords.length];

                    // Exactly two words map directly, so "Ali Kaya" gives firstName "Ali" and
                    // lastName "Kaya".
                    if (fullNameWords.length == 2) {
                        firstName = fullNameWords[0];
                        lastName = fullNameWords[1];
                    } else if (fullNameWords.length > 2) {
                        System.arraycopy(fullNameWords, 0, words, 0, fullNameWords.length);
                        lastName = words[fullNameWords.length - 1];
                        // For three or more words the last word becomes lastName and everything
                        // before its last occurrence, trimmed, becomes firstName. For example, "Ali
                        // Veli Kaya" gives lastName "Kaya" and firstName "Ali Veli". Because
                        // validate() already trimmed the text, the trimmed and untrimmed strings
                        // match here.
                        firstName = editTextSignUpFirstAndLastName.getText().toString().trim().substring(0, editTextSignUpFirstAndLastName.getText().toString().trim().lastIndexOf(lastName)).trim();
                    }

                    // Reads the views after validate() has removed every space from the email and
                    // phone.
                    String email = edittxtSignUpEmail.getText().toString();
                    String password = edittxtSignUpPassword.getText().toString();
                    String gsm = edittxtSignUpGsm.getText().toString();
                    // Reference code is only trimmed; validate() does not check it.
                    String referenceCode = editTextSignUpReferenceCode.getText().toString().trim();
                    // selectedAttrType was set by validate() from the spinner item just before
                    // this call.
                    apiSignUp(new CustomerRegisterModel(firstName, lastName, email, password, gsm, referenceCode, selectedAttrType));
                } else {
                    // If validate() failed on the profile type, it has already shown its own
                    // dialog, so this one appears as well.
                    DialogHelper.CreateSignupOrLoginErrorPopUp("Lütfen alanları kontrol edip tekrar deneyin.", popUpContext);
                }
            }
        }));

        // The label text holds the state. The hide label means the password is visible, and a tap
        // masks it and switches the label to show; a label matching neither string leaves
        // everything unchanged.
        txtPasswordVisible.setOnClickListener((view1 -> {
            if (txtPasswordVisible.getText().toString().equals(getResources().getString(R.string.sign_up_password_hide))) {
                txtPasswordVisible.setText(getResources().getString(R.string.sign_up_password_show));
                edittxtSignUpPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if (txtPasswordVisible.getText().toString().equals(getResources().getString(R.string.sign_up_password_show))) {
                txtPasswordVisible.setText(getResources().getString(R.string.sign_up_password_hide));
                edittxtSignUpPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }));
        Button btnLogin;
        // Login button needs no state; its tap only asks the host to switch pages.
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(view1 -> {
            // goto login on here
            mCallback.onSignUpFragmentGoLoginPageOnClick();

        });

        // progress dialog
        progressDialog = DialogHelper.CreateProgressDialog("Lütfen Bekeyiniz...", getContext());

        // Called on every view creation. The response fills the spinner, and its callback
        // dismisses the dialog created just above.
        apiGetProfileTypes();
        return view;
    }


    /**
     * Links the five code boxes: typing in a box moves focus to the next one, Delete on an empty
     * box moves focus back, and every change re-checks whether all five are filled to enable the
     * confirm button.
     */
    private void setEdittextDigitsChangeListener() {

        edtx1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // count is zero for pure deletions, so removing a character neither advances focus
                // nor hides the keyboard. Once all five boxes are filled, the keyboard is hidden
                // instead of moving on.
                if (count != 0) {
                    if (validateAllDigits()) {
                        UIHelper.hideSoftKeyboard(requireActivity(), edtx1);
                    } else {
                        edtx2.requestFocus();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after deletions too, so clearing any box disables the confirm button again.
                validateAllDigits();
            }
        });

        edtx2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (count != 0) {
                    if (validateAllDigits()) {
                        UIHelper.hideSoftKeyboard(requireActivity(), edtx2);
                    } else {
                        edtx3.requestFocus();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateAllDigits();
            }
        });

        edtx3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (count != 0) {
                    if (validateAllDigits()) {
                        UIHelper.hideSoftKeyboard(requireActivity(), edtx3);
                    } else {
                        edtx4.requestFocus();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateAllDigits();
            }
        });

        edtx4.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (count != 0) {
                    if (validateAllDigits()) {
                        UIHelper.hideSoftKeyboard(requireActivity(), edtx4);
                    } else {
                        edtx5.requestFocus();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateAllDigits();
            }
        });

        edtx5.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Last box: there is no next box, so filling it only hides the keyboard when all
                // five are complete.
                if (count != 0) {
                    if (validateAllDigits()) {
                        UIHelper.hideSoftKeyboard(requireActivity(), edtx5);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateAllDigits();
            }
        });

        // Delete pressed on an already empty box moves focus to the previous box. Returning true
        // consumes the key event; otherwise it is passed on. edtx1 has no key listener because it
        // has no previous box.
        edtx2.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                String numtext = ((EditText) v).getText().toString();
                if (numtext.isEmpty()) {
                    edtx1.requestFocus();
                    validateAllDigits();
                    return true;
                }
            }
            return false;
        });

        edtx3.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                String numtext = ((EditText) v).getText().toString();
                if (numtext.isEmpty()) {
                    edtx2.requestFocus();
                    validateAllDigits();
                    return true;
                }
            }
            return false;
        });

        edtx4.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                String numtext = ((EditText) v).getText().toString();
                if (numtext.isEmpty()) {
                    edtx3.requestFocus();
                    validateAllDigits();
                    return true;
                }
            }
            return false;
        });

        edtx5.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                String numtext = ((EditText) v).getText().toString();
                if (numtext.isEmpty()) {
                    edtx4.requestFocus();
                    validateAllDigits();
                    return true;
                }
            }
            return false;
        });

    }


    /**
     * Counts down from TIMERSECOND with one-second ticks and writes mm:ss on the given button. The
     * seconds are total seconds minus whole minutes: 125000 ms gives 2 minutes and 125 - 120 = 5
     * seconds, shown as "02:05". When it finishes, the button gets its send-again label and is
     * enabled.
     */
    public void startCounter(final Button datacouterButton) {
        timer = new CountDownTimer(TIMERSECOND, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                datacouterButton.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {

                datacouterButton.setText(getResources().getString(R.string.send_code_again));
                datacouterButton.setEnabled(true);
            }
        }.start();

    }

    public boolean getVerificationCodeFromWS(String getVerificationCode) {

        boolean verificationCode = false;

        if (getVerificationCode.equals(getVerificationCode)) {
            verificationCode = true;
        } else {
            verificationCode = false;
        }

        return verificationCode;

    }


    /**
     * Requires the host to implement both listener interfaces and throws a RuntimeException for
     * each missing one. It also reports the screen to analytics and captures the activity for
     * dialogs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnSignUpFragmentInteractionListener) {
            mCallback = (OnSignUpFragmentInteractionListener) context;
            // Obtain the FirebaseAnalytics instance.
            firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
            // Casts the context to Activity, which holds for an activity host.
            firebaseAnalytics.setCurrentScreen(((Activity) context), "SignUp", null);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
        if (context instanceof OnSignupFragmentAccountFragmentInteractionListener) {
            mOnSignupFragmentAccountFragmentInteractionListener = (OnSignupFragmentAccountFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
        // Captured here so dialogs built in network callbacks use the activity.
        popUpContext = getActivity();
    }

    public void onButtonPressed() {
    }

    @Override
    public void onDestroyView() {
        mIsRestoredFromBackstack = true;
        super.onDestroyView();
    }

    /**
     * Clears only mCallback. Network callbacks check isAdded(), so responses arriving after detach
     * do nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }


    /**
     * Normalizes the form in place, then validates it. Email and phone lose every run of spaces,
     * the phone loses one leading zero, and the name has runs of spaces collapsed, so "  Ali
     * Veli  " becomes "Ali Veli". Calling setText on the phone also re-runs its zero-stripping
     * watcher.
     */
    private boolean validate() {
        edittxtSignUpEmail.setText(edittxtSignUpEmail.getText().toString().trim().replaceAll(" +", ""));
        edittxtSignUpGsm.setText(edittxtSignUpGsm.getText().toString().trim().replaceAll(" +", ""));

        // Strips one leading zero directly, in addition to the watcher, and guards against empty
        // text before calling charAt(0).
        if (edittxtSignUpGsm.getText() != null && !edittxtSignUpGsm.getText().toString().isEmpty() && edittxtSignUpGsm.getText().toString().charAt(0) == '0') {
            edittxtSignUpGsm.setText(edittxtSignUpGsm.getText().toString().substring(1));
        }
        editTextSignUpFirstAndLastName.setText(editTextSignUpFirstAndLastName.getText().toString().trim().replaceAll(" +", " "));
        // If nothing was ever selected, selectedAttrType stays at its default 0 and validate()
        // returns false with the profile-type message, unless the server hid the profile-type
        // block.
        if (selectedAttrValueItem != null) {
            selectedAttrType = selectedAttrValueItem.getId();
        }

        // Cached after normalization, so the validators see exactly what the fields now show.
        userEmail = edittxtSignUpEmail.getText().toString();
        password = edittxtSignUpPassword.getText().toString();
        gsm = edittxtSignUpGsm.getText().toString();
        firstAndLastName = editTextSignUpFirstAndLastName.getText().toString();

        // The four checks are separate statements, so all of them run and each can show its own
        // error, even when an earlier one fails.
        boolean emailValidation = ValidationHelper.ValidateEmail(userEmail, edittxtSignUpEmail, textvwSignUpEmailError, getContext());
        boolean passwordValidation = ValidationHelper.ValidatePassword(password, edittxtSignUpPassword, textvwSignUpPasswordError, getContext());
        boolean gsmValidation = ValidationHelper.ValidateGsm(gsm, edittxtSignUpGsm, textvwSignUpGsmError, getContext());
        boolean fistAndLastNameValidation = ValidationHelper.ValidateFirstAndLastName(firstAndLastName, editTextSignUpFirstAndLastName, textvwSignUpFirstAndLastNameError, getContext());

        if (emailValidation && passwordValidation && gsmValidation && fistAndLastNameValidation) {
            // A profile type is required when the profile-type response has not arrived (null) or
            // asks for the register page. The placeholder has id -1, so leaving it selected fails
            // here.
            if (selectedAttrType <= 0 && (attributeModel == null || attributeModel.isShowRegisterPage())) {
                DialogHelper.CreateSignupOrLoginErrorPopUp("Lütfen profil türünüzü seçiniz.", getContext());
                return false;
            }
            return true;
        }
        return false;

    }

    /**
     * Walks the view tree recursively and gives every non-EditText view a touch listener that
     * hides the keyboard. Returning false lets the touch continue to the view's own handling. Only
     * views present at the time of the call are covered.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    UIHelper.hideSoftKeyboard(getActivity(), edittxtSignUpEmail);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Stops the countdown so it does not tick after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Serializes the register model with Gson and posts it tagged "apiSignUp". The response data
     * is expected to be a CustomerLoginModel, and onSuccess branches on its return code.
     */
    private void apiSignUp(CustomerRegisterModel customerRegisterModel) {
        Log.d("apiSignUp", "apiSignup");

        progressDialog = DialogHelper.CreateProgressDialog("Üyelik işlemi yapılıyor...", popUpContext);

        Gson gson = new Gson();
        String jsonString = gson.toJson(customerRegisterModel);

        String url = "Customer/Register";

        String httpMethod = "POST";
        // Round-trips through a JSON string because the connector takes a JsonObject body.
        JsonObject requestObject = gson.fromJson(jsonString, JsonObject.class);
        String webServiceTag = "apiSignUp"; // This tag will be used to differentiate multiple callbacks

        Type desiredReturnType = new TypeToken<CustomerLoginModel>() {
        }.getType();

        webServiceConnector.WebServiceRequest(getContext(), 0, url, httpMethod, requestObject, webServiceTag, desiredReturnType);
    }


    /**
     * Posts the joined five-box code and the customer GUID from the 1008 register response. The
     * response is handled as a login under the tag "apiVerifySMSCode".
     */
    private void apiVerifySMSCode(String code, String customerGuid) {
        progressDialog = DialogHelper.CreateProgressDialog("SMS kodu doğrulanıyor...", popUpContext);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("CustomerGuid", customerGuid);
        jsonObject.addProperty("Code", code);

        String url = "Customer/Verify/Sms";

        String httpMethod = "POST";
        JsonObject requestObject = jsonObject;
        String webServiceTag = "apiVerifySMSCode"; // This tag will be used to differentiate multiple callbacks

        Type desiredReturnType = new TypeToken<CustomerLoginModel>() {
        }.getType();

        webServiceConnector.WebServiceRequest(getContext(), 0, url, httpMethod, requestObject, webServiceTag, desiredReturnType);
    }

    /**
     * GET with no body. It creates no dialog of its own; the callback dismisses the one created in
     * onCreateView.
     */
    private void apiGetProfileTypes() {


        String url = "ProfileType/All";

        String httpMethod = "GET";
        JsonObject requestObject = null;
        String webServiceTag = "apiGetProfileTypes"; // This tag will be used to differentiate multiple callbacks

        Type desiredReturnType = new TypeToken<CustomerAttributeModel>() {
        }.getType();

        webServiceConnector.WebServiceRequest(getContext(), 0, url, httpMethod, requestObject, webServiceTag, desiredReturnType);

    }

    /**
     * Drops results that arrive while the fragment is not added. Otherwise it dismisses the
     * current progress dialog and dispatches on the tag given at request time.
     */
    @Override
    public <T> void onSuccess(String path, String tag, T result) {

        if (isAdded()) {
            progressDialog.dismiss();
            switch (tag) {
                case "apiSignUp":
                    Log.d("apiSignup", "success");
                    // The connector wraps the payload in a WebServiceResponseModel, and getData is
                    // cast to the type requested in apiSignUp.
                    WebServiceResponseModel returnApi = (WebServiceResponseModel) result;
                    CustomerLoginModel customerModel = (CustomerLoginModel) returnApi.getData();

                    // The return code arrives as a string, and Integer.parseInt throws on a
                    // non-numeric value.
                    switch (Integer.parseInt(returnApi.getReturnCode())) {
                        // 1007 shows the server message in a non-cancelable dialog. OK navigates
                        // on without saving the customer.
                        case 1007:
                            new MaterialDialog.Builder(popUpContext)
                                    .title("Yönetici Onayı")
                                    .content(returnApi.getReturnMessage())
                                    .positiveText(getResources().getString(R.string.button_ok_title))
                                    .onPositive((dialog1, which) -> mOnSignupFragmentAccountFragmentInteractionListener.onSignUpFragmentGoCampaignList())
                                    .autoDismiss(true)
                                    .cancelable(false)
                                    .build()
                                    .show();
                            break;
                        // 1008 hides the form and shows the code panel. The confirm handler
                        // captures customerModel, so verification uses this response's GUID.
                        case 1008:
                            setEdittextDigitsChangeListener();
                            frmLayoutVerifyPhoneCode.setVisibility(View.VISIBLE);
                            signupFragmentScrollMain.setVisibility(View.GONE);

                            btnConfirmCode.setOnClickListener((view1 -> {
                                if (validateAllDigits()) {
                                    apiVerifySMSCode(edtx1.getText().toString() + edtx2.getText().toString() + edtx3.getText().toString() + edtx4.getText().toString() + edtx5.getText().toString(), customerModel.getCustomerGuid());
                                }
                            }));

                            btngetPhoneCodeAgain.setOnClickListener((view1 -> {
                            }));
                            return;
                        // 1001 means registered and signed in, so the customer is saved before
                        // navigating.
                        case 1001:
                            saveCustomer(customerModel);
                            mOnSignupFragmentAccountFragmentInteractionListener.onSignUpFragmentGoCampaignList();
                            return;
                    }
                    // Other return codes, and 1007 after its dialog, leave the customer signed out
                    break;
                // A successful verification signs the customer in: save, stop the countdown, then
                // navigate.
                case "apiVerifySMSCode":
                    WebServiceResponseModel returnApi1 = (WebServiceResponseModel) result;
                    CustomerLoginModel customerModel1 = (CustomerLoginModel) returnApi1.getData();
                    saveCustomer(customerModel1);

                    if (timer != null) {
                        timer.cancel();
                    }

                    mOnSignupFragmentAccountFragmentInteractionListener.onSignUpFragmentGoCampaignList();

                    break;
                // The profile-type block is shown only when the server asks for it; otherwise it
                // stays hidden and validate() does not require a type.
                case "apiGetProfileTypes":
                    WebServiceResponseModel response = (WebServiceResponseModel) result;
                    attributeModel = (CustomerAttributeModel) response.getData();
                    if (attributeModel != null && attributeModel.isShowRegisterPage()) {
                        relativeSignUpProfileType.setVisibility(View.VISIBLE);
                        textvwSignUpAttributeDescription.setText(attributeModel.getAttributeDescription());
                        setProfileTypeSelectListener();
                        // The isEmpty check keeps a re-fetch after view recreation from appending
                        // the placeholder and values a second time.
                        if (attrValueList.isEmpty()) {
                            attrValueModelList = attributeModel.getValues();
                            // Placeholder labelled with the attribute name and given id -1, so it
                            // sits at index 0 and cannot pass the type check in validate().
                            CustomerAttributeValueModel profileTypeDefaultValueModel = new CustomerAttributeValueModel(attributeModel.getName(), -1);
                            attrValueList.add(profileTypeDefaultValueModel);
                            attrValueList.addAll(attrValueModelList);
                        }
                        spinnerSignUpProfileType.setAdapter(attrValueArrayAdapter);
                        // Selecting index 0 fires the listener, so selectedAttrValueItem starts as
                        // the placeholder.
                        spinnerSignUpProfileType.setSelection(0);
                    }
                    break;
            }
        }
    }

    /**
     * Stores the GUID, full name, first and last name, email and phone in the custom preferences,
     * then sets crash-report user info and marks the user as logged in. The full name is first and
     * last name joined by a single space.
     */
    private void saveCustomer(CustomerLoginModel customerModel) {
        // Save returned Customer Guid
        String customerGuid = customerModel.getCustomerGuid();
        mPreferenceHelper = new PreferenceHelper();
        mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerGuid", customerGuid).apply();

        // Save some user information for later use
        String FullName = customerModel.getFirstName();
        FullName += " ";
        FullName += customerModel.getLastName();
        mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerFullName", FullName).commit();
        mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerFirstName", customerModel.getFirstName()).commit();
        mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerLastName", customerModel.getLastName()).commit();
        mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerEmail", customerModel.getEmail()).commit();
        mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putString("customerPhone", customerModel.getPhone()).commit();

        // CrashHelper user info
        CrashHelper.SetUserInfo(customerModel.getCustomerGuid(), customerModel.getEmail(), customerModel.getEmail());
        CrashHelper.SetLoginStatus(true);
    }

    /**
     * The position maps straight into attrValueList because the adapter is backed by that same
     * list.
     */
    private void setProfileTypeSelectListener() {
        spinnerSignUpProfileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedAttrValueItem = attrValueList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * True only when all five boxes are non-empty. As a side effect it enables or disables the
     * confirm button to match, which is why the watchers call it even when they ignore the result.
     */
    private Boolean validateAllDigits() {
        boolean isAllDigits;
        isAllDigits = !edtx1.getText().toString().isEmpty() && !edtx2.getText().toString().isEmpty() && !edtx3.getText().toString().isEmpty() && !edtx4.getText().toString().isEmpty() && !edtx5.getText().toString().isEmpty();

        btnConfirmCode.setEnabled(isAllDigits);

        return isAllDigits;
    }


    /**
     * For these failures the result is a WebServiceResponseModel, and the server's own message is
     * shown whatever the tag.
     */
    @Override
    public <T> void onFail(String path, String tag, T result) {
        if (isAdded()) {
            progressDialog.dismiss();
            WebServiceResponseModel returnApi = (WebServiceResponseModel) result;
            DialogHelper.CreateSignupOrLoginErrorPopUp(returnApi.getReturnMessage(), popUpContext);
        }
    }

    /**
     * Connection failures show the generic unavailable message for every tag.
     */
    @Override
    public <T> void onConnectionFail(String path, String tag, T result) {
        if (isAdded()) {
            progressDialog.dismiss();
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), popUpContext);
        }
    }

    /**
     * Service failures show the same generic unavailable message.
     */
    @Override
    public <T> void onServiceFail(String path, String tag, T result) {
        if (isAdded()) {
            progressDialog.dismiss();
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), popUpContext);
        }
    }

    /**
     * Unhandled exceptions also end with the generic message after the dialog is dismissed.
     */
    @Override
    public <T> void onUnhandledException(String path, String tag, T result) {
        if (isAdded()) {
            progressDialog.dismiss();
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), popUpContext);
        }
    }

    /**
     * Host callbacks for opening a terms page by URL and for switching to the login page.
     */
    public interface OnSignUpFragmentInteractionListener {
        void onSignUpFragmentKvkTermClicked(String url);


        void onSignUpFragmentGoLoginPageOnClick();
    }

    /**
     * Host callback used after registration succeeds or is pending approval.
     */
    public interface OnSignupFragmentAccountFragmentInteractionListener {
        void onSignUpFragmentGoCampaignList();

    }

}
