/*
 * Drives MainActivity through order history, order detail and bank-transfer notices, while static
 * helpers call the same backend directly to create orders and to check what the screens sent. A
 * test launches as a customer, places orders through placeOrder, opens a screen with drawer,
 * openDetail or openTransferForm, then reads the screen with texts, text and shown and confirms
 * server state with pending or api. Popups are read through ShadowDialog; dialogShowing passes
 * over dialogs whose title holds "Bekleyiniz". The spinner property is JVM-wide state, so the
 * @Before and @After hooks must stay paired.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvorix.toptantr.fragments.AccountFragment;
import com.zalvorix.toptantr.fragments.BankTransferFragment;
import com.zalvorix.toptantr.fragments.OrderDetailsFragment;
import com.zalvorix.toptantr.fragments.OrderListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Order history, order detail and bank-transfer notices, driven from MainActivity against the stub. */
public class OrdersTest extends AppTest {
    /**
     * Customer guid sent by api and placeOrder as the customerGuid header and passed to launch;
     * tests that need a customer without orders use AdminAddProductTest.MEHMET instead.
     */
    static final String AYSE = "c1000000-0000-4000-8000-000000000001";

    /** Spinners as on a device: Robolectric's default fires onItemSelected inside every setSelection(int), so the
     *  form's listeners, which call setSelection themselves, would recurse without end. */
    @Before
    public void realSpinnerSelection() { System.setProperty("robolectric.useRealSpinnerSelection", "true"); }

    /**
     * Clears the property again so later tests in the same JVM get Robolectric's default spinner
     * behaviour.
     */
    @After
    public void defaultSpinnerSelection() { System.clearProperty("robolectric.useRealSpinnerSelection"); }

    /** One call to the stub as the app makes it (customerGuid header), returning the whole envelope. */
    static JsonObject api(String guid, String method, String path, String body) {
        // Parses the reply as a single JSON object, and callers read IsSuccess or Data from it. A
        // reply that is not a JSON object throws here.
        return JsonParser.parseString(call(method, path, guid, body)).getAsJsonObject();
    }

    /** Checkout the shortest way: one product 1 (189,90 TL) into the cart, addresses, cargo, payment, order. Returns its Data. */
    static JsonObject placeOrder(String payment, String... coupon) {
        // Calls run in checkout order: cart line, each coupon in the order given, addresses,
        // shipping option, payment method, then the order. With the one item at 189,90 and the
        // 29,90 cargo that the detail test asserts, the order totals 189,90 + 29,90 = 219,80.
        api(AYSE, "POST", "Customer/ShoppingCart/Item/Add", "{\"ProductGuid\":\"10000000-0000-4000-8000-000000000001\","
                + "\"Attributes\":[{\"Name\":\"1_11\",\"Value\":\"101\"}],\"Quantity\":1}");
        for (String code : coupon) api(AYSE, "POST", "Customer/ShoppingCart/Coupon", "{\"CouponCode\":\"" + code + "\"}");
        api(AYSE, "POST", "Customer/ShippingAddresses", "{\"BillingAddressGuid\":\"a1000000-0000-4000-8000-000000000001\","
                + "\"ShippingAddressGuid\":\"a1000000-0000-4000-8000-000000000002\"}");
        api(AYSE, "POST", "Customer/ShippingOption", "{\"ShippingOptionName\":\"Standart Kargo\",\"ShippingMethodSystemName\":\"Shipping.Standard\"}");
        api(AYSE, "POST", "Customer/PaymentMethod", "{\"PaymentMethodSystemName\":\"" + payment + "\",\"UseRewardPoints\":false}");
        JsonObject placed = api(AYSE, "POST", "Customer/Orders/New", "{\"PaymentMethodSystemName\":\"" + payment + "\",\"PlatformId\":4}");
        // Only the final order reply is checked, and the whole envelope is the failure message, so
        // a failed order reports the server's answer.
        assertTrue(placed.toString(), placed.get("IsSuccess").getAsBoolean());
        return placed.getAsJsonObject("Data");
    }

    /**
     * Fires the drawer item as a tap would, then waits on a condition that is already true, so
     * only waitFor's own settling takes effect; callers still wait for the screen they expect.
     */
    void drawer(int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        waitFor(() -> true);
    }

    /**
     * Collects the text of every visible TextView in the subtree, depth first, one per line. A
     * view that is not VISIBLE adds nothing and neither do its children, so hidden sections never
     * satisfy a contains check.
     */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    // ---------------------------------------------------------------- order history

    @Test
    public void orderHistoryListsPlacedOrderSplitsCancelledAndOpensDetail() {
        launch(AYSE);
        // Pays by transfer (Payments.CheckMoneyOrder) and keeps the order's number to find its
        // card and detail later.
        String number = placeOrder("Payments.CheckMoneyOrder").get("CustomOrderNumber").getAsString();
        drawer(R.id.navOrders);
        waitFor(() -> current() instanceof OrderListFragment);
        waitForText(number);
        RecyclerView list = current().getView().findViewById(R.id.ordersRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());   // the first answer is shown whole (placed + 3 seeded)

        current().getView().findViewById(R.id.rdbtnOrderListFragmentStatusFilterCancelled).performClick();
        waitFor(() -> true);
        // Of the four orders exactly one is cancelled, so this filter shows one card.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("İptal Edildi"));
        current().getView().findViewById(R.id.rdbtnOrderListFragmentStatusFilterReturned).performClick();
        waitFor(() -> true);
        // No order is returned, so the list is swapped for the empty-state layout.
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.rlayoutEmptyOrder).getVisibility());
        current().getView().findViewById(R.id.rdbtnOrderListFragmentStatusFilterOrders).performClick();
        waitFor(() -> true);
        // The orders filter shows the rest: 4 − 1 cancelled = 3, none of them cancelled.
        assertEquals(3, list.getAdapter().getItemCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("Ödeme Bekleniyor") && !shown.contains("İptal Edildi"));

        // Position 0 is the newest order, the one just placed, so its detail must carry the number
        // kept above.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> current() instanceof OrderDetailsFragment);
        waitForText("Sipariş No");
        waitForText(number);
    }

    @Test
    public void orderHistoryRefusedShowsEmptyStateAndOfflineShowsPopupThatGoesBack() {
        launch(null);   // a guest: the server refuses the history
        drawer(R.id.navOrders);
        // Waits for the fragment and its empty state together, so the check cannot pass on the
        // fragment alone before the refusal is handled.
        waitFor(() -> current() instanceof OrderListFragment && shown(current().getView(), R.id.rlayoutEmptyOrder));
        assertFalse(shown(current().getView(), R.id.linearLayoutShowOrderList));
        assertTrue(findText(current().getView(), "Gösterilecek siparişiniz bulunmamaktadır.") != null);

        // Leaves the list first, so the next drawer tap opens it afresh and meets the missing
        // network.
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> !(current() instanceof OrderListFragment));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is shown to be offline. The popup's negative button
        // must then take the user off the list.
        shadowOf(cm).setActiveNetworkInfo(null);
        drawer(R.id.navOrders);
        MaterialDialog offline = dialogShowing();
        assertEquals(context.getString(R.string.err_webservice_unavailable), offline.getContentView().getText().toString());
        offline.getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> !(current() instanceof OrderListFragment));
    }

    @Test
    public void aCustomerWithoutOrdersSeesTheEmptyState() {
        // MEHMET has no orders, so the list never fills and the empty state shows.
        launch(AdminAddProductTest.MEHMET);
        drawer(R.id.navOrders);
        waitFor(() -> current() instanceof OrderListFragment && shown(current().getView(), R.id.rlayoutEmptyOrder));
    }

    // ---------------------------------------------------------------- order detail

    /** Opens the order history from the drawer and taps the card at that position. */
    OrderDetailsFragment openDetail(int position) {
        drawer(R.id.navOrders);
        waitFor(() -> current() instanceof OrderListFragment && ((RecyclerView) current().getView().findViewById(R.id.ordersRecyclerView)).getAdapter() != null);
        RecyclerView list = current().getView().findViewById(R.id.ordersRecyclerView);
        // Scrolls first because a row far down has no view holder until it is laid out; the wait
        // then holds until the holder exists.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The fragment can be current before its data is drawn; the scroll container turning
        // VISIBLE is taken as the sign that the detail is filled.
        waitFor(() -> current() instanceof OrderDetailsFragment
                && current().getView().findViewById(R.id.scrvOrderDetailsFragmentContainer).getVisibility() == View.VISIBLE);
        return (OrderDetailsFragment) current();
    }

    @Test
    public void orderDetailShowsAddressesPaymentSubOrdersAndBankTransferCountdown() {
        launch(AYSE);
        // The order totals 189,90 for the item plus 29,90 cargo = 219,80. The payment line shows
        // it with a comma, and the summary lines use a point.
        JsonObject placed = placeOrder("Payments.CheckMoneyOrder");
        View detail = openDetail(0).getView();
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Sipariş No: " + placed.get("CustomOrderNumber").getAsString()));
        assertTrue(shown, shown.contains("Havale / EFT") && shown.contains("219,80 TL"));
        assertTrue(shown, shown.contains("Moda Cad. No: 12, Daire 3, 34710, Kadıköy, İstanbul / Türkiye"));
        assertTrue(shown, shown.contains("Gayrettepe Mah., Yıldız Posta Cad. No: 5, Yılmaz Market"));
        assertTrue(shown, shown.contains("Ödeme Bekleniyor") && shown.contains("Standart Kargo (Takip numarası henüz oluşmadı)"));
        assertTrue(shown, shown.contains("Kargo: 29.90 TL") && shown.contains("Toplam: 219.80 TL") && shown.contains("Yayla Siyah Çay 1 kg"));
        // No coupon was used, so no discount line is drawn.
        assertFalse(shown, shown.contains("İndirim:"));
        TextView button = detail.findViewById(R.id.btnBankTransfer);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The order was just placed, so the countdown reads 23:59 with any seconds; the regex
        // accepts whatever the seconds have ticked to.
        assertTrue(button.getText().toString(), button.getText().toString().matches("HAVALE/EFT FORMU GÖNDER \\(23:59:\\d\\d\\)"));

        button.performClick();
        waitFor(() -> current() instanceof BankTransferFragment);
        // The transfer form is filled from this order, so its number field ends up equal to the
        // placed order's number.
        waitFor(() -> ((TextView) current().getView().findViewById(R.id.txtOrderNumber)).getText().toString()
                .equals(placed.get("CustomOrderNumber").getAsString()));
    }

    @Test
    public void orderDetailStatusTrackingExpiryAndFailure() {
        launch(AYSE);
        // 100003: processing and shipped, so the card shows the shipping status and a tracking link; no transfer button
        View detail = openDetail(0).getView();
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Kargoya Verildi") && !shown.contains("Hazırlanıyor"));
        // A processing, shipped order gets no transfer button at all (GONE, not just disabled).
        assertEquals(View.GONE, detail.findViewById(R.id.btnBankTransfer).getVisibility());
        RecyclerView subOrders = detail.findViewById(R.id.recyclerViewSubOrders);
        // getChildAt(0) is the first laid-out sub-order row, whose tracking line is tappable.
        TextView tracking = subOrders.getChildAt(0).findViewById(R.id.txtCargoTrackingUrl);
        assertEquals("Standart Kargo Takip No: AR9876543210-1", tracking.getText().toString());
        tracking.performClick();
        // The tracking tap starts an ACTION_VIEW intent to a local address that carries the
        // tracking number.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("http://127.0.0.1:") && opened.getDataString().contains("AR9876543210-1"));

        // 100001: complete and delivered, so the order status stays
        activity.getSupportFragmentManager().popBackStack();
        // No order has been placed yet in this test, so the list holds only the three seeded
        // orders and position 2 is the last of them.
        detail = openDetail(2).getView();
        assertTrue(texts(detail).contains("Tamamlandı"));

        // a transfer order whose time runs out: the button stays, plain and disabled
        activity.getSupportFragmentManager().popBackStack();
        // The coupon's 18,99 discount is one tenth of 189,90, and 189,90 + 29,90 − 18,99 gives the
        // 200,81 total asserted below.
        placeOrder("Payments.CheckMoneyOrder", "HOSGELDIN");
        detail = openDetail(0).getView();
        shown = texts(detail);
        assertTrue(shown, shown.contains("İndirim: 18.99 TL") && shown.contains("Kargo: 29.90 TL") && shown.contains("Toplam: 200.81 TL"));
        TextView button = detail.findViewById(R.id.btnBankTransfer);
        assertTrue(button.isEnabled());
        // Moving the main looper clock 25 hours past the 23:59 start runs the countdown out; the
        // button keeps its plain label but is disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));
        assertEquals("HAVALE/EFT FORMU GÖNDER", button.getText().toString());
        assertFalse(button.isEnabled());

        // an order the server does not know: "İşlem Başarısız" with its message, and TAMAM goes back
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> current() instanceof OrderListFragment);
        // Calls the activity's navigation method directly with a guid no order has, because no
        // card exists to tap for it.
        activity.onOrderListFragmentGoOrderDetailsFragment("00000000-0000-4000-8000-000000000000");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals("İşlem Başarısız"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("İşlem Başarısız", dialog.getTitleView().getText().toString());
        assertEquals("Sipariş bulunamadı.", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> current() instanceof OrderListFragment);
    }

    // ---------------------------------------------------------------- bank-transfer notice

    /** Opens the bank-transfer form for all pending orders from the account screen's row. */
    View openTransferForm() {
        drawer(R.id.navAccount);
        waitFor(() -> current() instanceof AccountFragment);
        // The account row opens the form for every pending order. The detail button opens it for
        // one order with the amount filled in.
        current().getView().findViewById(R.id.textvwBankTransferFormFragment).performClick();
        waitFor(() -> current() instanceof BankTransferFragment);
        return current().getView();
    }

    void pickDate(View form, int year, int month, int day) {
        form.findViewById(R.id.datepickerBankTransferDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 2 shows as 03 in the date field.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    MaterialDialog dialogShowing() {
        // Waits until the latest dialog is a showing MaterialDialog whose title lacks
        // "Bekleyiniz", so a dialog titled that way is passed over; a title view with empty text
        // also passes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().indexOf("Bekleyiniz") < 0);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Counts the orders still offered for a transfer notice, taken from the ApplicationForm reply.
     * The tests watch it drop from 2 to 1 and from 1 to 0 as notices are recorded.
     */
    static int pending() {
        return api(AYSE, "GET", "Customer/" + AYSE + "/ApplicationForm", null).getAsJsonObject("Data").getAsJsonArray("CustomerOrders").size();
    }

    @Test
    public void bankTransferNoticeForPendingOrderIsRecordedAndLeavesPendingList() {
        launch(AYSE);
        placeOrder("Payments.CheckMoneyOrder");
        // Two orders are placed, so the form lists both, newest first after the prompt.
        String second = placeOrder("Payments.CheckMoneyOrder").get("CustomOrderNumber").getAsString();
        View form = openTransferForm();
        Spinner orders = form.findViewById(R.id.bankTransferSelectOrder);
        Spinner banks = form.findViewById(R.id.bankTransferSelectBank);
        waitFor(() -> orders.getAdapter() != null && banks.getAdapter() != null);
        // 3 entries = the "Sipariş seçiniz" prompt + two pending orders. The bank spinner likewise
        // holds a prompt and three banks.
        assertEquals(3, orders.getAdapter().getCount());
        assertEquals("Sipariş seçiniz", orders.getAdapter().getItem(0).toString());
        assertEquals("Banka seçiniz", banks.getAdapter().getItem(0).toString());
        assertEquals(4, banks.getAdapter().getCount());
        // Name and phone come prefilled before anything is typed.
        assertEquals("Ayşe Yılmaz", ((TextView) form.findViewById(R.id.edittxtBankTransferName)).getText().toString());
        assertEquals("5321112233", ((TextView) form.findViewById(R.id.edittxtBankTransferPhoneNumber)).getText().toString());

        orders.setSelection(1);     // newest first: the second order
        banks.setSelection(2);
        waitFor(() -> true);
        assertEquals(second, ((TextView) form.findViewById(R.id.txtOrderNumber)).getText().toString());
        // The total field shows 219.80 while the amount is typed with a comma. The server's note
        // records 219.80, so the comma form is accepted.
        assertEquals("219.80", ((TextView) form.findViewById(R.id.txtOrderTotal)).getText().toString());
        assertEquals("Levent Şubesi", ((TextView) form.findViewById(R.id.txBankBranch)).getText().toString());
        ((TextView) form.findViewById(R.id.edittxtBankTransferPrice)).setText("219,80");
        ((TextView) form.findViewById(R.id.edittxtBankTransferNote)).setText("Sipariş " + second);
        pickDate(form, 2020, 2, 5);
        assertEquals("05/03/2020", ((TextView) form.findViewById(R.id.datepickerBankTransferDate)).getText().toString());
        form.findViewById(R.id.btnBankTransfer).performClick();

        MaterialDialog done = dialogShowing();
        assertEquals("Havale/EFT Formu başarılı bir şekilde gönderildi.", done.getContentView().getText().toString());
        // Only the chosen order leaves the pending list, 2 − 1 = 1, and the newest order's status
        // changes on the server.
        assertEquals(1, pending());
        JsonObject detail = api(AYSE, "GET", "Customer/Orders/All/Overview?pageIndex=0&pageSize=300", null).getAsJsonArray("Data").get(0).getAsJsonObject();
        assertEquals("Ödeme Onayı Bekleniyor", detail.get("OrderStatus").getAsString());
        String notes = api(AYSE, "GET", "Customer/Orders/" + detail.get("Guid").getAsString() + "/Details", null)
                .getAsJsonObject("Data").get("OrderNotes").toString();
        assertTrue(notes, notes.contains("Havale/EFT bildirimi alındı: 219.80 TL, 2020-03-05"));
        // Confirming the success popup returns to the account screen the form was opened from.
        done.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> current() instanceof AccountFragment);
    }

    static String text(View form, int id) { return ((TextView) form.findViewById(id)).getText().toString(); }

    /**
     * Only VISIBLE counts: INVISIBLE and GONE both read as not shown.
     */
    static boolean shown(View form, int id) { return form.findViewById(id).getVisibility() == View.VISIBLE; }

    @Test
    public void bankTransferNoneWaitingChecksServerRefusalAndOneOrderPath() {
        launch(AYSE);
        // nothing awaits a transfer: its dialog, and OK goes back
        openTransferForm();
        MaterialDialog none = dialogShowing();
        assertEquals("Ödeme bekleyen siparişiniz bulunmamaktadır.", none.getContentView().getText().toString());
        none.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> current() instanceof AccountFragment);

        // each check refuses on its own and nothing is sent: first the bank never chosen, then one bad field at a time
        placeOrder("Payments.CheckMoneyOrder");
        View form = openTransferForm();
        waitFor(() -> ((Spinner) form.findViewById(R.id.bankTransferSelectOrder)).getAdapter() != null);
        ((Spinner) form.findViewById(R.id.bankTransferSelectOrder)).setSelection(1);
        ((TextView) form.findViewById(R.id.edittxtBankTransferPrice)).setText("219.80");
        pickDate(form, 2020, 2, 5);
        // No bank is chosen yet, so the bank check fails first, with a popup as well as the inline
        // error.
        form.findViewById(R.id.btnBankTransfer).performClick();
        assertEquals("Lütfen bir Banka seçiniz.", dialogShowing().getContentView().getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(shown(form, R.id.bankTransferSelectBankError));
        ((Spinner) form.findViewById(R.id.bankTransferSelectBank)).setSelection(1);
        // Choosing a bank shows its details. From here each bad value below is the only failing
        // check.
        waitFor(() -> shown(form, R.id.bankDetail));
        // Each row holds a field, a bad value, the inline error view and its expected message.
        // Each round puts the bad value in, submits, checks the error, then restores the field's
        // earlier text, so exactly one check fails per round.
        Object[][] bad = {
                {R.id.edittxtBankTransferName, "  ", R.id.textvwBankTransferNameError, "Lütfen adınızı giriniz."},
                {R.id.edittxtBankTransferPhoneNumber, "0212 123", R.id.textvwBankTransferPhoneNumberError, "Lütfen geçerli bir cep telefonu numarası giriniz."},
                {R.id.edittxtBankTransferPrice, "0", R.id.textvwBankTransferPriceError, "Lütfen geçerli bir tutar giriniz."},
                {R.id.datepickerBankTransferDate, "", R.id.textvwBankTransferDateError, "Lütfen bir tarih seçiniz."}};
        for (Object[] b : bad) {
            TextView field = form.findViewById((int) b[0]);
            CharSequence good = field.getText();
            field.setText((String) b[1]);
            form.findViewById(R.id.btnBankTransfer).performClick();
            waitFor(() -> true);
            assertEquals(b[3], text(form, (int) b[2]));
            // With a bank chosen, the bank error stays hidden, so each round shows only its own
            // field's error.
            assertFalse(shown(form, R.id.bankTransferSelectBankError));
            field.setText(good);
        }
        // No "Form Gönderiliyor..." popup was ever shown and the order still waits, so refused
        // checks send nothing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MaterialDialog
                && "Form Gönderiliyor...".equals(String.valueOf(((MaterialDialog) d).getContentView().getText()))));
        assertEquals(1, pending());

        // the fields pass, the server refuses a date to come: its message in the popup, the order still waits
        ((TextView) form.findViewById(R.id.edittxtBankTransferPhoneNumber)).setText("0 (532) 111 22 33");
        // A date two days ahead passes the form's own checks but the server refuses it. The phone
        // here, written with spaces and brackets, is accepted.
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.DAY_OF_MONTH, 2);
        pickDate(form, next.get(java.util.Calendar.YEAR), next.get(java.util.Calendar.MONTH), next.get(java.util.Calendar.DAY_OF_MONTH));
        form.findViewById(R.id.btnBankTransfer).performClick();
        assertEquals("Havale tarihi gelecekte olamaz.", dialogShowing().getContentView().getText().toString());
        // No inline error is shown, so the refusal came from the server and not from a field
        // check.
        assertFalse(shown(form, R.id.textvwBankTransferNameError) || shown(form, R.id.textvwBankTransferPhoneNumberError)
                || shown(form, R.id.textvwBankTransferPriceError) || shown(form, R.id.textvwBankTransferDateError)
                || shown(form, R.id.bankTransferSelectBankError));
        assertEquals(1, pending());
        ShadowDialog.getLatestDialog().dismiss();

        // one order from its detail: the amount comes filled in; the notice is recorded and the button is gone
        activity.getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The whole back stack was popped with null and POP_BACK_STACK_INCLUSIVE, so the detail is
        // opened fresh from the drawer.
        waitFor(() -> true);
        openDetail(0).getView().findViewById(R.id.btnBankTransfer).performClick();
        waitFor(() -> current() instanceof BankTransferFragment);
        View one = current().getView();
        // Opened for one order, the form fills the amount with that order's 219.80 total; only the
        // bank and date are chosen by hand.
        waitFor(() -> text(one, R.id.edittxtBankTransferPrice).equals("219.80"));
        assertEquals("219.80 TL", text(one, R.id.txtOrderTotal));
        ((Spinner) one.findViewById(R.id.bankTransferSelectBank)).setSelection(3);
        pickDate(one, 2020, 0, 31);
        one.findViewById(R.id.btnBankTransfer).performClick();
        MaterialDialog done = dialogShowing();
        assertEquals("Havale/EFT Formu başarılı bir şekilde gönderildi.", done.getContentView().getText().toString());
        // The one pending order has its notice, so none remain.
        assertEquals(0, pending());
        done.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming returns to the order detail the form came from, drawn again and without its
        // transfer button.
        waitFor(() -> current() instanceof OrderDetailsFragment && current().getView() != null
                && current().getView().findViewById(R.id.scrvOrderDetailsFragmentContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, current().getView().findViewById(R.id.btnBankTransfer).getVisibility());
    }
}
