/*
 * Shows brands fetched from the web service in a vertical RecyclerView and passes brand taps to
 * the host activity. onAttach requires the host to implement the click listener and logs the
 * screen to Firebase Analytics. onCreateView inflates the layout, wires a new WebServiceConnector
 * to call back into this fragment, and starts the request. onSuccess copies the returned brands
 * into brandList and installs a fresh adapter that receives the listener.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.BrandListRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.BaseValueModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BrandListFragment extends Fragment implements IWebServiceCallback {

    /**
     * Host activity, set in onAttach and cleared in onDetach. Each adapter built in onSuccess is
     * given this same reference.
     */
    private OnBrandListFragmentInteractionListener mListener;
    private RecyclerView rcvBrandListFragment;
    /**
     * Created empty in onCreate and kept across view recreations. onSuccess replaces its contents,
     * not the list object.
     */
    private ArrayList<BaseValueModel> brandList;
    private BrandListRecyclerViewAdapter brandListRecyclerViewAdapter;
    private WebServiceConnector webServiceConnector;
    private FirebaseAnalytics firebaseAnalytics;

    public BrandListFragment() {
        // Required empty public constructor
    }

    public static BrandListFragment newInstance() {
        return new BrandListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandList = new ArrayList<BaseValueModel>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_brand_list, container, false);
        // A new connector is made each time the view is created, so the brand list is requested
        // again whenever the view is rebuilt.
        webServiceConnector = new WebServiceConnector();
        webServiceConnector.iWebServiceCallbackDelegate = this;
        rcvBrandListFragment = view.findViewById(R.id.rcvBrandListFragment);
        rcvBrandListFragment.setLayoutManager(new LinearLayoutManager(getContext()));
        apiGetBrandList();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBrandListFragmentInteractionListener) {
            mListener = (OnBrandListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The cast means the host must be an Activity, not just any Context that implements the
        // listener.
        firebaseAnalytics.setCurrentScreen((Activity) context,"BrandList", null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void apiGetBrandList()
    {
        String urlPath = "Firm/All";
        Type typeParameter = new TypeToken<ArrayList<BaseValueModel>>(){}.getType();
        // Sends a GET to Firm/All with no body. The tag apiGetBrandList comes back as className,
        // and the TypeToken tells the connector to parse the data as an ArrayList of
        // BaseValueModel.
        webServiceConnector.WebServiceRequest(getContext(), 0, urlPath, "GET",null,"apiGetBrandList",typeParameter);
    }

    public interface OnBrandListFragmentInteractionListener {
        void onBrandListFragmentOnClickBrand(int brandId);
    }

    @Override
    public <T> void onSuccess(String url, String className, T response) {
        // A response can arrive after the fragment has been removed. isAdded keeps that late
        // response from touching views or the listener.
        if(isAdded()) {
            ArrayList<BaseValueModel> response_list = (ArrayList<BaseValueModel>) ((WebServiceResponseModel) response).getData();
            // An empty result leaves the current list and adapter as they are. A first load with
            // no brands therefore shows no adapter at all.
            if (response_list.size() > 0) {
                brandList.clear();
                brandList.addAll(response_list);
                // Each non-empty response builds a new adapter instead of notifying the old one.
                brandListRecyclerViewAdapter = new BrandListRecyclerViewAdapter(brandList, mListener);
                rcvBrandListFragment.setAdapter(brandListRecyclerViewAdapter);
            }
        }
    }

    /**
     * This and the other failure callbacks are empty, so on any error the list stays as it was.
     */
    @Override
    public <T> void onFail(String url, String className, T response) {

    }

    @Override
    public <T> void onConnectionFail(String url, String className, T response) {

    }

    @Override
    public <T> void onUnhandledException(String url, String className, T response) {

    }

    @Override
    public <T> void onServiceFail(String url, String className, T response) {

    }
}
