/*
 * Lists wishlist entries, each row showing the product name and a picture loaded by Ion. Taps on
 * the row area and on the delete button are both reported by position to the public listener. The
 * owner handles both actions and must assign listener before the user can tap.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWishlistItemCallback;
import com.zalvorix.toptantr.models.ShoppingCartItemModel;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class WishlistItemsRecyclerViewAdapter extends RecyclerView.Adapter<WishlistItemsRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing list held by reference; its size is the row count.
     */
    private final List<ShoppingCartItemModel> wishlistItems;
    /**
     * Starts null and is called directly by both row listeners, so it has to be assigned before
     * any tap.
     */
    public IWishlistItemCallback listener = null;

    public WishlistItemsRecyclerViewAdapter(List<ShoppingCartItemModel> items){
        wishlistItems = items;
    }

    @Override
    public WishlistItemsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wishlist, parent, false);
        return new WishlistItemsRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return wishlistItems.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtvwWishlistItemName.setText(wishlistItems.get(position).getProductName());
        Ion.with(holder.imgvWishlistItemImage).load(wishlistItems.get(position).getPictureUrl());
        // Both listeners report the position captured at this bind rather than the item itself, so
        // the receiver maps it back through the same list. The row area reports an item click and
        // the delete button reports a deletion.
        holder.layoutWishlistFragmentWishlistItemClickView.setOnClickListener(view -> listener.onWishlistRecyclerViewItemClicked(position));
        holder.imgbtnWishtlistItemDelete.setOnClickListener(view -> listener.onWishlistRecyclerViewItemDelete(position));
    }

    /**
     * Holds this row's child views, looked up once when the row is inflated and then reused by
     * each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtvwWishlistItemName;
        private final ImageView imgvWishlistItemImage;
        private final ImageButton imgbtnWishtlistItemDelete;
        private final RelativeLayout layoutWishlistFragmentWishlistItemClickView;

        public ViewHolder(View view) {
            super(view);

            txtvwWishlistItemName = view.findViewById(R.id.txtvwWishlistItemName);
            imgvWishlistItemImage = view.findViewById(R.id.imgvWishlistItemImage);
            imgbtnWishtlistItemDelete = view.findViewById(R.id.imgbtnWishtlistItemDelete);
            layoutWishlistFragmentWishlistItemClickView = view.findViewById(R.id.layoutWishlistFragmentWishlistItemClickView);
        }
    }
}
