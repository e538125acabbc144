/*
 * Shows manufacturers as a list of rows, each with a name and a thumbnail loaded through Ion, and
 * turns a tap into navigation. onCreateViewHolder inflates each row and builds the preference
 * helper. onBindViewHolder fills the row and installs a click handler. That handler saves the
 * tapped manufacturer's guid to custom preferences, then hands its id to the fragment's listener.
 * The list, listener and context are kept by reference from the constructor, so list changes must
 * be reported to the adapter before RecyclerView reads the new size.
 */
package com.zalvorix.toptantr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.ManufacturerListFragment;
import com.zalvorix.toptantr.models.ManufacturerModel;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class ManufacturerListRecyclerViewAdapter extends RecyclerView.Adapter<ManufacturerListRecyclerViewAdapter.ViewHolder> {

    private final ArrayList<ManufacturerModel> manufacturerList;
    private final ManufacturerListFragment.OnManufacturerListFragmentInteractionListener mListener;
    /**
     * Assigned in onCreateViewHolder rather than in the constructor. RecyclerView creates a holder
     * before it binds it, so the click handler set up in onBindViewHolder finds this field
     * assigned.
     */
    private PreferenceHelper mPreferenceHelper;
    private Context mContext;

    public ManufacturerListRecyclerViewAdapter(ArrayList<ManufacturerModel> items, ManufacturerListFragment.OnManufacturerListFragmentInteractionListener listener, Context context) {
        manufacturerList = items;
        mListener = listener;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manufacturer, parent, false);
        // A new instance is made for every inflated row, but all rows share this one field, so
        // every click handler uses whichever instance was made last.
        mPreferenceHelper = new PreferenceHelper();
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return manufacturerList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ManufacturerModel currentModel = manufacturerList.get(position);
        holder.textViewManufacturerName.setText(currentModel.getName());
        Ion.with(holder.manufacturerListRecyclerViewItemImage)
                .load(manufacturerList.get(position).getThumbPictureUrl());
        // The lambda captures currentModel, so a recycled holder gets a fresh listener on each
        // bind and reports the manufacturer it now shows.
        holder.mView.setOnClickListener( view -> {
            // commit() writes synchronously, so the guid is already stored when the listener
            // navigates. The listener itself receives getId(), not the guid.
            mPreferenceHelper.GetCustomPreferencesEditor(mContext)
                    .putString("manufacturerGuid", currentModel.getGuid())
                    .commit();
            mListener.onManufacturerListFragmentGoManufacturerProductList(currentModel.getId());
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView textViewManufacturerName;
        public final ImageView manufacturerListRecyclerViewItemImage;
        public Object mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            textViewManufacturerName = view.findViewById(R.id.textViewManufacturerName);
            manufacturerListRecyclerViewItemImage = view.findViewById(R.id.manufacturerListRecyclerViewItemImage);
        }

    }
}
