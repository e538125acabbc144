/*
 * Hosts the order-process steps in a CustomOrderProcessViewPager, with pages supplied by
 * OrderProcessPagerAdapter. The adapter uses the child fragment manager, so the step fragments are
 * nested in this one and follow its lifecycle. Paging is switched off through
 * setPagingEnabled(false). The host activity must implement
 * OnOrderProcessFragmentInteractionListener, which onButtonPressed uses.
 */
package com.zalvorix.toptantr.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.OrderProcessPagerAdapter;
import com.zalvorix.toptantr.utilities.helpers.CustomOrderProcessViewPager;

public class OrderProcessFragment extends Fragment {

    CustomOrderProcessViewPager orderProcessViewPager;

    private OnOrderProcessFragmentInteractionListener mCallback;

    public OrderProcessFragment() {

    }

    /**
     * Stores the customer guid in the arguments under "customerGuid", so it is restored with the
     * fragment.
     */
    public static OrderProcessFragment newInstance(String customerGuid) {

        OrderProcessFragment fragment = new OrderProcessFragment();

        Bundle args = new Bundle();
        args.putString("customerGuid", customerGuid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_order_process, container, false);
        orderProcessViewPager = v.findViewById(R.id.orderProcessViewPager);

        // The child fragment manager keeps the pages owned by this fragment rather than by the
        // activity.
        OrderProcessPagerAdapter orderProcessPagerAdapter = new OrderProcessPagerAdapter(getChildFragmentManager());
        orderProcessViewPager.setAdapter(orderProcessPagerAdapter);
        orderProcessViewPager.setOffscreenPageLimit(0);
        // Called after setAdapter, so the pages exist before paging is disabled.
        orderProcessViewPager.setPagingEnabled(false);

        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mCallback != null) {
            mCallback.onOrderProcessFragmentInteraction();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check happens when the fragment attaches, so a host without the listener fails at
        // once instead of on first use.
        if (context instanceof OrderProcessFragment.OnOrderProcessFragmentInteractionListener) {
            mCallback = (OrderProcessFragment.OnOrderProcessFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    public interface OnOrderProcessFragmentInteractionListener {

        void onOrderProcessFragmentInteraction();
    }
}
