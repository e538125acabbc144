/*
 * Shows the signed-in customer's profile for editing, saves changes and can delete the account.
 * Creating the view sends a customer GET; its reply fills the fields and then requests the profile
 * types, whose reply fills the spinner and shows its section when the server asks for it. The
 * update button runs Validate, which copies the trimmed field text into the changed* fields, and
 * then posts a CustomerUpdateModel built from them. All requests go through one
 * WebServiceConnector with this fragment as its delegate, and onSuccess sends each reply to its
 * branch by the method-name string given with the request.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.zalvorix.toptantr.models.CustomerUpdateModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.CrashHelper;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.ValidationHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The hosting context must implement OnCustomerDetailsFragmentInteractionListener, or onAttach
 * throws. The IWebServiceCallback methods are how the connector hands back every reply.
 */
public class CustomerDetailsFragment extends Fragment implements IWebServiceCallback {

    /**
     * ButterKnife assigns these views in onCreateView, so they are null before that and must not
     * be touched from onCreate.
     */
    @BindView(R.id.edittxtMemberDetailsEmail) EditText edittxtMemberDetailsEmail;
    @BindView(R.id.edittxtMemberDetailsGsm) EditText edittxtMemberDetailsGsm;
    @BindView(R.id.editTextMemberDetailsFirstName) EditText editTextMemberDetailsFirstName;
    @BindView(R.id.edittxtMemberDetailsLastName) EditText edittxtMemberDetailsLastName;
    @BindView(R.id.edittxtMemberDetailsDateOfBirth) EditText edittxtMemberDetailsDateOfBirth;
    @BindView(R.id.editTextMemberDetailsCompany) EditText editTextMemberDetailsCompany;
    @BindView(R.id.editTextMemberDetailsVatNumber) EditText editTextMemberDetailsVatNumber;

    @BindView(R.id.textvwMemberDetailsGsmError) TextView textvwMemberDetailsGsmError;
    @BindView(R.id.textvwMemberDetailsFirstNameError) TextView textvwMemberDetailsFirstNameError;
    @BindView(R.id.textvwMemberDetailsLastNameError) TextView textvwMemberDetailsLastNameError;
    @BindView(R.id.textvwMemberDetailsDateOfBirthError) TextView textvwMemberDetailsDateOfBirthError;
    @BindView(R.id.textvwMemberDetailsFirstCompanyError) TextView textvwMemberDetailsFirstCompanyError;
    @BindView(R.id.textvwMemberDetailsVatNumberError) TextView textvwMemberDetailsVatNumberError;

    @BindView(R.id.textvwDeleteAccount) TextView textvwDeleteAccount;
    @BindView(R.id.btnUpdateMemberDetails) Button btnUpdateMemberDetails;
    @BindView(R.id.spinnerMemberDetailsProfileType) Spinner spinnerMemberDetailsProfileType;
    @BindView(R.id.relativeMemberDetailsProfileType) RelativeLayout relativeMemberDetailsProfileType;
    @BindView(R.id.textvwMemberDetailsAttributeDescription) TextView textvwMemberDetailsAttributeDescription;


    private DialogHelper mDialogHelper;
    /**
     * One progress dialog is shared by the update and delete requests. It is assigned just before
     * each of those requests is sent, which is why their success branches can dismiss it without a
     * null check; the failure callbacks do check for null.
     */
    private MaterialDialog loginProgressDialog;
    /**
     * The connector is created with the fragment, and onCreate points its callback at this
     * fragment before any request is sent.
     */
    private WebServiceConnector webServiceConnector = new WebServiceConnector();
    private FirebaseAnalytics firebaseAnalytics;

    private PreferenceHelper mPreferenceHelper;
    /**
     * Set from the profile-types reply; its values become the spinner entries.
     */
    private CustomerAttributeModel attributeModel;
    /**
     * The list the spinner's adapter wraps. Index 0 is a placeholder with id -1, followed by the
     * server's values.
     */
    private List<CustomerAttributeValueModel> attrValueList;
    private List<CustomerAttributeValueModel> attrValueModelList;

    /**
     * The entry last picked in the spinner; Validate reads its id.
     */
    private CustomerAttributeValueModel selectedAttrValueItem;
    ArrayAdapter<CustomerAttributeValueModel> attrValueArrayAdapter;
    /**
     * The profile type id sent on update. It is loaded from the customer, replaced by Validate
     * with the spinner choice, and any value of zero or less counts as not chosen.
     */
    private int selectedAttrType;

    /**
     * Birth date in yyyy-MM-dd as sent to the server; the loaded customer and the date picker write it.
     */
    private String birthDateParam;
    private Date dateOfBirth;
    /**
     * Shared by the loaded birth date and the date picker, so the picker opens on the stored date;
     * until a date is loaded it holds the current time.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Validate fills these fields; the update request and the stored preferences read them
     * afterwards.
     */
    private String changedEmail;
    private String changedGsm;
    private String changedFirstName;
    private String changedLastName;
    private String changedDateOfBirth;
    private String changedCompany;
    private String  changedVatNumber;

    public static CustomerDetailsFragment newInstance() { return new CustomerDetailsFragment(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferenceHelper = new PreferenceHelper();
        webServiceConnector.iWebServiceCallbackDelegate = this;
        // Starts empty, so an update with no loaded or picked date sends an empty string.
        birthDateParam = "";
        // Created once here so the adapter built in onCreateView and the refill in onSuccess work
        // on the same list instance.
        attrValueList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_details, container, false);
        ButterKnife.bind(this, view);

        // The email is shown but cannot be edited; Validate still reads it and the update sends it
        // back.
        edittxtMemberDetailsEmail.setEnabled(false);
        InputFilter[] FilterArray = new InputFilter[1];
        // Limits the phone field to 10 characters of input.
        FilterArray[0] = new InputFilter.LengthFilter(10);
        edittxtMemberDetailsGsm.setFilters(FilterArray);

        // The lambdas below capture this guid. If no guid is stored, the fixed fallback literal is
        // used instead.
        final String customerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", "guid yok");

        btnUpdateMemberDetails.setOnClickListener(btnUpdateMemberDetailsView -> {
            if (this.Validate()) {
                // The dialog is created before the request so that any reply callback can dismiss
                // it.
                loginProgressDialog = DialogHelper.CreateProgressDialog("Güncelleniyor...", getContext());

                // The date sent is birthDateParam in yyyy-MM-dd form, not changedDateOfBirth,
                // which holds the displayed dd/MM/yyyy text.
                CustomerUpdateModel customerUpdateModel = new CustomerUpdateModel(changedFirstName,
                        changedLastName,
                        birthDateParam,
                        changedCompany,
                        changedEmail,
                        changedGsm,
                        changedVatNumber,
                        selectedAttrType,
                        false);

                this.apiGetUpdateCustomerDetails(customerUpdateModel, customerGuid);
            }
        });

        // The picker's month is zero-based, the same as Calendar.MONTH, so it is stored unchanged.
        // For example, picking 5 March 1990 gives month 2, the field shows "05/03/1990" and
        // birthDateParam becomes "1990-03-05".
        DatePickerDialog.OnDateSetListener openDatePicker_IA_Listener =
                (view1, year, month, dayOfMonth) -> {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    edittxtMemberDetailsDateOfBirth.setText(dateFormat.format(calendar.getTime()));

                    SimpleDateFormat parseDateToPost = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    birthDateParam = parseDateToPost.format(calendar.getTime());

                };
        // Each tap opens a new picker set to the calendar's current day.
        edittxtMemberDetailsDateOfBirth.setOnClickListener((View v) ->
                new DatePickerDialog(getContext(),
                                     openDatePicker_IA_Listener,
                                     calendar.get(Calendar.YEAR),
                                     calendar.get(Calendar.MONTH),
                                     calendar.get(Calendar.DAY_OF_MONTH)).show());

        textvwDeleteAccount.setOnClickListener(textvwDeleteAccountView -> {

            // With autoDismiss off, each button closes the dialog itself.
            new MaterialDialog.Builder(getContext())
                    .title(getString(R.string.warning))
                    .content(getString(R.string.signup_delete_account_popup_message))
                    .autoDismiss(false)
                    .positiveColor(getResources().getColor(R.color.red))
                    .positiveText(getString(R.string.signup_delete_account_popup_positive_button))
                    .onPositive(((dialog, which) -> {
                        // The progress dialog is set before the request so the delete reply can
                        // dismiss it.
                        loginProgressDialog = DialogHelper.CreateProgressDialog("Hesabınız siliniyor...", getContext());
                        apiDeleteCustomerAccount(customerGuid);
                        dialog.dismiss();
                    }))
                    .negativeColor(getResources().getColor(R.color.colorDeleteAccountPopupMessageNegativeButton))
                    .negativeText(getString(R.string.signup_delete_account_popup_negative_button))
                    .onNegative(((dialog, which) -> {
                        dialog.dismiss();
                    }))
                    .build()
                    .show();
        });

        // The adapter shows each model through its toString in the given item layout. It is
        // attached to the spinner only when the profile types arrive.
        attrValueArrayAdapter = new ArrayAdapter<CustomerAttributeValueModel>(getContext(),
                R.layout.spinner_item_profile_type,
                attrValueList);

        // Starts the load chain: the customer first, then the profile types from that reply.
        apiGetCustomer(customerGuid);

        return view;
    }

    /**
     * Each text field is trimmed, and all except the email also collapse runs of spaces, so " Ali
     * Veli " becomes "Ali Veli". All five validators run, with no early exit, so every error label
     * is updated in one pass.
     */
    public boolean Validate() {

        changedEmail = edittxtMemberDetailsEmail.getText().toString().trim();
        changedGsm = edittxtMemberDetailsGsm.getText().toString().trim().replaceAll(" +", " ");

        changedFirstName = editTextMemberDetailsFirstName.getText().toString().trim().replaceAll(" +", " ");
        changedLastName = edittxtMemberDetailsLastName.getText().toString().trim().replaceAll(" +", " ");
        // The date text is taken as displayed (dd/MM/yyyy) and is not trimmed.
        changedDateOfBirth = edittxtMemberDetailsDateOfBirth.getText().toString();
        changedCompany = editTextMemberDetailsCompany.getText().toString().trim().replaceAll(" +", " ");
        changedVatNumber = editTextMemberDetailsVatNumber.getText().toString().trim().replaceAll(" +", " ");

        boolean isFirstNameOK = ValidationHelper.ValidateFirstName(changedFirstName, editTextMemberDetailsFirstName, textvwMemberDetailsFirstNameError, getContext());
        boolean isLastNameOK = ValidationHelper.ValidateSurname(changedLastName, edittxtMemberDetailsLastName, textvwMemberDetailsLastNameError, getContext());
        boolean isGsmOK = ValidationHelper.ValidateGsm(changedGsm, edittxtMemberDetailsGsm, textvwMemberDetailsGsmError, getContext());
        boolean isCompanyOK = ValidationHelper.ValidateCompany(changedCompany, editTextMemberDetailsCompany, textvwMemberDetailsFirstCompanyError, getContext());
        boolean isBirthDateOK = ValidationHelper.ValidateDate(changedDateOfBirth, edittxtMemberDetailsDateOfBirth, textvwMemberDetailsDateOfBirthError, getContext());

        // Without a spinner choice, the id loaded from the customer is kept.
        if (selectedAttrValueItem != null) {
            selectedAttrType = selectedAttrValueItem.getId();
        }

        if (isGsmOK && isFirstNameOK && isLastNameOK && isBirthDateOK && isCompanyOK) {

            // A profile type is required only when its section is visible. The placeholder's -1
            // fails this check, and an error popup is shown.
            if (selectedAttrType <= 0 && relativeMemberDetailsProfileType.getVisibility() == View.VISIBLE) {

                String errorMessage = "Lütfen profil türünüzü seçiniz.";
                DialogHelper.CreateSignupOrLoginErrorPopUp(errorMessage, getContext());
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing when no listener is attached, for example after onDetach.
     */
    public void onButtonPressed() {
        if (mListener != null) {
            mListener.onCustomerDetailsFragmentInteraction();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener check comes first; the context is then cast to Activity to set the
        // analytics screen name.
        if (context instanceof OnCustomerDetailsFragmentInteractionListener) {
            mListener = (OnCustomerDetailsFragmentInteractionListener) context;

            //Firebase Analytics
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setCurrentScreen((Activity) context, "CustomerDetails", null);

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach do not reach the old host.
        mListener = null;
    }

    /**
     * The host is told when the customer confirms the update success dialog and when they confirm
     * the account-deletion dialog.
     */
    public interface OnCustomerDetailsFragmentInteractionListener {
        void onCustomerDetailsFragmentInteraction();
        void onAccountFragmentInteractionLogOut();
    }

    private OnCustomerDetailsFragmentInteractionListener mListener;

    private void apiGetUpdateCustomerDetails(CustomerUpdateModel customerUpdateModel, String customerGuid) {

        Gson googleJson = new Gson();
        // Gson turns the model into JSON text and reads it back as a JsonObject, which the
        // connector takes as the request body.
        JsonObject jsonObject = googleJson.fromJson(googleJson.toJson(customerUpdateModel), JsonObject.class);

        Type type = new TypeToken<CustomerUpdateModel>(){}.getType();
        // The method-name string is what onSuccess switches on, so it must match a case label
        // there.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer", "POST", jsonObject, "apiGetUpdateCustomerDetails", type);
    }

    private void apiGetCustomer(String customerGuid) {
        Type type = new TypeToken<CustomerUpdateModel>(){}.getType();
        // The reply is read as a CustomerUpdateModel and handled in the "apiGetCustomer" branch.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer", "GET", null, "apiGetCustomer", type);
    }

    private void apiDeleteCustomerAccount(String customerGuid) {
        Type type = new TypeToken<String>(){}.getType();
        // The reply type is String; the branch reads nothing from it.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer", "DELETE", null, "apiDeleteCustomerAccount", type);
    }

    private void apiGetProfileTypes() {
        Type type = new TypeToken<CustomerAttributeModel>(){}.getType();
        // Requested only from the customer reply, so selectedAttrType is already known when the
        // spinner is filled.
        webServiceConnector.WebServiceRequest(getContext(), 0, "ProfileType/All", "GET", null, "apiGetProfileTypes", type);
    }

    @Override
    public <T> void onSuccess(String serviceName, String methodName, T webServiceResponse) {
        // Replies that arrive after the fragment is removed are dropped, because getContext and
        // getResources would fail then. Method names without a case are ignored.
        if (isAdded()) {

            switch (methodName) {
                case "apiDeleteCustomerAccount":

                    loginProgressDialog.dismiss();
                    new MaterialDialog.Builder(getContext())
                            .content(getResources().getString(R.string.signup_delete_account_popup_positive_ok_message))
                            .negativeText(getResources().getString(R.string.button_ok_title))
                            .onNegative(((dialog, which) -> {
                                // Confirming the dialog clears the stored guid with commit, which
                                // writes synchronously, marks the user logged out and asks the
                                // host to log out.
                                mPreferenceHelper.GetCustomPreferencesEditor(getContext())
                                        .putString("customerGuid", "")
                                        .commit();
                                CrashHelper.SetLoginStatus(false);

                                mListener.onAccountFragmentInteractionLogOut();
                            }))
                            .build().show();

                    break;
                case "apiGetProfileTypes":
                    attributeModel = (CustomerAttributeModel) ((WebServiceResponseModel) webServiceResponse).getData();

                    // With no model or the flag off, the section keeps its layout visibility and
                    // the profile type is not required.
                    if (attributeModel == null || !attributeModel.isShowRegisterPage()) break;

                    relativeMemberDetailsProfileType.setVisibility(View.VISIBLE);
                    textvwMemberDetailsAttributeDescription.setText(attributeModel.getAttributeDescription());


                    // The listener is in place before the adapter and selection below, so the
                    // initial selection updates selectedAttrValueItem.
                    setProfileTypeSelectListener();
                    // the adapter holds this list, so it is refilled in place
                    attrValueList.clear();

                    attrValueModelList = attributeModel.getValues();
                    // The placeholder uses the attribute name as its label and id -1, and sits at
                    // index 0.
                    CustomerAttributeValueModel defaultValueModel = new CustomerAttributeValueModel(attributeModel.getName(), -1);

                    attrValueList.add(defaultValueModel);
                    attrValueList.addAll(attrValueModelList);

                    spinnerMemberDetailsProfileType.setAdapter(attrValueArrayAdapter);

                    // Selects the entry whose id matches the loaded one; for example, id 7 found
                    // at index 3 selects 3. With no match the spinner keeps its default, and with
                    // duplicate ids the last match wins.
                    if (selectedAttrType > 0) {
                        for (int i = 0; i < attrValueList.size(); i++) {
                            if (attrValueList.get(i).getId() == selectedAttrType) {
                                spinnerMemberDetailsProfileType.setSelection(i);
                            }
                        }
                    } else {
                        spinnerMemberDetailsProfileType.setSelection(0);
                    }


                    break;
                case "apiGetCustomer":
                    CustomerUpdateModel customerUpdateModel = (CustomerUpdateModel) ((WebServiceResponseModel) webServiceResponse).getData();

                    edittxtMemberDetailsEmail.setText(customerUpdateModel.getEmail());
                    // The first two characters of the stored phone are dropped before display. The
                    // call throws if the phone is null or shorter than two characters.
                    edittxtMemberDetailsGsm.setText(customerUpdateModel.getPhone().substring(2));
                    editTextMemberDetailsFirstName.setText(customerUpdateModel.getFirstName());
                    edittxtMemberDetailsLastName.setText(customerUpdateModel.getLastName());
                    if (customerUpdateModel.getDateOfBirth() != null) {
                        SimpleDateFormat databaseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                        try {
                            // Converts the server format to display format, so "1990-03-05"
                            // becomes "05/03/1990". The display text is then parsed back into the
                            // Date used for the calendar and for birthDateParam.
                            String dateString = displayFormat.format(databaseFormat.parse(customerUpdateModel.getDateOfBirth()));
                            edittxtMemberDetailsDateOfBirth.setText(dateString);

                            dateOfBirth = displayFormat.parse(dateString);
                            calendar.setTime(dateOfBirth);
                            birthDateParam = databaseFormat.format(dateOfBirth);
                        } catch (ParseException parseException) {
                            // On a parse failure the date field, calendar and birthDateParam keep
                            // their previous values.
                            parseException.printStackTrace();
                        }
                    }
                    editTextMemberDetailsCompany.setText(customerUpdateModel.getCompany());
                    editTextMemberDetailsVatNumber.setText(customerUpdateModel.getVatNumber());
                    // Set before the profile types are requested, because that reply uses it to
                    // preselect the spinner.
                    selectedAttrType = customerUpdateModel.getProfileTypeId();

                    apiGetProfileTypes();
                                                          
                    break;
                case "apiGetUpdateCustomerDetails":
                    loginProgressDialog.dismiss();

                    // Stores the email and phone just sent, taken from the values Validate read,
                    // under the keys the rest of the app reads them from.
                    mPreferenceHelper.GetCustomPreferencesEditor(getContext())
                            .putString("customerEmail", changedEmail)
                            .putString("customerPhone", changedGsm)
                            .commit();

                    // Confirming the success dialog hands control back to the host through the
                    // listener.
                    new MaterialDialog.Builder(getContext())
                            .content("Kullanıcı bilgileri başarılı bir şekilde güncellendi.")
                            .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                            .onNegative(((dialog, which) -> {
                                mListener.onCustomerDetailsFragmentInteraction();
                            }))
                            .build().show();


                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String serviceName, String errorMessage, T webServiceResponse) {
        if (isAdded()) {
            if (loginProgressDialog != null) {
                loginProgressDialog.dismiss();
            }

            // This assumes the failure payload is a WebServiceResponseModel and shows the server's
            // own return message.
            DialogHelper.CreateSignupOrLoginErrorPopUp(((WebServiceResponseModel) webServiceResponse).getReturnMessage(), getContext());
        }
    }

    @Override
    public <T> void onConnectionFail(String serviceName, String errorMessage, T webServiceResponse) {
        if (isAdded()) {
            if (loginProgressDialog != null) {
                loginProgressDialog.dismiss();
            }

            // Connection failures show a fixed unavailable message instead of anything from the
            // server.
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    @Override
    public <T> void onServiceFail(String serviceName, String methodName, T webServiceResponse) {
        if (isAdded()) {
            if (loginProgressDialog != null) {
                loginProgressDialog.dismiss();
            }

            // A service failure shows the same fixed message as a connection failure.
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    @Override
    public <T> void onUnhandledException(String serviceName, String methodName, T webServiceResponse) {
        if (isAdded()) {
            if (loginProgressDialog != null) {
                loginProgressDialog.dismiss();
            }

            // Unhandled exceptions from the connector also end in the fixed unavailable message.
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    private void setProfileTypeSelectListener() {
        spinnerMemberDetailsProfileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The position indexes attrValueList, the list the adapter wraps, so index 0 is
                // the placeholder with id -1.
                selectedAttrValueItem = (CustomerAttributeValueModel) attrValueList.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

}
