/*
 * Returns the app's default SharedPreferences for a context, or an editor on them made through the
 * first method. Changes made with the editor take effect only after apply or commit.
 */
package com.zalvorix.toptantr.utilities.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    private Context mContext;

    public SharedPreferences GetCustomPreferences(Context context){
        mContext = context;
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences.Editor GetCustomPreferencesEditor(Context context){
        mContext = context;
        return GetCustomPreferences(context).edit();
    }


}
