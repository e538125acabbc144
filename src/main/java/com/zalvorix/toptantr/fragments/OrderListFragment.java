/*
 * Loads the signed-in customer's orders from the web service and shows them in a RecyclerView,
 * with a radio group that filters them by status. onCreateView inflates the view, wires the filter
 * and starts the request. WebServiceConnector then calls back into onSuccess or one of the failure
 * methods. onSuccess keeps a full copy of the response in tempList and hands orderOverviewList to
 * the adapter. Each filter change rebuilds orderOverviewList from tempList in place, so the
 * adapter sees the change once it is notified. Failures hide the loading views, and the error
 * dialog asks the host to pop this screen.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.OrderListRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.OrderOverviewModel;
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

public class OrderListFragment extends Fragment implements IWebServiceCallback {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Only created when a customer guid is stored, so every callback checks it for null before
     * dismissing.
     */
    private MaterialDialog loginProgressDialog;
    private String mParam1;
    private String mParam2;
    private OnOrderListFragmentInteractionListener mListener;
    private AVLoadingIndicatorView avLoadingIndicatorView;
    private RelativeLayout layoutEmptyOrderInfo;
    private LinearLayout linearLayoutShowOrderList;

    /**
     * Its callbacks reach this fragment only after onCreate sets the delegate, so requests must
     * not be sent before then.
     */
    private WebServiceConnector webServiceConnector = new WebServiceConnector();
    private PreferenceHelper mPreferenceHelper;

    private DialogHelper mDialogHelper;

    private RecyclerView ordersRecyclerView;
    private OrderListRecyclerViewAdapter orderListRecyclerViewAdapter;

    /**
     * Full copy of the last successful response, which every filter reads from. It stays null
     * until the first success, and while it is null the Orders and Cancelled filters do nothing.
     */
    private List<OrderOverviewModel> tempList;
    /**
     * This is the same list instance that the adapter holds. It is created once in onCreate and
     * survives view rebuilds, so the adapter must be notified after each in-place change.
     */
    private ArrayList<OrderOverviewModel> orderOverviewList;

    private RadioGroup rdgOrderListFragmentStatusFilter;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Set in onDestroyView, so it is true when the view is rebuilt after a return from the back
     * stack.
     */
    private Boolean mIsFromBackStack;

    public OrderListFragment() {}

    public static OrderListFragment newInstance() { return new OrderListFragment(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webServiceConnector.iWebServiceCallbackDelegate = this;
        orderOverviewList = new ArrayList<>();
        mPreferenceHelper = new PreferenceHelper();
        mDialogHelper = new DialogHelper();
        mIsFromBackStack = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mFragmentView = inflater.inflate(R.layout.fragment_order_list, container, false);

        avLoadingIndicatorView = mFragmentView.findViewById(R.id.orderListFragmentLoadingIndicator);
        avLoadingIndicatorView.show();

        layoutEmptyOrderInfo = mFragmentView.findViewById(R.id.rlayoutEmptyOrder);
        layoutEmptyOrderInfo.setVisibility(View.GONE);

        linearLayoutShowOrderList = mFragmentView.findViewById(R.id.linearLayoutShowOrderList);

        // An empty guid only suppresses the progress dialog; the order request below is still
        // sent.
        SharedPreferences customerSharedPreferences = mPreferenceHelper.GetCustomPreferences(getContext());
        String customerGuid = customerSharedPreferences.getString("customerGuid", "");

        if (!customerGuid.equals(""))
            loginProgressDialog = mDialogHelper.CreateProgressDialog("Siparişler kontrol ediliyor...", getContext());

        ordersRecyclerView = mFragmentView.findViewById(R.id.ordersRecyclerView);
        ordersRecyclerView.hasFixedSize();
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        rdgOrderListFragmentStatusFilter = mFragmentView.findViewById(R.id.rdgOrderListFragmentStatusFilter);
        // Each filter refills orderOverviewList from tempList, or shows the empty-state layout
        // when nothing matches. For example, with status ids [10, 40, 30], Orders shows two rows
        // and Cancelled shows one.
        rdgOrderListFragmentStatusFilter.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {

                case R.id.rdbtnOrderListFragmentStatusFilterOrders: {
                    // This guard also protects the adapter call below, because the adapter and
                    // tempList are first assigned together in onSuccess.
                    if (tempList == null) break;
                    orderOverviewList.clear();

                    for (OrderOverviewModel order : tempList) {

                        if (order.getOrderStatusId() != 40 )
                            orderOverviewList.add(order);

                    }

                    if (orderOverviewList.size() > 0) {
                        orderListRecyclerViewAdapter.notifyDataSetChanged();
                        layoutEmptyOrderInfo.setVisibility(View.GONE);
                        ordersRecyclerView.setVisibility(View.VISIBLE);
                    }
                    else {
                        layoutEmptyOrderInfo.setVisibility(View.VISIBLE);
                        ordersRecyclerView.setVisibility(View.GONE);
                    }

                }
                break;

                // Shows the empty state whatever was loaded, and leaves orderOverviewList
                // untouched.
                case R.id.rdbtnOrderListFragmentStatusFilterReturned:
                    layoutEmptyOrderInfo.setVisibility(View.VISIBLE);
                    ordersRecyclerView.setVisibility(View.GONE);
                    break;

                case R.id.rdbtnOrderListFragmentStatusFilterCancelled:
                    if (tempList == null) break;
                    orderOverviewList.clear();

                    for (OrderOverviewModel order : tempList) {

                        if (order.getOrderStatusId() == 40 ) {
                            orderOverviewList.add(order);
                        }
                    }

                    if (orderOverviewList.size() > 0) {
                        orderListRecyclerViewAdapter.notifyDataSetChanged();
                        layoutEmptyOrderInfo.setVisibility(View.GONE);
                        ordersRecyclerView.setVisibility(View.VISIBLE);
                    }
                    else {
                        layoutEmptyOrderInfo.setVisibility(View.VISIBLE);
                        ordersRecyclerView.setVisibility(View.GONE);
                    }

                    break;
            }
        });

        // Asks for page 0 with up to 300 orders in a single request, and no further pages are
        // requested.
        apiGetAllOrders(customerGuid, 0, 300);

        return mFragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-selects the Orders filter on the rebuilt radio group. The listener filters only if
        // tempList already holds a response.
        if (mIsFromBackStack)
            rdgOrderListFragmentStatusFilter.check(R.id.rdbtnOrderListFragmentStatusFilterOrders);
    }

    public void onButtonPressed(String orderId) {
        if (mListener != null) {
            mListener.onOrderListFragmentGoOrderDetailsFragment(orderId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching throws. The context is also cast to
        // Activity for the analytics screen name, so the host must be an Activity.
        if (context instanceof OnOrderListFragmentInteractionListener) {
            mListener = (OnOrderListFragmentInteractionListener) context;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setCurrentScreen((Activity) context, "OrderList", null /* class override */);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        mIsFromBackStack = true;
        super.onDestroyView();
    }

    /**
     * Builds the relative path "Customer/Orders/All/Overview?pageIndex=0&pageSize=300" for the
     * call made in onCreateView. The request name "apiGetAllOrders" comes back in every callback,
     * and onFail switches on it.
     */
    private void apiGetAllOrders(String customerGuid, int pageIndex, int pageSize) {
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append("Customer/Orders/All/Overview?");
        requestBuilder.append("pageIndex=").append(String.valueOf(pageIndex));
        requestBuilder.append("&pageSize=").append(String.valueOf(pageSize));

        // The TypeToken carries the generic list type, which a plain class literal would lose, so
        // the connector can deserialize into ArrayList<OrderOverviewModel>.
        Type type = new TypeToken<ArrayList<OrderOverviewModel>>(){}.getType();
        webServiceConnector.WebServiceRequest(getContext(), 0, requestBuilder.toString(), "GET", null, "apiGetAllOrders", type);
    }

    @Override
    public <T> void onSuccess(String url, String requestName, T response) {
        // Responses can arrive after the fragment is detached, and then its views and context
        // cannot be used, so the callback returns early.
        if (!isAdded()) return;

        List<OrderOverviewModel> ordersResponse;
        WebServiceResponseModel<List<OrderOverviewModel>> responseModel;

        orderOverviewList.clear();
        avLoadingIndicatorView.hide();

        if (loginProgressDialog != null)
            loginProgressDialog.dismiss();

        responseModel = (WebServiceResponseModel<List<OrderOverviewModel>>) response;
        ordersResponse = responseModel.getData();

        // An empty response shows the empty-state layout while the RecyclerView stays visible with
        // no rows.
        layoutEmptyOrderInfo.setVisibility(ordersResponse.isEmpty() ? View.VISIBLE : View.GONE);
        if (orderOverviewList == null || orderOverviewList.size() == 0) {
            orderOverviewList.addAll(ordersResponse);
            // A separate copy, so the filters clearing orderOverviewList never lose the full
            // response.
            tempList = new ArrayList<>(orderOverviewList);


            ordersRecyclerView.hasFixedSize();
            // The adapter shares orderOverviewList and gets mListener, so row interactions go
            // straight to the host.
            orderListRecyclerViewAdapter = new OrderListRecyclerViewAdapter(orderOverviewList, mListener);
            ordersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ordersRecyclerView.setAdapter(orderListRecyclerViewAdapter);
        }
        else {
            if (ordersRecyclerView.getAdapter() != null) {
                linearLayoutShowOrderList.setVisibility(View.VISIBLE);
                orderOverviewList.addAll(ordersResponse);
                ordersRecyclerView.getAdapter().notifyItemInserted(orderOverviewList.size() - 1);
            }
            else {
                OrderListRecyclerViewAdapter adapter = new OrderListRecyclerViewAdapter(orderOverviewList, mListener);
                ordersRecyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public <T> void onFail(String url, String requestName, T response) {
        if (!isAdded()) return;

        // Only the order request is handled here: it hides the spinner and dialog and swaps the
        // list area for the empty state.
        switch (requestName) {
            case "apiGetAllOrders":
                avLoadingIndicatorView.hide();

                if (loginProgressDialog != null)
                    loginProgressDialog.dismiss();

                layoutEmptyOrderInfo.setVisibility(View.VISIBLE);
                linearLayoutShowOrderList.setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    public <T> void onConnectionFail(String url, String requestName, T response) {
        if (!isAdded()) return;
        avLoadingIndicatorView.hide();
        if (loginProgressDialog != null)
            loginProgressDialog.dismiss();
        // The connection, service and unhandled-exception failures all end the same way: the
        // loading views close and the error dialog appears.
        createMaterialDialogForEmptyListError();
    }

    @Override
    public <T> void onServiceFail(String url, String requestName, T response) {
        if (!isAdded()) return;
        avLoadingIndicatorView.hide();
        if (loginProgressDialog != null)
            loginProgressDialog.dismiss();
        createMaterialDialogForEmptyListError();
    }

    @Override
    public <T> void onUnhandledException(String url, String requestName, T response) {
        if (!isAdded()) return;
        avLoadingIndicatorView.hide();
        if (loginProgressDialog != null)
            loginProgressDialog.dismiss();
        createMaterialDialogForEmptyListError();
    }

    /**
     * Dismissing with the negative button also calls onOrderListPop, so the user leaves this
     * screen rather than staying on an empty list.
     */
    public void createMaterialDialogForEmptyListError() {
        new MaterialDialog.Builder(getContext())
                .content(getResources().getString(R.string.err_webservice_unavailable))
                .negativeText("TAMAM")
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    mListener.onOrderListPop();
                })
                .build()
                .show();
    }

    /**
     * The host activity implements this. Here onOrderListFragmentGoOrderDetailsFragment is reached
     * through onButtonPressed, and onOrderListPop through the error dialog.
     */
    public interface OnOrderListFragmentInteractionListener {
        void onOrderListFragmentGoAccountFragment();
        void onOrderListFragmentGoWebViewFragments(String url);
        void onOrderListGoCategory();
        void onOrderListGoCampaign();
        void onOrderListFragmentGoOrderDetailsFragment(String orderId);
        void onOrderListPop();
    }
}
