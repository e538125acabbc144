/*
 * Shows the cart grouped by vendor: each row has the vendor name, a shipping notice worked out
 * from that vendor's item subtotals, and a nested list of that vendor's items. The nested
 * CartItemsRecyclerViewAdapter gets this row's position as its vendor index and shares this
 * adapter's callback, so item clicks come back as a vendor index and item index pair. The context
 * is used only to build the nested list's layout manager.
 */
package com.zalvorix.toptantr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.ICartItemsRecyclerViewAdapterCallback;
import com.zalvorix.toptantr.models.CartItemsGroupedByVendorModel;
import com.zalvorix.toptantr.models.ShoppingCartItemModel;
import com.zalvorix.toptantr.utilities.helpers.PriceHelper;

import java.util.List;

public class GroupedCartItemsRecyclerViewAdapter extends RecyclerView.Adapter<GroupedCartItemsRecyclerViewAdapter.ViewHolder> {
    private final List<CartItemsGroupedByVendorModel> _itemsGroupedByVendor;
    /**
     * Used only to create the nested list's LinearLayoutManager.
     */
    private final Context _context;
    public ICartItemsRecyclerViewAdapterCallback _iCartItemsRecyclerViewAdapterCallbackDelegate;

    public GroupedCartItemsRecyclerViewAdapter(List<CartItemsGroupedByVendorModel> shoppingCartItems, Context context, ICartItemsRecyclerViewAdapterCallback iCartItemsRecyclerViewAdapterCallbackDelegate) {
        _itemsGroupedByVendor = shoppingCartItems;
        _context = context;
        _iCartItemsRecyclerViewAdapterCallbackDelegate = iCartItemsRecyclerViewAdapterCallbackDelegate;
    }

    @Override
    public GroupedCartItemsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grouped_cart_by_vendor, parent, false);
        GroupedCartItemsRecyclerViewAdapter.ViewHolder vh = new GroupedCartItemsRecyclerViewAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return _itemsGroupedByVendor.size();
    }

    @Override
    public void onBindViewHolder(final GroupedCartItemsRecyclerViewAdapter.ViewHolder holder, final int position) {
        final CartItemsGroupedByVendorModel item = _itemsGroupedByVendor.get(position);

        holder.txtVendorName.setText(item.getVendorName());

        // The vendor subtotal is the sum of each item's numeric subtotal; an empty item list gives
        // 0.
        double vendorSubtotal = 0;
        for (ShoppingCartItemModel vendorItem : item.getItems()) {
            vendorSubtotal += vendorItem.getSubTotalAsNumber();
        }

        // Three cases: a fee above 0 with the subtotal at or over the free-shipping threshold
        // shows the free message; a fee above 0 under the threshold shows the fee and the amount
        // still needed; a fee of 0 or less also shows the free message.
        if (item.getVendorAdditionalShipmentFee() > 0 && vendorSubtotal >= item.getVendorFreeShipmentSubtotal()) {
            holder.txtCartVendorShippingFreeMessage.setVisibility(View.VISIBLE);
            holder.layoutShippingFeeContainer.setVisibility(View.GONE);
            holder.txtCartVendorShippingMessage.setVisibility(View.GONE);
        } else if(item.getVendorAdditionalShipmentFee() > 0){
            holder.txtCartVendorShippingFreeMessage.setVisibility(View.GONE);
            holder.layoutShippingFeeContainer.setVisibility(View.VISIBLE);
            holder.txtCartVendorShippingFee.setText(PriceHelper.FormatPrice(item.getVendorAdditionalShipmentFee()));
            holder.txtCartVendorShippingMessage.setText(String.format("Kargonuzun bedava olması için %s'lik ürün daha ekleyin.", PriceHelper.FormatPrice(item.getVendorFreeShipmentSubtotal() - vendorSubtotal)));
            holder.txtCartVendorShippingMessage.setVisibility(View.VISIBLE);
        } else {
            holder.txtCartVendorShippingFreeMessage.setVisibility(View.VISIBLE);
            holder.layoutShippingFeeContainer.setVisibility(View.GONE);
            holder.txtCartVendorShippingMessage.setVisibility(View.GONE);
        }

        // A RecyclerView keeps its layout manager between binds, so a reused holder gets one only
        // the first time.
        if (holder.rvCartVendorCartItems.getLayoutManager() == null) {
            holder.rvCartVendorCartItems.setLayoutManager(new LinearLayoutManager(_context));
        }

        holder.rvCartVendorCartItems.setHasFixedSize(true);

        // A new nested adapter is built on every bind, replacing the one a recycled holder kept
        // from another vendor, and this row's position becomes the vendor index in its callbacks.
        CartItemsRecyclerViewAdapter adapter = new CartItemsRecyclerViewAdapter(position, item.getItems(), _iCartItemsRecyclerViewAdapterCallbackDelegate);
        holder.rvCartVendorCartItems.setAdapter(adapter);
    }

    /**
     * Looks up the vendor row's child views once, when the row layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView txtVendorName;
        private final RecyclerView rvCartVendorCartItems;
        private final TextView txtCartVendorShippingFreeMessage;
        private final LinearLayout layoutShippingFeeContainer;
        private final TextView txtCartVendorShippingFee;
        private final TextView txtCartVendorShippingMessage;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            txtVendorName = view.findViewById(R.id.txtCartVendorName);
            txtCartVendorShippingFreeMessage = view.findViewById(R.id.txtCartVendorShippingFreeMessage);
            layoutShippingFeeContainer = view.findViewById(R.id.layoutShippingFeeContainer);
            txtCartVendorShippingFee = view.findViewById(R.id.txtCartVendorShippingFee);
            txtCartVendorShippingMessage = view.findViewById(R.id.txtCartVendorShippingMessage);
            rvCartVendorCartItems = view.findViewById(R.id.rvCartVendorCartItems);
        }
    }
}
