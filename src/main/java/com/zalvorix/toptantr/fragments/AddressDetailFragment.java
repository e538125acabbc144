/*
 * Lists the signed-in customer's addresses from a web service and lets the user delete them, while
 * adding and updating are handed to the host activity through the listener interface. onCreate
 * builds the connector with this fragment as its delegate, and onCreateView builds the views and
 * requests all addresses. Each response comes back through onSuccess or one of the failure
 * callbacks, keyed by the caller string given with the request. A delete first queues its model in
 * addressesPendingDelete, so the matching response can find that row's current index. Every
 * failure path goes through onRequestFailed, which stops the loading UI or drops the queued
 * delete.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.AddressListRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IAddressItemCallback;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CustomerAddressModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link Fragment} subclass.
 * Use the {@link AddressDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddressDetailFragment extends Fragment implements IWebServiceCallback, IAddressItemCallback {
    private RecyclerView addressListRecyclerView;
    private AddressListRecyclerViewAdapter addressListRecyclerViewAdapter;
    private Context mContext;
    private DialogHelper mDialogHelper;
    private PreferenceHelper mPreferenceHelper;
    private OnAddressDetailFragmentInteractionListener mListener;
    private FirebaseAnalytics firebaseAnalytics;
    private RelativeLayout rlayoutEmptyAddress;
    private AVLoadingIndicatorView addressListFragmentLoadingIndicator;
    private MaterialDialog loginProgressDialog;
    private Button btnAddNewAddress;

    // Web service
    private WebServiceConnector webServiceConnector;

    /**
     * The same list instance is passed to the adapter; onSuccess changes it and then sends the
     * matching notify calls.
     */
    private List<CustomerAddressModel> customerAddressModelList;
    /**
     * Holds the row a delete removes. The delete response does not carry the position, so
     * onSuccess looks it up from addressesPendingDelete.
     */
    private int positionToRemoveAddress;
    /**
     * Addresses confirmed for deletion whose delete response has not arrived yet, oldest first.
     */
    private final List<CustomerAddressModel> addressesPendingDelete = new ArrayList<>();

    public static AddressDetailFragment newInstance() {
        return new AddressDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connector is created here so that it exists before onCreateView sends the first
        // request; setting the delegate routes all responses back to this fragment.
        webServiceConnector = new WebServiceConnector();
        webServiceConnector.iWebServiceCallbackDelegate = this;

        // -1 means no row is chosen for removal.
        positionToRemoveAddress = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_address_detail, container, false);

        addressListFragmentLoadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.addressListFragmentLoadingIndicator);
        rlayoutEmptyAddress = (RelativeLayout) view.findViewById(R.id.rlayoutEmptyAddress);
        // The indicator stays visible until the get-all request succeeds or fails.
        addressListFragmentLoadingIndicator.show();

        // This dialog is dismissed on get-all success and in onRequestFailed for get-all.
        loginProgressDialog = DialogHelper.CreateProgressDialog("Adresler kontrol ediliyor...", getContext());

        // Initialize customer address model list
        customerAddressModelList = new ArrayList<>();

        // The list is rebuilt on every onCreateView, so a recreated view starts empty and takes
        // the first-fetch branch in onSuccess.
        btnAddNewAddress = (Button) view.findViewById(R.id.btnAddNewAddress);
        addressListRecyclerView = (RecyclerView) view.findViewById(R.id.addressListRecyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        addressListRecyclerView.setLayoutManager(layoutManager);

        mPreferenceHelper = new PreferenceHelper();

        // Call method to get all addresses
        apiGetAllAddresses();

        // Add new address event
        btnAddNewAddress.setOnClickListener(btnAddNewAddressView -> {
            // The single-choice dialog starts with nothing selected (-1). Picking the first type
            // (which == 0) sends addressSender true, and any other type sends false. The guid is
            // read from the "addressGuid" preference and defaults to an empty string. mListener is
            // used without a null check here.
            MaterialDialog dialog =
                    new MaterialDialog.Builder(getContext())
                            .title("Adres Tipi Seçiniz")
                            .items(R.array.strArrayAddressTypes)
                            .itemsCallbackSingleChoice(
                                    -1,
                                    (dialog1, itemView, which, text) -> {
                                        // Bundle the customerGuid and address sender depending on the selection and send to activity
                                        String customerGuid = mPreferenceHelper.GetCustomPreferences(getContext()).getString("addressGuid", "");
                                        boolean addressSender = which == 0;

                                        mListener.onAddressDetailFragmentAddAddress(customerGuid, addressSender);
                                        return true;
                                    })
                            .show();
        });

        return view;
    }

    /**
     * Same hand-off as the dialog callback, but it does nothing if the fragment is detached.
     */
    public void onButtonPressed(String customerGuid, boolean addressSender) {
        if (mListener != null) {
            mListener.onAddressDetailFragmentAddAddress(customerGuid, addressSender);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // A host that does not implement the listener fails fast here, at attach time.
        if (context instanceof OnAddressDetailFragmentInteractionListener) {
            mListener = (OnAddressDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }

        // Get FirebaseAnalytics instance
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The cast assumes the context is an Activity.
        firebaseAnalytics.setCurrentScreen((Activity) context, "AddressDetail", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later callbacks guarded by a null check do not reach a detached host.
        mListener = null;
    }

    @Override
    public void onUpdateAddressSelected(CustomerAddressModel customerAddressModel) {
        // Called by the adapter and forwarded to the host, which performs the update.
        if (mListener != null) {
            mListener.onAddressDetailFragmentUpdateAddressSelected(customerAddressModel);
        }
    }

    @Override
    public void onDeleteAddressSelected(int position) {
        Log.d("ADDRESSDELETE", "DELETING...");
        MaterialDialog dialogAddressDelete =
                new MaterialDialog.Builder(getContext())
                        .title("Uyarı")
                        .content("Adresi silmek istediğinize emin misiniz?")
                        .positiveText("Evet")
                        .negativeText("Hayır")
                        .onPositive(
                                (dialog2, which) -> {
                                    // Queued before the request is sent so that onSuccess can
                                    // remove the same row, even after other rows moved.
                                    addressesPendingDelete.add(customerAddressModelList.get(position));
                                    // The DELETE path is built from the row at this position,
                                    // which matches the model just queued above.
                                    apiDeleteAddress(position);
                                })
                        .show();
    }

    private void apiGetAllAddresses() {
        // Get response as list of CustomerAddressModel
        Type responseType = new TypeToken<List<CustomerAddressModel>>(){}.getType();
        // The caller string is the routing key that onSuccess and onRequestFailed match on; the
        // response is parsed into a list of CustomerAddressModel.
        webServiceConnector.WebServiceRequest(getContext(), 1, "Customer/Address/All", "GET", null, "apiGetAllAddresses", responseType);
    }

    private void apiDeleteAddress(int position) {
        // The address is identified by its guid in the request path, so the server needs no body.
        String apiMethod = "Customer/Address/" + customerAddressModelList.get(position).getGuid();
        // Get response as string
        Type responseType = new TypeToken<String>(){}.getType();
        webServiceConnector.WebServiceRequest(getContext(), 1, apiMethod, "DELETE", null, "apiDeleteAddress", responseType);
    }

    /**
     * Each delete failure drops the oldest queued address without touching the list. Because
     * success and failure both pair a response with the oldest queued entry, this relies on delete
     * responses arriving in the order they were sent.
     */
    private void onRequestFailed(String caller) {
        if ("apiGetAllAddresses".equals(caller)) {
            addressListFragmentLoadingIndicator.hide();
            loginProgressDialog.dismiss();
        } else if ("apiDeleteAddress".equals(caller) && !addressesPendingDelete.isEmpty()) {
            addressesPendingDelete.remove(0);
        }
    }

    @Override
    public <T> void onSuccess(String methodResponse, String caller, T responseShell) {
        // Responses can arrive after the fragment is detached, when its views and context are no
        // longer usable.
        if (!isAdded()) {
            return;
        }
        switch (caller) {
            // Get all addresses
            case "apiGetAllAddresses":
                // Hide progress bar and dialog
                addressListFragmentLoadingIndicator.hide();
                loginProgressDialog.dismiss();

                WebServiceResponseModel webServiceResponseModel = (WebServiceResponseModel) responseShell;
                List<CustomerAddressModel> results = (List<CustomerAddressModel>) webServiceResponseModel.getData();

                // Display "No addresses found" text if empty
                if (results.size() > 0) {
                    rlayoutEmptyAddress.setVisibility(View.GONE);
                } else {
                    rlayoutEmptyAddress.setVisibility(View.VISIBLE);
                    return;
                }

                // Add results to address list confirm null and empty set the appropriate adapter
                if (customerAddressModelList != null && customerAddressModelList.size() != 0) {
                    if (addressListRecyclerView.getAdapter() != null) {
                        // Load more items
                        customerAddressModelList.addAll(results);

                        // Notify adapter of the added range
                        addressListRecyclerView.setVisibility(View.VISIBLE);
                        addressListRecyclerView.getAdapter().notifyItemInserted(customerAddressModelList.size() - 1);
                    } else {
                        // First fetch, set the adapter
                        addressListRecyclerView.setAdapter(
                                new AddressListRecyclerViewAdapter(customerAddressModelList, mListener, mContext)
                        );
                    }
                } else {
                    // First fetch on address fragment
                    customerAddressModelList.addAll(results);

                    addressListRecyclerView.hasFixedSize();

                    // Initialise the adapter and set the address to fragment based address list
                    addressListRecyclerViewAdapter = new AddressListRecyclerViewAdapter(customerAddressModelList, mListener, mContext);
                    addressListRecyclerView.setAdapter(addressListRecyclerViewAdapter);
                    addressListRecyclerViewAdapter.addressItemCallbackDelegate = this;
                }
                break;
            // Delete customer address
            case "apiDeleteAddress":
                // The oldest queued model is removed and looked up by identity in the current
                // list. For example, with [A, B, C], deleting B and then C queues [B, C]. The
                // first response removes B at index 1, leaving [A, C]. The second response then
                // finds C at index 1, not its original index 2. An empty queue or a model no
                // longer in the list gives -1, and nothing is removed.
                positionToRemoveAddress = addressesPendingDelete.isEmpty() ? -1 : customerAddressModelList.indexOf(addressesPendingDelete.remove(0));
                if (addressListRecyclerView.getAdapter() != null && positionToRemoveAddress >= 0) {
                    // Update customerAddressModelList
                    customerAddressModelList.remove(positionToRemoveAddress);
                    addressListRecyclerView.setVisibility(View.VISIBLE);
                    // Notify adapter of the deleted item
                    addressListRecyclerView.getAdapter().notifyItemRemoved(positionToRemoveAddress);
                    // Notify the adapted for the changed range
                    addressListRecyclerViewAdapter.notifyItemRangeChanged(positionToRemoveAddress, customerAddressModelList.size());

                    // Display "No addresses found" text if empty
                    if (customerAddressModelList.size() > 0) {
                        rlayoutEmptyAddress.setVisibility(View.GONE);
                    } else {
                        rlayoutEmptyAddress.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public <T> void onFail(String methodResponse, String caller, T responseShell) {
        // The response model is cast and read before the isAdded check, so responseShell must be a
        // WebServiceResponseModel even when the fragment is gone.
        WebServiceResponseModel webServiceResponseModel = (WebServiceResponseModel) responseShell;
        String errMessage = webServiceResponseModel.getReturnMessage();

        if (!isAdded()) {
            return;
        }
        // Shared cleanup runs before the popup, so the get-all indicator and the delete queue are
        // settled on every failure.
        onRequestFailed(caller);
        switch (caller) {
            case "":
                loginProgressDialog = DialogHelper.CreateProgressDialog("Adresler kontrol ediliyor...", getContext());
                DialogHelper.CreateSignupOrLoginErrorPopUp(errMessage, getContext());
                break;
            default:
                // Every branch shows the server's return message in the error popup.
                DialogHelper.CreateSignupOrLoginErrorPopUp(errMessage, getContext());
                break;
        }
    }

    @Override
    public <T> void onConnectionFail(String methodResponse, String caller, T responseShell) {
        // Connection, service and unhandled failures all show the same generic unavailable
        // message. The loading indicator is hidden here for the get-all request.
        if (!isAdded()) {
            return;
        }
        onRequestFailed(caller);
        // Unlike onFail, no server message is shown, only the generic unavailable text from
        // resources.
        DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
    }


    @Override
    public <T> void onServiceFail(String methodResponse, String caller, T responseShell) {
        if (!isAdded()) {
            return;
        }
        onRequestFailed(caller);
        // Same handling as onConnectionFail: shared cleanup, then the generic unavailable message.
        DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
    }

    @Override
    public <T> void onUnhandledException(String methodResponse, String caller, T responseShell) {
        if (!isAdded()) {
            return;
        }
        onRequestFailed(caller);
        // Same handling as the other non-server failures.
        DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnAddressDetailFragmentInteractionListener {
        /**
         * Reached through onUpdateAddressSelected when the adapter reports an update tap.
         */
        void onAddressDetailFragmentUpdateAddressSelected(CustomerAddressModel customerAddressModel);
        void onAddressDetailFragmentDeleteAddress(String customerGuid);
        /**
         * Called from the address-type dialog and from onButtonPressed, with the stored guid and
         * whether the first address type was picked.
         */
        void onAddressDetailFragmentAddAddress(String customerGuid, boolean addressSender);
    }
}
