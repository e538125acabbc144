/*
 * Groups one category with the list of sale campaigns that belong to it. Both values are set at
 * construction and can be replaced through setters.
 */
package com.zalvorix.toptantr.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing this object also writes its CategoryModel and every SaleCampaignModel in the list,
 * so those must be serializable too.
 */
public class SaleCampaignsByCategoryModel implements Serializable
{
    private CategoryModel Category;
    private ArrayList<SaleCampaignModel> SaleCampaigns;

    public SaleCampaignsByCategoryModel(CategoryModel category, ArrayList<SaleCampaignModel> saleCampaigns)
    {
        this.Category = category;
        // Keeps the caller's list reference, so later changes to that list show through
        // getSaleCampaigns.
        this.SaleCampaigns = saleCampaigns;
    }

    public CategoryModel getCategory() {
        return Category;
    }

    public void setCategory(CategoryModel category) {
        this.Category = category;
    }

    public ArrayList<SaleCampaignModel> getSaleCampaigns() {
        return SaleCampaigns;
    }

    public void setSaleCampaigns(ArrayList<SaleCampaignModel> saleCampaigns) {
        this.SaleCampaigns = saleCampaigns;
    }
}
