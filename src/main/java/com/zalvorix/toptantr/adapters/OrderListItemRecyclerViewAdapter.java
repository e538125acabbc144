/*
 * Shows the products of one order as thumbnails with names; OrderListRecyclerViewAdapter places
 * one inside each order card. Every tap, whichever product it hits, sends the order guid given to
 * the constructor to the order list listener. It sends nothing about the tapped product, so every
 * thumbnail of one order leads to that order's details.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.OrderListFragment;
import com.zalvorix.toptantr.models.OrderOverviewItemModel;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class OrderListItemRecyclerViewAdapter extends RecyclerView.Adapter<OrderListItemRecyclerViewAdapter.ViewHolder> {
    private List<OrderOverviewItemModel> orderOverviewItems;
    /**
     * Guid of the order these products belong to. It is the same for every row of this adapter.
     */
    private String parentItemGuid;
    private final OrderListFragment.OnOrderListFragmentInteractionListener mListener;

    public OrderListItemRecyclerViewAdapter(List<OrderOverviewItemModel> items, OrderListFragment.OnOrderListFragmentInteractionListener listener, String orderGuid) {
        orderOverviewItems = items;
        mListener = listener;
        parentItemGuid = orderGuid;
    }

    @Override
    public OrderListItemRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_product_overview, parent, false);

        return new OrderListItemRecyclerViewAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return orderOverviewItems.size();
    }

    @Override
    public void onBindViewHolder(OrderListItemRecyclerViewAdapter.ViewHolder holder, final int position) {
        final OrderOverviewItemModel parentItem = orderOverviewItems.get(position);
        holder.txtvOrderListFragmentItemName.setText(parentItem.getName());
        // Ion loads the picture into the ImageView asynchronously, while the name is set at once.
        Ion.with(holder.imgvOrderListFragmentItemPicture).load(parentItem.getPictureUrl());
        // Uses the base class's itemView, since this holder keeps no view reference of its own.
        holder.itemView.setOnClickListener(v -> {
            mListener.onOrderListFragmentGoOrderDetailsFragment(parentItemGuid);
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtvOrderListFragmentItemName;
        public final ImageView imgvOrderListFragmentItemPicture;

        public ViewHolder(View itemView) {
            super(itemView);
            imgvOrderListFragmentItemPicture = itemView.findViewById(R.id.imgvOrderListFragmentItemPicture);
            txtvOrderListFragmentItemName = itemView.findViewById(R.id.txtvOrderListFragmentItemName);
        }
    }
}
