/*
 * Shows a list of product image URLs as pictures loaded through Ion and reports taps by position.
 * The public productImageItemCallback starts as null and is read only when an image is tapped. The
 * owner must therefore assign it before any image can be tapped. It receives the index of the
 * tapped image in productImagesList.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IProductImageItemCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class ProductImagesRecyclerViewAdapter extends RecyclerView.Adapter<ProductImagesRecyclerViewAdapter.ViewHolder> {

    /**
     * Read only inside the click handler, so assigning it after the adapter is attached still
     * applies to later taps.
     */
    public IProductImageItemCallback productImageItemCallback = null;
    private String item;
    private final List<String> productImagesList;

    public ProductImagesRecyclerViewAdapter(List<String> items) {
        productImagesList = items;
    }

    @Override
    public ProductImagesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_image, parent, false);

        return new ProductImagesRecyclerViewAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return productImagesList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Product Image
        Ion.with(holder.imageViewProductImage).load(productImagesList.get(position));
        // Reports the position passed to this bind; for example, tapping the third image reports
        // 2.
        holder.imageViewProductImage.setOnClickListener( view -> {
            productImageItemCallback.onProductImageRecyclerViewItemClicked(position);
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView imageViewProductImage;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            imageViewProductImage = itemView.findViewById(R.id.imageViewProductImage);
        }
    }
}
