/*
 * Robolectric tests that drive the saved-address screens from the account screen: the card list,
 * delete confirmation, the new-address type choice, adding and editing through the address form,
 * its validation, and server refusals. Each test acts on the running activity and waits on screen
 * conditions through helpers inherited from AccountScreenTest. It then compares the screen with
 * the address list that get returns for the same customer. That returned list is what shows
 * whether a request really reached the backend.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.fragments.AddNewAddressFragment;
import com.zalvorix.toptantr.fragments.AddressDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Most tests open the address row of AYSE's or MEHMET's account screen. The checkout test instead
 * seeds a cart item and launches the app itself.
 */
public class AddressScreensTest extends AccountScreenTest {

    @Test
    public void addressListShowsCardsDeletesAfterConfirmingAndAsksTheTypeOfANewOne() {
        openAccountRow(AYSE, R.id.textvwAccountFragmentAddressDetails);
        assertTrue(current() instanceof AddressDetailFragment);
        waitForText("Fatura Adresim (Şahıs)");
        RecyclerView list = activity.findViewById(R.id.addressListRecyclerView);
        // AYSE starts with exactly two addresses: a billing one at position 0 and a delivery one
        // at position 1. The later tests rely on these positions.
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder billing = row(list, 0), delivery = row(list, 1);
        // The card background tells the type apart: colorPrimary for billing and colorAccent for
        // delivery.
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary),
                ((CardView) billing.itemView).getCardBackgroundColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(context, R.color.colorAccent),
                ((CardView) delivery.itemView).getCardBackgroundColor().getDefaultColor());
        // The details text joins district, street, postal code, county, province and country with
        // commas, and the phone comes last.
        String details = ((TextView) delivery.itemView.findViewById(R.id.cardvwAddressDetails)).getText().toString();
        assertTrue(details, details.contains("Gayrettepe Mah., Yıldız Posta Cad. No: 5, 34349, Beşiktaş, İstanbul, Türkiye"));
        assertTrue(details, details.endsWith("0(532) 111 2233"));

        delivery.itemView.findViewById(R.id.btnDeleteAddress).performClick();
        press(dialogWith("Adresi silmek istediğinize emin misiniz?"), DialogAction.POSITIVE);
        // The row count is awaited rather than asserted at once, because the list only shrinks
        // after the delete completes.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The backing list is checked as well, so a row that was only hidden from the adapter
        // would fail here.
        assertEquals(1, get(AYSE, "Customer/Address/All").getAsJsonArray().size());

        activity.findViewById(R.id.btnAddNewAddress).performClick();
        // The type dialog lists its choices, and picking index 0 is enough to open the empty form.
        pickItem(dialogWith("Teslimat Adresi"), 0);
        waitFor(() -> current() instanceof AddNewAddressFragment);
    }

    @Test
    public void twoDeletesConfirmedBeforeEitherAnswerRemoveBothRows() {
        openAccountRow(AYSE, R.id.textvwAccountFragmentAddressDetails);
        waitForText("Fatura Adresim (Şahıs)");
        RecyclerView list = activity.findViewById(R.id.addressListRecyclerView);
        RecyclerView.ViewHolder billing = row(list, 0), delivery = row(list, 1);
        // Both deletes are confirmed back to back with no wait between them. The newest dialog is
        // taken straight from ShadowDialog, so the second confirmation comes before the first
        // delete has answered.
        for (RecyclerView.ViewHolder confirmed : new RecyclerView.ViewHolder[]{billing, delivery}) {
            confirmed.itemView.findViewById(R.id.btnDeleteAddress).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        }
        // Once the list reaches zero rows, the empty-state message takes its place.
        waitForText("Kayıtlı adresiniz bulunmamaktadır.");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, get(AYSE, "Customer/Address/All").getAsJsonArray().size());
    }

    @Test
    public void deletingTheLastAddressShowsTheEmptyStateAlsoOnTheNextVisit() {
        openAccountRow(MEHMET, R.id.textvwAccountFragmentAddressDetails);
        RecyclerView list = activity.findViewById(R.id.addressListRecyclerView);
        // The adapter is set only after the addresses arrive, so the rows are unreadable until
        // then.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Merkez (Tüzel)", ((TextView) row(list, 0).itemView.findViewById(R.id.cardvwAddressMainTitle)).getText().toString());
        row(list, 0).itemView.findViewById(R.id.btnDeleteAddress).performClick();
        // NEGATIVE cancels the delete, and the next line proves no request removed the address.
        press(dialogWith("Adresi silmek istediğinize emin misiniz?"), DialogAction.NEGATIVE);
        assertEquals(1, get(MEHMET, "Customer/Address/All").getAsJsonArray().size());
        row(list, 0).itemView.findViewById(R.id.btnDeleteAddress).performClick();
        press(dialogWith("Adresi silmek istediğinize emin misiniz?"), DialogAction.POSITIVE);
        waitForText("Kayıtlı adresiniz bulunmamaktadır.");
        assertEquals(0, list.getAdapter().getItemCount());

        // Going back and reopening the screen loads the list afresh, so the empty state must come
        // from the new load as well.
        activity.onBackPressed();
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.AccountFragment);
        activity.findViewById(R.id.textvwAccountFragmentAddressDetails).performClick();
        waitFor(() -> current() instanceof AddressDetailFragment);
        waitForText("Kayıtlı adresiniz bulunmamaktadır.");
    }

    @Test
    public void newBillingAddressWithOtherDistrictIsSavedAndListed() {
        openAccountRow(AYSE, R.id.textvwAccountFragmentAddressDetails);
        activity.findViewById(R.id.btnAddNewAddress).performClick();
        pickItem(dialogWith("Fatura Adresi"), 0);
        waitFor(() -> current() instanceof AddNewAddressFragment);
        assertEquals("(Fatura)", ((TextView) activity.findViewById(R.id.txtvAddNewAddressAddressType)).getText().toString());
        choose(R.id.addNewAddressStateProvince, "İzmir");
        choose(R.id.addNewAddressCounty, "Konak");
        // Choosing the district entry "Diğer" reveals the free-text district field checked on the
        // next line.
        choose(R.id.addNewAddressDistrict, "Diğer");
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.relativeOtherDistrict).getVisibility());
        type(R.id.addNewOtherDistrict, "Kordon");
        // The title holds two spaces. The card later shows "İzmir Şube", so the title's inner
        // whitespace is collapsed to a single space.
        saveAddress("İzmir  Şube", "Kıbrıs Şehitleri Cad. 7", "35220");
        waitFor(() -> current() instanceof AddressDetailFragment);
        RecyclerView list = activity.findViewById(R.id.addressListRecyclerView);
        // The new address is appended after AYSE's two, so the list must reach three rows and the
        // new card is at position 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        android.view.View card = row(list, 2).itemView;
        assertEquals("İzmir Şube (Şahıs)", ((TextView) card.findViewById(R.id.cardvwAddressMainTitle)).getText().toString());
        // The free-text district "Kordon" is shown with the "Mah." suffix, just like a district
        // chosen from the list.
        assertTrue(((TextView) card.findViewById(R.id.cardvwAddressDetails)).getText().toString()
                .contains("Kordon Mah., Kıbrıs Şehitleri Cad. 7, 35220, Konak, İzmir, Türkiye"));
    }

    @Test
    public void billingAddressAddedFromCheckoutIsOfferedThere() {
        // A cart item is added first, since the approve button is only awaited while enabled.
        data("POST", AYSE, "Customer/ShoppingCart/Item/Add",
                "{\"ProductGuid\":\"10000000-0000-4000-8000-000000000009\",\"Attributes\":[{\"Name\":\"1_91\",\"Value\":\"901\"}],\"Quantity\":1}");
        launch(AYSE);
        ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navShoppingCart, 0);
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.OrderProcessFragment);
        waitFor(() -> activity.findViewById(R.id.btnApproveCart) != null && activity.findViewById(R.id.btnApproveCart).isEnabled());
        activity.findViewById(R.id.btnApproveCart).performClick();
        waitFor(() -> true);
        // The add-address control on the invoice step opens the same type dialog as the address
        // list does.
        activity.findViewById(R.id.editTextInvoiceDetailsAddAddres).performClick();
        pickItem(dialogWith("Fatura Adresi"), 0);
        waitFor(() -> current() instanceof AddNewAddressFragment);
        // This overload takes province, county and district before title, address and postal code.
        saveAddress("Ankara", "Çankaya", "Bahçelievler", "Ankara Ofis", "7. Cadde 12", "06490");
        // An address added from checkout returns to the order screen, not to the address list.
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.OrderProcessFragment);
        android.widget.Spinner billing = activity.findViewById(R.id.spinnerBillingAddresses);
        // The billing spinner is awaited until it holds three entries, and the new address sits at
        // position 2.
        waitFor(() -> billing != null && billing.getAdapter() != null && billing.getAdapter().getCount() == 3);
        assertTrue(String.valueOf(billing.getAdapter().getItem(2)).contains("Ankara Ofis"));
    }

    @Test
    public void editingLoadsTheStoredPlaceIntoTheSpinnersAndUpdatesTheAddress() {
        openAccountRow(AYSE, R.id.textvwAccountFragmentAddressDetails);
        RecyclerView list = activity.findViewById(R.id.addressListRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        row(list, 1).itemView.findViewById(R.id.btnEditAddress).performClick();
        waitFor(() -> current() instanceof AddNewAddressFragment);
        // Opening the delivery card fills the type label with "(Teslimat)".
        assertEquals("(Teslimat)", text(R.id.txtvAddNewAddressAddressType));
        // Billing-only fields stay hidden while a delivery address is edited.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.layoutAddNewAddressBillingAddressFields).getVisibility());
        // The place spinners fill one level after another, so the test waits for the last one. The
        // stored district then shows as "Diğer", with its name in the free-text field.
        waitFor(() -> "Diğer".equals(String.valueOf(((android.widget.Spinner) activity.findViewById(R.id.addNewAddressDistrict)).getSelectedItem())));
        assertEquals("İstanbul", String.valueOf(((android.widget.Spinner) activity.findViewById(R.id.addNewAddressStateProvince)).getSelectedItem()));
        assertEquals("Beşiktaş", String.valueOf(((android.widget.Spinner) activity.findViewById(R.id.addNewAddressCounty)).getSelectedItem()));
        assertEquals("Gayrettepe", text(R.id.addNewOtherDistrict));
        choose(R.id.addNewAddressDistrict, "Levent");
        type(R.id.addNewAddress1, "Büyükdere Cad. 1");
        activity.findViewById(R.id.btnSaveAddress).performClick();
        press(dialogWith("Adres başarılı bir şekilde kaydedildi."), DialogAction.NEGATIVE);
        com.google.gson.JsonObject saved = get(AYSE, "Customer/Address/All").getAsJsonArray().get(1).getAsJsonObject();
        // The Guid is unchanged, so saving updated the existing address instead of adding one.
        assertEquals("a1000000-0000-4000-8000-000000000002", saved.get("Guid").getAsString());
        assertEquals("Levent", saved.get("DistrictName").getAsString());
        assertEquals("Büyükdere Cad. 1", saved.get("Address1").getAsString());
        // The edited delivery address keeps BillingTypeId 0.
        assertEquals(0, saved.get("BillingTypeId").getAsInt());
    }

    @Test
    public void editingACompanyAddressKeepsItsCompanyFieldsAndEInvoiceFlag() {
        openAccountRow(MEHMET, R.id.textvwAccountFragmentAddressDetails);
        RecyclerView list = activity.findViewById(R.id.addressListRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).itemView.findViewById(R.id.btnEditAddress).performClick();
        waitFor(() -> current() instanceof AddNewAddressFragment);
        // The company address's stored district is "Kızılay", and it only appears once all place
        // levels have loaded.
        waitFor(() -> "Kızılay".equals(String.valueOf(((android.widget.Spinner) activity.findViewById(R.id.addNewAddressDistrict)).getSelectedItem())));
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.radioAddNewAddressCompanyAddress)).isChecked());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.layoutAddNewAddressCompanyAddressFields).getVisibility());
        assertEquals("Kaya Toptan Ltd.", text(R.id.addNewAddressCompanyName));
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.checkAddressInvoice)).isChecked());
        type(R.id.addNewAddressTaxOffice, "Çankaya");
        activity.findViewById(R.id.btnSaveAddress).performClick();
        press(dialogWith("Adres başarılı bir şekilde kaydedildi."), DialogAction.NEGATIVE);
        com.google.gson.JsonObject saved = get(MEHMET, "Customer/Address/All").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Çankaya", saved.get("TaxOffice").getAsString());
        // The tax number that was not touched in the form is sent back unchanged.
        assertEquals("9876543210", saved.get("TaxNumber").getAsString());
        // The company address keeps BillingTypeId 2, an empty TCKN and its e-invoice flag after an
        // edit.
        assertEquals(2, saved.get("BillingTypeId").getAsInt());
        assertEquals("", saved.get("TCKN").getAsString());
        assertTrue(saved.get("EInvoiceResponsible").getAsBoolean());
    }

    @Test
    public void eachCheckRefusesWithItsMessageAndNothingIsSent() {
        openAccountRow(AYSE, R.id.textvwAccountFragmentAddressDetails);
        activity.findViewById(R.id.btnAddNewAddress).performClick();
        pickItem(dialogWith("Fatura Adresi"), 0);
        waitFor(() -> current() instanceof AddNewAddressFragment);
        // Leaving the country on its prompt entry is the first refusal. Each place level is then
        // refused in turn: province, county and district.
        choose(R.id.addNewAddressCountry, "Lütfen bir ülke seçiniz");
        save("Lütfen bir ülke seçiniz.");
        choose(R.id.addNewAddressCountry, "Türkiye");
        // Before each refusal the next level must be filled and still on its prompt, so the check
        // hits that level and not a half-loaded one.
        loaded(R.id.addNewAddressStateProvince, "Ankara");
        save("Lütfen bir il seçiniz.");
        choose(R.id.addNewAddressStateProvince, "Ankara");
        loaded(R.id.addNewAddressCounty, "Çankaya");
        save("Lütfen bir ilçe seçiniz.");
        choose(R.id.addNewAddressCounty, "Çankaya");
        loaded(R.id.addNewAddressDistrict, "Kızılay");
        save("Lütfen bir mahalle seçiniz.");
        choose(R.id.addNewAddressDistrict, "Diğer");
        // A district of only spaces counts as empty and is reported inline, not in a dialog.
        type(R.id.addNewOtherDistrict, "  ");
        activity.findViewById(R.id.btnSaveAddress).performClick();
        assertEquals(context.getString(R.string.validation_other_district_empty), text(R.id.addNewAddressOtherDistrictError));

        choose(R.id.addNewAddressDistrict, "Kızılay");
        // These inputs each break one rule, with title and address left blank: an email with no
        // dot in its domain, an eleven-digit phone starting with 0, a four-digit postal code and a
        // TCKN starting with 0.
        type(R.id.addNewAddressEmail, "ayse@ornek");
        type(R.id.addNewAddressPhone, "05321112233");
        type(R.id.addNewAddressPostalCode, "0642");
        type(R.id.addNewAddressTCKN, "01234567890");
        activity.findViewById(R.id.btnSaveAddress).performClick();
        assertEquals(context.getString(R.string.validation_field_empty), text(R.id.addNewAddressTitleError));
        assertEquals(context.getString(R.string.validation_address_empty), text(R.id.addNewAddressError));
        assertEquals(context.getString(R.string.validation_email_invalid), text(R.id.addNewAddressEmailError));
        assertEquals(context.getString(R.string.validation_gsm_invalid), text(R.id.addNewAddressPhoneError));
        assertEquals(context.getString(R.string.validation_zip_postal_code_invalid), text(R.id.addNewAddressPostalCodeError));
        assertEquals(context.getString(R.string.validation_tckn_invalid), text(R.id.addNewAddressTCKNError));

        // Switching to a company address brings in the company fields, and each of them is then
        // checked.
        activity.findViewById(R.id.radioAddNewAddressCompanyAddress).performClick();
        type(R.id.addNewAddressTitle, "Merkez");
        type(R.id.addNewAddress1, "Atatürk Bulvarı 5");
        type(R.id.addNewAddressEmail, "ayse@ornek.example");
        type(R.id.addNewAddressPhone, "5321112233");
        type(R.id.addNewAddressPostalCode, "06420");
        // A five-digit tax number is refused as invalid.
        type(R.id.addNewAddressTaxNumber, "12345");
        activity.findViewById(R.id.btnSaveAddress).performClick();
        assertEquals(context.getString(R.string.validation_company_empty), text(R.id.addNewAddressCompanyNameError));
        assertEquals(context.getString(R.string.validation_field_empty), text(R.id.addNewAddressTaxOfficeError));
        assertEquals(context.getString(R.string.validation_tax_number_invalid), text(R.id.addNewAddressTaxNumberError));
        assertEquals(context.getString(R.string.validation_field_empty), text(R.id.addNewAddressCompanyResponsibleError));
        waitFor(() -> true);
        // AYSE still has two addresses, so none of the refused saves sent anything.
        assertEquals(2, get(AYSE, "Customer/Address/All").getAsJsonArray().size());
    }

    @Test
    public void anAddressDeletedMeanwhileGetsTheServersMessageOnDeleteAndOnSave() {
        openAccountRow(AYSE, R.id.textvwAccountFragmentAddressDetails);
        RecyclerView list = activity.findViewById(R.id.addressListRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Both of AYSE's addresses are deleted directly, while the screen still shows them.
        data("DELETE", AYSE, "Customer/Address/a1000000-0000-4000-8000-000000000001", null);
        data("DELETE", AYSE, "Customer/Address/a1000000-0000-4000-8000-000000000002", null);
        row(list, 1).itemView.findViewById(R.id.btnDeleteAddress).performClick();
        press(dialogWith("Adresi silmek istediğinize emin misiniz?"), DialogAction.POSITIVE);
        // The server's not-found message appears in a dialog, and the next line shows the list
        // keeps both rows.
        press(dialogWith("Adres bulunamadı."), DialogAction.NEGATIVE);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).itemView.findViewById(R.id.btnEditAddress).performClick();
        waitFor(() -> current() instanceof AddNewAddressFragment);
        // The form can still be filled from the loaded card, but the update is refused.
        waitFor(() -> "Moda".equals(String.valueOf(((android.widget.Spinner) activity.findViewById(R.id.addNewAddressDistrict)).getSelectedItem())));
        activity.findViewById(R.id.btnSaveAddress).performClick();
        dialogWith("Güncellenecek adres bulunamadı.");
        // After that refusal the form stays open rather than going back to the list.
        assertTrue(current() instanceof AddNewAddressFragment);
    }

    /** The next level's places (with this one) have come and been laid out on their prompt, as before a person can tap. */
    private void loaded(int spinnerId, String place) {
        android.widget.Spinner spinner = activity.findViewById(spinnerId);
        waitFor(() -> {
            // The helper keeps waiting while the adapter is null or does not yet hold place. Once
            // place is present, it succeeds only if the selection is still position 0.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
                if (String.valueOf(spinner.getAdapter().getItem(i)).equals(place))
                    return spinner.getSelectedItemPosition() == 0;
            return false;
        });
    }

    /**
     * Clicks save and dismisses the refusal dialog, after waiting for the one that shows this
     * exact message.
     */
    private void save(String refusal) {
        activity.findViewById(R.id.btnSaveAddress).performClick();
        press(dialogWith(refusal), DialogAction.NEGATIVE);
    }

    /**
     * Reads the text currently shown by the view with this id.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
