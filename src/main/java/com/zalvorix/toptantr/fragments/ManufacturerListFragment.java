/*
 * Shows the list of manufacturers from the web service and hands navigation back to the host
 * activity. onCreate builds a WebServiceConnector that reports to this fragment. onCreateView
 * binds the views, shows the loading indicator and sends one request, whose result comes back
 * through one of the IWebServiceCallback methods. onSuccess fills the shared list and attaches an
 * adapter, or shows the empty-state layout whose buttons call the listener; the failure callbacks
 * hide the indicator and show an error dialog. The host activity must implement
 * OnManufacturerListFragmentInteractionListener, which onAttach enforces.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.ManufacturerListRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.ManufacturerModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnManufacturerListFragmentInteractionListener}
 * interface.
 */
public class ManufacturerListFragment extends Fragment implements IWebServiceCallback {

    // TODO: Customize parameter argument names
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Customize parameters
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach; the empty-state buttons, the adapter and the error
     * dialog all reach the host through it.
     */
    private OnManufacturerListFragmentInteractionListener mListener;

    //Firebase
    private FirebaseAnalytics firebaseAnalytics;

    //vars
    private WebServiceConnector webServiceConnector;
    private ManufacturerListRecyclerViewAdapter manufacturerListRecyclerViewAdapter;
    /**
     * Created once in onCreate, so it outlives view recreation; onSuccess treats an empty list as
     * the first load and a non-empty one as a list already shown.
     */
    private ArrayList<ManufacturerModel> mManufacturerList;

    //ui
    private RecyclerView manufacturerListRecyclerView;
    /**
     * Visible from view creation until one of the callbacks hides it.
     */
    private AVLoadingIndicatorView manufacturerListFragmentLoadingIndicator;
    private LinearLayout linearLayoutManufacturerListEmpty;
    private Button btnManufacturerListEmptyGoCategory;
    private Button btnManufacturerListEmptyGoCampaign;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ManufacturerListFragment() {
    }

    /**
     * Stores both strings in the argument bundle, so they are restored when the fragment manager
     * recreates the fragment through the empty constructor.
     */
    @SuppressWarnings("unused")
    public static ManufacturerListFragment newInstance(String param1, String param2) {
        ManufacturerListFragment fragment = new ManufacturerListFragment();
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

        // One connector per fragment instance, with this fragment as its delegate, so every
        // response is routed to the callback methods below.
        webServiceConnector = new WebServiceConnector();
        webServiceConnector.iWebServiceCallbackDelegate = this;
        mManufacturerList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manufacturer_list, container, false);

        linearLayoutManufacturerListEmpty =(LinearLayout) view.findViewById(R.id.linearLayoutManufacturerListEmpty);
        btnManufacturerListEmptyGoCategory = (Button) view.findViewById(R.id.btnManufacturerListEmptyGoCategory);
        btnManufacturerListEmptyGoCampaign = (Button) view.findViewById(R.id.btnManufacturerListEmptyGoCampaign);

        manufacturerListFragmentLoadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.manufacturerListFragmentLoadingIndicator);
        // Shown before the request is sent, so the indicator is already up when a callback arrives
        // to hide it.
        manufacturerListFragmentLoadingIndicator.show();

        manufacturerListRecyclerView = (RecyclerView) view.findViewById(R.id.manufacturerListRecyclerView);
        manufacturerListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // These handlers call mListener without a check, which relies on the fragment being
        // attached while its view is on screen.
        btnManufacturerListEmptyGoCategory.setOnClickListener(view1 -> {
            mListener.onManufacturerListFragmentGoCategory();
        });

        btnManufacturerListEmptyGoCampaign.setOnClickListener(view1 -> {
            mListener.onManufacturerListFragmentGoCampaign();
        });

        // Asks for page 0 with a page size of 1000 in a single call; this runs each time the view
        // is created, for example when coming back from the back stack.
        apiManufacturerList(0, 1000);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here makes a host without the interface crash on attach instead of at the first
        // button press.
        if (context instanceof OnManufacturerListFragmentInteractionListener) {
            mListener = (OnManufacturerListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }

        //Firebase
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Logs the screen name to Firebase Analytics on every attach; the cast needs the context
        // to be an Activity.
        firebaseAnalytics.setCurrentScreen(((Activity) context),"ManufacturerList", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void apiManufacturerList(int pageIndex, int pageSize) {
        // For (0, 1000) this builds the relative URL "Manufacturer/All?pageIndex=0&pageSize=1000".
        String Url = "Manufacturer/All?pageIndex=" + String.valueOf(pageIndex) + "&pageSize=" + String.valueOf(pageSize);
        // The TypeToken keeps the generic element type at runtime, so the connector can parse the
        // JSON array into ArrayList<ManufacturerModel>.
        Type type = new TypeToken<ArrayList<ManufacturerModel>>() {}.getType();
        // The "apiManufacturerList" id is passed back unchanged and selects the case in onSuccess
        // and onFail.
        webServiceConnector.WebServiceRequest(getContext(), 0, Url, "GET", null, "apiManufacturerList", type);
    }

    @Override
    public <T> void onSuccess(String request, String callbackId, T data) {
        // The response can arrive after the fragment is detached, when its views and context can
        // no longer be used.
        if(isAdded()){
            manufacturerListFragmentLoadingIndicator.hide();
            WebServiceResponseModel wsModel = null;
            switch (callbackId) {
                case "apiManufacturerList":
                    wsModel = (WebServiceResponseModel) data;
                    // The payload is a WebServiceResponseModel whose data was parsed with the type
                    // given in apiManufacturerList.
                    ArrayList<ManufacturerModel> manufacturerList = (ArrayList<ManufacturerModel>) wsModel.getData();
                    if(manufacturerList.size()>0){
                        // First load: copies the items into the shared list and builds an adapter
                        // over that same list, the listener and the context.
                        if(mManufacturerList == null || mManufacturerList.size()==0){
                            mManufacturerList.addAll(manufacturerList);
                            manufacturerListRecyclerView.hasFixedSize();
                            manufacturerListRecyclerViewAdapter = new ManufacturerListRecyclerViewAdapter(mManufacturerList, mListener, getContext());
                            manufacturerListRecyclerView.setAdapter(manufacturerListRecyclerViewAdapter);
                        }else{
                            // The list already held items, as when the view is recreated for a
                            // kept fragment instance; the new items are not appended, and a fresh
                            // RecyclerView without an adapter gets one over the existing list.
                            if(manufacturerListRecyclerView.getAdapter()!=null){
                                manufacturerListRecyclerView.setVisibility(View.VISIBLE);
                            }else{
                                manufacturerListRecyclerView.setAdapter(new ManufacturerListRecyclerViewAdapter(mManufacturerList, mListener, getContext()));
                            }
                        }
                    }else{
                        // An empty result swaps the list for the empty-state layout and its two
                        // navigation buttons.
                        manufacturerListRecyclerView.setVisibility(View.GONE);
                        linearLayoutManufacturerListEmpty.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public <T> void onFail(String request, String callbackId, T data) {
        if(isAdded()){
            manufacturerListFragmentLoadingIndicator.hide();
            WebServiceResponseModel wsModel = null;
            switch (callbackId) {
                case "apiManufacturerList":
                    wsModel = (WebServiceResponseModel) data;
                    // Shows the message returned by the server in a DialogHelper popup.
                    DialogHelper.CreateSignupOrLoginErrorPopUp(wsModel.getReturnMessage(), getContext());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public <T> void onConnectionFail(String request, String callbackId, T data) {
        // The connection, service and unhandled-exception paths share one dialog;
        // createMaterialDialogForEmptyListError does the isAdded check itself.
        manufacturerListFragmentLoadingIndicator.hide();
        createMaterialDialogForEmptyListError();
    }

    @Override
    public <T> void onServiceFail(String request, String callbackId, T data) {
        manufacturerListFragmentLoadingIndicator.hide();
        createMaterialDialogForEmptyListError();
    }

    @Override
    public <T> void onUnhandledException(String request, String callbackId, T data) {
        manufacturerListFragmentLoadingIndicator.hide();
        createMaterialDialogForEmptyListError();
    }

    /**
     * Its single button dismisses the dialog and asks the host to pop this screen; mListener is
     * checked because the dialog can outlive the fragment's attachment.
     */
    public void createMaterialDialogForEmptyListError(){
        if (!isAdded()) {
            return;
        }
        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .content(getResources().getString(R.string.err_webservice_unavailable))
                .negativeText("TAMAM")
                .onNegative((MaterialDialog dialog, DialogAction which) -> {
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onManufacturerListPop();
                    }
                })
                .build();
        materialDialog.show();
    }

    public void onButtonPressed() {
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnManufacturerListFragmentInteractionListener {
        /**
         * Called by the empty-state category button.
         */
        void onManufacturerListFragmentGoCategory();
        void onManufacturerListFragmentGoCampaign();
        /**
         * Not called in this fragment; the listener is handed to
         * ManufacturerListRecyclerViewAdapter in onSuccess.
         */
        void onManufacturerListFragmentGoManufacturerProductList(int index);
        /**
         * Called from the error dialog's button so the host can close this screen.
         */
        void onManufacturerListPop();
    }
}
