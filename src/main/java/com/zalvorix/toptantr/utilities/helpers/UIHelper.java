/*
 * Hides the soft keyboard using the given view's window token. It does nothing if the activity is
 * null or the view has no token, for example before the view is attached.
 */
package com.zalvorix.toptantr.utilities.helpers;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UIHelper {

    public static void hideSoftKeyboard(Activity activity, View view) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
