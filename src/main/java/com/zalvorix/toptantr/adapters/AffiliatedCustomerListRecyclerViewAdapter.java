/*
 * Shows affiliated customers in rows built from the item_affiliate layout. Each row shows the
 * customer's full name, acceptance date, email and total shopping amount. The row count is the
 * size of the list passed in, which is kept by reference rather than copied.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.models.AffiliatedCustomerModel;

import java.util.List;

public class AffiliatedCustomerListRecyclerViewAdapter extends RecyclerView.Adapter<AffiliatedCustomerListRecyclerViewAdapter.ViewHolder> {


    /**
     * Kept as given, so changes the caller makes show up only after the caller notifies the
     * adapter.
     */
    private List<AffiliatedCustomerModel> mAffiliatedCustomerModelList;

    public AffiliatedCustomerListRecyclerViewAdapter(List<AffiliatedCustomerModel> models) {
        mAffiliatedCustomerModelList = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_affiliate, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return mAffiliatedCustomerModelList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        AffiliatedCustomerModel item = mAffiliatedCustomerModelList.get(position);
        holder.txtAfilliateItemName.setText(item.getFullName());
        holder.txtAfilliateItemCreatedOn.setText(item.getAcceptDate());
        holder.txtAfilliateItemEmail.setText(item.getEmail());
        // The amount is joined to the Turkish label by string concatenation, so it appears exactly
        // as the model's value converts to text, with no number formatting.
        holder.txtAfilliateItemTotalOrder.setText("Toplam Sipariş Tutarı: " + item.getTotalShoppingAmount());

    }


    /**
     * Holds the four text views looked up once per row, so onBindViewHolder only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView txtAfilliateItemName;
        public final TextView txtAfilliateItemCreatedOn;
        public final TextView txtAfilliateItemEmail;
        public final TextView txtAfilliateItemTotalOrder;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtAfilliateItemName = view.findViewById(R.id.txtAfilliateItemName);
            txtAfilliateItemCreatedOn = view.findViewById(R.id.txtAfilliateItemCreatedOn);
            txtAfilliateItemEmail = view.findViewById(R.id.txtAfilliateItemEmail);
            txtAfilliateItemTotalOrder = view.findViewById(R.id.txtAfilliateItemTotalOrder);

        }
    }
}
