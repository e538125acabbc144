/*
 * Supplies the pages of the checkout flow to a ViewPager, in this order: cart items, invoice
 * details, shipment options, payment options, terms and conditions, credit card payment, and the
 * finish page. getItem maps positions 0 to 5 to those steps and any other position to
 * FinishOrderProcessFragment. FragmentPagerAdapter calls it only when the fragment manager does
 * not yet hold that page, so each call builds a new fragment.
 */
package com.zalvorix.toptantr.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvorix.toptantr.fragments.CartItemsFragment;
import com.zalvorix.toptantr.fragments.CreditCardPaymentFragment;
import com.zalvorix.toptantr.fragments.FinishOrderProcessFragment;
import com.zalvorix.toptantr.fragments.PaymentOptionsFragment;
import com.zalvorix.toptantr.fragments.ShipmentOptionsFragment;
import com.zalvorix.toptantr.fragments.TermsAndConditionsFragment;
import com.zalvorix.toptantr.fragments.UserInvoiceDetailsFragment;

public class OrderProcessPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    public OrderProcessPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The branch order is the step order the user sees, so moving a branch reorders the flow.
        // getCount must grow with any added step, since the pager never requests positions past
        // getCount() - 1.
        if(position == 0){
            return new CartItemsFragment();
        }
        else if(position == 1) {
            return new UserInvoiceDetailsFragment();
        }
        else if(position == 2) {
            return new ShipmentOptionsFragment();
        }
        else if(position == 3) {
            return new PaymentOptionsFragment();
        }
        else if(position == 4) {
            return new TermsAndConditionsFragment();
        }
        else if(position == 5){
            return new CreditCardPaymentFragment();
        }
        else{
            return new FinishOrderProcessFragment();
        }
    }

    @Override
    public int getCount() {
        // With a count of 7, position 6 shows the finish page.
        return 7;
    }
}
