/*
 * Lists the customer's sale coupons and switches among a loading indicator, an empty-state layout
 * and a RecyclerView. Creating the view sends a GET for the coupons through a WebServiceConnector,
 * which reports back to this fragment's callback methods. A non-empty result is shown through a
 * new adapter, while an empty result or any failure shows the empty layout. The host activity must
 * implement the listener interface, or attaching fails.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.CustomerSaleCouponsListRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CustomerCouponModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SaleCouponsFragment extends Fragment implements IWebServiceCallback {

    private AVLoadingIndicatorView actindSaleCouponsFragmentLoadingIndicator;
    private RecyclerView rcvSaleCouponsFragment;
    private CustomerSaleCouponsListRecyclerViewAdapter adapter;
    private WebServiceConnector webServiceConnector;
    private OnSaleCouponsFragmentInteractionListener mListener;
    private RelativeLayout layoutSaleCouponsFragmentEmpty;
    private FirebaseAnalytics firebaseAnalytics;

    public SaleCouponsFragment() {
        // Required empty public constructor
    }

    public static SaleCouponsFragment newInstance() {
        SaleCouponsFragment fragment = new SaleCouponsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webServiceConnector = new WebServiceConnector();
        // Wired before onCreateView sends the request, so the result is delivered to this
        // fragment.
        webServiceConnector.iWebServiceCallbackDelegate = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sale_coupons, container, false);
        actindSaleCouponsFragmentLoadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.actindSaleCouponsFragmentLoadingIndicator);
        layoutSaleCouponsFragmentEmpty = (RelativeLayout) view.findViewById(R.id.layoutSaleCouponsFragmentEmpty);

        rcvSaleCouponsFragment = (RecyclerView) view.findViewById(R.id.rcvSaleCouponsFragment);
        // Lets the RecyclerView skip re-measuring itself when the adapter's items change.
        rcvSaleCouponsFragment.setHasFixedSize(true);
        rcvSaleCouponsFragment.setLayoutManager(new LinearLayoutManager(getContext()));

        // The request runs on each view creation, so coming back to a recreated view reloads the
        // coupons.
        apiGetCoupons();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener makes attaching fail with a
        // RuntimeException, after the screen name is skipped.
        if (context instanceof OnSaleCouponsFragmentInteractionListener) {
            mListener = (OnSaleCouponsFragmentInteractionListener) context;
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            firebaseAnalytics.setCurrentScreen((Activity) context, "SaleCoupons", null);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The three state methods each set the indicator and both views, so exactly one of loading,
     * empty or list is shown at a time.
     */
    private void showLoading() {
        actindSaleCouponsFragmentLoadingIndicator.show();
        layoutSaleCouponsFragmentEmpty.setVisibility(View.GONE);
        rcvSaleCouponsFragment.setVisibility(View.GONE);
    }

    private void showEmpty() {
        actindSaleCouponsFragmentLoadingIndicator.hide();
        layoutSaleCouponsFragmentEmpty.setVisibility(View.VISIBLE);
        rcvSaleCouponsFragment.setVisibility(View.GONE);
    }

    private void showList() {
        actindSaleCouponsFragmentLoadingIndicator.hide();
        layoutSaleCouponsFragmentEmpty.setVisibility(View.GONE);
        rcvSaleCouponsFragment.setVisibility(View.VISIBLE);
    }

    private void apiGetCoupons() {
        showLoading();
        PreferenceHelper mPreferenceHelper = new PreferenceHelper();
        SharedPreferences mSharedPreferences = mPreferenceHelper.GetCustomPreferences(getContext());
        // The GUID is read from preferences on every request instead of being kept in a field, and
        // it becomes the middle segment of the endpoint path.
        String customerId = mSharedPreferences.getString("customerGuid", "");
        String endPoint = "Customer/"+customerId+"/Coupons";
        // The data is parsed as an ArrayList of CustomerCouponModel, which onSuccess casts back to
        // that type.
        Type returnType = new TypeToken<ArrayList<CustomerCouponModel>>(){}.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, endPoint, "GET", null, "apiGetCoupons", returnType);
    }

    @Override
    public <T> void onSuccess(String url, String actionName, T result) {
        // Skips UI work if the result arrives after the fragment has been removed.
        if(isAdded()) {
            ArrayList<CustomerCouponModel> couponList = ((ArrayList<CustomerCouponModel>)((WebServiceResponseModel)result).getData());
            // An empty list shows the empty layout rather than an empty RecyclerView.
            if(couponList.size() > 0) {
                // A new adapter is built for each result instead of updating the existing one.
                adapter = new CustomerSaleCouponsListRecyclerViewAdapter(couponList);
                rcvSaleCouponsFragment.setAdapter(adapter);
                showList();
            } else {
                showEmpty();
            }
        }
    }

    /**
     * Every failure kind shows the empty layout, just like a result with no coupons.
     */
    @Override
    public <T> void onFail(String url, String actionName, T result) {
        showEmpty();
    }

    @Override
    public <T> void onConnectionFail(String url, String actionName, T result) {
        showEmpty();
    }

    @Override
    public <T> void onServiceFail(String url, String actionName, T result) {
        showEmpty();
    }

    @Override
    public <T> void onUnhandledException(String url, String actionName, T result) {
        showEmpty();
    }

    /**
     * The host activity must implement this for the fragment to attach.
     */
    public interface OnSaleCouponsFragmentInteractionListener {
        void onSaleCouponsFragmentInteraction();
    }
}
