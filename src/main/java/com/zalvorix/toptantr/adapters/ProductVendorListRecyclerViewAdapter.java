/*
 * Lists the vendors offering a product. Each row shows the vendor name, preformatted old and
 * current price strings, and the rating, and its button passes the vendor's product guid to
 * productVendorCallbackDelegate. Both public fields are assigned by the owner after construction,
 * and until the list is set the adapter reports zero rows.
 */
package com.zalvorix.toptantr.adapters;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IProductVendorCallback;
import com.zalvorix.toptantr.models.ProductVendorModel;

import java.util.List;

public class ProductVendorListRecyclerViewAdapter extends RecyclerView.Adapter<ProductVendorListRecyclerViewAdapter.ViewHolder> {

    /**
     * Assigned directly by the owner. A null list is treated as empty by getItemCount.
     */
    public List<ProductVendorModel> productVendorModelList;
    /**
     * Receives the open-product button taps and must be set before any row's button is tapped.
     */
    public IProductVendorCallback productVendorCallbackDelegate;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_vendor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter be attached before any data arrives, in which case
        // RecyclerView binds nothing.
        return (productVendorModelList == null ? 0 : productVendorModelList.size());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ProductVendorModel element = productVendorModelList.get(position);

        holder.txtProductVendorItemName.setText(element.getVendorName());

        // Prices arrive as display strings, so a zero old price is detected by comparing against
        // the formatted text "0,00 TL". A null, empty or zero old price hides the view, and any
        // other value is shown struck through.
        if (null == element.getOldPrice() || element.getOldPrice().isEmpty() || element.getOldPrice().equals("0,00 TL")) {
            holder.txtvwDetailsFragProductOldPrice.setVisibility(View.GONE);
        } else {
            holder.txtvwDetailsFragProductOldPrice.setVisibility(View.VISIBLE);
            holder.txtvwDetailsFragProductOldPrice.setText(element.getOldPrice());
            holder.txtvwDetailsFragProductOldPrice.setPaintFlags(holder.txtvwDetailsFragProductOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The current price is shown as given in every case, whichever old-price branch ran.
        holder.txtvwDetailsFragProductNewPrice.setText(element.getPrice());

        // String.valueOf turns the rating into text whatever its numeric type; an int passed
        // straight to setText would be read as a string resource id.
        holder.txtProductVendorItemRating.setText(String.valueOf(element.getVendorRating()));

        // element is the final model captured at bind time, so the tap opens the product of the
        // vendor shown in this row.
        holder.btnProductVendorItemOpenVendorProduct.setOnClickListener(view -> productVendorCallbackDelegate.onOpenVendorProduct(element.getProductGuid()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View contentView;

        public final TextView txtProductVendorItemName;
        public final TextView txtvwDetailsFragProductOldPrice;
        public final TextView txtvwDetailsFragProductNewPrice;
        public final TextView txtProductVendorItemRating;
        public final Button btnProductVendorItemOpenVendorProduct;

        public ViewHolder(View itemView) {
            super(itemView);

            contentView = itemView;
            txtProductVendorItemName = contentView.findViewById(R.id.txtProductVendorItemName);
            txtvwDetailsFragProductOldPrice = contentView.findViewById(R.id.txtvwDetailsFragProductOldPrice);
            txtvwDetailsFragProductNewPrice = contentView.findViewById(R.id.txtvwDetailsFragProductNewPrice);
            txtProductVendorItemRating = contentView.findViewById(R.id.txtProductVendorItemRating);
            btnProductVendorItemOpenVendorProduct = contentView.findViewById(R.id.btnProductVendorItemOpenVendorProduct);
        }
    }

}
