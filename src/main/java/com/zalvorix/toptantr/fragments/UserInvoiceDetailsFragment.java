/*
 * Lets the customer pick a billing address and, unless the invoice goes to that same address, a
 * separate delivery address, then posts both to the server before handing control back to the host
 * activity. When the view is created it requests every saved address, and the success callback
 * fills two spinners. Each spinner starts with a placeholder entry whose guid is "0". The next
 * button checks the selections, stores the billing country id in preferences and sends the save
 * request; its success calls onUserInvoiceDetailsNext. All responses arrive through the
 * IWebServiceCallback methods, routed by request-name string and dropped once the fragment is no
 * longer added.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CustomerAddressModel;
import com.zalvorix.toptantr.models.ShippingAddressUpdateModel;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own web-service callback. The host activity must implement the nested listener
 * interface, which receives the add-address, next and back events.
 */
public class UserInvoiceDetailsFragment extends Fragment implements IWebServiceCallback {

    private Context mContext;
    private OnUserInvoiceDetailsFragmentInteractionListener mListener;
    private WebServiceConnector webServiceConnector;
    private FirebaseAnalytics firebaseAnalytics;

    private Context popUpContext;
    private CheckBox checkboxSendInvoiceSameAddress;
    private Button btInvoiceDetailsToPaymentOptions;
    private LinearLayout linearLayoutAddNewAddress;
    private Spinner spinnerDeliveryAddresses;
    private ScrollView scrollViewUserInvoiceDetail;
    /**
     * Holds the addresses from the most recent successful fetch; it is cleared and refilled on
     * each response rather than appended to.
     */
    private List<CustomerAddressModel> customerAddressModelList;
    private TextView btnInvoiceDetailsAddAddres;
    private AVLoadingIndicatorView actindSaveShippingAddresses;
    private RelativeLayout layoutUserInvoiceFragmentContainer;
    private Button btnUserInvoiceOptionsFragmentBack;
    private String customerGuid;
    private PreferenceHelper mPreferenceHelper;

    /**
     * Backing list of the billing spinner: the placeholder followed only by fetched addresses
     * flagged as billing addresses.
     */
    List<CustomerAddressModel> billingAddressNameList;
    /**
     * Backing list of the delivery spinner: the placeholder followed by every fetched address.
     */
    List<CustomerAddressModel> addressNameList;
    private Spinner spinnerBillingAddresses;
    ArrayAdapter<CustomerAddressModel> onlyBillingAddressesListAdapter;
    ArrayAdapter<CustomerAddressModel> allAddressesListAdapter;


    public UserInvoiceDetailsFragment() {
        // Required empty public constructor
    }

    public static UserInvoiceDetailsFragment newInstance() {

        UserInvoiceDetailsFragment fragment = new UserInvoiceDetailsFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connector reports results through iWebServiceCallbackDelegate, so the delegate is
        // set here, before onCreateView sends the first request.
        webServiceConnector = new WebServiceConnector();

        webServiceConnector.iWebServiceCallbackDelegate = this;

        // The lists are created once, so onSuccess can clear and refill them on every reload.
        customerAddressModelList = new ArrayList<>();

        addressNameList = new ArrayList<>();
        billingAddressNameList = new ArrayList<>();

        mPreferenceHelper = new PreferenceHelper();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_invoice_details, container, false);
        mContext = getContext();

        scrollViewUserInvoiceDetail = view.findViewById(R.id.scrollViewUserInvoiceDetail);
        spinnerDeliveryAddresses = view.findViewById(R.id.spinnerDeliveryAddresses);
        spinnerBillingAddresses = view.findViewById(R.id.spinnerBillingAddresses);
        checkboxSendInvoiceSameAddress = view.findViewById(R.id.checkboxSendInvoiceSameAddress);
        linearLayoutAddNewAddress = view.findViewById(R.id.linearLayoutAddNewAddress);
        btnUserInvoiceOptionsFragmentBack = view.findViewById(R.id.btnUserInvoiceOptionsFragmentBack);
        actindSaveShippingAddresses = view.findViewById(R.id.actindSaveShippingAddresses);
        layoutUserInvoiceFragmentContainer = view.findViewById(R.id.layoutUserInvoiceFragmentContainer);

        // Unchecked means a separate delivery address is needed, so the add-address block is shown
        // and the view scrolls to the bottom. Checked hides it with INVISIBLE, which keeps its
        // space in the layout, and scrolls back to the top.
        checkboxSendInvoiceSameAddress.setOnClickListener((l) -> {
            if (!checkboxSendInvoiceSameAddress.isChecked()) {
                linearLayoutAddNewAddress.setVisibility(View.VISIBLE);

                scrollViewUserInvoiceDetail.fullScroll(View.FOCUS_DOWN);
            } else {
                linearLayoutAddNewAddress.setVisibility(View.INVISIBLE);
                scrollViewUserInvoiceDetail.fullScroll(View.FOCUS_UP);
            }
        });

        // The click listener only runs on taps, so the block's visibility is set here once from
        // the checkbox's starting state.
        if (checkboxSendInvoiceSameAddress.isChecked()) {
            linearLayoutAddNewAddress.setVisibility(View.INVISIBLE);
            scrollViewUserInvoiceDetail.fullScroll(View.FOCUS_UP);
        } else {
            linearLayoutAddNewAddress.setVisibility(View.VISIBLE);

            scrollViewUserInvoiceDetail.fullScroll(View.FOCUS_DOWN);
        }

        // Tapping this view asks which type of address to add.
        btnInvoiceDetailsAddAddres = view.findViewById(R.id.editTextInvoiceDetailsAddAddres);

        btnInvoiceDetailsAddAddres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(getContext())
                        .title("Adres Tipi Seçiniz")
                        .items(R.array.strArrayAddressTypes)
                        .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                            // No item is preselected (-1). Picking index 0 tells the host to add a
                            // delivery address (true); any other index passes false. Returning
                            // true accepts the selection.
                            mListener.onUserInvoiceDetailsFragmentAddNewAddress(which == 0);
                            return true;
                        })
                        .show();
            }
        });

        btInvoiceDetailsToPaymentOptions = view.findViewById(R.id.btInvoiceDetailsToPaymentOptions);

        btInvoiceDetailsToPaymentOptions.setOnClickListener((l) -> {


            // Guid "0" is the placeholder row, so it means nothing was chosen. Billing is checked
            // first. If the same-address box is ticked, the delivery spinner is never looked at.
            // Example: billing A with the box unticked and delivery on the placeholder brings up
            // the delivery prompt; billing A with delivery B saves A and B.
            if (((CustomerAddressModel) spinnerBillingAddresses.getSelectedItem()).getGuid().equals("0")) {
                new MaterialDialog.Builder(getContext())
                        .content("Lütfen fatura adresi seçiniz.")
                        .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                        .build()
                        .show();
            } else if (checkboxSendInvoiceSameAddress.isChecked()) {
                // commit writes synchronously, so billingCountryId is stored before the save
                // request starts.
                mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putInt("billingCountryId",((CustomerAddressModel) spinnerBillingAddresses.getSelectedItem()).getCountryId()).commit();
                apiSaveShippingAddresses();

            } else
            if (((CustomerAddressModel) spinnerDeliveryAddresses.getSelectedItem()).getGuid().equals("0")) {
                new MaterialDialog.Builder(getContext())
                        .content("Lütfen teslimat adresi seçiniz.")
                        .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                        .build()
                        .show();
            }  else {
                mPreferenceHelper.GetCustomPreferencesEditor(getContext()).putInt("billingCountryId",((CustomerAddressModel) spinnerBillingAddresses.getSelectedItem()).getCountryId()).commit();
                apiSaveShippingAddresses();
            }

        });

        btnUserInvoiceOptionsFragmentBack.setOnClickListener((l) -> {
            this.mListener.onUserInvoiceDetailsBack();
        });

        // Falls back to an empty string when no guid is stored. The list is requested on every
        // view creation, so coming back to this screen reloads it.
        customerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("customerGuid", "");

        apiGetAllAddresses(customerGuid);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The checkbox's checked state can be restored after onCreateView has run. Re-applying the
        // visibility here keeps the add-address block in step with the box when the fragment
        // returns to the foreground.
        if (checkboxSendInvoiceSameAddress.isChecked()) {
            linearLayoutAddNewAddress.setVisibility(View.INVISIBLE);
            scrollViewUserInvoiceDetail.fullScroll(View.FOCUS_UP);
        } else {
            linearLayoutAddNewAddress.setVisibility(View.VISIBLE);

            scrollViewUserInvoiceDetail.fullScroll(View.FOCUS_DOWN);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener or attaching fails with a RuntimeException. The
        // analytics screen name is recorded on each attach.
        if (context instanceof OnUserInvoiceDetailsFragmentInteractionListener) {
            mListener = (OnUserInvoiceDetailsFragmentInteractionListener) context;
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setCurrentScreen((Activity) context, "UserInvoiceDetails", null);
            this.popUpContext = getActivity();
        } else {
            throw new RuntimeException(context.toString() + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnUserInvoiceDetailsFragmentInteractionListener {

        /**
         * true when the first entry of the address-type dialog was picked.
         */
        public void onUserInvoiceDetailsFragmentAddNewAddress(boolean deliveryAddress);
        /**
         * Called only after the server accepted the address selection.
         */
        public void onUserInvoiceDetailsNext();


        void onUserInvoiceDetailsBack();
    }

    /**
     * Hides the whole form while the save request runs. An invisible view takes no taps, so the
     * next button cannot resend until a callback calls hideLoading.
     */
    private void showLoading() {
        layoutUserInvoiceFragmentContainer.setVisibility(View.INVISIBLE);
        actindSaveShippingAddresses.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        layoutUserInvoiceFragmentContainer.setVisibility(View.VISIBLE);
        actindSaveShippingAddresses.setVisibility(View.INVISIBLE);
    }

    private void apiSaveShippingAddresses() {
        showLoading();

        String shippingAddressGuid;
        String billingAddressGuid;

        billingAddressGuid = ((CustomerAddressModel) spinnerBillingAddresses.getSelectedItem()).getGuid();
        
        if (checkboxSendInvoiceSameAddress.isChecked()) {
            // With the same-address box ticked, the billing guid is also sent as the shipping
            // guid.
            shippingAddressGuid = billingAddressGuid;
        } else {
            shippingAddressGuid = ((CustomerAddressModel) spinnerDeliveryAddresses.getSelectedItem()).getGuid();
        }

        ShippingAddressUpdateModel shippingAddressUpdateModel = new ShippingAddressUpdateModel(billingAddressGuid, shippingAddressGuid);

        // The model is serialized to a string and parsed back into a JsonObject, which is the body
        // form passed to the connector here. The response is read as an Integer.
        Gson gson = new Gson();
        String json = gson.toJson(shippingAddressUpdateModel);
        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
        Type classType = new TypeToken<Integer>() {

        }.getType();
        // The request name is the key that onSuccess and onFail switch on, so it must match their
        // case labels exactly.
        webServiceConnector.WebServiceRequest(getContext(), 0, "Customer/ShippingAddresses", "POST", jsonObject, "apiSaveShippingAddresses", classType);
    }

    private void apiGetAllAddresses(String customerGuid) {

        Type classType = new TypeToken<List<CustomerAddressModel>>() {

        }.getType();
        // GET with no body; the response data is parsed as a list of addresses.
        webServiceConnector.WebServiceRequest(getContext(), 1, "Customer/Address/All", "GET", null, "apiGetAllAddresses", classType);

    }

    //<editor-fold desc="Web Service Callbacks">
    @Override
    public <T> void onSuccess(String serviceUrl, String reqName, T response) {
        // A response can arrive after the fragment has been removed. Returning early keeps the
        // handler away from getContext() and from mListener, which onDetach sets to null.
        if(!isAdded()){
            return;
        }

        switch (reqName) {

            case "apiSaveShippingAddresses":
                {
                    hideLoading();
                    // Only a successful save moves the flow on; the loading state is undone first
                    // in case this fragment is shown again.
                    mListener.onUserInvoiceDetailsNext();
                }
                break;
            case "apiGetAllAddresses":
                WebServiceResponseModel<List<CustomerAddressModel>> customerAddresses = (WebServiceResponseModel<List<CustomerAddressModel>>) response;

                List<CustomerAddressModel> servedCustomerAddressModelList = customerAddresses.getData();

                // Both spinner lists are rebuilt from scratch, each headed by the guid "0"
                // placeholder that the next-button checks look for.
                customerAddressModelList.clear();
                addressNameList.clear();
                addressNameList.add(new CustomerAddressModel("0", "Lütfen bir adres seçiniz."));
                billingAddressNameList.clear();
                billingAddressNameList.add(new CustomerAddressModel("0", "Lütfen bir adres seçiniz."));

                if (customerAddressModelList != null && customerAddressModelList.size() != 0) {


                    if(allAddressesListAdapter != null) {
                        addressNameList = new ArrayList<>();
                        spinnerDeliveryAddresses.setAdapter(allAddressesListAdapter);
                        allAddressesListAdapter.notifyDataSetChanged();
                    }
                    if(onlyBillingAddressesListAdapter != null) {
                        billingAddressNameList = new ArrayList<>();
                        spinnerBillingAddresses.setAdapter(onlyBillingAddressesListAdapter);
                        onlyBillingAddressesListAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Delivery gets every served address and billing only those flagged
                    // isBillingAddress. Example: served [A billing, B not] gives delivery
                    // [placeholder, A, B] and billing [placeholder, A]. Fresh adapters are set, so
                    // each spinner starts again at the placeholder in position 0.
                    customerAddressModelList.addAll(servedCustomerAddressModelList);
                    addressNameList.addAll(customerAddressModelList);

                    for (int i = 0; i < customerAddressModelList.size(); i++) {
                        if(customerAddressModelList.get(i).isBillingAddress()) {
                            billingAddressNameList.add(customerAddressModelList.get(i));
                        }
                    }
                    allAddressesListAdapter = new ArrayAdapter<CustomerAddressModel>(getContext(), android.R.layout.simple_spinner_dropdown_item, addressNameList);
                    onlyBillingAddressesListAdapter = new ArrayAdapter<CustomerAddressModel>(getContext(), android.R.layout.simple_spinner_dropdown_item, billingAddressNameList);

                    spinnerDeliveryAddresses.setAdapter(allAddressesListAdapter);
                    spinnerBillingAddresses.setAdapter(onlyBillingAddressesListAdapter);
                }



                break;
        }

    }

    @Override
    public <T> void onFail(String serviceUrl, String reqName, T response) {
        if(!isAdded()){
            return;
        }

        switch (reqName) {

            // Only the save request gets its own failure message; hideLoading shows the form again
            // so the user can correct and retry.
            case "apiSaveShippingAddresses": {
                hideLoading();

                DialogHelper.CreateSignupOrLoginErrorPopUp("Adres kaydedilirken problem oluştu. Lütfen adreslerinizi doğrulayıp sipariş işlemini tekrar deneyiniz.", getContext());
                break;
            }
        }
    }

    /**
     * Connection, service and unhandled failures are treated alike for both requests: the form is
     * restored and a generic service-unavailable popup is shown.
     */
    @Override
    public <T> void onConnectionFail(String serviceUrl, String reqName, T response) {
        if(!isAdded()){
            return;
        }
        hideLoading();

        DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
    }

    @Override
    public <T> void onServiceFail(String serviceUrl, String reqName, T response) {
        if(!isAdded()){
            return;
        }
        hideLoading();

        DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
    }

    @Override
    public <T> void onUnhandledException(String serviceUrl, String reqName, T response) {
        if(!isAdded()){
            return;
        }

        hideLoading();

        DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
    }
    //</editor-fold>
}
