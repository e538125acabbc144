/*
 * Shows a form for creating or editing one customer address, fills a chain of country,
 * state/province, county and district spinners from a web service, and posts the checked form
 * back. onCreate reads the arguments and wires a WebServiceConnector so that responses come back
 * through the IWebServiceCallback methods, keyed by the method-name string each request passes.
 * Picking an item in one spinner resets and locks the spinners below it, replaces the next list
 * with an empty one and requests it; onSuccess fills that list only while it is empty, builds a
 * new adapter and, when editing, selects the entry whose id matches the passed-in address. The
 * save button checks each spinner position, runs validateOtherDistrict when the extra "other
 * district" item is chosen, then validate, and only then apiCreateOrUpdateAddress. That request's
 * success dialog hands control back to the hosting activity through
 * OnAddNewAddressFragmentInteractionListener.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CountryModel;
import com.zalvorix.toptantr.models.CountyModel;
import com.zalvorix.toptantr.models.CustomerAddressModel;
import com.zalvorix.toptantr.models.DistrictModel;
import com.zalvorix.toptantr.models.StateProvinceModel;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the form's widgets, the four location lists and the current selection of each. It also
 * acts as the callback target of its own WebServiceConnector.
 */
public class AddNewAddressFragment extends Fragment implements IWebServiceCallback {
    /**
     * Set in onAttach from the host context and cleared in onDetach. The success dialog and
     * onButtonPressed call through it.
     */
    private OnAddNewAddressFragmentInteractionListener mListener;
    /**
     * Created in onCreate with this fragment as its delegate, so requests issued here report back
     * to onSuccess or one of the failure callbacks.
     */
    private WebServiceConnector webServiceConnector;
    /**
     * Used by validate to read the stored customerGuid.
     */
    PreferenceHelper mPreferenceHelper;
    ArrayAdapter<CountryModel> countryAdapter;
    ArrayAdapter<StateProvinceModel> stateProvinceAdapter;
    ArrayAdapter<CountyModel> countyAdapter;
    ArrayAdapter<DistrictModel> districtAdapter;
    /**
     * Backing lists of the four spinners, each with a placeholder at position 0. The lists below
     * country are replaced by empty ones before each request, so that onSuccess accepts the
     * response.
     */
    private List<CountryModel> countryList;
    private List<StateProvinceModel> stateProvinceList;
    private List<CountyModel> countyList;
    private List<DistrictModel> districtList;

    /**
     * Ids of the last chosen country, state/province and county. The onFail handlers compare them
     * with -1, the placeholder id, before rebuilding the next list.
     */
    private int countryId;
    private int stateProvinceId;
    private int countyId;


    /**
     * The item under each spinner's current selection, set by the item listeners.
     * apiCreateOrUpdateAddress reads their ids, and validate treats a null one as an unselected
     * spinner.
     */
    private CountryModel selectedCountryItem;
    private StateProvinceModel selectedStateProvinceItem;
    private CountyModel selectedCountyItem;
    private DistrictModel selectedDistrictItem;

    /**
     * Copies of form values taken by validate. customerGuid is read there from preferences and
     * passed to apiCreateOrUpdateAddress.
     */
    private String customerGuid;
    private String title;
    private String firstname;
    private String lastname;
    private String email;
    private String phoneNumber;
    private String address1;
    private String zipPostalCode;

    /**
     * Set to 1 by the personal radio button and 2 by the company one. It seeds billingTypeId in
     * the saved model before apiCreateOrUpdateAddress overwrites that value by address type.
     */
    private int BillingType;
    private String company;


    private EditText addNewAddressTitle,
            addNewAddressTaxOffice,
            addNewAddressTaxNumber,
            addNewAddressCompanyContactPerson,
            addNewAddressTCKN,
            addNewAddressEmail,
            addNewAddressPhone,
            addNewAddressCompanyName,
            addNewAddress1,
            addNewAddress2,
            addNewAddressPostalCode;

    @BindView(R.id.btnSaveAddress)
    Button btnSaveAddress;

    private TextView addNewAddressError;


    /**
     * Error views passed to ValidationHelper alongside each input. The spinner ones are made
     * visible directly by validate when no item is selected.
     */
    private TextView addNewAddressTitleError,
            addNewAddressTaxOfficeError,
            addNewAddressTaxNumberError,
            addNewAddressCompanyContactPersonError,
            addNewAddressTCKNError,
            addNewAddressFirstNamelError,
            addNewAddressLastNameError,
            addNewAddressPostalCodeError,
            addNewAddressCountryError,
            addNewAddressCountyError,
            addNewAddressEmailError,
            addNewAddressPhoneError,
            addNewAddressCompanyNameError,
            addNewAddressStateProvinceError;
    @BindView(R.id.addNewAddressDistrictError)
    TextView addNewAddressDistrictError;

    @BindView(R.id.addNewAddressFirstName)
    EditText addNewAddressFirstName;

    @BindView(R.id.addNewAddressLastName)
    EditText addNewAddressLastName;

    @BindView(R.id.addNewOtherDistrict)
    EditText addNewOtherDistrict;

    /**
     * Its checked state is sent as the e-invoice flag, and it is preset from the model when
     * editing.
     */
    private CheckBox checkAddressInvoice;

    @BindView(R.id.addNewAddressCountry)
    Spinner addNewAddressCountry;

    @BindView(R.id.addNewAddressStateProvince)
    Spinner addNewAddressStateProvince;

    @BindView(R.id.addNewAddressCounty)
    Spinner addNewAddressCounty;

    @BindView(R.id.addNewAddressDistrict)
    Spinner addNewAddressDistrict;

    @BindView(R.id.addNewAddressOtherDistrictError)
    TextView addNewAddressOtherDistrictError;

    /**
     * Address-type widgets: the two radio buttons switch between the company and personal field
     * groups, and the billing group is shown only for billing addresses.
     */
    private TextView txtvAddNewAddressAddressType;
    private RadioButton radioAddNewAddressCompanyAddress, radioAddNewAddressPersonalAddress;
    private LinearLayout layoutAddNewAddressCompanyAddressFields;
    private RelativeLayout layoutAddNewAddressPersonalAddressFields;
    private LinearLayout layoutAddNewAddressBillingAddressFields;

    @BindView(R.id.relativeOtherDistrict)
    RelativeLayout relativeOtherDistrict;

    @BindView(R.id.addNewAddressDistrictArea)
    LinearLayout addNewAddressDistrictArea;
    private FirebaseAnalytics firebaseAnalytics;

    //bools
    private boolean mIsBillingAddress;
    /**
     * Arguments read in onCreate: whether the form was opened from the order flow, the address
     * model to edit or start from, and whether it is a billing address.
     */
    private boolean mIsFromOrderProcess;
    private CustomerAddressModel mAddressModel;

    /**
     * Captured from checkAddressInvoice just before the save request is built.
     */
    private boolean mIsEInvoiceResponsible;

    public AddNewAddressFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the three inputs into the arguments bundle under the keys onCreate reads back. The
     * model goes in through putSerializable, so CustomerAddressModel must be Serializable.
     */
    public static AddNewAddressFragment newInstance(boolean isFromOrderProcess, CustomerAddressModel addressModel, boolean isBillingAddress) {
        AddNewAddressFragment fragment = new AddNewAddressFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromOrderProcess", isFromOrderProcess);
        args.putSerializable("argAddressModel", addressModel);
        args.putBoolean("isBillingAddress", isBillingAddress);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here so they are in place before onCreateView builds the form
        // from mAddressModel.
        if (getArguments() != null) {
            mIsFromOrderProcess = getArguments().getBoolean("isFromOrderProcess");
            mAddressModel = (CustomerAddressModel) getArguments().getSerializable("argAddressModel");
            mIsBillingAddress = getArguments().getBoolean("isBillingAddress");
        }
        // The delegate is set before any request goes out, since responses reach this fragment
        // through that field.
        this.webServiceConnector = new WebServiceConnector();
        this.webServiceConnector.iWebServiceCallbackDelegate = this;
        // These lists are handed to the first adapters in onCreateView, so they must exist before
        // the view is built.
        this.countryList = new ArrayList<>();
        this.stateProvinceList = new ArrayList<>();
        this.countyList = new ArrayList<>();
        this.districtList = new ArrayList<>();
        this.mPreferenceHelper = new PreferenceHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_new_address, container, false);
        // Binding must run before any @BindView field, such as btnSaveAddress or the spinners, is
        // used below.
        ButterKnife.bind(this, view);

        addNewAddressTitleError = view.findViewById(R.id.addNewAddressTitleError);
        addNewAddressTaxOfficeError = view.findViewById(R.id.addNewAddressTaxOfficeError);
        addNewAddressTaxNumberError = view.findViewById(R.id.addNewAddressTaxNumberError);
        addNewAddressCompanyContactPersonError = view.findViewById(R.id.addNewAddressCompanyResponsibleError);
        addNewAddressTCKNError = view.findViewById(R.id.addNewAddressTCKNError);
        addNewAddressFirstNamelError = view.findViewById(R.id.addNewAddressFirstNamelError);
        addNewAddressLastNameError = view.findViewById(R.id.addNewAddressLastNameError);
        addNewAddressEmailError = view.findViewById(R.id.addNewAddressEmailError);
        addNewAddressPhoneError = view.findViewById(R.id.addNewAddressPhoneError);
        addNewAddressCompanyNameError = view.findViewById(R.id.addNewAddressCompanyNameError);
        addNewAddressError = view.findViewById(R.id.addNewAddressError);
        addNewAddressPostalCodeError = view.findViewById(R.id.addNewAddressPostalCodeError);
        addNewAddressCountryError = view.findViewById(R.id.addNewAddressCountryError);
        addNewAddressStateProvinceError = view.findViewById(R.id.addNewAddressStateProvinceError);
        addNewAddressCountyError = view.findViewById(R.id.addNewAddressCountyError);

        this.addNewAddressEmail = view.findViewById(R.id.addNewAddressEmail);
        this.addNewAddressPhone = view.findViewById(R.id.addNewAddressPhone);
        // Caps the phone field at 10 characters while typing. validate later strips its spaces and
        // checks it with ValidateGsm.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(10);
        this.addNewAddressPhone.setFilters(filterArray);
        this.addNewAddressCompanyName = view.findViewById(R.id.addNewAddressCompanyName);
        this.addNewAddress1 = view.findViewById(R.id.addNewAddress1);
        this.addNewAddress2 = view.findViewById(R.id.addNewAddress2);
        this.addNewAddressPostalCode = view.findViewById(R.id.addNewAddressPostalCode);
        this.checkAddressInvoice = view.findViewById(R.id.checkAddressInvoice);
        txtvAddNewAddressAddressType = view.findViewById(R.id.txtvAddNewAddressAddressType);
        // The caption depends only on mIsBillingAddress and is set once.
        txtvAddNewAddressAddressType.setText(mIsBillingAddress ? "(Fatura)" : "(Teslimat)");

        radioAddNewAddressCompanyAddress = view.findViewById(R.id.radioAddNewAddressCompanyAddress);
        radioAddNewAddressPersonalAddress = view.findViewById(R.id.radioAddNewAddressPersonalAddress);
        layoutAddNewAddressCompanyAddressFields = view.findViewById(R.id.layoutAddNewAddressCompanyAddressFields);
        layoutAddNewAddressPersonalAddressFields = view.findViewById(R.id.layoutAddNewAddressPersonalAddressFields);

        // Each radio button toggles which field group is visible and records the billing type.
        // performClick further down reuses these listeners to restore an edited address.
        radioAddNewAddressPersonalAddress.setOnClickListener((view1) -> {
            layoutAddNewAddressCompanyAddressFields.setVisibility(View.GONE);
            layoutAddNewAddressPersonalAddressFields.setVisibility(View.VISIBLE);
            BillingType = 1;
        });

        radioAddNewAddressCompanyAddress.setOnClickListener((view1) -> {
            layoutAddNewAddressCompanyAddressFields.setVisibility(View.VISIBLE);
            layoutAddNewAddressPersonalAddressFields.setVisibility(View.GONE);
            BillingType = 2;
        });

        this.addNewAddressTaxOffice = view.findViewById(R.id.addNewAddressTaxOffice);
        this.addNewAddressTaxNumber = view.findViewById(R.id.addNewAddressTaxNumber);
        this.addNewAddressCompanyContactPerson = view.findViewById(R.id.addNewAddressCompanyContactPerson);
        this.addNewAddressTCKN = view.findViewById(R.id.addNewAddressTCKN);

        // A fresh array is built so the phone field keeps its limit of 10 while the TCKN field
        // gets 11.
        filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(11);
        this.addNewAddressTCKN.setFilters(filterArray);
        this.addNewAddressTitle = view.findViewById(R.id.addNewAddressTitle);

        // A guid other than "0" fills the form from the passed model. "0" leaves most fields blank
        // and prefills only name, email and phone from stored preferences.
        if (!mAddressModel.getGuid().equals("0")) {

            this.addNewAddressTitle.setText(mAddressModel.getTitle());
            this.addNewAddressFirstName.setText(mAddressModel.getFirstName());
            this.addNewAddressLastName.setText(mAddressModel.getLastName());
            this.addNewAddressEmail.setText(mAddressModel.getEmail());
            this.addNewAddressPhone.setText(mAddressModel.getPhoneNumber());
            this.addNewAddress1.setText(mAddressModel.getAddress1());
            this.addNewAddress2.setText(mAddressModel.getAddress2());
            this.addNewAddressPostalCode.setText(mAddressModel.getZipPostalCode());
            checkAddressInvoice.setChecked(mAddressModel.getEInvoiceResponsible());

            // Billing type 2 selects the company radio and fills its four fields. Any other value
            // selects the personal radio and fills only the TCKN field.
            if (mAddressModel.getBillingTypeId() == 2) {
                // performClick runs the listener above, so field visibility and BillingType match
                // the restored type.
                radioAddNewAddressCompanyAddress.performClick();
                this.addNewAddressTaxOffice.setText(mAddressModel.getTaxOffice());
                this.addNewAddressTaxNumber.setText(mAddressModel.getTaxNumber());
                this.addNewAddressCompanyContactPerson.setText(mAddressModel.getCompanyContactPerson());
                this.addNewAddressCompanyName.setText(mAddressModel.getCompany());
            } else {
                radioAddNewAddressPersonalAddress.performClick();
                this.addNewAddressTCKN.setText(mAddressModel.getTCKN());
            }
        } else {
            // Each value falls back to an empty string when its key is missing from the
            // preferences.
            PreferenceHelper preferenceHelper = new PreferenceHelper();

            this.addNewAddressFirstName.setText(preferenceHelper.GetCustomPreferences(getContext()).getString("customerFirstName", ""));
            this.addNewAddressLastName.setText(preferenceHelper.GetCustomPreferences(getContext()).getString("customerLastName", ""));
            this.addNewAddressEmail.setText(preferenceHelper.GetCustomPreferences(getContext()).getString("customerEmail", ""));
            this.addNewAddressPhone.setText(preferenceHelper.GetCustomPreferences(getContext()).getString("customerPhone", ""));


        }

        // The adapter wraps countryList itself, so items added to that list in onSuccess appear
        // once the adapter is attached to the spinner.
        this.countryAdapter = new ArrayAdapter<CountryModel>(getContext(), R.layout.spinner_item_address, this.countryList);
        this.addNewAddressCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //0th select item is "Select a Country" default value
                if (position != 0) {
                    // Choosing a real country clears and locks all three lower spinners until
                    // their own lists arrive.
                    addNewAddressStateProvince.setSelection(0);
                    addNewAddressStateProvince.setEnabled(false);

                    addNewAddressCounty.setSelection(0);
                    addNewAddressCounty.setEnabled(false);

                    addNewAddressDistrict.setSelection(0);
                    addNewAddressDistrict.setEnabled(false);

                    // The model is taken from the adapter at the chosen position, which is the
                    // item the spinner shows there.
                    selectedCountryItem = countryAdapter.getItem(position);
                    countryId = selectedCountryItem.getId();
                    // An empty list is required here. onSuccess fills stateProvinceList only while
                    // it is empty, so this reset is what lets the new country's provinces in.
                    stateProvinceList = new ArrayList<>();
                    apiGetAllStateProvinces(countryId);


                } else {
                    // The placeholder has nothing to load, so the lower spinners are only reset
                    // and locked.
                    addNewAddressStateProvince.setSelection(0);
                    addNewAddressCounty.setSelection(0);
                    addNewAddressDistrict.setSelection(0);

                    addNewAddressStateProvince.setEnabled(false);
                    addNewAddressCounty.setEnabled(false);
                    addNewAddressDistrict.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Serves until the first province response, when onSuccess replaces it with an adapter
        // over the new list.
        this.stateProvinceAdapter = new ArrayAdapter<StateProvinceModel>(getContext(), R.layout.spinner_item_address, this.stateProvinceList);
        this.addNewAddressStateProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //0th select item is "Select a stateProvince" default value
                if (position != 0) {
                    // The country spinner is locked while counties load. It is enabled again when
                    // the county request ends, so the country cannot change during the request.
                    addNewAddressCountry.setEnabled(false);
                    // Lower levels are reset so a stale county or district cannot stay selected
                    // under a new province.
                    addNewAddressCounty.setSelection(0);
                    addNewAddressCounty.setEnabled(false);

                    addNewAddressDistrict.setSelection(0);
                    addNewAddressDistrict.setEnabled(false);

                    selectedStateProvinceItem = stateProvinceAdapter.getItem(position);
                    stateProvinceId = selectedStateProvinceItem.getId();
                    // Same reset rule as the country step: onSuccess adds counties only to an
                    // empty countyList.
                    countyList = new ArrayList<>();
                    apiGetAllCounties(stateProvinceId);


                } else {
                    addNewAddressCounty.setSelection(0);
                    addNewAddressCounty.setEnabled(false);

                    addNewAddressDistrict.setSelection(0);
                    addNewAddressDistrict.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern one level down: a real county fetches its districts, and the placeholder
        // only clears and locks the district spinner.
        this.countyAdapter = new ArrayAdapter<CountyModel>(getContext(), R.layout.spinner_item_address, this.countyList);
        this.addNewAddressCounty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //0th select item is "Select a county" default value
                if (position != 0) {

                    addNewAddressDistrict.setSelection(0);
                    addNewAddressDistrict.setEnabled(false);

                    selectedCountyItem = countyAdapter.getItem(position);
                    countyId = selectedCountyItem.getId();
                    // Emptied so that onSuccess accepts the coming district list.
                    districtList = new ArrayList<>();
                    apiGetAllDistricts(countyId);


                } else {
                    addNewAddressDistrict.setSelection(0);
                    addNewAddressDistrict.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        this.districtAdapter = new ArrayAdapter<DistrictModel>(getContext(), R.layout.spinner_item_address, this.districtList);
        this.addNewAddressDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last position holds the "other district" item added in onSuccess. For
                // example, with 5 fetched districts the list has 7 items, and position 6 reveals
                // the free-text field. Position 0 is excluded so that a placeholder-only list does
                // not show it.
                if (position != 0 && position == districtList.size() - 1) {
                    // The field is prefilled from the passed model each time that item is picked.
                    addNewOtherDistrict.setText(mAddressModel.getOtherDistrictName());
                    relativeOtherDistrict.setVisibility(View.VISIBLE);
                } else {
                    relativeOtherDistrict.setVisibility(View.GONE);
                }


                // Stored for every position, the placeholder included. The save handler checks its
                // id for -1 to decide whether the typed district must be validated.
                selectedDistrictItem = districtAdapter.getItem(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        layoutAddNewAddressBillingAddressFields = view.findViewById(R.id.layoutAddNewAddressBillingAddressFields);
        // The billing field group is shown only when mIsBillingAddress is set.
        if (mIsBillingAddress)
            layoutAddNewAddressBillingAddressFields.setVisibility(View.VISIBLE);
        else
            layoutAddNewAddressBillingAddressFields.setVisibility(View.GONE);

        // The checks run in the order country, province, county, district. The first spinner still
        // at position 0 shows a popup and stops the save.
        btnSaveAddress.setOnClickListener(v -> {

            if (addNewAddressCountry.getSelectedItemPosition() == 0) {
                DialogHelper.CreateSignupOrLoginErrorPopUp("Lütfen bir ülke seçiniz.", getContext());
                return;
            }
            if (addNewAddressStateProvince.getSelectedItemPosition() == 0) {
                DialogHelper.CreateSignupOrLoginErrorPopUp("Lütfen bir il seçiniz.", getContext());
                return;
            }
            if (addNewAddressCounty.getSelectedItemPosition() == 0) {
                DialogHelper.CreateSignupOrLoginErrorPopUp("Lütfen bir ilçe seçiniz.", getContext());
                return;
            }
            if (addNewAddressDistrict.getSelectedItemPosition() == 0) {
                DialogHelper.CreateSignupOrLoginErrorPopUp("Lütfen bir mahalle seçiniz.", getContext());
                return;
            }

            // Id -1 marks the "other district" item, whose typed name must pass before the full
            // form check runs.
            if (selectedDistrictItem.getId() == -1) {
                if (!validateOtherDistrict())
                    return;
                if (!validate())
                    return;
                // customerGuid was refreshed by validate just above, so it holds the stored value
                // when the request is built.
                apiCreateOrUpdateAddress(customerGuid);

            } else {
                // Addresses with a listed district skip the free-text check.
                if (!validate())
                    return;
                apiCreateOrUpdateAddress(customerGuid);


            }

        });

        // The country list is requested last, once every listener and adapter exists, so its
        // response can attach the adapter and select an item.
        this.apiGetAllCountries();
        return view;
    }

    /**
     * Notifies the host only while the listener is attached. After onDetach the call does nothing.
     */
    public void onButtonPressed() {
        if (mListener != null) {
            mListener.onAddNewAddressFragmentInteraction();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts must implement the listener. Any other context makes attach fail at once with a
        // RuntimeException.
        if (context instanceof OnAddNewAddressFragmentInteractionListener) {
            mListener = (OnAddNewAddressFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBrandListFragmentInteractionListener");
        }
        // Logs this screen under the name "AddNewAddress". The cast requires the attached context
        // to be an Activity.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen((Activity) context, "AddNewAddress", null /* class override */);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the success dialog and onButtonPressed from reaching a host
        // the fragment has left.
        mListener = null;
    }

    public boolean validateOtherDistrict() {
        // The name is trimmed in the field itself before validation, so the trimmed text is also
        // what gets sent.
        addNewOtherDistrict.setText(addNewOtherDistrict.getText().toString().trim());
        if (!ValidationHelper.ValidateOtherDistrictName(addNewOtherDistrict.getText().toString(), addNewOtherDistrict, this.addNewAddressOtherDistrictError, getContext())) {
            return false;
        }
        return true;
    }

    /**
     * Normalises the text fields in place, runs each field check, and returns true only when the
     * shared checks and the type-specific billing checks all pass. The validators are called
     * without short-circuiting, so each one can update its own error view in a single pass.
     */
    public boolean validate() {
        // Title, names and address lines have runs of spaces collapsed to one, so "  Main   Street
        // " becomes "Main Street". Email, phone and postal code lose all their spaces.
        addNewAddressTitle.setText(addNewAddressTitle.getText().toString().trim().replaceAll(" +", " "));
        addNewAddressFirstName.setText(addNewAddressFirstName.getText().toString().trim().replaceAll(" +", " "));
        addNewAddressLastName.setText(addNewAddressLastName.getText().toString().trim().replaceAll(" +", " "));
        addNewAddressEmail.setText(addNewAddressEmail.getText().toString().trim().replaceAll(" +", ""));
        addNewAddressPhone.setText(addNewAddressPhone.getText().toString().trim().replaceAll(" +", ""));
        addNewAddress1.setText(addNewAddress1.getText().toString().trim().replaceAll(" +", " "));
        addNewAddress2.setText(addNewAddress2.getText().toString().trim().replaceAll(" +", " "));
        addNewAddressPostalCode.setText(addNewAddressPostalCode.getText().toString().trim().replaceAll(" +", ""));

        // customerGuid falls back to an empty string when no value is stored.
        this.customerGuid = this.mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", "");
        this.title = this.addNewAddressTitle.getText().toString();
        this.firstname = this.addNewAddressFirstName.getText().toString();
        this.lastname = this.addNewAddressLastName.getText().toString();
        this.email = this.addNewAddressEmail.getText().toString();
        this.phoneNumber = this.addNewAddressPhone.getText().toString();
        this.address1 = this.addNewAddress1.getText().toString();
        this.zipPostalCode = this.addNewAddressPostalCode.getText().toString();


        boolean isValidFirstname = ValidationHelper.ValidateFirstName(this.firstname, this.addNewAddressFirstName, this.addNewAddressFirstNamelError, getContext());
        boolean isValidLastname = ValidationHelper.ValidateSurname(this.lastname, this.addNewAddressLastName, this.addNewAddressLastNameError, getContext());
        boolean isValidEmail = ValidationHelper.ValidateEmail(this.email, this.addNewAddressEmail, this.addNewAddressEmailError, getContext());
        boolean isValidGsmNumber = ValidationHelper.ValidateGsm(this.phoneNumber, this.addNewAddressPhone, this.addNewAddressPhoneError, getContext());
        boolean isValidZipPostalCode = ValidationHelper.ValidateZipPostalCode(this.zipPostalCode, this.addNewAddressPostalCode, this.addNewAddressPostalCodeError, getContext());
        boolean isValidAddress = ValidationHelper.validateAddress(this.address1, this.addNewAddress1, this.addNewAddressError, getContext());
        boolean isValidTitle = ValidationHelper.ValidateGenericString(this.title, this.addNewAddressTitle, this.addNewAddressTitleError, getContext());

        // A null selection means the spinner was never set, so its error view is shown directly
        // instead of calling ValidateSpinner.
        boolean isValidCountry;
        if (this.selectedCountryItem != null) {
            isValidCountry = ValidationHelper.ValidateSpinner(this.selectedCountryItem.getId(), this.addNewAddressCountryError);
        } else {
            this.addNewAddressCountryError.setVisibility(View.VISIBLE);
            isValidCountry = false;
        }

        boolean isValidStateProvince;
        if (this.selectedStateProvinceItem != null) {
            isValidStateProvince = ValidationHelper.ValidateSpinner(this.selectedStateProvinceItem.getId(), this.addNewAddressStateProvinceError);
        } else {
            this.addNewAddressStateProvinceError.setVisibility(View.VISIBLE);
            isValidStateProvince = false;
        }

        boolean isValidCounty;
        if (this.selectedCountyItem != null) {
            isValidCounty = ValidationHelper.ValidateSpinner(this.selectedCountyItem.getId(), this.addNewAddressCountyError);
        } else {
            this.addNewAddressCountyError.setVisibility(View.VISIBLE);
            isValidCounty = false;
        }

        boolean isValidDistrict;
        if (this.selectedDistrictItem != null) {
            // The district uses its own spinner check, which receives -1 for the "other" item and
            // -2 for the placeholder.
            isValidDistrict = ValidationHelper.ValidateSpinnerOtherDistrict(this.selectedDistrictItem.getId(), this.addNewAddressDistrictError);
        } else {
            this.addNewAddressDistrictError.setVisibility(View.VISIBLE);
            isValidDistrict = false;
        }

        // Carries the result of all eleven shared checks. It is returned at the end unless the
        // billing or non-billing branch has already returned false.
        boolean isValidTicknOrCompanyName = false;

        if (isValidFirstname && isValidLastname && isValidEmail && isValidGsmNumber &&
                isValidZipPostalCode && isValidAddress && isValidTitle && isValidCountry &&
                isValidStateProvince && isValidCounty && isValidDistrict) {
            isValidTicknOrCompanyName = true;
        }

        // Billing addresses add checks for the chosen address type. The radio state, not
        // BillingType, decides which set runs.
        if (mIsBillingAddress) {
            if (radioAddNewAddressPersonalAddress.isChecked()) {
                // Spaces are removed before the TCKN check, and an invalid value ends validation
                // with false.
                this.addNewAddressTCKN.setText(addNewAddressTCKN.getText().toString().trim().replaceAll(" +", ""));
                if (!ValidationHelper.ValidateTCKN(this.addNewAddressTCKN.getText().toString(), this.addNewAddressTCKN, this.addNewAddressTCKNError, getContext())) {
                    return false;
                }
            } else {
                // The company fields get the same normalising, and the tax number loses all its
                // spaces. All four validators run before their combined result is tested.
                this.addNewAddressTaxOffice.setText(addNewAddressTaxOffice.getText().toString().trim().replaceAll(" +", " "));
                this.addNewAddressCompanyContactPerson.setText(addNewAddressCompanyContactPerson.getText().toString().trim().replaceAll(" +", " "));
                this.addNewAddressCompanyName.setText(addNewAddressCompanyName.getText().toString().trim().replaceAll(" +", " "));
                this.addNewAddressTaxNumber.setText(addNewAddressTaxNumber.getText().toString().trim().replaceAll(" +", ""));
                String taxOffice = this.addNewAddressTaxOffice.getText().toString();
                String taxNumber = this.addNewAddressTaxNumber.getText().toString();

                String companyContactPerson = this.addNewAddressCompanyContactPerson.getText().toString();
                // company is the only value from this branch that is kept on the fragment.
                this.company = this.addNewAddressCompanyName.getText().toString();
                boolean isValidCompany = ValidationHelper.ValidateCompany(this.company, this.addNewAddressCompanyName, this.addNewAddressCompanyNameError, getContext());
                boolean isValidTaxOffice = ValidationHelper.ValidateGenericString(taxOffice, this.addNewAddressTaxOffice, this.addNewAddressTaxOfficeError, getContext());
                boolean isValidTaxNumber = ValidationHelper.ValidateTaxNumber(taxNumber, this.addNewAddressTaxNumber, this.addNewAddressTaxNumberError, getContext());
                boolean isValidCompanyContactPerson = ValidationHelper.ValidateGenericString(companyContactPerson, this.addNewAddressCompanyContactPerson, this.addNewAddressCompanyContactPersonError, getContext());
                if (!isValidCompany || !isValidTaxOffice || !isValidTaxNumber || !isValidCompanyContactPerson) {
                    return false;
                }
            }
        } else {
            // Non-billing addresses return false early when any of six checks fails. Failures of
            // the title or spinner checks still reach the final return through the combined flag.
            if (!isValidFirstname || !isValidLastname || !isValidEmail || !isValidGsmNumber ||
                    !isValidZipPostalCode || !isValidAddress)
                return false;
        }


        return isValidTicknOrCompanyName;
    }

    /**
     * Each location request sends a GET through the connector, with a Gson type for the expected
     * list and a method key that the callbacks switch on.
     */
    private void apiGetAllCountries() {
        String Url = "Country/All";
        Type type = new TypeToken<List<CountryModel>>() {
        }.getType();
        this.webServiceConnector.WebServiceRequest(getContext(), 0, Url, "GET", null, "apiGetAllCountries", type);
    }

    private void apiGetAllStateProvinces(int countryIdNumber) {
        // The parent id goes into the query string, so country 90 gives
        // "StateProvince?countryId=90".
        String Url = "StateProvince?countryId=" + String.valueOf(countryIdNumber);
        Type type = new TypeToken<List<StateProvinceModel>>() {
        }.getType();
        this.webServiceConnector.WebServiceRequest(getContext(), 0, Url, "GET", null, "apiGetAllStateProvinces", type);
    }

    private void apiGetAllCounties(int stateProvinceIdNumber) {
        String Url = "County?stateProvinceId=" + String.valueOf(stateProvinceIdNumber);
        Type type = new TypeToken<List<CountyModel>>() {
        }.getType();
        this.webServiceConnector.WebServiceRequest(getContext(), 0, Url, "GET", null, "apiGetAllCounties", type);
    }

    private void apiGetAllDistricts(int countyIdNumber) {
        // The int is concatenated directly here, which builds the same kind of query string as
        // String.valueOf in the sibling methods.
        String Url = "District?countyId=" + countyIdNumber;
        Type type = new TypeToken<List<DistrictModel>>() {
        }.getType();
        this.webServiceConnector.WebServiceRequest(getContext(), 0, Url, "GET", null, "apiGetAllDistricts", type);
    }

    /**
     * Builds a CustomerAddressModel from the current form and POSTs it as JSON to
     * Customer/Address, expecting a String result. The model's guid comes from the passed-in
     * mAddressModel.
     */
    private void apiCreateOrUpdateAddress(String customerGuid) {
        String Url = "Customer/Address";
        Type type = new TypeToken<String>() {
        }.getType();

        String title = this.addNewAddressTitle.getText().toString();
        String firstname = this.addNewAddressFirstName.getText().toString();
        String lastname = this.addNewAddressLastName.getText().toString();
        String email = this.addNewAddressEmail.getText().toString();
        String phonenumber = this.addNewAddressPhone.getText().toString();
        String address1 = this.addNewAddress1.getText().toString();
        String address2 = this.addNewAddress2.getText().toString();
        String zipPostalCode = this.addNewAddressPostalCode.getText().toString();
        // These dereference the selected items, so the spinner checks in the save handler must run
        // first.
        int countryId = this.selectedCountryItem.getId();
        int stateProvinceId = this.selectedStateProvinceItem.getId();
        int countyId = this.selectedCountyItem.getId();
        int districtId = this.selectedDistrictItem.getId();
        // A null Editable is mapped to an empty string.
        String otherDistrictName = this.addNewOtherDistrict.getText() == null ? "" : addNewOtherDistrict.getText().toString();
        String companyName = this.addNewAddressCompanyName.getText().toString();
        String taxOffice = this.addNewAddressTaxOffice.getText().toString();
        String taxNumber = this.addNewAddressTaxNumber.getText().toString();
        String companyContactPerson = this.addNewAddressCompanyContactPerson.getText().toString();
        String tCKN = this.addNewAddressTCKN.getText().toString();

        mIsEInvoiceResponsible = checkAddressInvoice.isChecked();

        CustomerAddressModel addressModel;
        Gson gson = new Gson();

        // Location names are sent empty and only ids carry the place. The company, tax and TCKN
        // fields start empty and are filled below according to the address type.
        addressModel = new CustomerAddressModel(
                mAddressModel.getGuid(),//guid
                mIsBillingAddress,//mBillingAddress
                title, // title
                firstname, // firstname
                lastname,// Lastname
                email,// Email
                phonenumber,// Phone
                address1,//Address1
                address2,//Address2
                zipPostalCode,//POSTALCOD
                countryId,//countryId
                "",//CountryName
                stateProvinceId,//StateProvinceId
                "", //StateProvinceName
                districtId,//districtId
                "",//districtName
                otherDistrictName,//otherDistrictName
                countyId,//countyId
                "",//countyName
                BillingType,//billingTypeId
                "",//company
                "",//tax office
                "",//tax number
                "",//company contact
                "",//tCKN
                mIsEInvoiceResponsible
        );

        // For billing addresses the type id is taken again from the radio buttons: 1 for personal,
        // 2 for company. Only the fields of the chosen type are sent, and the others are blanked.
        if (mIsBillingAddress) {
            addressModel.setBillingTypeId(radioAddNewAddressPersonalAddress.isChecked() ? 1 : 2);
            Log.d("BILLINGTYPE", "Sending with type id: " + addressModel.getBillingTypeId());
            if (radioAddNewAddressPersonalAddress.isChecked()) {
                addressModel.setCompany("");
                addressModel.setTaxOffice("");
                addressModel.setTaxNumber("");
                addressModel.setCompanyContactPerson("");
                addressModel.setTCKN(tCKN);
            } else {
                addressModel.setCompany(companyName);
                addressModel.setTaxOffice(taxOffice);
                addressModel.setTaxNumber(taxNumber);
                addressModel.setCompanyContactPerson(companyContactPerson);
                addressModel.setTCKN("");
            }
        } else {
            // Non-billing addresses are sent with type 0 and every company and TCKN field empty.
            addressModel.setBillingTypeId(0);
            addressModel.setCompany("");
            addressModel.setTaxOffice("");
            addressModel.setTaxNumber("");
            addressModel.setCompanyContactPerson("");
            addressModel.setTCKN("");
        }
        // The model is serialised with Gson and parsed back into a JsonObject, the body type
        // WebServiceRequest takes.
        JsonObject addressModelJsonObject = gson.fromJson(gson.toJson(addressModel), JsonObject.class);

        this.webServiceConnector.WebServiceRequest(getContext(), 0, Url, "POST", addressModelJsonObject, "apiCreateOrUpdateAddress", type);

    }

    /**
     * Dispatches on the method key each request passed. Results are ignored once the fragment is
     * no longer added, because its views and context may be gone.
     */
    @Override
    public <T> void onSuccess(String requestName, String webserviceMethodKey, T result) {
        if (AddNewAddressFragment.this.isAdded()) {

            // m is the index to select when editing. It starts at -1, and the loops below leave it
            // at the last entry whose id matches the model.
            int defaultCountyIndex = -1;
            int m = defaultCountyIndex;

            switch (webserviceMethodKey) {
                //country web service call
                case "apiGetAllCountries":

                    // The result is a WebServiceResponseModel whose data holds the list parsed
                    // with the request's TypeToken.
                    List<CountryModel> countries = (List<CountryModel>) ((WebServiceResponseModel) result).getData();

                    // The country list is filled once: the items first, then the placeholder
                    // inserted at position 0, so that positions match the listeners' position-0
                    // rule.
                    if (this.countryList == null || this.countryList.isEmpty()) {
                        this.countryList.addAll(countries);
                        CountryModel defaultCountryItem = new CountryModel("Lütfen bir ülke seçiniz", -1);
                        this.countryList.add(0, defaultCountryItem);
                        addNewAddressCountry.setAdapter(AddNewAddressFragment.this.countryAdapter);
                        // Selecting position 1 picks the first fetched country, which fires the
                        // listener and requests its provinces without user input.
                        addNewAddressCountry.setSelection(1);
                        // When editing, the selection moves to the model's country, which in turn
                        // starts the province request for it.
                        if (!"0".equals(mAddressModel.getGuid())) {
                            for (int i = 0; i < countryList.size(); i++) {
                                if (countryList.get(i).getId() == mAddressModel.getCountryId())
                                    m = i;
                            }
                            addNewAddressCountry.setSelection(m);
                        }
                    }
                    break;

                //address update/save webservice call
                case "apiCreateOrUpdateAddress":
                    // The dialog's only button finishes the flow: it returns to the order process
                    // when the form was opened from it, and otherwise calls the general
                    // interaction callback.
                    MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                            .content("Adres başarılı bir şekilde kaydedildi.")
                            .negativeText(getResources().getString(R.string.button_ok_title))
                            .onNegative((dialog, which) -> {
                                // Only the order-process branch dismisses the dialog itself.
                                if (mIsFromOrderProcess) {
                                    mListener.onAddNewAddressFragmentReturnOrderProcess();
                                    dialog.dismiss();
                                } else {
                                    mListener.onAddNewAddressFragmentInteraction();
                                }
                            }).build();
                    materialDialog.show();
                    break;

                //state province get all web service call
                case "apiGetAllStateProvinces":

                    List<StateProvinceModel> stateProvinceItems = (List<StateProvinceModel>) ((WebServiceResponseModel) result).getData();
                    // Accepted only while the list is empty, which the country listener ensures by
                    // replacing it. A new adapter is built because the old one wraps the previous
                    // list object.
                    if (this.stateProvinceList == null || this.stateProvinceList.isEmpty()) {
                        //Select State/Province item fot the default item
                        StateProvinceModel defaultStateProvinceItem = new StateProvinceModel("Lütfen bir şehir seçiniz", -1);
                        this.stateProvinceList.add(0, defaultStateProvinceItem);
                        // The placeholder goes first, then the fetched items, so a response of N
                        // provinces gives N + 1 rows.
                        this.stateProvinceList.addAll(stateProvinceItems);
                        this.stateProvinceAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_address, this.stateProvinceList);
                        this.addNewAddressStateProvince.setAdapter(this.stateProvinceAdapter);
                        // The province spinner is unlocked, and the county spinner stays locked
                        // until a province is chosen.
                        addNewAddressStateProvince.setEnabled(true);
                        addNewAddressCounty.setEnabled(false);
                        addNewAddressCounty.setSelection(0);

                        // Editing preselects the model's province, which chains on to the county
                        // request.
                        if (!"0".equals(mAddressModel.getGuid())) {
                            for (int i = 0; i < stateProvinceList.size(); i++) {
                                if (stateProvinceList.get(i).getId() == mAddressModel.getStateProvinceId())
                                    m = i;
                            }
                            addNewAddressStateProvince.setSelection(m);
                        }
                    }
                    break;

                //county get all web service call
                case "apiGetAllCounties":

                    List<CountyModel> countyItems = (List<CountyModel>) ((WebServiceResponseModel) result).getData();
                    // Same empty-list rule as the province case, relying on the reset in the
                    // province listener.
                    if (this.countyList == null || this.countyList.isEmpty()) {
                        //Select county item for the default item
                        this.countyList.addAll(countyItems);
                        Gson gson = new Gson();
                        CountyModel defaultCountyItem = new CountyModel("Lütfen bir ilçe seçiniz", -1);
                        // The items are added before the placeholder is inserted at 0, which gives
                        // the same final order as the province case.
                        this.countyList.add(0, defaultCountyItem);
                        this.countyAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_address, this.countyList);
                        this.addNewAddressCounty.setAdapter(this.countyAdapter);
                        addNewAddressCounty.setEnabled(true);
                        // Unlocks the country spinner that the province listener locked, now that
                        // this county request has returned.
                        addNewAddressCountry.setEnabled(true);

                        // Editing selects the model's county, which requests its districts in
                        // turn.
                        if (!"0".equals(mAddressModel.getGuid())) {
                            for (int i = 0; i < countyList.size(); i++) {
                                if (countyList.get(i).getId() == mAddressModel.getCountyId())
                                    m = i;
                            }
                            addNewAddressCounty.setSelection(m);
                        }


                    }
                    break;

                //get all districts web service call
                case "apiGetAllDistricts":
                    // The fetched districts are wrapped with two extra items, a placeholder at the
                    // top and an "other district" item at the bottom.
                    List<DistrictModel> districtItems = (List<DistrictModel>) ((WebServiceResponseModel) result).getData();
                    if (this.districtList == null || this.districtList.isEmpty()) {
                        //Select district item for the default item, "other district" as the last item
                        this.districtList.addAll(districtItems);

                        // The placeholder uses id -2, so it differs from the "other district"
                        // item's -1, which the save handler and validate test for.
                        DistrictModel defaultDistrictItem = new DistrictModel(getString(R.string.choose_district), -2);
                        this.districtList.add(0, defaultDistrictItem);
                        DistrictModel otherDistrictItem = new DistrictModel(getString(R.string.other_district), -1);
                        // Inserting at districtItems.size() + 1 puts the extra item last. After
                        // the placeholder and N districts it lands at index N + 1, the position
                        // the district listener tests.
                        this.districtList.add(districtItems.size() + 1, otherDistrictItem);
                        this.districtAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_address, this.districtList);
                        this.addNewAddressDistrict.setAdapter(this.districtAdapter);
                        addNewAddressDistrict.setEnabled(true);


                        // When editing, the model's district is selected. If that is the "other"
                        // item, the listener shows the free-text field filled with the model's
                        // name.
                        if (!"0".equals(mAddressModel.getGuid())) {
                            for (int i = 0; i < districtList.size(); i++) {
                                if (districtList.get(i).getId() == mAddressModel.getDistrictId())
                                    m = i;
                            }
                            addNewAddressDistrict.setSelection(m);
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Handles a failed response that carries a return message. Failures of the country and save
     * requests show it in a popup, while the lower lists fall back to a placeholder-only adapter.
     */
    @Override
    public <T> void onFail(String requestName, String webserviceMethodKey, T result) {
        // The message is read before the isAdded check, so result must be a
        // WebServiceResponseModel on this path.
        String error = ((WebServiceResponseModel) result).getReturnMessage();

        if (AddNewAddressFragment.this.isAdded()) {
            switch (webserviceMethodKey) {
                case "apiGetAllCountries":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(error, getContext());
                    break;

                case "apiCreateOrUpdateAddress":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(error, getContext());
                    break;

                case "apiGetAllStateProvinces":
                    // The rebuild is skipped when countryId equals -1, the placeholder id.
                    // Otherwise the province spinner gets a list holding only the prompt.
                    if (this.countryId != -1) {
                        this.stateProvinceList = new ArrayList<>();

                        //Select State/Province item fot the default item

                        StateProvinceModel defaultStateProvinceItem = new StateProvinceModel("Lütfen bir şehir seçiniz", -1);
                        this.stateProvinceList.add(0, defaultStateProvinceItem);

                        ArrayAdapter<StateProvinceModel> stateProvinceFailAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_address, this.stateProvinceList);
                        this.addNewAddressStateProvince.setAdapter(stateProvinceFailAdapter);
                    }
                    break;

                case "apiGetAllCounties":
                    // Same fallback one level down, guarded by the selected province id.
                    if (this.stateProvinceId != -1) {
                        this.countyList = new ArrayList<>();

                        //Select county item for the default item
                        CountyModel defaultCountyItem = new CountyModel("Lütfen bir ilçe seçiniz", -1);
                        this.countyList.add(0, defaultCountyItem);
                        ArrayAdapter<CountyModel> countyFailAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_address, this.countyList);
                        this.addNewAddressCounty.setAdapter(countyFailAdapter);
                    }
                    // The country spinner is unlocked whether or not the county list was rebuilt,
                    // ending the lock taken in the province listener.
                    addNewAddressCountry.setEnabled(true);
                    break;

                case "apiGetAllDistricts":
                    // countyId holds the last selected county's id, and the -1 check mirrors the
                    // two cases above.
                    if (this.countyId != -1) {
                        this.districtList = new ArrayList<>();

                        //Select district item for the default item
                        DistrictModel defaultDistrictItem = new DistrictModel("Lütfen bir mahalle seçiniz", -2);
                        this.districtList.add(0, defaultDistrictItem);
                        this.districtAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_address, this.districtList);
                        this.addNewAddressDistrict.setAdapter(this.districtAdapter);
                    }
                    break;


            }
        }
    }

    /**
     * Connection failures show the same unavailable-service message for every request key. Only
     * the county case also unlocks the country spinner.
     */
    @Override
    public <T> void onConnectionFail(String requestName, String webserviceMethodKey, T result) {
        if (AddNewAddressFragment.this.isAdded()) {
            switch (webserviceMethodKey) {
                case "apiGetAllCountries":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;

                case "apiCreateOrUpdateAddress":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;

                case "apiGetAllStateProvinces":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;

                case "apiGetAllCounties":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    addNewAddressCountry.setEnabled(true);
                    break;

                case "apiGetAllDistricts":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
            }
        }
    }

    /**
     * Service failures get the same handling as connection failures, including the country unlock
     * after a county request.
     */
    @Override
    public <T> void onServiceFail(String requestName, String webserviceMethodKey, T result) {
        if (AddNewAddressFragment.this.isAdded()) {
            switch (webserviceMethodKey) {
                case "apiGetAllCountries":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;

                case "apiCreateOrUpdateAddress":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;

                case "apiGetAllStateProvinces":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;

                case "apiGetAllCounties":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    addNewAddressCountry.setEnabled(true);
                    break;

                case "apiGetAllDistricts":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;


            }
        }
    }

    /**
     * Unhandled exceptions get the same handling as the other failure kinds, including the country
     * unlock after a county request.
     */
    @Override
    public <T> void onUnhandledException(String requestName, String webserviceMethodKey, T result) {
        if (AddNewAddressFragment.this.isAdded()) {
            switch (webserviceMethodKey) {
                case "apiGetAllCountries":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;
                case "apiCreateOrUpdateAddress":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;

                case "apiGetAllStateProvinces":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;

                case "apiGetAllCounties":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    addNewAddressCountry.setEnabled(true);
                    break;

                case "apiGetAllDistricts":
                    DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
                    break;

            }
        }
    }

    /**
     * Implemented by the hosting activity, as onAttach requires. The first method is called after
     * a normal save or by onButtonPressed, and the second after a save started from the order
     * process.
     */
    public interface OnAddNewAddressFragmentInteractionListener {
        void onAddNewAddressFragmentInteraction();

        void onAddNewAddressFragmentReturnOrderProcess();
    }

}
