/*
 * Gives a view pager one CampaignListFragment per category, passing that category's campaigns, the
 * page index and the shared slider model. Tab titles are the category names. The page count
 * follows the size of the category list given at construction.
 */
package com.zalvorix.toptantr.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvorix.toptantr.fragments.CampaignListFragment;
import com.zalvorix.toptantr.models.SaleCampaignsByCategoryModel;
import com.zalvorix.toptantr.models.SliderModel;

import java.util.ArrayList;

public class CampaignPagerFragmentCampaignsByCategoryAdapter extends FragmentPagerAdapter {

    private ArrayList<SaleCampaignsByCategoryModel> saleCampaignsByCategory;
    private SliderModel sliderModel;

    public CampaignPagerFragmentCampaignsByCategoryAdapter(FragmentManager fm, ArrayList<SaleCampaignsByCategoryModel> saleCampaignsByCategory, SliderModel sliderModel) {
        super(fm);

        this.saleCampaignsByCategory = saleCampaignsByCategory;
        this.sliderModel = sliderModel;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager has no fragment yet for
        // the position, so later list changes do not reach pages that are already built.
        return CampaignListFragment.newInstance(saleCampaignsByCategory.get(position).getSaleCampaigns(), position, sliderModel);
    }

    @Override
    public int getCount() {
        return saleCampaignsByCategory.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each tab title is the name of that position's category, so getCategory must not return
        // null for any entry.
        return saleCampaignsByCategory.get(position).getCategory().getName();
    }
}
