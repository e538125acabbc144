/*
 * Shows a list of categories, each row with a name and a picture loaded by Ion, and reports a
 * tapped row by its position through categoryControlCallbackDelegate. That field starts null and
 * is public so the owner can assign it after construction; it has to be set before any row is
 * tapped.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.CategoryListFragment;
import com.zalvorix.toptantr.interfaces.IControlCategoryCallback;
import com.zalvorix.toptantr.models.CategoryModel;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class CategoryListRecyclerViewAdapter extends RecyclerView.Adapter<CategoryListRecyclerViewAdapter.ViewHolder> {

    private final ArrayList<CategoryModel> mCategoryList;
    private final CategoryListFragment.OnCategoryListFragmentInteractionListener mListener;
    /**
     * Read when a tap happens rather than when a row is bound, so assigning it later still reaches
     * rows that are already on screen.
     */
    public IControlCategoryCallback categoryControlCallbackDelegate = null;

    public CategoryListRecyclerViewAdapter(ArrayList<CategoryModel> items, CategoryListFragment.OnCategoryListFragmentInteractionListener listener) {
        mCategoryList = items;
        mListener = listener;
    }

    @Override
    public CategoryListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return mCategoryList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CategoryModel category = (CategoryModel) mCategoryList.get(position);

        holder.textViewCategoryName.setText(category.getName());

        // Ion fills the image view in the background; the URL comes from the same list entry as
        // the name.
        Ion.with(holder.categoryListRecyclerViewItemImage)
                .load(mCategoryList.get(position).getPictureUrl());

        // The listener captures the position given to this bind, and that position is the one
        // reported on tap.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryControlCallbackDelegate.onCategoryListFragmentControlSubCategory(position);
            }
        });
    }

    /**
     * Caches the row view and its two child views, looked up once when the row layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textViewCategoryName;
        public final ImageView categoryListRecyclerViewItemImage;
        public Object mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            textViewCategoryName = (TextView) view.findViewById(R.id.textViewCategoryName);
            categoryListRecyclerViewItemImage = (ImageView) view.findViewById(R.id.categoryListRecyclerViewItemImage);
        }
    }
}
