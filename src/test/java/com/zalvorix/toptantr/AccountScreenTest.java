package com.zalvorix.toptantr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;


/** Helpers for the account screens: open a row of the account menu, read and answer dialogs, ask the stub. */
public abstract class AccountScreenTest extends AppTest {
    static final String AYSE = "c1000000-0000-4000-8000-000000000001";
    static final String MEHMET = "c1000000-0000-4000-8000-000000000002";

    /** Launches as the customer, opens the account screen from the toolbar icon and taps one of its rows. */
    protected void openAccountRow(String guid, int rowId) {
        launch(guid);
        shadowOf(activity).clickMenuItem(R.id.action_account);
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.AccountFragment);
        activity.findViewById(rowId).performClick();
        waitFor(() -> true);
    }

    /** The last shown dialog that shows a text containing content, once there is one. */
    protected MaterialDialog dialogWith(String content) {
        MaterialDialog[] found = new MaterialDialog[1];
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof MaterialDialog && d.isShowing() && findText(d.getWindow().getDecorView(), content) != null)
                    found[0] = (MaterialDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    protected void press(MaterialDialog dialog, DialogAction which) {
        dialog.getActionButton(which).performClick();
        waitFor(() -> true);
    }

    /** Taps the list entry at index of a list dialog. */
    protected void pickItem(MaterialDialog dialog, int index) {
        RecyclerView list = dialog.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        waitFor(() -> true);
    }

    /** The row at position of a list, laid out tall enough that every row of these screens is bound. */
    protected RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder;
    }

    /** Waits until the spinner offers the entry, then picks it as a user would. */
    protected void choose(int spinnerId, String entry) {
        android.widget.Spinner spinner = activity.findViewById(spinnerId);
        int[] at = {-1};
        java.util.function.BooleanSupplier offered = () -> {
            at[0] = -1;
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
                if (String.valueOf(spinner.getAdapter().getItem(i)).equals(entry))
                    at[0] = i;
            return at[0] >= 0 && spinner.isEnabled();
        };
        waitFor(offered);
        quiet();
        waitFor(offered);
        spinner.setSelection(at[0]);
        quiet();
    }

    /** Picks the place and fills the rest of the address form as Ayşe would (personal billing fields too), then saves it. */
    protected void saveAddress(String province, String county, String district, String title, String address1, String zip) {
        choose(R.id.addNewAddressStateProvince, province);
        choose(R.id.addNewAddressCounty, county);
        choose(R.id.addNewAddressDistrict, district);
        saveAddress(title, address1, zip);
    }

    protected void saveAddress(String title, String address1, String zip) {
        type(R.id.addNewAddressTitle, title);
        type(R.id.addNewAddressFirstName, "Ayşe");
        type(R.id.addNewAddressLastName, "Yılmaz");
        type(R.id.addNewAddressEmail, "ayse@ornek.example");
        type(R.id.addNewAddressPhone, "5321112233");
        type(R.id.addNewAddress1, address1);
        type(R.id.addNewAddressPostalCode, zip);
        type(R.id.addNewAddressTCKN, "10000000146");
        activity.findViewById(R.id.btnSaveAddress).performClick();
        press(dialogWith("Adres başarılı bir şekilde kaydedildi."), DialogAction.NEGATIVE);
    }

    protected void type(int editTextId, String text) {
        ((android.widget.EditText) activity.findViewById(editTextId)).setText(text);
    }

    /** The Data of a GET to the stub as the customer, as the app would ask it. */
    protected JsonElement get(String guid, String path) {
        return data("GET", guid, path, null);
    }

    /** The Data of a call to the stub as the customer: state another screen would create. */
    protected JsonElement data(String method, String guid, String path, String json) {
        return JsonParser.parseString(call(method, path, guid, json)).getAsJsonObject().get("Data");
    }
}
