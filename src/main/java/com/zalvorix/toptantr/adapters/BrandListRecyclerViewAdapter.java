/*
 * Lists brands by name. Tapping a row's text container passes that brand's id to the fragment
 * listener, which decides what to open. Items come from an ArrayList of id/name pairs given at
 * construction.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.BrandListFragment;
import com.zalvorix.toptantr.models.BaseValueModel;

import java.util.ArrayList;

public class BrandListRecyclerViewAdapter extends RecyclerView.Adapter<BrandListRecyclerViewAdapter.ViewHolder> {

    /**
     * Kept by reference, so the caller must notify the adapter after changing it.
     */
    private final ArrayList<BaseValueModel> brandList;
    private final BrandListFragment.OnBrandListFragmentInteractionListener listener;

    public BrandListRecyclerViewAdapter(ArrayList<BaseValueModel> items, BrandListFragment.OnBrandListFragmentInteractionListener listener) {
        this.brandList = items;
        this.listener = listener;
    }

    @Override
    public BrandListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_brand, parent, false);
        return new BrandListRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BrandListRecyclerViewAdapter.ViewHolder holder, int position) {
        // A new listener is set on every bind, replacing the one left on a recycled holder. The
        // brand is read from the list at click time, at the index captured here.
        holder.layoutItemBrandTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBrandListFragmentOnClickBrand(brandList.get(position).getId());
            }
        });

        holder.txtvItemBrandName.setText(brandList.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return brandList.size();
    }

    /**
     * Looks up the text container that takes the click and the text view for the name, once per
     * inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtvItemBrandName;
        private final RelativeLayout layoutItemBrandTextContainer;

        public ViewHolder(View view) {
            super(view);
            layoutItemBrandTextContainer = view.findViewById(R.id.layoutItemBrandTextContainer);
            txtvItemBrandName = view.findViewById(R.id.txtvItemBrandName);
        }
    }
}
