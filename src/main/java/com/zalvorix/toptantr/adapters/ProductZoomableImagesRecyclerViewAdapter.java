/*
 * Shows product images as zoomable TouchImageView rows, loading each URL with Ion. While an image
 * is zoomed, the hosting RecyclerView's layout is frozen so drag gestures pan the image instead of
 * scrolling the list. onAttachedToRecyclerView stores that RecyclerView for the per-row touch
 * listener.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.utilities.helpers.TouchImageView;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class ProductZoomableImagesRecyclerViewAdapter
        extends RecyclerView.Adapter<ProductZoomableImagesRecyclerViewAdapter.ViewHolder> {

    private final List<String> productImagesList;
    /**
     * Set in onAttachedToRecyclerView, which RecyclerView calls when the adapter is attached and
     * before any row is bound, so onMove can rely on it.
     */
    private RecyclerView mRecyclerView;

    public ProductZoomableImagesRecyclerViewAdapter(List<String> items) {
        productImagesList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product_image_zoomable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return productImagesList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Loads the image URL at this position asynchronously into the zoomable view.
        Ion.with(holder.imageViewProductZoomableImage).load(productImagesList.get(position));
        holder.imageViewProductZoomableImage.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                // The zoom state is checked again on every move. The list is frozen while zoomed
                // and unfrozen as soon as the image is back to unzoomed, so scrolling resumes.
                if (holder.imageViewProductZoomableImage.isZoomed()) {
                    mRecyclerView.setLayoutFrozen(true);
                } else {
                    mRecyclerView.setLayoutFrozen(false);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;

        public final TouchImageView imageViewProductZoomableImage;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imageViewProductZoomableImage = view.findViewById(R.id.imageViewProductZoomableImage);
        }
    }
}
