/*
 * Gives each coupon in the list one item_sale_coupon card. onCreateViewHolder inflates a card and
 * keeps its four text views in a ViewHolder, and onBindViewHolder fills them from the coupon at
 * that position. The name is always set, while code, amount and expiry date go through bindRow.
 * getItemCount and onBindViewHolder both read the one list passed to the constructor, so that list
 * must not be null.
 */
package com.zalvorix.toptantr.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.models.CustomerCouponModel;

import java.util.List;

/**
 * Shows the customer's sale coupons, one card per coupon. The list is held by reference, so
 * changes need a notify call to be displayed.
 */
public class CustomerSaleCouponsListRecyclerViewAdapter extends RecyclerView.Adapter<CustomerSaleCouponsListRecyclerViewAdapter.ViewHolder> {

    private List<CustomerCouponModel> mCouponList;

    public CustomerSaleCouponsListRecyclerViewAdapter(List<CustomerCouponModel> coupons) {
        mCouponList = coupons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, and false leaves attaching the card to
        // RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sale_coupon, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mCouponList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        CustomerCouponModel item = mCouponList.get(position);
        holder.txtSaleCouponItemName.setText(item.getName());
        // The code, amount and date are shown exactly as the model returns them, after a fixed
        // label. A missing value leaves its row hidden rather than printing "null".
        bindRow(holder.txtSaleCouponItemCode, "Kupon Kodu: ", item.getCouponCode());
        bindRow(holder.txtSaleCouponItemAmount, "İndirim Tutarı: ", item.getAmount());
        bindRow(holder.txtSaleCouponItemExpiryDate, "Son Kullanma Tarihi: ", item.getExpiryDate());
    }

    /**
     * Both branches set the visibility because holders are recycled. If a coupon with a null
     * amount hides that row, the next coupon bound to the same holder, say with amount "50", must
     * show it again, or the row stays hidden.
     */
    private void bindRow(TextView textView, String label, String value) {
        if (value == null || value.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(label + value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView txtSaleCouponItemName;
        public final TextView txtSaleCouponItemCode;
        public final TextView txtSaleCouponItemAmount;
        public final TextView txtSaleCouponItemExpiryDate;

        /**
         * The views are looked up once per card, so binding avoids calling findViewById for every
         * position.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            txtSaleCouponItemName = view.findViewById(R.id.txtSaleCouponItemName);
            txtSaleCouponItemCode = view.findViewById(R.id.txtSaleCouponItemCode);
            txtSaleCouponItemAmount = view.findViewById(R.id.txtSaleCouponItemAmount);
            txtSaleCouponItemExpiryDate = view.findViewById(R.id.txtSaleCouponItemExpiryDate);
        }
    }
}
