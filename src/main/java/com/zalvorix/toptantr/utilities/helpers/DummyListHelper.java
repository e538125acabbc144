/*
 * Produces fixed placeholder DummyModel lists. One has ten campaign entries with numbered titles
 * and descriptions, the other ten entries holding only a product image URL. Both methods rebuild
 * the listItems field on each call and read the default shared preferences through a
 * PreferenceHelper.
 */
package com.zalvorix.toptantr.utilities.helpers;

import android.content.Context;

import com.zalvorix.toptantr.models.DummyModel;

import java.util.ArrayList;

public class DummyListHelper {

    public final static String PRODUCT_IMAGE_URL = "http://whytoread.com/wp-content/uploads/2015/05/Books-That-Will-Make-You-Proud-And-Satisfied-To-Have-Read.jpg";
    public final static String CAMPAIGN_IMAGE_URL = "http://whytoread.com/wp-content/uploads/2015/05/Books-That-Will-Make-You-Proud-And-Satisfied-To-Have-Read.jpg";
    private String email;
    /**
     * Replaced with a new list on every create call, so a later call leaves a previously returned
     * list unchanged.
     */
    private ArrayList<DummyModel> listItems;
    PreferenceHelper mPreferenceHelper = new PreferenceHelper();
    private Context mContext;

    public DummyListHelper() {

    }

    public DummyListHelper(Context context) {
        mContext = context;
    }

    public ArrayList<DummyModel> createDummyList(Context context) {

        listItems = new ArrayList<>();

        // The literal key matches CustomEnums.IS_LOGGED_IN. If nothing has been saved under it,
        // false is returned.
        boolean isLoggedIn = mPreferenceHelper.GetCustomPreferences(context).getBoolean("isLoggedIn", false);

        int number;

        for (int i = 0; i < 10; i++) {

            if (isLoggedIn) {
                email = mPreferenceHelper.GetCustomPreferences(context).getString("email", null);
                // Titles count from 1, not from the loop index: i = 0 gives Kampanya #1 and i = 9
                // gives Kampanya #10.
                number = i + 1;
                listItems.add(new DummyModel(CAMPAIGN_IMAGE_URL, "Kampanya #" + number, "Kampanya " + number + " Kısa Açıklama ", 0));
            } else {
                number = i + 1;
                listItems.add(new DummyModel(CAMPAIGN_IMAGE_URL, "Kampanya #" + number, "Kampanya " + number + " Kısa Açıklama ", 0));
            }

        }

        return listItems;

    }

    public ArrayList<DummyModel> createDummyProductImageList(Context context) {

        listItems = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            email = mPreferenceHelper.GetCustomPreferences(context).getString("email", null);
            listItems.add(new DummyModel(PRODUCT_IMAGE_URL));
        }

        return listItems;

    }

}
