/*
 * Drives the affiliate screen, reached from the account screen, against the stub backend for two
 * seeded customers: the active partner MEHMET and AYSE, who is not yet a partner. Every test opens
 * the screen through openAffiliate, then acts through its buttons and the MaterialDialogs they
 * open. Tests check the texts on screen and, where an action changes state, what get returns for
 * the Affiliate paths afterwards, so a dialog that only looks right is not enough to pass. The
 * partner tests cover sharing the code, invitations, payment requests and bank details; the others
 * cover applying and the billing-address prerequisite.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.zalvorix.toptantr.fragments.AddNewAddressFragment;
import com.zalvorix.toptantr.fragments.AffiliateFragment;

import org.junit.Test;

public class AffiliateProgrammeTest extends AccountScreenTest {
    /**
     * Exact texts of the two refusal dialogs; PARTNER_PROBLEM is shared by the invite and the
     * payment paths, so one constant keeps both tests in step with the app's wording.
     */
    private static final String NOT_ACTIVE = "Kullanıcı hesabınız aktif olmadığı için ödeme alamazsınız. Lütfen bizimle iletişime geçiniz.";
    private static final String PARTNER_PROBLEM = "Partner hesabınızdaki bir problemden dolayı ödeme isteği gönderilemedi. Lütfen bizimle iletişime geçiniz.";

    /**
     * Opens the screen as the given customer and asserts the fragment type before waiting;
     * shownLayout names the layout expected to become visible, and 0 skips that wait for cases
     * where a dialog appears instead of any layout.
     */
    private void openAffiliate(String guid, int shownLayout) {
        openAccountRow(guid, R.id.textvwAccountFragmentAffiliateProgram);
        assertTrue(current() instanceof AffiliateFragment);
        if (shownLayout != 0)
            waitFor(() -> activity.findViewById(shownLayout).getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The Affiliate object as the backend holds it for that customer, read directly rather than
     * from the screen so that totals and counters can be compared with what is shown.
     */
    private JsonObject affiliate(String guid) {
        return get(guid, "Affiliate").getAsJsonObject();
    }

    /** Fills the fields of a custom-view dialog and taps its positive button. */
    private void send(MaterialDialog dialog, int field1, String value1, int field2, String value2) {
        ((EditText) dialog.getCustomView().findViewById(field1)).setText(value1);
        ((EditText) dialog.getCustomView().findViewById(field2)).setText(value2);
        press(dialog, DialogAction.POSITIVE);
    }

    @Test
    public void activePartnerSeesCodeTotalsAndInvitedCustomersAndSharesTheCode() {
        // MEHMET is seeded as an active partner, so the active layout is the one that must appear.
        openAffiliate(MEHMET, R.id.layoutAffiliateFragmentActiveAffiliate);
        JsonObject served = affiliate(MEHMET);
        assertEquals("MEHMET10", text(R.id.txtvAffiliateFragmentActiveAffiliateRefCode));
        assertEquals("3/1", text(R.id.txtvAffiliateFragmentAffiliatedCustomerCount));
        // The three amounts are compared with the backend's own formatted strings, so the screen
        // must show them unchanged rather than reformatted.
        assertEquals(served.get("TotalOrderAmount").getAsString(), text(R.id.txtvAffiliateFragmentTotalOrderAmount));
        assertEquals(served.get("TotalProfitAmount").getAsString(), text(R.id.txtvAffiliateFragmentTotalProfitAmount));
        assertEquals(served.get("RemainingAmount").getAsString(), text(R.id.txtvAffiliateFragmentRemainingAmount));
        // Guards against a vacuous pass: the profit must be a nonzero Turkish-formatted amount,
        // with a leading digit 1–9, a comma and two decimals, then " TL".
        assertTrue(served.get("TotalProfitAmount").getAsString().matches("[1-9][0-9.]*,[0-9]{2} TL"));
        RecyclerView invited = activity.findViewById(R.id.rcvAffiliateFragmentActiveAffiliateAffiliatedCustomers);
        assertEquals("Ayşe Yılmaz", ((TextView) row(invited, 0).itemView.findViewById(R.id.txtAfilliateItemName)).getText().toString());
        assertEquals("ayse@ornek.example", ((TextView) row(invited, 0).itemView.findViewById(R.id.txtAfilliateItemEmail)).getText().toString());

        activity.findViewById(R.id.btnAffiliateFragmentActiveAffiliateShareCode).performClick();
        // Sharing starts a chooser, so the share intent itself is the chooser's EXTRA_INTENT
        // rather than the started intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Referans Kodu", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://www.wholesale.example/register?affiliate=MEHMET10", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customerWithABillingAddressReadsTheAgreementAndApplies() {
        openAffiliate(AYSE, R.id.layoutAffiliateFragmentNonAffiliate);
        // A CustomerId of 0 is how the served Affiliate object marks a customer who has never
        // applied.
        assertEquals(0, affiliate(AYSE).get("CustomerId").getAsInt());
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.wvAffiliateFragmentNonAffiliateAgreement))
                .getLastLoadDataWithBaseURL().data.contains("Partnerlik Sözleşmesi"));
        activity.findViewById(R.id.btnAffiliateFragmentAgreeAndApply).performClick();
        waitFor(() -> activity.findViewById(R.id.layoutAffiliateFragmentPendingAffiliate).getVisibility() == View.VISIBLE);
        JsonObject pending = affiliate(AYSE);
        // After applying, the record gets a nonzero CustomerId but stays inactive, which is what
        // the pending layout reflects.
        assertTrue(pending.get("CustomerId").getAsInt() != 0);
        assertFalse(pending.get("IsActive").getAsBoolean());

        // Leaving to the account screen and reopening checks that the pending state is shown again
        // on a fresh fragment, not only right after the tap.
        activity.onBackPressed();
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.AccountFragment);
        activity.findViewById(R.id.textvwAccountFragmentAffiliateProgram).performClick();
        waitFor(() -> current() instanceof AffiliateFragment
                && activity.findViewById(R.id.layoutAffiliateFragmentPendingAffiliate).getVisibility() == View.VISIBLE);
    }

    @Test
    public void customerWithoutABillingAddressAddsOneAndThenSeesTheAgreement() {
        // Deletes the seeded address before opening, so the screen has to ask for a billing
        // address instead of showing a layout; hence shownLayout 0 below.
        data("DELETE", AYSE, "Customer/Address/a1000000-0000-4000-8000-000000000001", null);
        openAffiliate(AYSE, 0);
        press(dialogWith("en az 1 adet kayıtlı fatura adresiniz olmalıdır."), DialogAction.POSITIVE);
        waitFor(() -> current() instanceof AddNewAddressFragment);
        // The address form opened from this dialog comes preset to the billing type.
        assertEquals("(Fatura)", text(R.id.txtvAddNewAddressAddressType));
        saveAddress("İstanbul", "Kadıköy", "Moda", "Fatura", "Moda Cad. 12", "34710");
        // After the address is saved the app returns to the affiliate screen, which now offers the
        // agreement.
        waitFor(() -> current() instanceof AffiliateFragment
                && activity.findViewById(R.id.layoutAffiliateFragmentNonAffiliate).getVisibility() == View.VISIBLE);
    }

    @Test
    public void inviteNeedsANameAndAValidEmailAndShowsTheAnswerOrTheMappedFailure() {
        openAffiliate(MEHMET, R.id.layoutAffiliateFragmentActiveAffiliate);
        activity.findViewById(R.id.btnAffiliateFragmentActiveAffiliateActionsInvite).performClick();
        MaterialDialog invite = dialogWith("Vazgeç");
        // An empty name and then an email without a dot in its domain must both leave the dialog
        // open and the invited count at 3.
        send(invite, R.id.etxtAffiliateFragmentInviteFullName, "", R.id.etxtAffiliateFragmentInviteEmail, "zeynep@ornek.example");
        send(invite, R.id.etxtAffiliateFragmentInviteFullName, "Zeynep Ak", R.id.etxtAffiliateFragmentInviteEmail, "zeynep@ornek");
        assertTrue(invite.isShowing());
        assertEquals(3, affiliate(MEHMET).get("TotalInvitedCustomerCount").getAsInt());

        // With valid input the request is sent, the invite dialog closes behind the answer, and
        // the backend count goes from 3 to 4.
        send(invite, R.id.etxtAffiliateFragmentInviteFullName, "Zeynep Ak", R.id.etxtAffiliateFragmentInviteEmail, "zeynep@ornek.example");
        press(dialogWith("zeynep@ornek.example adresine davetiniz gönderildi. Referans kodunuz: MEHMET10"), DialogAction.POSITIVE);
        assertFalse(invite.isShowing());
        assertEquals(4, affiliate(MEHMET).get("TotalInvitedCustomerCount").getAsInt());

        activity.findViewById(R.id.btnAffiliateFragmentActiveAffiliateActionsInvite).performClick();
        // Inviting an address that already belongs to a customer is refused with PARTNER_PROBLEM,
        // and the count stays at 4.
        send(dialogWith("Vazgeç"), R.id.etxtAffiliateFragmentInviteFullName, "Ayşe", R.id.etxtAffiliateFragmentInviteEmail, "ayse@ornek.example");
        press(dialogWith(PARTNER_PROBLEM), DialogAction.POSITIVE);
        assertEquals(4, affiliate(MEHMET).get("TotalInvitedCustomerCount").getAsInt());
    }

    @Test
    public void paymentIsPaidOnceThenRefusedForNoBalanceAndForAnInactiveAccount() {
        openAffiliate(MEHMET, R.id.layoutAffiliateFragmentActiveAffiliate);
        // Read before requesting, since the answer quotes exactly this amount and the backend then
        // drops it to zero.
        String remaining = text(R.id.txtvAffiliateFragmentRemainingAmount);
        activity.findViewById(R.id.btnAffiliateFragmentActiveAffiliateActionsRequestPayment).performClick();
        press(dialogWith("istek göndermek istediğinize emin misiniz?"), DialogAction.POSITIVE);
        press(dialogWith(remaining + " tutarındaki ödeme talebiniz alındı."), DialogAction.POSITIVE);
        assertEquals("0,00 TL", affiliate(MEHMET).get("RemainingAmount").getAsString());

        // A second request with nothing left to pay gets PARTNER_PROBLEM rather than a success.
        activity.findViewById(R.id.btnAffiliateFragmentActiveAffiliateActionsRequestPayment).performClick();
        press(dialogWith("istek göndermek istediğinize emin misiniz?"), DialogAction.POSITIVE);
        press(dialogWith(PARTNER_PROBLEM), DialogAction.POSITIVE);

        // Removes MEHMET's customer record so the next request meets the inactive-account refusal,
        // while the screen keeps its active layout.
        data("DELETE", MEHMET, "Customer", null);
        activity.findViewById(R.id.btnAffiliateFragmentActiveAffiliateActionsRequestPayment).performClick();
        press(dialogWith("istek göndermek istediğinize emin misiniz?"), DialogAction.POSITIVE);
        dialogWith(NOT_ACTIVE);
        assertTrue(activity.findViewById(R.id.layoutAffiliateFragmentActiveAffiliate).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bankAccountIsReadIntoTheDialogAndSavedOnlyWhenComplete() {
        openAffiliate(MEHMET, R.id.layoutAffiliateFragmentActiveAffiliate);
        activity.findViewById(R.id.btnAffiliateFragmentActiveAffiliateActionsBankAccount).performClick();
        MaterialDialog bank = dialogWith("Vazgeç");
        Spinner banks = bank.getCustomView().findViewById(R.id.spinnerAffiliateFragmentBankAccountBankName);
        // The dialog opens filled from the stored bank account: this bank name and IBAN are the
        // seeded values.
        assertEquals("Türkiye İş Bankası A.Ş.", String.valueOf(banks.getSelectedItem()));
        assertEquals("TR330006100519786457841326",
                ((EditText) bank.getCustomView().findViewById(R.id.etxtAffiliateFragmentBankAccountIBAN)).getText().toString());

        // Position 9 is the bank saved later as BankId 9; the empty waitFor runs the looper so the
        // spinner's selection callback fires before the fields are sent.
        banks.setSelection(9);
        waitFor(() -> true);
        // An empty IBAN keeps the dialog open without a request.
        send(bank, R.id.etxtAffiliateFragmentBankAccountFullName, "Mehmet Kaya", R.id.etxtAffiliateFragmentBankAccountIBAN, "");
        assertTrue(bank.isShowing());
        // A non-empty but short IBAN passes the dialog's check and is refused by the backend with
        // the generic error: the dialog closes and BankId stays at the seeded 25.
        send(bank, R.id.etxtAffiliateFragmentBankAccountFullName, "Mehmet Kaya", R.id.etxtAffiliateFragmentBankAccountIBAN, "TR12 3456");
        press(dialogWith("Beklenmeyen bir hata oluştu, lütfen bir süre sonra tekrar deneyiniz."), DialogAction.POSITIVE);
        assertFalse(bank.isShowing());
        assertEquals(25, get(MEHMET, "Affiliate/BankAccount").getAsJsonObject().get("BankId").getAsInt());

        activity.findViewById(R.id.btnAffiliateFragmentActiveAffiliateActionsBankAccount).performClick();
        bank = dialogWith("Vazgeç");
        ((Spinner) bank.getCustomView().findViewById(R.id.spinnerAffiliateFragmentBankAccountBankName)).setSelection(9);
        waitFor(() -> true);
        // A fresh dialog is needed because the previous one was dismissed; only the complete IBAN
        // is saved, along with the bank chosen at position 9.
        send(bank, R.id.etxtAffiliateFragmentBankAccountFullName, "Mehmet Kaya", R.id.etxtAffiliateFragmentBankAccountIBAN, "TR120006200000000012345678");
        press(dialogWith("Banka hesap bilgileriniz kaydedildi."), DialogAction.POSITIVE);
        JsonObject saved = get(MEHMET, "Affiliate/BankAccount").getAsJsonObject();
        assertEquals(9, saved.get("BankId").getAsInt());
        assertEquals("Denizbank A.Ş.", saved.get("BankName").getAsString());
        assertEquals("TR120006200000000012345678", saved.get("IBAN").getAsString());
    }
}
