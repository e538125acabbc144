/*
 * Lists orders as cards showing order number, creation time, status and total, each with a
 * horizontal strip of product thumbnails. onBindViewHolder fills the card, then gives its inner
 * RecyclerView a new OrderListItemRecyclerViewAdapter. That adapter is built from the order's
 * overview items, the shared listener and the order guid. A tap on the card or on any thumbnail
 * calls onOrderListFragmentGoOrderDetailsFragment with that same guid.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.OrderListFragment;
import com.zalvorix.toptantr.models.OrderOverviewModel;

import java.util.ArrayList;

public class OrderListRecyclerViewAdapter extends RecyclerView.Adapter<OrderListRecyclerViewAdapter.ViewHolder> {

    private final ArrayList<OrderOverviewModel> mOrderOverviewList;
    private final OrderListFragment.OnOrderListFragmentInteractionListener mListener;

    public OrderListRecyclerViewAdapter(ArrayList<OrderOverviewModel> items, OrderListFragment.OnOrderListFragmentInteractionListener listener) {
        mOrderOverviewList = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mOrderOverviewList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mOrderOverviewList.get(position);
        final OrderOverviewModel orderItem = mOrderOverviewList.get(position);

        holder.textvwCustomOrderNumber.setText(orderItem.getCustomOrderNumber());
        // The creation value is shown in its toString() form; no date formatting happens here.
        holder.textvwCreatedOn.setText(orderItem.getCreatedOn().toString());
        holder.textvwOrderStatus.setText(orderItem.getOrderStatus());
        // Joins the localized total_price_title string, one space and getOrderTotal() as it comes
        // from the model. For example, a total of 150,00 appears after the title and a single
        // space.
        String newOrderTotal = holder.itemView.getContext().getResources().getString(R.string.total_price_title) +
                                  " " + orderItem.getOrderTotal();
        holder.textvwOrderTotal.setText(newOrderTotal);
        holder.cardviewOrderItem.setOnClickListener(v -> {
            mListener.onOrderListFragmentGoOrderDetailsFragment(orderItem.getGuid());
        });

        OrderListItemRecyclerViewAdapter rcvOrderListItemRecyclerViewAdapter;
        rcvOrderListItemRecyclerViewAdapter = new OrderListItemRecyclerViewAdapter(
                mOrderOverviewList.get(position).getOrderOverviewItems(),
                mListener, orderItem.getGuid());
        // Each bind installs a new adapter and a new horizontal LinearLayoutManager, so a recycled
        // card never keeps the previous order's thumbnails. With reverseLayout false, thumbnails
        // run from the start edge.
        holder.rcvOrderListItems.setAdapter(rcvOrderListItemRecyclerViewAdapter);
        holder.rcvOrderListItems.setHasFixedSize(true);
        holder.rcvOrderListItems.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView textvwCustomOrderNumber;
        public final TextView textvwCreatedOn;
        public final TextView textvwOrderStatus;
        public final TextView textvwOrderTotal;
        public final RecyclerView rcvOrderListItems;
        public final View mView;
        public Object mItem;
        public CardView cardviewOrderItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            cardviewOrderItem = view.findViewById(R.id.cardviewOrderItem);
            textvwCustomOrderNumber = view.findViewById(R.id.textvwCustomOrderNumber);
            textvwCreatedOn = view.findViewById(R.id.textvwCreatedOn);
            // The order status text goes into the view whose layout id is textvwShippingStatus.
            textvwOrderStatus = view.findViewById(R.id.textvwShippingStatus);
            textvwOrderTotal = view.findViewById(R.id.textvwOrderTotal);
            rcvOrderListItems = view.findViewById(R.id.rcvOrderItemProductPictures);
        }
    }
}
