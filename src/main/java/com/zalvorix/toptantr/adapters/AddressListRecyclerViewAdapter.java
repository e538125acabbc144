/*
 * Shows a list of customer addresses as cards, each built from the item_address layout. Binding
 * colours the card by the billing flag, adds a billing-type suffix to the title, and builds one
 * multi-line text from name, email, address parts and a formatted phone number. The edit and
 * delete buttons report to addressItemCallbackDelegate. That field must be assigned before the
 * user taps a button. The list is held by reference, so its size and contents are read live at
 * each count and bind.
 */
package com.zalvorix.toptantr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.AddressDetailFragment;
import com.zalvorix.toptantr.fragments.UserInvoiceDetailsFragment;
import com.zalvorix.toptantr.interfaces.IAddressItemCallback;
import com.zalvorix.toptantr.models.CustomerAddressModel;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;

import java.util.List;

public class AddressListRecyclerViewAdapter extends RecyclerView.Adapter<AddressListRecyclerViewAdapter.ViewHolder> {

    private List<CustomerAddressModel> mCustomerAddressList;
    private UserInvoiceDetailsFragment.OnUserInvoiceDetailsFragmentInteractionListener mListener;
    private AddressDetailFragment.OnAddressDetailFragmentInteractionListener mCallback;
    private Context mContext;

    private PreferenceHelper mPreferenceHelper;

    /**
     * Both click listeners call this without a null check, so the owner must assign it after
     * building the adapter.
     */
    public IAddressItemCallback addressItemCallbackDelegate = null;

    public AddressListRecyclerViewAdapter(List<CustomerAddressModel> addresses, AddressDetailFragment.OnAddressDetailFragmentInteractionListener listener, Context mContext) {
        mCustomerAddressList = addresses;
        mCallback = listener;
        this.mContext = mContext;
    }

    public AddressListRecyclerViewAdapter(List<CustomerAddressModel> addresses, UserInvoiceDetailsFragment.OnUserInvoiceDetailsFragmentInteractionListener listener, Context mContext) {
        mCustomerAddressList = addresses;
        mListener = listener;
        this.mContext = mContext;
    }

    @Override
    public AddressListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address, parent, false);

        mPreferenceHelper = new PreferenceHelper();

        return new AddressListRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return mCustomerAddressList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final CustomerAddressModel customerAddressItem = mCustomerAddressList.get(position);

        // Billing addresses get colorPrimary as their card colour; every other address gets
        // colorAccent.
        if (customerAddressItem.isBillingAddress())
            holder.cardviewAddressItem.setCardBackgroundColor(ContextCompat.getColor(holder.cardviewAddressItem.getContext(), R.color.colorPrimary));
        else
            holder.cardviewAddressItem.setCardBackgroundColor(ContextCompat.getColor(holder.cardviewAddressItem.getContext(), R.color.colorAccent));

        // Billing type 1 adds " (Şahıs)" to the title and 2 adds " (Tüzel)". Any other value shows
        // the bare title.
        if (customerAddressItem.getBillingTypeId() == 1)
            holder.cardvwAddressMainTitle.setText(customerAddressItem.getTitle() + " (Şahıs)");
        else if (customerAddressItem.getBillingTypeId() == 2)
            holder.cardvwAddressMainTitle.setText(customerAddressItem.getTitle() + " (Tüzel)");
        else
            holder.cardvwAddressMainTitle.setText(customerAddressItem.getTitle());

        String addressDetails = "";
        // A positive district id with a non-empty name uses that name. An id of -1 uses the
        // free-text other-district name instead. Any other case leaves the district part out.
        // getDistrictName must not be null whenever the id is positive.
        if (customerAddressItem.getDistrictId() > 0 && !customerAddressItem.getDistrictName().isEmpty())
            addressDetails += customerAddressItem.getDistrictName() + " " + mContext.getResources().getString(R.string.district_abbr) + ", ";
        else if (customerAddressItem.getDistrictId() == -1 && !customerAddressItem.getOtherDistrictName().isEmpty())
            addressDetails += customerAddressItem.getOtherDistrictName() + " " + mContext.getResources().getString(R.string.district_abbr) + ", ";

        addressDetails += customerAddressItem.getAddress1();
        if (customerAddressItem.getAddress2() != null && !customerAddressItem.getAddress2().isEmpty())
            addressDetails += ", " + customerAddressItem.getAddress2();

        // This strips a leading "90" from the model itself, not from a copy. The list item stays
        // changed, so a later bind no longer sees the prefix. For example, "905321234567" becomes
        // "5321234567".
        if (customerAddressItem.getPhoneNumber().startsWith("90")) {
            customerAddressItem.setPhoneNumber(customerAddressItem.getPhoneNumber().substring(2));
        }

        // The number needs at least 10 characters after stripping, or substring throws. For
        // example, "5321234567" becomes "0(532) 123 4567".
        String phoneNumber = String.format("0(%s) %s %s", customerAddressItem.getPhoneNumber().substring(0, 3), customerAddressItem.getPhoneNumber().substring(3, 6), customerAddressItem.getPhoneNumber().substring(6, 10));

        // The sections are separated by blank lines: name, email, address, phone. Null postal
        // code, county, state or country values are skipped along with their comma. The address
        // part is always followed by ", ".
        String customerAddressDetail = customerAddressItem.getFirstName() + " " + customerAddressItem.getLastName() + "\n\n" + customerAddressItem.getEmail() + "\n\n" +
                addressDetails + ", " + (customerAddressItem.getZipPostalCode() == null ? "" : customerAddressItem.getZipPostalCode() + ", ") +
                (customerAddressItem.getCountyName() == null ? "" : customerAddressItem.getCountyName() + ", ") + (customerAddressItem.getStateProvinceName() == null ? "" : customerAddressItem.getStateProvinceName() + ", ") +
                (customerAddressItem.getCountryName() == null ? "" : customerAddressItem.getCountryName()) + "\n\n" + phoneNumber;

        holder.cardvwAddressDetails.setText(customerAddressDetail);

        // The listener reads the list at the index captured at bind time, so any change to the
        // list must be followed by a notify call that rebinds the rows.
        holder.btnEditAddress.setOnClickListener(v ->
                addressItemCallbackDelegate.onUpdateAddressSelected(mCustomerAddressList.get(position))
        );

        // Only the index is passed, so the receiver must resolve it against the same list this
        // adapter holds.
        holder.btnDeleteAddress.setOnClickListener(v ->
                addressItemCallbackDelegate.onDeleteAddressSelected(position)
        );

    }

    /**
     * Looks up the card, its two text fields and both buttons once per inflated row, so binding
     * does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final CardView cardviewAddressItem;
        public final TextView cardvwAddressDetails;
        public final TextView cardvwAddressMainTitle;
        public Button btnEditAddress;
        public Button btnDeleteAddress;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            cardviewAddressItem = view.findViewById(R.id.cardviewAddressItem);
            cardvwAddressDetails = view.findViewById(R.id.cardvwAddressDetails);
            cardvwAddressMainTitle = view.findViewById(R.id.cardvwAddressMainTitle);
            btnEditAddress = view.findViewById(R.id.btnEditAddress);
            btnDeleteAddress = view.findViewById(R.id.btnDeleteAddress);
        }
    }
}
