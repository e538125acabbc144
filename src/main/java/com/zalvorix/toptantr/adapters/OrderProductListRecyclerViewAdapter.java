/*
 * Displays the products of one sub-order, each with its name, unit price, quantity, attribute
 * description and picture. OrderDetailSubOrdersRecyclerViewAdapter builds one over each
 * sub-order's item list. Rows here have no click handling.
 */
package com.zalvorix.toptantr.adapters;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.models.OrderItemModel;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class OrderProductListRecyclerViewAdapter extends RecyclerView.Adapter<OrderProductListRecyclerViewAdapter.ViewHolder> {

    private final List<OrderItemModel> orderProductsList;

    public OrderProductListRecyclerViewAdapter(List<OrderItemModel> items) {
        orderProductsList = items;
    }

    @Override
    public OrderProductListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_product, parent, false);

        return new OrderProductListRecyclerViewAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return orderProductsList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Texts come from the model as they are. Quantity goes through String.valueOf because
        // TextView.setText(int) would treat a bare int as a string resource id. The unit price
        // goes into txtvwOrderItemNewPrice and the attribute info into txtvwOrderItemOldPrice.
        final OrderItemModel currentOrderProduct = orderProductsList.get(position);

        // Product Name
        holder.txtvwOrderItemName.setText(currentOrderProduct.getProductName());

        // Unit Price
        holder.txtvwOrderItemNewPrice.setText(currentOrderProduct.getUnitPrice());

        // Quantity
        holder.textViewOrderItemQuantity.setText(String.valueOf(currentOrderProduct.getQuantity()));

        // Attribute Info
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 (N) on, the flagged fromHtml is used; FROM_HTML_MODE_LEGACY keeps the
            // older block spacing.
            holder.txtvwOrderItemOldPrice.setText(Html.fromHtml(currentOrderProduct.getAttributeInfo(), Html.FROM_HTML_MODE_LEGACY));
        }else {
            // Below N, only the one-argument fromHtml exists.
            holder.txtvwOrderItemOldPrice.setText(Html.fromHtml(currentOrderProduct.getAttributeInfo()));
        }

        // Product Image
        Ion.with(holder.imgvOrderDetailItemImage).load(currentOrderProduct.getPictureUrl());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView txtvwOrderItemOldPrice;
        public final TextView txtvwOrderItemNewPrice;
        public final TextView txtvwOrderItemName;
        public final TextView textViewOrderItemQuantity;
        public final ImageView imgvOrderDetailItemImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            // onBindViewHolder writes the HTML-rendered attribute description, not a price, into
            // this view.
            txtvwOrderItemOldPrice = itemView.findViewById(R.id.txtvwOrderItemOldPrice);
            txtvwOrderItemNewPrice = itemView.findViewById(R.id.txtvwOrderItemNewPrice);
            txtvwOrderItemName = itemView.findViewById(R.id.txtvwOrderItemName);
            textViewOrderItemQuantity = itemView.findViewById(R.id.textViewOrderItemQuantity);
            imgvOrderDetailItemImage = itemView.findViewById(R.id.imgvOrderDetailItemImage);
        }
    }
}
