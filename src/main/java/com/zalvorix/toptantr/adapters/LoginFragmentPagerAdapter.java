/*
 * Supplies a two-page pager in which position 0 creates a login fragment and any other position a
 * sign-up fragment, with tab titles taken from string resources through the stored context.
 */
package com.zalvorix.toptantr.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.fragments.LoginFragment;
import com.zalvorix.toptantr.fragments.SignUpFragment;

public class LoginFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public LoginFragmentPagerAdapter(FragmentManager fm, Context mContext) {
        super(fm);
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {

        if(position == 0) {
            return new LoginFragment();
        } else {
            return new SignUpFragment(); 
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles are built on each call and indexed by position, so only positions 0 and 1,
        // the two that getCount allows, are valid.
        String[] _tabTitles = {mContext.getString(R.string.login), mContext.getString(R.string.signup)};

        return _tabTitles[position];
    }
}
