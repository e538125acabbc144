/*
 * Walks the checkout flow hosted by OrderProcessFragment's ViewPager, covering the cart,
 * addresses, shipping, payment, terms, card page and finish page, against the stub backend as the
 * seeded customer AYSE. Tests seed the cart with direct backend calls before launching, then drive
 * the UI through a chain of helpers, each reaching one page further: openCart, toAddresses,
 * toShipping, toPayment, toTerms, toCardPage. Outcomes are checked three ways: the pager index,
 * the texts on each page, and the state read back from the backend or from the app's preferences.
 * Later tests cover the cart rules, missing choices, server refusals and requests that get no
 * answer.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvorix.toptantr.fragments.AccountFragment;
import com.zalvorix.toptantr.fragments.AddNewAddressFragment;
import com.zalvorix.toptantr.fragments.BankTransferFragment;
import com.zalvorix.toptantr.fragments.CampaignPagerFragment;
import com.zalvorix.toptantr.fragments.CartItemsFragment;
import com.zalvorix.toptantr.fragments.CreditCardPaymentFragment;
import com.zalvorix.toptantr.fragments.FinishOrderProcessFragment;
import com.zalvorix.toptantr.fragments.OrderListFragment;
import com.zalvorix.toptantr.fragments.OrderProcessFragment;
import com.zalvorix.toptantr.fragments.PaymentOptionsFragment;
import com.zalvorix.toptantr.fragments.ShipmentOptionsFragment;
import com.zalvorix.toptantr.fragments.SplashFragment;
import com.zalvorix.toptantr.fragments.TermsAndConditionsFragment;
import com.zalvorix.toptantr.fragments.UserInvoiceDetailsFragment;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Cart and checkout: the order process pager from MainActivity against the stub backend. */
@Config(qualifiers = "w360dp-h1600dp")   // a tall screen, so that every vendor group of a cart is laid out
public class CartCheckoutTest extends AppTest {
    /**
     * Ayşe's customer guid as seeded in the stub; every direct call and the launched app use it.
     */
    private static final String AYSE = "c1000000-0000-4000-8000-000000000001";
    /**
     * Kept only by launchAyse, so a test can pause and resume the same activity; tests that launch
     * through AppTest.launch leave it null.
     */
    private ActivityController<MainActivity> controller;

    // ------------------------------------------------------------------ helpers

    /** A direct call to the stub as Ayşe (as another device of hers would make it); returns the JSON answer. */
    private String call(String method, String path, String body) {
        // Sends the guid as the customerGuid header, the same identity the launched app uses.
        return call(method, path, AYSE, body);
    }


    /** Puts quantity packages (pack index of the product's package list) of a seeded product into Ayşe's cart. */
    private void addToCart(int productId, int pack, int quantity) {
        // The seeded product guids end in the product id padded to 12 digits, and the attribute
        // name and value are derived from the id and pack index: product 3, pack 0 gives name
        // "1_31" and value "301"; product 1, pack 1 gives "1_11" and "102".
        String guid = String.format(Locale.ROOT, "10000000-0000-4000-8000-%012d", productId);
        String answer = call("POST", "Customer/ShoppingCart/Item/Add", "{\"ProductGuid\":\"" + guid + "\",\"Attributes\":[{\"Name\":\"1_"
                + (productId * 10 + 1) + "\",\"Value\":\"" + (productId * 100 + pack + 1) + "\"}],\"Quantity\":" + quantity + "}");
        // Fails at once with the backend's answer as the message, so a seeding problem is not
        // mistaken later for a UI fault.
        assertTrue(answer, answer.contains("\"IsSuccess\":true"));
    }

    private void tapCartIcon() {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).getActionView().performClick();
        // A guest is sent to the account screen instead of the cart, so either fragment ends the
        // wait.
        waitFor(() -> current() instanceof OrderProcessFragment || current() instanceof AccountFragment);
    }

    @SuppressWarnings("unchecked")
    private <F extends Fragment> F page(Class<F> type) {
        // The checkout pages are child fragments of the current OrderProcessFragment, not of the
        // activity.
        for (Fragment f : current().getChildFragmentManager().getFragments())
            if (type.isInstance(f))
                return (F) f;
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private <V extends View> V view(Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    private String text(Fragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /**
     * The cart-item count in the toolbar; an empty string means the badge is hidden, which is how
     * an empty cart shows.
     */
    private String badge() {
        TextView count = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart).getActionView()
                .findViewById(R.id.txtMenuCartItemCount);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private MaterialDialog dialog() {
        // Only the most recent dialog; earlier ones may still be showing, which showingDialogs
        // reports instead.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The texts of the dialogs still on screen. */
    private static String showingDialogs() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing())
                texts.add(((MaterialDialog) d).getContentView().getText().toString());
        return texts.toString();
    }

    private String dialogText() {
        return dialog().getContentView().getText().toString();
    }

    /** The cart lines in the stub as "productName x quantity", and the applied coupons. */
    private String backendCart() {
        // A missing Data object is reported as "empty", which is what the stub returns for a
        // cleared cart.
        JsonObject data = JsonParser.parseString(call("GET", "Customer/ShoppingCart", null)).getAsJsonObject().getAsJsonObject("Data");
        StringBuilder sb = new StringBuilder();
        if (data == null)
            return "empty";
        // Counts quantity per line, in the stub's order, so asserts compare an exact string such
        // as "Yayla Siyah Çay 1 kg x 1; ".
        for (JsonElement e : data.getAsJsonArray("Items"))
            sb.append(e.getAsJsonObject().get("ProductName").getAsString()).append(" x ").append(e.getAsJsonObject().get("Quantity").getAsInt()).append("; ");
        for (JsonElement e : data.getAsJsonArray("AppliedCouponCodes"))
            sb.append("coupon ").append(e.getAsJsonObject().get("CouponCode").getAsString()).append("; ");
        return sb.toString();
    }

    /** Taps a button (by id) of the cart row that shows the product name. */
    private void tapInRow(String productName, int buttonId) {
        // Climbs from the TextView holding the name up to the first ancestor that contains the
        // button, which is the row itself, so the button of the right product is tapped.
        View v = waitForText(productName);
        while (v.findViewById(buttonId) == null)
            v = (View) v.getParent();
        v.findViewById(buttonId).performClick();
    }

    private void tap(Fragment page, int id) {
        view(page, id).performClick();
        // With a condition that already holds, waitFor skips its loop and only idles the main
        // looper once, running whatever the click posted.
        waitFor(() -> true);
    }

    private void answerDialog(DialogAction action) {
        dialog().getActionButton(action).performClick();
        waitFor(() -> true);
    }

    /** As AppTest.launch(AYSE), keeping the activity's controller for pause and resume. */
    private void launchAyse() {
        // commit rather than apply, so the guid is stored before the activity starts reading
        // preferences.
        prefs().edit().putString("customerGuid", AYSE).commit();
        controller = Robolectric.buildActivity(MainActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        activity = controller.setup().get();
        // Launch ends only once the splash fragment has been replaced.
        waitFor(() -> !(current() instanceof SplashFragment));
    }

    /** Launches Ayşe's app (unless it runs) and opens her cart; waits for its first line. */
    private CartItemsFragment openCart(String firstLine) {
        // Reuses a running activity, so a test can open the cart again after other steps.
        if (activity == null)
            launchAyse();
        tapCartIcon();
        waitForText(firstLine);
        return page(CartItemsFragment.class);
    }

    private void swipeLeft() {
        // A synthetic leftward drag: down at x 300, ten moves of 28 px each down to x 20, up after
        // 110 ms; fast and long enough to page if swiping were enabled.
        View pager = activity.findViewById(R.id.orderProcessViewPager);
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int i = 1; i <= 10; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 28, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 20, 200, 0));
        waitFor(() -> true);
    }

    private int pagerItem() {
        return ((ViewPager) activity.findViewById(R.id.orderProcessViewPager)).getCurrentItem();
    }

    private SharedPreferences prefs() {
        return new PreferenceHelper().GetCustomPreferences(context);
    }

    /**
     * Copies all adapter entries; an adapter that is not yet set gives "[]" rather than an
     * exception.
     */
    private static String items(Spinner spinner) {
        List<String> list = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
            list.add(String.valueOf(spinner.getAdapter().getItem(i)));
        return list.toString();
    }

    /**
     * Waits for the label before casting, so options that load from the backend are present.
     */
    private RadioButton radio(String label) {
        return (RadioButton) waitForText(label);
    }

    private void tapText(String label) {
        waitForText(label).performClick();
        waitFor(() -> true);
    }

    /** Picks the spinner entry with that label and waits for the answer it triggers. */
    private void select(Fragment page, int id, String label) {
        Spinner spinner = view(page, id);
        // The entries arrive from the backend, so the label must be in the list first; quiet then
        // lets related loading finish before selecting, and again after selecting so the dependent
        // spinner's request is answered.
        waitFor(() -> items(spinner).contains(label));
        quiet();
        // Each matching entry is selected in turn, so with duplicate labels the last one wins.
        for (int i = 0; i < spinner.getCount(); i++)
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(label))
                spinner.setSelection(i);
        quiet();
    }

    /** From launch to the address step with the cart as it is. */
    private UserInvoiceDetailsFragment toAddresses() {
        CartItemsFragment cart = openCart("Yayla Siyah Çay 1 kg");
        tap(cart, R.id.btnApproveCart);
        waitFor(() -> pagerItem() == 1);
        UserInvoiceDetailsFragment addresses = page(UserInvoiceDetailsFragment.class);
        // The billing spinner's adapter is set only once the addresses arrive, so its presence
        // marks the page as ready.
        waitFor(() -> ((Spinner) view(addresses, R.id.spinnerBillingAddresses)).getAdapter() != null);
        return addresses;
    }

    /** ... then billing = delivery = Ayşe's billing address, on to the shipping step. */
    private ShipmentOptionsFragment toShipping() {
        UserInvoiceDetailsFragment addresses = toAddresses();
        ((Spinner) view(addresses, R.id.spinnerBillingAddresses)).setSelection(1);
        tap(addresses, R.id.btInvoiceDetailsToPaymentOptions);
        waitFor(() -> pagerItem() == 2);
        return page(ShipmentOptionsFragment.class);
    }

    private PaymentOptionsFragment toPayment(String shippingMethod) {
        ShipmentOptionsFragment shipping = toShipping();
        // radio matches by text containing the label, so "Standart Kargo" also finds "Standart
        // Kargo (+19,90 TL)".
        radio(shippingMethod).performClick();
        tap(shipping, R.id.btnFromShipmentOptionsToTermsAndConditions);
        waitFor(() -> pagerItem() == 3);
        return page(PaymentOptionsFragment.class);
    }

    private TermsAndConditionsFragment toTerms(String shippingMethod, String paymentMethod, boolean usePoints) {
        PaymentOptionsFragment payment = toPayment(shippingMethod);
        radio(paymentMethod).performClick();
        // Ticking the reward-points box is optional and happens before leaving the payment page,
        // which is when the choice is sent.
        if (usePoints)
            view(payment, R.id.chxRewardPointUsage).performClick();
        tap(payment, R.id.btnFromPaymentOptionSelect);
        waitFor(() -> pagerItem() == 4);
        return page(TermsAndConditionsFragment.class);
    }

    /** Accepts both agreements and confirms. */
    private void agreeAndConfirm(TermsAndConditionsFragment terms) {
        // Each tap idles the looper, so the confirm button's enabled state follows both checkboxes
        // before it is tapped.
        tap(terms, R.id.checkBoxTermsAndConditionsPreliminary);
        tap(terms, R.id.checkBoxTermsAndConditionsDistantSales);
        tap(terms, R.id.btnTermsAndConditions);
    }

    /** Pays by card: from the terms page to the card payment page. */
    private WebView toCardPage() {
        TermsAndConditionsFragment terms = toTerms("Standart Kargo", "Kredi Kartı", false);
        agreeAndConfirm(terms);
        // Page 5 is the card payment page; other payment methods skip it and land on page 6.
        waitFor(() -> pagerItem() == 5);
        return view(page(CreditCardPaymentFragment.class), R.id.webViewCreditCardPayment);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void job46_viewCart() {
        // One pack at pack index 1 and two of the single unit: the cart has two lines from two
        // vendors.
        addToCart(1, 1, 1);   // 1 Koli (12) of tea at 189.90 from Toptan Merkez
        addToCart(3, 0, 2);   // 2 Türk Kahvesi at 39.90 from Ege Dağıtım
        launch(AYSE);
        // The badge counts cart lines, not units: two lines show "2" although three units are in
        // the cart.
        assertEquals("2", badge());

        tapCartIcon();
        waitForText("Yayla Siyah Çay 1 kg");
        CartItemsFragment cart = page(CartItemsFragment.class);
        waitForText("Türk Kahvesi 100 g");
        waitForText("Toptan Merkez");
        waitForText("Ege Dağıtım");
        // 2,278.80 for the tea line plus 2 x 39.90 = 79.80 for the coffee line gives 2,358.60.
        assertEquals("2.358,60 TL", text(cart, R.id.textViewCartItemsFragmentOrderSubTotalPrice));
        waitForText("2.278,80 TL");   // 12 x 189.90 line subtotal
    }

    @Test
    public void job47_changeQuantityAndDeleteAfterConfirming() {
        addToCart(1, 1, 1);
        addToCart(3, 0, 2);
        openCart("Türk Kahvesi 100 g");

        // Each button changes the backend's quantity at once: 3 x 39.90 = 119.70, then back to 2 x
        // 39.90 = 79.80.
        tapInRow("Türk Kahvesi 100 g", R.id.btnAddMoreToCart);
        waitForText("119,70 TL");
        assertEquals("Yayla Siyah Çay 1 kg x 1; Türk Kahvesi 100 g x 3; ", backendCart());
        tapInRow("Türk Kahvesi 100 g", R.id.btnRemoveFromCart);
        waitForText("79,80 TL");
        assertEquals("Yayla Siyah Çay 1 kg x 1; Türk Kahvesi 100 g x 2; ", backendCart());

        tapInRow("Türk Kahvesi 100 g", R.id.btnDeleteItem);
        assertEquals("Ürünü sepetten silmek istediğinize emin misiniz?", dialogText());
        // Declining the confirmation must leave the line and the badge as they were.
        answerDialog(DialogAction.NEGATIVE);
        assertEquals("2", badge());
        tapInRow("Türk Kahvesi 100 g", R.id.btnDeleteItem);
        answerDialog(DialogAction.POSITIVE);
        waitFor(() -> badge().equals("1"));
        assertEquals("Yayla Siyah Çay 1 kg x 1; ", backendCart());
        // findText returns null once the name is on no visible view, so the row is gone from the
        // screen too.
        assertNull(findText(activity.getWindow().getDecorView(), "Türk Kahvesi 100 g"));
    }

    @Test
    public void job48_emptyTheCart() {
        addToCart(1, 1, 1);
        CartItemsFragment cart = openCart("Yayla Siyah Çay 1 kg");

        tap(cart, R.id.btnEmptyCart);
        assertEquals("Sepeti boşaltmak istediğinizden emin misiniz?", dialogText());
        answerDialog(DialogAction.POSITIVE);
        waitForText("Sepetinizde ürün bulunmamaktadır.");
        // The emptied cart hides the badge and disables approving.
        assertEquals("", badge());
        assertEquals("empty", backendCart());
        assertTrue(!view(cart, R.id.btnApproveCart).isEnabled());
    }

    @Test
    public void job49_applyAndRemoveCoupon() {
        addToCart(1, 1, 1);
        CartItemsFragment cart = openCart("Yayla Siyah Çay 1 kg");

        tap(cart, R.id.txtvCartItemsFragmentUseCouponCode);
        // A single character keeps the positive button disabled, so no request can be made.
        dialog().getInputEditText().setText("A");   // codes have 2 to 20 characters
        assertTrue(!dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog().getInputEditText().setText("BILINMEZ");
        answerDialog(DialogAction.POSITIVE);
        // An unknown code is answered by a new dialog with the backend's message.
        waitFor(() -> dialogText().equals("Kupon kodu geçersiz."));

        tap(cart, R.id.txtvCartItemsFragmentUseCouponCode);
        dialog().getInputEditText().setText("HOSGELDIN");
        answerDialog(DialogAction.POSITIVE);
        waitForText("İndirim Kuponu: HOSGELDIN");
        // HOSGELDIN takes 10% of the 2,278.80 subtotal: 227.88, leaving 2,050.92.
        assertEquals("227,88 TL", text(cart, R.id.textViewCartItemsFragmentSubtotalDiscountAmount));
        assertEquals("2.050,92 TL", text(cart, R.id.textViewCartItemsFragmentOrderTotalPrice));
        assertEquals("Yayla Siyah Çay 1 kg x 1; coupon HOSGELDIN; ", backendCart());

        // Deleting the coupon restores the full total and hides the discount section.
        tap(cart, R.id.layoutItemCouponInfoRowDeleteCoupon);
        waitFor(() -> text(cart, R.id.textViewCartItemsFragmentOrderTotalPrice).equals("2.278,80 TL"));
        assertEquals(View.GONE, view(cart, R.id.layoutCartItemsFragmentSubtotalDiscounts).getVisibility());
        assertEquals("Yayla Siyah Çay 1 kg x 1; ", backendCart());
    }

    @Test
    public void job50_approveCart() {
        addToCart(1, 1, 1);
        CartItemsFragment cart = openCart("Yayla Siyah Çay 1 kg");

        swipeLeft();   // paging by swipe is off: only approving moves on
        assertEquals(0, pagerItem());
        tap(cart, R.id.btnApproveCart);
        waitFor(() -> pagerItem() == 1);
        assertTrue(page(UserInvoiceDetailsFragment.class).isVisible());
    }

    @Test
    public void job51_chooseBillingAndDeliveryAddresses() {
        addToCart(1, 1, 1);
        UserInvoiceDetailsFragment addresses = toAddresses();
        Spinner billing = view(addresses, R.id.spinnerBillingAddresses);
        Spinner delivery = view(addresses, R.id.spinnerDeliveryAddresses);
        // The billing list shows only the billing address, while the delivery list also offers
        // Depo; both start with the placeholder.
        assertEquals("[Lütfen bir adres seçiniz., Fatura Adresim (Şahıs)]", items(billing));
        assertEquals("[Lütfen bir adres seçiniz., Fatura Adresim (Şahıs), Depo]", items(delivery));

        billing.setSelection(1);
        // Unticking same-address reveals the separate delivery choice and the link for adding an
        // address.
        tap(addresses, R.id.checkboxSendInvoiceSameAddress);
        assertEquals(View.VISIBLE, view(addresses, R.id.linearLayoutAddNewAddress).getVisibility());
        delivery.setSelection(2);
        tap(addresses, R.id.btInvoiceDetailsToPaymentOptions);
        waitFor(() -> pagerItem() == 2);
        // Moving on stores the billing address's country id in preferences for later steps.
        assertEquals(1, new PreferenceHelper().GetCustomPreferences(context).getInt("billingCountryId", 0));
        // Choosing Depo for delivery changes what the backend offers as active shipping methods.
        assertTrue(call("GET", "Customer/ShippingMethods/Active", null).contains("Depodan Teslim Al"));
    }

    @Test
    public void job52_chooseShippingMethod() {
        addToCart(1, 1, 1);
        ShipmentOptionsFragment shipping = toShipping();
        // The label carries the method's price, which the backend then records as the cart's
        // shipping cost.
        radio("Hızlı Kargo (+39,90 TL)").performClick();
        tap(shipping, R.id.btnFromShipmentOptionsToTermsAndConditions);
        waitFor(() -> pagerItem() == 3);
        assertTrue(call("GET", "Customer/ShoppingCart", null).contains("\"Shipping\":\"39,90 TL\""));
    }

    @Test
    public void job53_choosePaymentMethodWithRewardPoints() {
        addToCart(1, 1, 1);
        PaymentOptionsFragment payment = toPayment("Hızlı Kargo");
        // Only waits for the payment options to load, so the points box has its text before it is
        // read.
        radio("Kapıda Ödeme");
        CheckBox points = view(payment, R.id.chxRewardPointUsage);
        // 250 points are worth 25.00 TL on this seed.
        assertEquals("250 puanınızı kullanın (25,00 TL)", points.getText().toString());
        radio("Kapıda Ödeme").performClick();
        points.performClick();
        tap(payment, R.id.btnFromPaymentOptionSelect);
        waitFor(() -> pagerItem() == 4);
        assertEquals("Payments.CashOnDelivery", prefs().getString("paymentMethodSystemName", ""));
        // 2,278.80 + 39.90 shipping − 25.00 points + 9.90 cash-on-delivery fee = 2,303.60, stored
        // as the order totals in preferences.
        assertTrue(prefs().getString("ORDER_TOTALS", "").contains("\"OrderTotal\":\"2.303,60 TL\""));
    }

    @Test
    public void job54_reviewTotalsAcceptAgreementsAndPlaceOrder() {
        addToCart(1, 1, 1);
        TermsAndConditionsFragment terms = toTerms("Hızlı Kargo", "Kapıda Ödeme", true);
        assertEquals("2.278,80 TL", text(terms, R.id.tvOrderSummaryFragmentOrderSubTotalPrice));
        assertEquals("39,90 TL", text(terms, R.id.tvOrderSummaryFragmentOrderShippingPrice));
        assertEquals("25,00 TL", text(terms, R.id.tvOrderSummaryFragmentRedeemedPoints));
        assertEquals("2.303,60 TL", text(terms, R.id.tvOrderSummaryFragmentOrderTotal));
        // The confirm button stays disabled until both agreements are ticked, not just one.
        assertTrue(!view(terms, R.id.btnTermsAndConditions).isEnabled());
        tap(terms, R.id.checkBoxTermsAndConditionsPreliminary);
        assertTrue(!view(terms, R.id.btnTermsAndConditions).isEnabled());
        tap(terms, R.id.checkBoxTermsAndConditionsDistantSales);
        tap(terms, R.id.btnTermsAndConditions);
        // Paying on delivery skips the card page, landing on page 6 with the new order number.
        waitFor(() -> pagerItem() == 6);
        assertEquals("100004", prefs().getString("lastOrderNumber", ""));
        String orders = call("GET", "Customer/Orders/All/Overview?pageIndex=0&pageSize=300", null);
        assertTrue(orders, orders.contains("\"CustomOrderNumber\":\"100004\",\"CreatedOn\""));
        assertTrue(orders.contains("\"OrderTotal\":\"2.303,60 TL\""));
        // After the order the cart is gone: the backend answers with IsSuccess false and the badge
        // is hidden.
        assertTrue(call("GET", "Customer/ShoppingCart", null).contains("\"IsSuccess\":false"));
        assertEquals("", badge());
    }

    @Test
    public void job55_cardPaymentPageAndItsLinks() {
        addToCart(1, 1, 1);
        WebView web = toCardPage();
        // Card payment loads a page built from the customer guid and the checkout choices instead
        // of placing the order through the API.
        assertEquals("https://www.shop.example/odeme/mobil-odeme/" + AYSE + "/13/1/1", shadowOf(web).getLastLoadedUrl());
        assertTrue(call("GET", "Customer/ShoppingCart", null).contains("\"IsSuccess\":true"));   // the web page takes the order
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Ordinary web links stay inside the WebView, so shouldOverrideUrlLoading returns false.
        assertTrue(!client.shouldOverrideUrlLoading(web, "https://www.shop.example/odeme/3d-dogrulama"));

        // App-scheme links are taken over: campaigns replaces the whole stack, leaving no back
        // entries.
        assertTrue(client.shouldOverrideUrlLoading(web, "toptantr://campaigns"));
        waitFor(() -> current() instanceof CampaignPagerFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        web = toCardPage();
        // The orders link instead opens the order list on top, leaving one back entry.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "toptantr://orders?order=1"));
        waitFor(() -> current() instanceof OrderListFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void job56_finishPageWithBankTransferButton() {
        addToCart(1, 1, 1);
        TermsAndConditionsFragment terms = toTerms("Standart Kargo", "Havale / EFT", false);
        agreeAndConfirm(terms);
        waitFor(() -> pagerItem() == 6);
        waitForText("Sipariş numaranız:\n#100004");
        controller.pause().resume();   // leaving the app and coming back
        waitFor(() -> true);
        assertEquals("Siparişiniz başarıyla oluşturuldu. Sipariş numaranız:\n#100004",
                text(page(FinishOrderProcessFragment.class), R.id.txtvFinishOrderFragmentCompletedText));
        // The button label counts down from 24 hours, so shortly after ordering it starts with
        // 23:59:5.
        waitForText("HAVALE/EFT FORMU GÖNDER (23:59:5");
        waitForText("Havale/EFT ile ödeme yaptıktan sonra");
        tapText("HAVALE/EFT FORMU GÖNDER");
        waitFor(() -> current() instanceof BankTransferFragment);
        waitForText("100004");

        // Back from the transfer form returns to the finish page, still at page 6 and still
        // showing the number.
        activity.onBackPressed();
        waitFor(() -> current() instanceof OrderProcessFragment);
        waitForText("Sipariş numaranız:\n#100004");
        assertEquals(6, pagerItem());
        tapText("ANA SAYFA");
        waitFor(() -> current() instanceof CampaignPagerFragment);
    }

    @Test
    public void addressAddedFromCheckoutIsOfferedOnReturn() {
        addToCart(1, 1, 1);
        toAddresses();
        tapText("Yeni Adres Ekle");
        assertEquals("Adres Tipi Seçiniz", dialog().getTitleView().getText().toString());
        RecyclerView types = dialog().getRecyclerView();
        // The dialog's list is never laid out in the test, so measuring and laying it out creates
        // the rows that getChildAt needs.
        types.measure(0, 0);
        types.layout(0, 0, 300, 300);
        types.getChildAt(1).performClick();   // Teslimat Adresi
        waitFor(() -> current() instanceof AddNewAddressFragment);
        Fragment form = current();
        waitFor(() -> ((Spinner) view(form, R.id.addNewAddressStateProvince)).getCount() > 1);
        select(form, R.id.addNewAddressStateProvince, "İstanbul");
        select(form, R.id.addNewAddressCounty, "Beşiktaş");
        select(form, R.id.addNewAddressDistrict, "Levent");
        ((TextView) view(form, R.id.addNewAddressTitle)).setText("Şube");
        ((TextView) view(form, R.id.addNewAddress1)).setText("Büyükdere Cad. No: 100");
        ((TextView) view(form, R.id.addNewAddressPostalCode)).setText("34394");
        tap(form, R.id.btnSaveAddress);
        waitFor(() -> dialog().isShowing() && dialogText().equals("Adres başarılı bir şekilde kaydedildi."));
        // The negative answer on the saved dialog leads back to checkout, at the address step.
        answerDialog(DialogAction.NEGATIVE);

        waitFor(() -> current() instanceof OrderProcessFragment);
        assertEquals(1, pagerItem());
        UserInvoiceDetailsFragment addresses = page(UserInvoiceDetailsFragment.class);
        // The new address "Şube" is appended after Depo in the delivery list once the page
        // reloads.
        waitFor(() -> items(view(addresses, R.id.spinnerDeliveryAddresses)).endsWith(", Depo, Şube]"));
    }

    // ------------------------------------------------------------------ rules, refusals and error paths

    @Test
    public void approvalFollowsTheCartAsItChanges() {
        addToCart(3, 0, 2);   // 79.80 TL: below the 100 TL minimum
        CartItemsFragment cart = openCart("Türk Kahvesi 100 g");
        tap(cart, R.id.btnApproveCart);
        assertEquals(0, pagerItem());
        // The minimum is 100.00 TL, and 100.00 − 79.80 = 20.20 is the amount still missing.
        assertEquals("Minimum sipariş tutarı 100,00 TL. Sepetinize 20,20 TL tutarında daha ürün ekleyiniz.",
                text(cart, R.id.textViewCartItemsFragmentCartWarnings));

        tapInRow("Türk Kahvesi 100 g", R.id.btnAddMoreToCart);   // 119.70 TL
        waitForText("119,70 TL");
        // At 119.70 TL the cart passes, and returning from the address page shows the warning
        // cleared.
        tap(cart, R.id.btnApproveCart);
        waitFor(() -> pagerItem() == 1);
        tap(page(UserInvoiceDetailsFragment.class), R.id.btnUserInvoiceOptionsFragmentBack);
        waitFor(() -> pagerItem() == 0);
        assertEquals(View.GONE, view(cart, R.id.textViewCartItemsFragmentCartWarnings).getVisibility());

        tapInRow("Türk Kahvesi 100 g", R.id.btnDeleteItem);
        answerDialog(DialogAction.POSITIVE);
        waitFor(() -> badge().isEmpty());
        // With no lines at all a different refusal appears, and the pager stays on the cart.
        tap(cart, R.id.btnApproveCart);
        assertEquals("En az bir ürün ekleyiniz.", dialogText());
        assertEquals(0, pagerItem());
    }

    @Test
    public void guestIsSentToAccountAndAnEmptyCartShowsItsEmptyState() {
        // The cast selects the String overload of launch; null means the app starts as a guest.
        launch((String) null);
        tapCartIcon();
        assertTrue(current() instanceof AccountFragment);

        prefs().edit().putString("customerGuid", AYSE).commit();   // as a login stores it
        // Back to home, then through the drawer to the account screen, so the cart is reached from
        // its account row rather than the toolbar.
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> current() instanceof CampaignPagerFragment);
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.navAccount));
        waitFor(() -> current() instanceof AccountFragment);
        current().requireView().findViewById(R.id.textvwAccountFragmentCart).performClick();
        waitFor(() -> current() instanceof OrderProcessFragment);
        assertEquals("Sepetim", ((TextView) activity.findViewById(R.id.txtvToolbarTitle)).getText().toString());
        waitForText("Sepetinizde ürün bulunmamaktadır.");
        // The empty state shows the message, disables approving and hides the badge.
        assertTrue(!view(page(CartItemsFragment.class), R.id.btnApproveCart).isEnabled());
        assertEquals("", badge());
    }

    @Test
    public void totalsFollowVendorThresholdsCouponShippingPointsAndPaymentFee() {
        addToCart(1, 1, 1);   // 2278.80 TL from Toptan Merkez: above its 750 TL free-shipping threshold
        addToCart(3, 0, 2);   // 79.80 TL from Ege Dağıtım: below its 400 TL threshold, 19.90 TL fee
        call("POST", "Customer/ShoppingCart/Coupon", "{\"CouponCode\":\"KARGO50\"}");
        CartItemsFragment cart = openCart("Türk Kahvesi 100 g");
        // Ege Dağıtım's 400 TL threshold minus its 79.80 TL line leaves 320.20 TL; these vendor
        // texts use a dot as the decimal sign.
        waitForText("Kargonuzun bedava olması için 320.20 TL'lik ürün daha ekleyin.");
        waitForText("19.90 TL");
        waitForText("Bu satıcıdan kargo ücretsiz.");
        // KARGO50 takes 50.00 TL off 2,358.60, giving 2,308.60.
        assertEquals("50,00 TL", text(cart, R.id.textViewCartItemsFragmentOrderTotalDiscount));
        assertEquals("2.308,60 TL", text(cart, R.id.textViewCartItemsFragmentOrderTotalPrice));
        // The points to be earned, which the backend later reports as the balance once the 250
        // seeded points are redeemed.
        assertEquals("230", text(cart, R.id.textViewCartItemsFragmentWillEarnTTPoints));

        TermsAndConditionsFragment terms = toTerms("Standart Kargo (+19,90 TL)", "Kapıda Ödeme", true);   // 9.90 TL fee
        assertEquals("2.358,60 TL", text(terms, R.id.tvOrderSummaryFragmentOrderSubTotalPrice));
        assertEquals("19,90 TL", text(terms, R.id.tvOrderSummaryFragmentOrderShippingPrice));
        assertEquals("50,00 TL", text(terms, R.id.tvOrderSummaryFragmentTotalDiscount));
        assertEquals("25,00 TL", text(terms, R.id.tvOrderSummaryFragmentRedeemedPoints));
        // 2,358.60 + 19.90 shipping − 50.00 coupon − 25.00 points + 9.90 fee = 2,313.40.
        assertEquals("2.313,40 TL", text(terms, R.id.tvOrderSummaryFragmentOrderTotal));
        agreeAndConfirm(terms);
        waitFor(() -> pagerItem() == 6);
        assertTrue(call("GET", "Customer/RewardPoints", null).contains("\"Data\":230.0"));
    }

    @Test
    public void cartShowsTheServersRefusals() {
        addToCart(8, 1, 15);   // 15 Koli of 10 = the whole stock of 150
        CartItemsFragment cart = openCart("Karışık Kuruyemiş 500 g");
        tapInRow("Karışık Kuruyemiş 500 g", R.id.btnAddMoreToCart);
        // Adding to a line already at full stock is refused, and the backend keeps quantity 15.
        waitFor(() -> dialog().isShowing() && dialogText().equals("Stokta yeterli ürün yok: Karışık Kuruyemiş 500 g"));
        assertEquals("Karışık Kuruyemiş 500 g x 15; ", backendCart());

        call("POST", "Customer/ShoppingCart/Clear", "{}");   // emptied on another device: the line is gone (5900)
        tapInRow("Karışık Kuruyemiş 500 g", R.id.btnDeleteItem);
        answerDialog(DialogAction.POSITIVE);
        // Deleting a line that no longer exists still ends in the empty state, with no error
        // dialog left open.
        waitForText("Sepetinizde ürün bulunmamaktadır.");
        assertTrue(!dialog().isShowing());
        assertTrue(!view(cart, R.id.btnApproveCart).isEnabled());
    }

    @Test
    public void checkoutStepsRefuseMissingChoices() {
        addToCart(1, 1, 1);
        UserInvoiceDetailsFragment addresses = toAddresses();
        // Moving on with nothing chosen asks for a billing address first.
        tap(addresses, R.id.btInvoiceDetailsToPaymentOptions);
        assertEquals("Lütfen fatura adresi seçiniz.", dialogText());
        ((Spinner) view(addresses, R.id.spinnerBillingAddresses)).setSelection(1);
        tap(addresses, R.id.checkboxSendInvoiceSameAddress);
        tap(addresses, R.id.btInvoiceDetailsToPaymentOptions);
        assertEquals("Lütfen teslimat adresi seçiniz.", dialogText());
        assertEquals(1, pagerItem());
        // Ticking same-address again lets delivery follow billing, so the step passes without a
        // delivery choice.
        tap(addresses, R.id.checkboxSendInvoiceSameAddress);
        tap(addresses, R.id.btInvoiceDetailsToPaymentOptions);
        waitFor(() -> pagerItem() == 2);

        ShipmentOptionsFragment shipping = page(ShipmentOptionsFragment.class);
        // Loads the options without picking one, so the refusal is for a missing choice, not a
        // missing list.
        radio("Standart Kargo");
        tap(shipping, R.id.btnFromShipmentOptionsToTermsAndConditions);
        assertEquals("Lütfen bir kargo seçeneği seçiniz.", dialogText());
        assertEquals(2, pagerItem());
        radio("Standart Kargo").performClick();
        tap(shipping, R.id.btnFromShipmentOptionsToTermsAndConditions);
        waitFor(() -> pagerItem() == 3);

        PaymentOptionsFragment payment = page(PaymentOptionsFragment.class);
        radio("Havale / EFT");
        tap(payment, R.id.btnFromPaymentOptionSelect);
        assertEquals("Lütfen bir ödeme yöntemi seçiniz.", dialogText());
        assertEquals(3, pagerItem());
    }

    @Test
    public void checkoutShowsTheServersRefusals() {
        addToCart(1, 1, 1);
        UserInvoiceDetailsFragment addresses = toAddresses();
        ((Spinner) view(addresses, R.id.spinnerBillingAddresses)).setSelection(1);
        tap(addresses, R.id.checkboxSendInvoiceSameAddress);
        ((Spinner) view(addresses, R.id.spinnerDeliveryAddresses)).setSelection(2);
        // The chosen delivery address is deleted in the backend after it was picked, so saving the
        // addresses fails and the pager stays at page 1.
        call("DELETE", "Customer/Address/a1000000-0000-4000-8000-000000000002", null);   // "Depo", deleted elsewhere
        tap(addresses, R.id.btInvoiceDetailsToPaymentOptions);
        waitFor(() -> dialog().isShowing() && dialogText().startsWith("Adres kaydedilirken problem oluştu."));
        assertEquals(1, pagerItem());
        activity.getSupportFragmentManager().popBackStack();
        waitFor(() -> current() instanceof CampaignPagerFragment);

        TermsAndConditionsFragment terms = toTerms("Standart Kargo", "Havale / EFT", false);
        // Clearing the cart just before confirming makes the backend refuse the order; the button
        // turns into a retry, and the pager stays at page 4.
        call("POST", "Customer/ShoppingCart/Clear", "{}");
        agreeAndConfirm(terms);
        waitFor(() -> dialog().isShowing() && dialogText().equals("Sepetiniz boş."));
        assertEquals("TEKRAR DENE", text(terms, R.id.btnTermsAndConditions));
        assertEquals(4, pagerItem());
    }

    @Test
    public void unansweredRequestsAreReportedAndLeaveTheScreenUsable() {
        addToCart(1, 1, 1);
        openCart("Yayla Siyah Çay 1 kg");
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the app reports the service as unavailable, and showingDialogs
        // proves it is the only dialog on screen.
        shadowOf(network).setActiveNetworkInfo(null);
        tapInRow("Yayla Siyah Çay 1 kg", R.id.btnAddMoreToCart);
        assertEquals("[Şu anda hizmet verilemiyor, lütfen daha sonra tekrar deneyiniz.]", showingDialogs());
        answerDialog(DialogAction.NEGATIVE);
        // The network is restored so the later steps can reach the backend.
        shadowOf(network).setActiveNetworkInfo(online);

        TermsAndConditionsFragment terms = toTerms("Standart Kargo", "Havale / EFT", false);
        // With the server stopped the request gets no answer and ends in the same message, while
        // the terms page stays usable with a retry button.
        backend.stop();
        agreeAndConfirm(terms);
        waitFor(() -> showingDialogs().equals("[Şu anda hizmet verilemiyor, lütfen daha sonra tekrar deneyiniz.]"));
        assertEquals("TEKRAR DENE", text(terms, R.id.btnTermsAndConditions));
        assertEquals(4, pagerItem());
    }
}
