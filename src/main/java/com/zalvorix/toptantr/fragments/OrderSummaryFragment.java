/*
 * Shows the order's price totals and reward points in the views that ButterKnife binds. The totals
 * can come in through newInstance arguments. However, each time the page is resumed while visible,
 * onResume replaces them with JSON read from the "ORDER_TOTALS" preference, so the screen shows
 * whatever was saved most recently. setUserVisibleHint runs that refresh when the page becomes
 * visible while it is already resumed, which covers pages kept alive inside a pager.
 */
package com.zalvorix.toptantr.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.models.OrderTotalsModel;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.gson.Gson;

public class OrderSummaryFragment extends Fragment {

    @BindView(R.id.tvOrderSummaryFragmentOrderSubTotalPrice)
    TextView tvOrderSummaryFragmentOrderSubTotalPrice;
    @BindView(R.id.tvOrderSummaryFragmentSubtotalDiscount)
    TextView tvOrderSummaryFragmentSubtotalDiscount;
    @BindView(R.id.tvOrderSummaryFragmentOrderShippingPrice)
    TextView tvOrderSummaryFragmentOrderShippingPrice;
    @BindView(R.id.tvOrderSummaryFragmentTotalDiscount)
    TextView tvOrderSummaryFragmentTotalDiscount;
    @BindView(R.id.tvOrderSummaryFragmentOrderTotal)
    TextView tvOrderSummaryFragmentOrderTotal;
    @BindView(R.id.tvOrderSummaryFragmentWillEarnTTPoints)
    TextView tvOrderSummaryFragmentWillEarnTTPoints;
    @BindView(R.id.btnOrderSummaryFragmentBack)
    Button btnOrderSummaryFragmentBack;
    @BindView(R.id.btnOrderSummaryFragmentNext)
    Button btnOrderSummaryFragmentNext;
    @BindView(R.id.tvOrderSummaryFragmentRedeemedPoints)
    TextView tvOrderSummaryFragmentRedeemedPoints;
    /**
     * First set from the arguments in onCreate, then replaced on every visible resume.
     */
    private OrderTotalsModel orderTotals;

    private static final String ARG_ORDER_TOTALS = "argOrderTotals";

    public static OrderSummaryFragment newInstance(OrderTotalsModel orderTotals) {

        OrderSummaryFragment fragment = new OrderSummaryFragment();
        Bundle args = new Bundle();
        // OrderTotalsModel must be Serializable to go into the Bundle.
        args.putSerializable(ARG_ORDER_TOTALS, orderTotals);
        fragment.setArguments(args);

        return fragment;
    }

    public OrderSummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderTotals = (OrderTotalsModel) getArguments().getSerializable(ARG_ORDER_TOTALS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_order_summary, container, false);
        // Fills the @BindView fields through OrderSummaryFragment_ViewBinding, so they are
        // non-null from here until unbind.
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page that is already resumed gets no new onResume when it becomes visible, so the
        // refresh is run by hand. The isResumed check keeps the views from being touched before
        // onCreateView has run.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The visible-hint check keeps off-screen pages from reading preferences and writing
        // views.
        if (getUserVisibleHint()) {
            PreferenceHelper mPreferenceHelper = new PreferenceHelper();
            SharedPreferences orderTotalsPreferences = mPreferenceHelper.GetCustomPreferences(getContext());
            String orderTotalsModelStr = orderTotalsPreferences.getString("ORDER_TOTALS", "");
            Gson mGson = new Gson();
            // The saved JSON replaces the totals from the arguments, so any change saved after
            // this fragment was created is shown.
            orderTotals = mGson.fromJson(orderTotalsModelStr, OrderTotalsModel.class);

            tvOrderSummaryFragmentOrderSubTotalPrice.setText(setPrice(orderTotals.getSubTotal()));
            tvOrderSummaryFragmentSubtotalDiscount.setText(setPrice(orderTotals.getSubTotalDiscount()));
            tvOrderSummaryFragmentOrderShippingPrice.setText(setPrice(orderTotals.getShipping()));
            tvOrderSummaryFragmentTotalDiscount.setText(setPrice(orderTotals.getOrderTotalDiscount()));
            tvOrderSummaryFragmentOrderTotal.setText(setPrice(orderTotals.getOrderTotal()));
            tvOrderSummaryFragmentRedeemedPoints.setText(setPrice(orderTotals.getRedeemedRewardPointsAmount()));
            // The points to be earned are shown as a plain number through String.valueOf, without
            // the price fallback.
            tvOrderSummaryFragmentWillEarnTTPoints.setText(String.valueOf(orderTotals.getWillEarnRewardPoints()));
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns "0,00 TL" for a missing amount and any other string unchanged. For example, a null
     * shipping value shows "0,00 TL".
     */
    private String setPrice(String text) {
        return text == null ? "0,00 TL" : text;
    }

}
