/*
 * Lists the sub-orders of one order, one card per vendor. Each card has a status, a shipment
 * tracking line, optional money lines and a nested list of ordered products. onBindViewHolder
 * picks each text from the sub-order model and formats amounts through PriceHelper.FormatPrice. It
 * builds a fresh OrderProductListRecyclerViewAdapter over the sub-order's items for the inner
 * RecyclerView. Taps on a tracking line go to the IOrderDetailSubOrderCallback given to the
 * constructor, which receives the sub-order's tracking URL. Every optional view is shown or hidden
 * on each bind, because holders are reused across sub-orders.
 */
package com.zalvorix.toptantr.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IOrderDetailSubOrderCallback;
import com.zalvorix.toptantr.models.SubOrderDetailModel;
import com.zalvorix.toptantr.utilities.helpers.PriceHelper;

import java.util.List;

public class OrderDetailSubOrdersRecyclerViewAdapter extends RecyclerView.Adapter<OrderDetailSubOrdersRecyclerViewAdapter.ViewHolder> {

    private final List<SubOrderDetailModel> _subOrders;
    private final Context _context;
    private final IOrderDetailSubOrderCallback _iOrderDetailSubOrderCallbackDelegate;

    public OrderDetailSubOrdersRecyclerViewAdapter(
            Context context,
            List<SubOrderDetailModel> items,
            IOrderDetailSubOrderCallback mIOrderDetailSubOrderDelegate
    ) {
        _context = context;
        _subOrders = items;
        _iOrderDetailSubOrderCallbackDelegate = mIOrderDetailSubOrderDelegate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suborder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SubOrderDetailModel currentSubOrder = _subOrders.get(position);

        holder.txtSuborderVendorName.setText(currentSubOrder.getVendorName());
        // The shipping status text replaces the order status only when the order status id is 20
        // and the shipping status id is 30 or 40. For example, ids 20 and 30 show
        // getShippingStatus(), while 20 and 10, or 30 and 30, show getOrderStatus().
        if (currentSubOrder.getOrderStatusId() == 20 && (
               currentSubOrder.getShippingStatusId() == 30 || currentSubOrder.getShippingStatusId() == 40 ))
        {
            holder.txtSuborderStatus.setText(currentSubOrder.getShippingStatus());
        }else{
            holder.txtSuborderStatus.setText(currentSubOrder.getOrderStatus());
        }

        // Tracking Url
        if (currentSubOrder.getTrackingNumber()==null || currentSubOrder.getTrackingNumber().isEmpty())
        {
            // With no tracking number (null or empty), the line shows the shipping method plus a
            // notice that none exists yet. The click listener is cleared and only the underline
            // bit is masked out of the current paint flags, so a row recycled from a tracked
            // sub-order is neither tappable nor underlined.
            holder.txtCargoTrackingUrl.setText(currentSubOrder.getShippingMethod() + " (Takip numarası henüz oluşmadı)");
            holder.txtCargoTrackingUrl.setOnClickListener(null);
            holder.txtCargoTrackingUrl.setPaintFlags(holder.txtCargoTrackingUrl.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }else{
            // With a tracking number, the line shows method and number, but the tap hands
            // getTrackingUrl() to the callback. The number shown and the URL opened come from
            // separate model fields.
            holder.txtCargoTrackingUrl.setText(currentSubOrder.getShippingMethod()+ " Takip No: "+currentSubOrder.getTrackingNumber());
            holder.txtCargoTrackingUrl.setOnClickListener(view -> {_iOrderDetailSubOrderCallbackDelegate.onTrackingUrlSelected(currentSubOrder.getTrackingUrl());});
            // Sets the flags to exactly UNDERLINE_TEXT_FLAG rather than adding the bit, so any
            // other paint flags the TextView had are replaced.
            holder.txtCargoTrackingUrl.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }


        // Discount
        if (currentSubOrder.getSubTotalDiscountInclTax() > 0) {
            // This block and the three after it share one rule: an amount above zero is formatted
            // and shown, while zero or a negative amount hides the line with GONE. For example, a
            // discount of 0 hides txtSuborderDiscount instead of showing a zero value.
            holder.txtSuborderDiscount.setVisibility(View.VISIBLE);
            String discountStr = "İndirim: " + PriceHelper.FormatPrice(currentSubOrder.getSubTotalDiscountInclTax());
            holder.txtSuborderDiscount.setText(discountStr);
        } else {
            // GONE must be set here because a recycled holder may still show the previous
            // sub-order's line.
            holder.txtSuborderDiscount.setVisibility(View.GONE);
        }

        // Shipping Cost
        if (currentSubOrder.getShippingInclTax() > 0) {
            holder.txtSuborderCargo.setVisibility(View.VISIBLE);
            String shippingCostStr = "Kargo: " + PriceHelper.FormatPrice(currentSubOrder.getShippingInclTax());
            holder.txtSuborderCargo.setText(shippingCostStr);
        } else {
            holder.txtSuborderCargo.setVisibility(View.GONE);
        }

        // Tax
        if (currentSubOrder.getTax() > 0) {
            holder.txtSuborderVAT.setVisibility(View.VISIBLE);
            String taxStr = "KDV: " + PriceHelper.FormatPrice(currentSubOrder.getTax());
            holder.txtSuborderVAT.setText(taxStr);
        } else {
            holder.txtSuborderVAT.setVisibility(View.GONE);
        }

        // Order Total
        if (currentSubOrder.getOrderTotal() > 0) {
            holder.txtSuborderTotal.setVisibility(View.VISIBLE);
            String orderTotalStr = "Toplam: " + PriceHelper.FormatPrice(currentSubOrder.getOrderTotal());
            holder.txtSuborderTotal.setText(orderTotalStr);
        } else {
            holder.txtSuborderTotal.setVisibility(View.GONE);
        }

        // Order Product List
        if (holder.recyclerViewOrderedProducts.getLayoutManager() == null) {
            // A recycled holder keeps its inner RecyclerView, so the layout manager is created
            // only on the first bind and reused after that. A RecyclerView lays out no items
            // without one.
            holder.recyclerViewOrderedProducts.setLayoutManager(new LinearLayoutManager(_context));
        }
        // Tells the inner RecyclerView that changes to its items do not change its own size.
        holder.recyclerViewOrderedProducts.setHasFixedSize(true);

        OrderProductListRecyclerViewAdapter rcvOrderProductListRecyclerViewAdapter;
        // A new inner adapter is built on every bind, so the product rows match this sub-order's
        // getItems() even when the holder last showed another vendor.
        rcvOrderProductListRecyclerViewAdapter = new OrderProductListRecyclerViewAdapter(currentSubOrder.getItems());
        holder.recyclerViewOrderedProducts.setAdapter(rcvOrderProductListRecyclerViewAdapter);
    }

    @Override
    public int getItemCount() {
        return _subOrders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view as the inherited itemView field, which this declaration hides inside
         * the holder.
         */
        private final View itemView;
        private final TextView txtSuborderVendorName;
        private final TextView txtSuborderStatus;
        private final TextView txtCargoTrackingUrl;
        private final TextView txtSuborderDiscount;
        private final TextView txtSuborderCargo;
        private final TextView txtSuborderVAT;
        private final TextView txtSuborderTotal;
        private final RecyclerView recyclerViewOrderedProducts;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            txtSuborderVendorName = itemView.findViewById(R.id.txtSuborderVendorName);
            txtSuborderStatus = itemView.findViewById(R.id.txtSuborderStatus);
            txtCargoTrackingUrl = itemView.findViewById(R.id.txtCargoTrackingUrl);
            txtSuborderDiscount = itemView.findViewById(R.id.txtSuborderDiscount);
            txtSuborderCargo = itemView.findViewById(R.id.txtSuborderCargo);
            txtSuborderVAT = itemView.findViewById(R.id.txtSuborderVAT);
            txtSuborderTotal = itemView.findViewById(R.id.txtSuborderTotal);
            recyclerViewOrderedProducts = itemView.findViewById(R.id.recyclerViewOrderedProducts);
        }
    }
}
