/*
 * Binds product summaries into list rows. Each row shows a thumbnail loaded by Ion, a brand line
 * built from the product's manufacturers, the product name, and a price block. The price block
 * shows either a single price or a struck-through price beside a discounted one. Row taps go to
 * whichever of the two fragment callbacks the constructor kept, and favorite taps go by position
 * to the public productListItemActionsCallback field. The list passed in is held by reference, so
 * the item count and every bind read that same list.
 */
package com.zalvorix.toptantr.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.ProductListFragment;
import com.zalvorix.toptantr.fragments.SearchFragment;
import com.zalvorix.toptantr.interfaces.IProductListItemActionsCallback;
import com.zalvorix.toptantr.models.DummyModel;
import com.zalvorix.toptantr.models.ManufacturerModel;
import com.zalvorix.toptantr.models.ProductOverviewModel;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class ProductListRecyclerViewAdapter extends RecyclerView.Adapter<ProductListRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing list, kept as passed with no copy. getItemCount and every bind read it directly, so
     * it must not be null.
     */
    private ArrayList<ProductOverviewModel> mProductList;
    private Context mContext;

    /**
     * Receiver for favorite-button taps. It starts null, and the favorite listener calls it
     * directly, so the owner must assign it before a favorite button can be tapped.
     */
    public IProductListItemActionsCallback productListItemActionsCallback = null;

    /**
     * At most one of these two callbacks ends up non-null after construction. The row click
     * listener checks this one first.
     */
    private ProductListFragment.OnProductListFragmentProductClickedListener mProductCallback;
    private SearchFragment.OnSearchFragmentInteractionListener mSearchCallback;

    private ArrayList<DummyModel> mDummyProductList;

    public ProductListRecyclerViewAdapter(ArrayList<ProductOverviewModel> productList, Context context, ProductListFragment.OnProductListFragmentProductClickedListener productCallback, SearchFragment.OnSearchFragmentInteractionListener searchCallback) {
        mProductList = productList;
        mContext = context;

        // With no product callback, only the search callback is kept. With a product callback and
        // no search callback, only the product callback is kept.
        if (productCallback == null) {
            mProductCallback = null;
            mSearchCallback = searchCallback;
        } else if (searchCallback == null) {
            mProductCallback = productCallback;
            mSearchCallback = null;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the layout's root params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Starts an asynchronous Ion load of the thumbnail URL into this row's image view.
        Ion.with(holder.imagevwProductItemInList).load(mProductList.get(position).getPictureThumbUrl());
        // A null or empty manufacturer list gives a fixed not-found brand label. Otherwise the
        // label starts as "Marka:" and each name is appended on its own line, so manufacturers A
        // and B give "Marka:", then A, then B on separate lines.
        if (null == mProductList.get(position).getManufacturers() || mProductList.get(position).getManufacturers().size() == 0) {
            holder.txtvwProductListFragBrand.setText("Marka: Üretici bulunamadı.");
        } else {
            holder.txtvwProductListFragBrand.setText("Marka:");
            for (ManufacturerModel m : mProductList.get(position).getManufacturers()) {
                holder.txtvwProductListFragBrand.append("\n" + m.getName());
            }
        }
        // Both price views are made visible first because holders are recycled, and an earlier
        // bind may have hidden either one. The branches below and the stock check hide them again
        // where needed.
        holder.txtvwDetailsFragProductOldPrice.setVisibility(View.VISIBLE);
        holder.txtvwDetailsFragProductNewPrice.setVisibility(View.VISIBLE);
        holder.txtvwDetailsFragProductDecription.setText(mProductList.get(position).getName());
        // An old price that is null or the string "0" counts as absent. What is shown then depends
        // on whether a discounted price exists.
        if (mProductList.get(position).getOldPrice() == null || mProductList.get(position).getOldPrice().equals("0")) {
            if (mProductList.get(position).getPriceWithDiscount() == null) {
                // old price, new price yok
                holder.txtvwDetailsFragProductOldPrice.setVisibility(View.GONE);
                // No old price and no discount: only the regular display price is shown, in the
                // new-price view.
                holder.txtvwDetailsFragProductNewPrice.setText(mProductList.get(position).getPriceDisplay());
            } else {
                // old price yok, new price var
                holder.txtvwDetailsFragProductOldPrice.setVisibility(View.VISIBLE);
                // No old price but a discount: the regular display price goes in the old-price
                // view, struck through, with the discounted price beside it.
                holder.txtvwDetailsFragProductOldPrice.setText(mProductList.get(position).getPriceDisplay());
                // OR-ing STRIKE_THRU_TEXT_FLAG into the current paint flags adds the line without
                // dropping any other flags already set on the view.
                holder.txtvwDetailsFragProductOldPrice.setPaintFlags(holder.txtvwDetailsFragProductOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.txtvwDetailsFragProductNewPrice.setText(mProductList.get(position).getPriceWithDiscountDisplay());
            }
        } else {
            // old price var
            if (mProductList.get(position).getPrice().equals(mProductList.get(position).getPriceWithDiscount())) {
                holder.txtvwDetailsFragProductNewPrice.setText(mProductList.get(position).getOldPriceDisplay());
            }
            holder.txtvwDetailsFragProductOldPrice.setVisibility(View.VISIBLE);
            // A stored old price is shown struck through, and the discounted display price goes in
            // the new-price view.
            holder.txtvwDetailsFragProductOldPrice.setText(mProductList.get(position).getOldPriceDisplay());
            holder.txtvwDetailsFragProductOldPrice.setPaintFlags(holder.txtvwDetailsFragProductOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtvwDetailsFragProductNewPrice.setText(mProductList.get(position).getPriceWithDiscountDisplay());
        }

        // The lambda captures the position at bind time and looks the product up in the list on
        // tap. The product callback gets the guid plus the whole list and the index. The search
        // callback gets only the guid. If neither callback was kept, the tap does nothing.
        holder.mView.setOnClickListener(v -> {
            // Product List Fragment'e tıklandı.
            if (mProductCallback != null) {
                mProductCallback.OnProductListFragmentProductClicked(mProductList.get(position).getProductGuid(), mProductList, position);
            }
            // Search Fragment'e tıklandı.
            else if (mSearchCallback != null) {
                mSearchCallback.onSearchFragmentOpenItemDetail(mProductList.get(position).getProductGuid());
            }
        });

        // The icon reflects isFavorite at this bind, so it only changes when the row is bound
        // again.
        if (mProductList.get(position).isFavorite()) {
            holder.imgbtnProductListFragmentItemBtnFavorite.setImageResource(R.drawable.anda_favorite_solid_blue);
        } else {
            holder.imgbtnProductListFragmentItemBtnFavorite.setImageResource(R.drawable.anda_favorite_outline_black_18dp);
        }
        holder.imgbtnProductListFragmentItemBtnFavorite.setOnClickListener(view -> {
            // Only the bound position is forwarded, so the receiver has to resolve it against the
            // same list order.
            productListItemActionsCallback.onProductFavoriteClicked(position);
        });

        // This check runs last so that out-of-stock rows can show the ribbon and hide both prices,
        // overriding the price branches above. In-stock rows hide the ribbon, which a recycled
        // holder may still be showing.
        if (mProductList.get(position).isOutOfStock()) {
            holder.layoutProductListItemOutOfStockRibbon.setVisibility(View.VISIBLE);
            holder.txtvwDetailsFragProductOldPrice.setVisibility(View.GONE);
            holder.txtvwDetailsFragProductNewPrice.setVisibility(View.GONE);
        } else {
            holder.layoutProductListItemOutOfStockRibbon.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's child views once per inflated layout, so each bind reuses them without
     * repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView imagevwProductItemInList;
        public final TextView txtvwProductListFragBrand;
        public final TextView txtvwDetailsFragProductDecription;
        public final TextView txtvwDetailsFragProductOldPrice;
        public final TextView txtvwDetailsFragProductNewPrice;
        public final ImageButton imgbtnProductListFragmentItemBtnFavorite;
        public final RelativeLayout layoutProductListItemOutOfStockRibbon;

        public Object mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imagevwProductItemInList = view.findViewById(R.id.imagevwProductItemInList);
            txtvwProductListFragBrand = view.findViewById(R.id.txtvwProductListFragBrand);
            txtvwDetailsFragProductDecription = view.findViewById(R.id.txtvwDetailsFragProductDecription);
            txtvwDetailsFragProductOldPrice = view.findViewById(R.id.txtvwDetailsFragProductOldPrice);
            txtvwDetailsFragProductNewPrice = view.findViewById(R.id.txtvwDetailsFragProductNewPrice);
            imgbtnProductListFragmentItemBtnFavorite = view.findViewById(R.id.imgbtnProductListFragmentItemBtnFavorite);
            layoutProductListItemOutOfStockRibbon = view.findViewById(R.id.layoutProductListItemOutOfStockRibbon);
        }
    }

    public interface OnProductListRVAdapterInteractionListener {
        void OnProductListRVAdapterInteraction();
    }
}
