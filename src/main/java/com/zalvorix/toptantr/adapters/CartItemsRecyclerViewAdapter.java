/*
 * Binds one vendor's cart lines into rows showing picture, name, unit price, quantity, subtotal,
 * attributes, warnings and card installment limits. Each row's add, remove and delete buttons pass
 * the vendor index given at construction plus the row position to the shared callback, which owns
 * any change to the cart data. The list is kept by reference, so changes the callback makes to the
 * same item objects appear on the next bind.
 */
package com.zalvorix.toptantr.adapters;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.ICartItemsRecyclerViewAdapterCallback;
import com.zalvorix.toptantr.models.ShoppingCartItemModel;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class CartItemsRecyclerViewAdapter extends RecyclerView.Adapter<CartItemsRecyclerViewAdapter.ViewHolder> {

    /**
     * Both getItemCount and onBindViewHolder read rows straight from this list, so it must not be
     * null.
     */
    private final List<ShoppingCartItemModel> _shoppingCartItems;
    /**
     * Index of the vendor group this adapter shows; it is sent back with every callback so the
     * receiver can tell which group's item was touched.
     */
    private final int _vendorPosition;
    public ICartItemsRecyclerViewAdapterCallback _iCartItemsRecyclerViewAdapterCallbackDelegate;

    public CartItemsRecyclerViewAdapter(int vendorPosition, List<ShoppingCartItemModel> shoppingCartItems, ICartItemsRecyclerViewAdapterCallback iCartItemsRecyclerViewAdapterCallbackDelegate) {
        _vendorPosition = vendorPosition;
        _shoppingCartItems = shoppingCartItems;
        _iCartItemsRecyclerViewAdapterCallbackDelegate = iCartItemsRecyclerViewAdapterCallbackDelegate;
    }


    @Override
    public CartItemsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_in_cart, parent, false);
        CartItemsRecyclerViewAdapter.ViewHolder vh = new CartItemsRecyclerViewAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        return _shoppingCartItems.size();
    }


    @Override
    public void onBindViewHolder(final CartItemsRecyclerViewAdapter.ViewHolder holder, final int position) {
        final ShoppingCartItemModel item = _shoppingCartItems.get(position);

        // Ion loads the picture into the image view in the background; the URL is read again from
        // the list at the same position, which is the same item.
        Ion.with(holder.imageVwItemInCart)
                .load(_shoppingCartItems.get(position).getPictureUrl());

        holder.txtvwTotalCartItem.setText(String.valueOf(item.getQuantity()));
        // The subtotal is shown as the model gives it, with only a currency suffix added here.
        holder.textViewItemInCartSubTotal.setText(item.getSubTotal() + " TL");
        holder.txtvwCartItemName.setText(item.getProductName());
        holder.txtvCartItemUnitPrice.setText(item.getUnitPriceDisplay());

        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txtvCartItemAttributes.setText(Html.fromHtml(item.getAttributeInfo(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.txtvCartItemAttributes.setText(Html.fromHtml(item.getAttributeInfo()));
        }

        // Warnings are joined with a space after each one, so ["A", "B"] becomes "A B ".
        String warningString = "";

        // A null warning list and an empty one are handled alike: the error view is hidden and
        // cleared, which also removes text left from a recycled row.
        if (item.getWarnings() != null && item.getWarnings().size() > 0) {
            for (int i = 0; i < item.getWarnings().size(); i++) {
                warningString += item.getWarnings().get(i) + " ";
            }

            holder.textViewItemError.setVisibility(View.VISIBLE);
            holder.textViewItemError.setText(warningString);
        } else {
            holder.textViewItemError.setVisibility(View.GONE);
            holder.textViewItemError.setText("");
        }

        // Gift set lines hide the quantity buttons with INVISIBLE, so the buttons keep their space
        // in the layout.
        if (item.isGiftSetProduct()) {
            holder.btnAddMoreToCart.setVisibility(View.INVISIBLE);
            holder.btnRemoveFromCart.setVisibility(View.INVISIBLE);
        } else {
            holder.btnAddMoreToCart.setVisibility(View.VISIBLE);
            holder.btnRemoveFromCart.setVisibility(View.VISIBLE);

            // The quantity text is re-read from the same item right after the callback, so it
            // shows a new value only if the callback changed this object before returning.
            holder.btnAddMoreToCart.setOnClickListener(v -> {
                    _iCartItemsRecyclerViewAdapterCallbackDelegate.onCartItemAdd(_vendorPosition, position);
                    holder.txtvwTotalCartItem.setText(String.valueOf(item.getQuantity()));
            });

            holder.btnRemoveFromCart.setOnClickListener(v -> {
                _iCartItemsRecyclerViewAdapterCallbackDelegate.onCartItemRemove(_vendorPosition, position);
                holder.txtvwTotalCartItem.setText(String.valueOf(item.getQuantity()));
            });
        }

        // A limit above 1 shows the number of installments; 1, 0 or a negative value shows the
        // single-payment label.
        if (item.getIndividualCardInstallmentLimit() > 1) {
            holder.txtvIndividualCardInstallmentLimit.setText("Bireysel kart: " + item.getIndividualCardInstallmentLimit() + " taksite kadar");
        } else {
            holder.txtvIndividualCardInstallmentLimit.setText("Bireysel kart: Tek Çekim");
        }

        if (item.getCommercialCardInstallmentLimit() > 1) {
            holder.txtvCommercialCardInstallmentLimit.setText("Ticari kart: " + item.getCommercialCardInstallmentLimit() + " taksite kadar");
        } else {
            holder.txtvCommercialCardInstallmentLimit.setText("Ticari kart: Tek Çekim");
        }

        // Delete is wired for every item, gift set lines included, and reports the position this
        // bind received.
        holder.btnDeleteItem.setOnClickListener(v -> {
            _iCartItemsRecyclerViewAdapterCallbackDelegate.onCartItemDelete(_vendorPosition, position);
        });
    }

    /**
     * Looks up the row's child views once per inflated layout so that each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView imageVwItemInCart;
        private final Button btnAddMoreToCart;
        private final TextView textViewItemError;
        private final TextView txtvwTotalCartItem;
        private final Button btnRemoveFromCart;
        private final TextView textViewItemInCartSubTotal;
        private final TextView txtvCartItemAttributes;
        private final TextView txtvIndividualCardInstallmentLimit;
        private final TextView txtvCommercialCardInstallmentLimit;
        private Button btnDeleteItem;
        private final TextView txtvwCartItemName;
        private final TextView txtvCartItemUnitPrice;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            imageVwItemInCart = (ImageView) view.findViewById(R.id.imageViewCartItem);
            btnAddMoreToCart = (Button) view.findViewById(R.id.btnAddMoreToCart);
            btnRemoveFromCart = (Button) view.findViewById(R.id.btnRemoveFromCart);
            btnDeleteItem = (Button) view.findViewById(R.id.btnDeleteItem);
            txtvwTotalCartItem = (TextView) view.findViewById(R.id.txtvwTotalCartItem);
            txtvCartItemUnitPrice = (TextView) view.findViewById(R.id.txtvCartItemUnitPrice);
            txtvwCartItemName = (TextView) view.findViewById(R.id.txtvwCartItemName);
            textViewItemInCartSubTotal = (TextView) view.findViewById(R.id.textViewItemInCartSubTotal);
            textViewItemError = (TextView) view.findViewById(R.id.textViewItemError);
            txtvCartItemAttributes = (TextView) view.findViewById(R.id.txtvCartItemAttributes);
            txtvIndividualCardInstallmentLimit = (TextView) view.findViewById(R.id.txtvIndividualCardInstallmentLimit);
            txtvCommercialCardInstallmentLimit = (TextView) view.findViewById(R.id.txtvCommercialCardInstallmentLimit);
        }
    }
}
