package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvorix.toptantr.fragments.BankTransferFragment;
import com.zalvorix.toptantr.fragments.OrderDetailsFragment;
import com.zalvorix.toptantr.fragments.OrderListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Jobs 57-59: order history, order detail and bank-transfer notices, driven from MainActivity against the stub. */
public class OrdersTest extends AppTest {
    static final String AYSE = "c1000000-0000-4000-8000-000000000001";

    /** One call to the stub as the app makes it (customerGuid header), returning the whole envelope. */
    static JsonObject api(String guid, String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "v3/2/1/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("customerGuid", guid);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Checkout the shortest way: one product 1 (189,90 TL) into the cart, addresses, cargo, payment, order. Returns its Data. */
    static JsonObject placeOrder(String payment) {
        api(AYSE, "POST", "Customer/ShoppingCart/Item/Add", "{\"ProductGuid\":\"10000000-0000-4000-8000-000000000001\","
                + "\"Attributes\":[{\"Name\":\"1_11\",\"Value\":\"101\"}],\"Quantity\":1}");
        api(AYSE, "POST", "Customer/ShippingAddresses", "{\"BillingAddressGuid\":\"a1000000-0000-4000-8000-000000000001\","
                + "\"ShippingAddressGuid\":\"a1000000-0000-4000-8000-000000000002\"}");
        api(AYSE, "POST", "Customer/ShippingOption", "{\"ShippingOptionName\":\"Standart Kargo\",\"ShippingMethodSystemName\":\"Shipping.Standard\"}");
        api(AYSE, "POST", "Customer/PaymentMethod", "{\"PaymentMethodSystemName\":\"" + payment + "\",\"UseRewardPoints\":false}");
        JsonObject placed = api(AYSE, "POST", "Customer/Orders/New", "{\"PaymentMethodSystemName\":\"" + payment + "\",\"PlatformId\":4}");
        assertTrue(placed.toString(), placed.get("IsSuccess").getAsBoolean());
        return placed.getAsJsonObject("Data");
    }

    void drawer(int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        waitFor(() -> true);
    }

    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    // ---------------------------------------------------------------- 57 order history

    @Test
    public void orderHistoryListsPlacedOrderSplitsCancelledAndOpensDetail() {
        launch(AYSE);
        String number = placeOrder("Payments.CheckMoneyOrder").get("CustomOrderNumber").getAsString();
        drawer(R.id.navOrders);
        waitFor(() -> current() instanceof OrderListFragment);
        waitForText(number);
        RecyclerView list = current().getView().findViewById(R.id.ordersRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());   // the first answer is shown whole (placed + 3 seeded)

        current().getView().findViewById(R.id.rdbtnOrderListFragmentStatusFilterCancelled).performClick();
        waitFor(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("İptal Edildi"));
        current().getView().findViewById(R.id.rdbtnOrderListFragmentStatusFilterReturned).performClick();
        waitFor(() -> true);
        assertEquals(View.VISIBLE, current().getView().findViewById(R.id.rlayoutEmptyOrder).getVisibility());
        current().getView().findViewById(R.id.rdbtnOrderListFragmentStatusFilterOrders).performClick();
        waitFor(() -> true);
        assertEquals(3, list.getAdapter().getItemCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("Ödeme Bekleniyor") && !shown.contains("İptal Edildi"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> current() instanceof OrderDetailsFragment);
        waitForText("Sipariş No");
        waitForText(number);
    }

    // ---------------------------------------------------------------- 58 order detail

    /** Opens the order history from the drawer and taps the card at that position. */
    OrderDetailsFragment openDetail(int position) {
        drawer(R.id.navOrders);
        waitFor(() -> current() instanceof OrderListFragment && ((RecyclerView) current().getView().findViewById(R.id.ordersRecyclerView)).getAdapter() != null);
        RecyclerView list = current().getView().findViewById(R.id.ordersRecyclerView);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> current() instanceof OrderDetailsFragment
                && current().getView().findViewById(R.id.scrvOrderDetailsFragmentContainer).getVisibility() == View.VISIBLE);
        return (OrderDetailsFragment) current();
    }

    @Test
    public void orderDetailShowsAddressesPaymentSubOrdersAndBankTransferCountdown() {
        launch(AYSE);
        JsonObject placed = placeOrder("Payments.CheckMoneyOrder");
        View detail = openDetail(0).getView();
        String shown = texts(detail);
        assertTrue(shown, shown.contains("Sipariş No: " + placed.get("CustomOrderNumber").getAsString()));
        assertTrue(shown, shown.contains("Havale / EFT") && shown.contains("219,80 TL"));
        assertTrue(shown, shown.contains("Moda Cad. No: 12, Daire 3, 34710, Kadıköy, İstanbul / Türkiye"));
        assertTrue(shown, shown.contains("Gayrettepe Mah., Yıldız Posta Cad. No: 5, Yılmaz Market"));
        assertTrue(shown, shown.contains("Ödeme Bekleniyor") && shown.contains("Standart Kargo (Takip numarası henüz oluşmadı)"));
        assertTrue(shown, shown.contains("Kargo: 29.90 TL") && shown.contains("Toplam: 219.80 TL") && shown.contains("Yayla Siyah Çay 1 kg"));
        assertFalse(shown, shown.contains("İndirim:"));
        TextView button = detail.findViewById(R.id.btnBankTransfer);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.getText().toString(), button.getText().toString().matches("HAVALE/EFT FORMU GÖNDER \\(23:59:\\d\\d\\)"));

        button.performClick();
        waitFor(() -> current() instanceof BankTransferFragment);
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
        assertEquals(View.GONE, detail.findViewById(R.id.btnBankTransfer).getVisibility());
        RecyclerView subOrders = detail.findViewById(R.id.recyclerViewSubOrders);
        TextView tracking = subOrders.getChildAt(0).findViewById(R.id.txtCargoTrackingUrl);
        assertEquals("Standart Kargo Takip No: AR9876543210-1", tracking.getText().toString());
        tracking.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("http://127.0.0.1:") && opened.getDataString().contains("AR9876543210-1"));

        // 100001: complete and delivered, so the order status stays
        activity.getSupportFragmentManager().popBackStack();
        detail = openDetail(2).getView();
        assertTrue(texts(detail).contains("Tamamlandı"));

        // a transfer order whose time runs out: the button stays, plain and disabled
        activity.getSupportFragmentManager().popBackStack();
        placeOrder("Payments.CheckMoneyOrder");
        TextView button = openDetail(0).getView().findViewById(R.id.btnBankTransfer);
        assertTrue(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25));
        assertEquals("HAVALE/EFT FORMU GÖNDER", button.getText().toString());
        assertFalse(button.isEnabled());

        // an order the server does not know: "İşlem Başarısız" with its message, and TAMAM goes back
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> current() instanceof OrderListFragment);
        activity.onOrderListFragmentGoOrderDetailsFragment("00000000-0000-4000-8000-000000000000");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("İşlem Başarısız", dialog.getTitleView().getText().toString());
        assertEquals("Sipariş bulunamadı.", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(() -> current() instanceof OrderListFragment);
    }
}
