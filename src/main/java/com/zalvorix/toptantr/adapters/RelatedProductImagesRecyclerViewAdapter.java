/*
 * Fills a row of related products for a product's details screen. Each item shows the thumbnail,
 * name, display price and a brand label, all at a fixed small text size. Tapping the thumbnail
 * passes that product's guid to the details fragment's callback. The list and callback come from
 * the constructor and are read on every bind.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.ProductDetailsFragment;
import com.zalvorix.toptantr.models.ManufacturerModel;
import com.zalvorix.toptantr.models.ProductOverviewModel;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class RelatedProductImagesRecyclerViewAdapter
        extends RecyclerView.Adapter<RelatedProductImagesRecyclerViewAdapter.ViewHolder> {

    /**
     * Held as passed. The item count and every bind read it directly.
     */
    private final List<ProductOverviewModel> relatedProductList;
    private ProductDetailsFragment.OnDetailsFragmentInteractionListener mCallback;

    public RelatedProductImagesRecyclerViewAdapter(List<ProductOverviewModel> items, ProductDetailsFragment.OnDetailsFragmentInteractionListener callback) {
        relatedProductList = items;
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_product_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return relatedProductList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Declared final so the click lambda refers to this row's product.
        final ProductOverviewModel relatedProductElement = relatedProductList.get(position);

        Ion.with(holder.imageViewRelatedProductImage).load(relatedProductElement.getPictureThumbUrl());

        // The listener is set on the image view only, and the tap hands over just the product
        // guid.
        holder.imageViewRelatedProductImage.setOnClickListener(view ->
                mCallback.onDetailsFragmentOpenRelatedProduct(relatedProductElement.getProductGuid()));

        // setTextSize with a plain float uses scaled-pixel units, so this text is 12sp.
        holder.textViewRelatedProductName.setTextSize(12);
        holder.textViewRelatedProductName.setText(relatedProductElement.getName());

        holder.textViewRelatedProductPrice.setTextSize(12);
        holder.textViewRelatedProductPrice.setText(relatedProductElement.getPriceDisplay());

        holder.textViewRelatedProductBrand.setTextSize(12);
        // Cleared first so a recycled row keeps no brand from its previous product. Each
        // manufacturer then overwrites the text, leaving only the last name: A then B shows just
        // B, and an empty list leaves it blank. getManufacturers must not return null here.
        holder.textViewRelatedProductBrand.setText("");
        for (ManufacturerModel m : relatedProductElement.getManufacturers()) {
            holder.textViewRelatedProductBrand.setText(m.getName());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;

        public final ImageView imageViewRelatedProductImage;
        public final TextView textViewRelatedProductName;
        public final TextView textViewRelatedProductBrand;
        public final TextView textViewRelatedProductPrice;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imageViewRelatedProductImage = view.findViewById(R.id.imageViewRelatedProductImage);
            textViewRelatedProductName = view.findViewById(R.id.textViewRelatedProductName);
            textViewRelatedProductBrand = view.findViewById(R.id.textViewRelatedProductBrand);
            textViewRelatedProductPrice = view.findViewById(R.id.textViewRelatedProductPrice);
        }
    }
}
