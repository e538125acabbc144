/*
 * Builds and immediately shows Material Dialogs: an error notice with one dismiss button, and a
 * blocking progress spinner. Each method returns the shown dialog so the caller can close it
 * later.
 */
package com.zalvorix.toptantr.utilities.helpers;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;

public class DialogHelper {

    /**
     * Popup gerektiren olaylarda oluşması muhtemel exceptionlar için bilgilendirme popupı
     */
    public static MaterialDialog CreateSignupOrLoginErrorPopUp(String content, Context ctx) {

        Boolean isDark = false;


        // autoDismiss(false) stops button presses from closing the dialog, which is why the
        // negative callback dismisses it itself. The button label is fixed text, not a string
        // resource.
        final MaterialDialog md =  new MaterialDialog.Builder(ctx)
                .title(ctx.getResources().getString(R.string.product_details_error_title))
                .content(content)
                .negativeText("TAMAM")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .autoDismiss(false).build();

        md.show();

        return md;

    }

    public static MaterialDialog CreateProgressDialog(String content, Context ctx) {

        // cancelable(false) blocks the back key and outside taps, so the spinner stays until the
        // caller dismisses the returned dialog.
        final MaterialDialog md = new MaterialDialog.Builder(ctx)
                .title("Lütfen Bekleyiniz...")
                .content(content)
                .progress(true, 0)
                .cancelable(false)
                .autoDismiss(false)
                .show();

        return md;

    }

}
