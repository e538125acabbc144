/*
 * Drives the product detail screen in Robolectric on top of the navigation and waiting helpers
 * inherited from CatalogueScreens. Each test checks both what the screen draws and what the
 * backend recorded. Small helpers read text and visibility by id, read the cart through stub, and
 * send raw touch events; row waits until a recycler view has laid out enough children. Tests open
 * a product by name, use its buttons, spinners and quantity fields, read the outcome through
 * dialog or dialogText, then query the cart, wishlist or product detail through stub.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvorix.toptantr.fragments.AccountFragment;
import com.zalvorix.toptantr.fragments.OrderProcessFragment;
import com.zalvorix.toptantr.fragments.ProductDetailsFragment;
import com.zalvorix.toptantr.fragments.ProductListFragment;
import com.zalvorix.toptantr.utilities.helpers.TouchImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** Product detail jobs: what the screen shows, package and quantity, cart, wishlist, stock alerts. */
public class ProductDetailTest extends CatalogueScreens {

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Same read inside a given parent, for recycler rows and other views not reached through
     * view(id).
     */
    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    int visibility(int id) {
        return view(id).getVisibility();
    }

    JsonArray cartItems(String guid) {
        // Reads the cart straight from the backend for that customer, independent of what the
        // screen shows.
        JsonObject cart = stub("GET", "Customer/ShoppingCart", guid, null);
        return cart.has("Data") ? cart.getAsJsonObject("Data").getAsJsonArray("Items") : new JsonArray(); // an empty cart answers 9900
    }

    /**
     * Two down-up pairs 150 ms apart at the view's centre, well inside a gesture detector's
     * double-tap timeout. The events go straight to the view, not through its parents.
     */
    void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The child views of a recycler view's rows, laid out. */
    View row(int recyclerId, int position) {
        // getChildAt counts attached children, so the index equals the adapter position while the
        // list shows its first rows. The wait covers rows not yet laid out.
        RecyclerView rv = view(recyclerId);
        waitFor(() -> rv.getChildCount() > position);
        return rv.getChildAt(position);
    }

    // ------------------------------------------------------------------ detail

    @Test
    public void detailShowsGalleryZoomPricesSpecificationsVendorsAndRelatedProducts() {
        launch(null);
        openProduct("Yayla Siyah Çay 1 kg");

        assertEquals("Karadeniz Çay Ltd.", text(R.id.txtvwDetailsFragProductBrand));
        assertEquals("Satıcı: Toptan Merkez", text(R.id.txtwvDetailsSelectedVendor));
        // The ribbon image is pinned to the top end corner of its frame.
        assertEquals(Gravity.TOP | Gravity.END, ((FrameLayout.LayoutParams) view(R.id.productDetailFragmentRibbonImage).getLayoutParams()).gravity);
        assertEquals("189,90 TL", text(R.id.txtvwDetailsFragProductNewPrice));
        // The own offer's old price of 219,90 minus the 189,90 price gives 30,00. Then 30,00 /
        // 219,90 ≈ 13.6%, shown rounded as %14.
        assertEquals(View.VISIBLE, visibility(R.id.linearLayoutDetailsFragmentProfits));
        assertEquals("%14 indirim", text(R.id.textViewFragmentDetailsProfitPercentage));
        assertEquals("30.00 TL kazanç", text(R.id.textViewFragmentDetailsProfitAmount));
        assertEquals("• Üretici: Yayla Çay\n• Üretim Yeri: Türkiye\n• Etiket Yazı Dili: TR\n• SKU: 8690000000011",
                text(R.id.txtvwDetailsSpecificationAttributes));
        assertEquals(View.VISIBLE, visibility(R.id.linearLayoutProductDetailsProductFullDescription));
        // Two related products; the first row's name is read once row has it laid out.
        assertEquals(2, ((RecyclerView) view(R.id.recyclerViewRelatedProductImage)).getAdapter().getItemCount());
        assertEquals("Yayla Demlik Poşet Çay 100'lü", text(row(R.id.recyclerViewRelatedProductImage, 0), R.id.textViewRelatedProductName));

        // The first vendor row is a cheaper other vendor with no old price. The second is the
        // product's own offer with its 219,90 old price.
        View cheaper = row(R.id.rvProductDetailVendors, 0), own = row(R.id.rvProductDetailVendors, 1);
        assertEquals("Ege Dağıtım", text(cheaper, R.id.txtProductVendorItemName));
        assertEquals("184,50 TL", text(cheaper, R.id.txtvwDetailsFragProductNewPrice));
        assertEquals(View.GONE, cheaper.findViewById(R.id.txtvwDetailsFragProductOldPrice).getVisibility());
        assertEquals("219,90 TL", text(own, R.id.txtvwDetailsFragProductOldPrice));

        // gallery and the full-screen zoom pager
        RecyclerView gallery = view(R.id.recyclerViewProductImage);
        assertEquals(2, gallery.getAdapter().getItemCount());
        // Tapping a gallery image opens the fullscreen pager, whose first page is a
        // TouchImageView.
        click(row(R.id.recyclerViewProductImage, 0).findViewById(R.id.imageViewProductImage));
        assertEquals(View.VISIBLE, visibility(R.id.layoutProductDetailsFragmentFullscreenImageContainer));
        TouchImageView zoomable = (TouchImageView) row(R.id.recyclerViewProductImageFullscreen, 0);
        doubleTap(zoomable);
        // The double tap at the centre zooms the fullscreen image.
        assertTrue(zoomable.isZoomed());
        click(view(R.id.imgbtnProductDetailsFragmentFullscreenImageClose));
        assertEquals(View.GONE, visibility(R.id.layoutProductDetailsFragmentFullscreenImageContainer));
        click(row(R.id.recyclerViewProductImage, 0).findViewById(R.id.imageViewProductImage));
        // The same view checked after closing and reopening is no longer zoomed, so the zoom is
        // reset when the pager reopens.
        assertFalse(zoomable.isZoomed());
    }

    @Test
    public void aDetailThatCannotBeLoadedShowsItsDialogAndGoesBack() throws Exception {
        launch(null);
        search(activity.findViewById(R.id.etxtToolbarSearch), "kalem");
        productList();
        View pen = card("Tükenmez Kalem Mavi");
        // Scopes the 500 replies to this block. Try-with-resources closes them at the block's end
        // even when an assertion throws.
        try (AutoCloseable down = failingServer(500)) {
            click(pen);
            MaterialDialog failed = dialog();
            assertEquals(context.getString(R.string.product_details_error_title), failed.getTitleView().getText().toString());
            assertEquals(context.getString(R.string.product_details_error_message), failed.getContentView().getText().toString());
            // The dialog's negative button leaves the detail, and the product list is current
            // again.
            failed.getActionButton(DialogAction.NEGATIVE).performClick();
            waitFor(() -> current() instanceof ProductListFragment);
        }
    }

    // ------------------------------------------------------------------ package, quantity, add to cart

    @Test
    public void addToCartRefusesNoQuantityAndGuests() {
        // launch(null) starts as a guest, which the final add relies on to reach the sign-up
        // prompt.
        launch(null);
        openProduct("Tükenmez Kalem Mavi");
        EditText quantity = view(R.id.edittxtItemCount);
        quantity.setText("");
        click(view(R.id.btnAddtoCart));
        assertEquals("Üründen en az 1 adet ekleyiniz.", dialogText());
        dialog().dismiss();
        click(view(R.id.btnAddToCartPlus));
        // From empty, plus gives 1 and minus brings it back to 0, where minus is disabled.
        click(view(R.id.btnAddToCartMinus));
        assertEquals("0", quantity.getText().toString());
        assertFalse(view(R.id.btnAddToCartMinus).isEnabled());
        // Zero is refused the same way as an empty field.
        click(view(R.id.btnAddtoCart));
        assertEquals("Üründen en az 1 adet ekleyiniz.", dialogText());
        dialog().dismiss();

        click(view(R.id.btnAddToCartPlus));
        // With 1 unit the quantity passes, and the guest meets the sign-up prompt, whose positive
        // button opens the account screen.
        click(view(R.id.btnAddtoCart));
        MaterialDialog guest = dialog();
        assertEquals(context.getString(R.string.signup_or_login_warning), guest.getContentView().getText().toString());
        guest.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> current() instanceof AccountFragment);
    }

    @Test
    public void chosenPackageAndQuantityGoToTheCartThenThePopupUpdatesTheBadge() {
        launch(AYSE);
        openProduct("Yayla Demlik Poşet Çay 100'lü");
        assertEquals("74,50 TL", text(R.id.txtvwDetailsFragProductNewPrice));
        // Picking the Koli package changes the unit. One plus from the default of 1 gives the
        // quantity 2 found in the cart below.
        tap("Koli");
        click(view(R.id.btnAddToCartPlus));
        click(view(R.id.btnAddtoCart));
        MaterialDialog popup = dialog();
        assertEquals(context.getString(R.string.basket_pop_up), popup.getTitleView().getText().toString());
        assertEquals("Yayla Demlik Poşet Çay 100'lü", ((TextView) popup.findViewById(R.id.txtProductNameBasketText)).getText().toString());

        // The cart line records the chosen package and its size in AttributeInfo.
        JsonObject line = cartItems(AYSE).get(0).getAsJsonObject();
        assertEquals(productGuid(2), line.get("ProductGuid").getAsString());
        assertEquals(2, line.get("Quantity").getAsInt());
        assertEquals("Paket: Koli (24 adet)", line.get("AttributeInfo").getAsString());

        popup.findViewById(R.id.btnProductBasketContinue).performClick();
        waitFor(() -> true);
        assertFalse(popup.isShowing());
        // The badge counts cart lines, not units: one line of 2 units shows 1.
        TextView badge = activity.findViewById(R.id.txtMenuCartItemCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // The add button has its normal text back once the popup is closed.
        assertEquals(context.getString(R.string.add_to_cart_button_text), ((TextView) view(R.id.btnAddtoCart)).getText().toString());

        // A second add brings up the popup again, and its view-cart button opens the order process
        // screen.
        click(view(R.id.btnAddtoCart));
        dialog().findViewById(R.id.btnProductViewCart).performClick();
        waitFor(() -> current() instanceof OrderProcessFragment);
    }

    @Test
    public void aRefusedAddShowsTheBackendsMessageAndFreesTheButton() {
        launch(AYSE);
        openProduct("Ayçiçek Yağı 5 L");
        ((EditText) view(R.id.edittxtItemCount)).setText("99999");
        click(view(R.id.btnAddtoCart));
        // The backend's refusal message is shown, the button is enabled again with its usual text,
        // and the cart stays empty.
        assertTrue(dialogText().startsWith("Stokta yeterli ürün yok."));
        assertTrue(view(R.id.btnAddtoCart).isEnabled());
        assertEquals(context.getString(R.string.add_to_cart_button_text), text(R.id.btnAddtoCart));
        assertEquals(0, cartItems(AYSE).size());
    }

    @Test
    public void aCombinationChoiceChangesThePricesAndIsSentWithTheCartLine() {
        launch(AYSE);
        openProduct("Ev Yapımı Limonata 1 L");
        Spinner aroma = view(R.id.spinnerProductDetailCombinationAttributes);
        assertEquals(View.VISIBLE, visibility(R.id.layoutProductDetailsCombinationAttributesContainer));
        // Selecting position 2 changes the price. The wait covers the price being redrawn after
        // the selection.
        aroma.setSelection(2);
        waitFor(() -> "29,70 TL".equals(text(R.id.txtvwDetailsFragProductNewPrice)));
        click(view(R.id.btnAddtoCart));
        dialog();
        // AttributeInfo joins the package line and the combination choice with <br />.
        assertEquals("Paket: Adet (1 adet)<br />Aroma: Çilekli", cartItems(AYSE).get(0).getAsJsonObject().get("AttributeInfo").getAsString());
    }

    // ------------------------------------------------------------------ grouped products and gift sets

    EditText quantityOf(String name) {
        // The name view sits two levels below its row, so two getParent calls reach the row that
        // holds the quantity field. A change to that nesting, or a name that is not found, breaks
        // this lookup.
        View nameView = findText(view(R.id.layoutProductDetailsFragmentGroupProductAddToCart), name);
        View row = (View) nameView.getParent().getParent();
        return row.findViewById(R.id.edittxtSubgroupProductQuantity);
    }

    @Test
    public void groupedProductNeedsEachGroupsTotal() {
        launch(AYSE);
        openProduct("Çay Keyfi Karma Koli");
        // A grouped product hides the standard quantity controls and takes one quantity per member
        // product instead.
        assertEquals(View.GONE, visibility(R.id.layoutProductDetailsFragmentStandardProductAddToCart));
        waitForText("Toplam 6 adet ürün");
        quantityOf("Yayla Siyah Çay 1 kg").setText("4");
        quantityOf("Yayla Demlik Poşet Çay 100'lü").setText("1");
        quantityOf("Türk Kahvesi 100 g").setText("4");
        // With these quantities a group's total does not match what it asks for. The add is
        // refused, a per-group hint appears and nothing reaches the cart.
        click(view(R.id.btnAddtoCart));
        assertEquals("Lütfen paketlere girmiş olduğunuz toplam miktarları kontrol edip tekrar deneyiniz.", dialogText());
        dialog().dismiss();
        waitForText("Bu gruptan toplam 6 adet ürün eklemelisiniz");
        assertEquals(0, cartItems(AYSE).size());

        // Raising one quantity from 1 to 2 makes the totals match. The set then goes into one cart
        // line that lists each member as "name x quantity", joined with <br />.
        quantityOf("Yayla Demlik Poşet Çay 100'lü").setText("2");
        click(view(R.id.btnAddtoCart));
        waitFor(() -> context.getString(R.string.basket_pop_up).equals(dialog().getTitleView().getText().toString()));
        assertEquals("Yayla Siyah Çay 1 kg x 4<br />Yayla Demlik Poşet Çay 100'lü x 2<br />Türk Kahvesi 100 g x 4",
                cartItems(AYSE).get(0).getAsJsonObject().get("AttributeInfo").getAsString());
    }

    @Test
    public void giftSetChecksStockAndTheGiftShareWhileTyping() {
        launch(AYSE);
        openProduct("Temizlik Hediye Seti");
        // The gift set has no amount box of its own; only the member quantities count.
        assertEquals(View.GONE, visibility(R.id.layoutProductDetailsFragmentAmountContainer));
        EditText detergent = quantityOf("Sıvı Çamaşır Deterjanı 3 L");
        // A quantity above the stock shows the warning while typing, before any add is tried.
        detergent.setText("9000");
        assertTrue(((TextView) waitForText("adet kaldı!")).getText().toString().startsWith("Bu üründen "));
        // Back within stock, the gift group asks for its share of 2, and entering 2 clears that
        // hint.
        detergent.setText("10");
        waitForText("Bu gruptan toplam 2 adet ürün eklemelisiniz");
        quantityOf("Bitkisel Şampuan 400 ml").setText("2");
        waitFor(() -> findText(view(R.id.layoutProductDetailsFragmentGroupProductAddToCart), "Bu gruptan toplam") == null);
        click(view(R.id.btnAddtoCart));
        waitFor(() -> context.getString(R.string.basket_pop_up).equals(dialog().getTitleView().getText().toString()));
        JsonObject line = cartItems(AYSE).get(0).getAsJsonObject();
        // The gift member is marked "(Hediye)" in the cart line.
        assertEquals("Sıvı Çamaşır Deterjanı 3 L x 10<br />Bitkisel Şampuan 400 ml x 2 (Hediye)", line.get("AttributeInfo").getAsString());
        assertEquals("1.799,00", line.get("SubTotal").getAsString());
    }

    // ------------------------------------------------------------------ favourite from the detail

    @Test
    public void favouriteFromTheDetailNeedsALoginForGuests() {
        launch(null);
        openProduct("Tükenmez Kalem Mavi");
        click(view(R.id.productDetailFragmentBtnFavorite));
        MaterialDialog guest = dialog();
        assertEquals("Favori listenize ürün eklemeden önce üye olmalısınız", guest.getContentView().getText().toString());
        // The positive button leads to the account screen.
        guest.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> current() instanceof AccountFragment);
    }

    @Test
    public void favouriteFromTheDetailTogglesTheWishlistAndTheListCard() {
        launch(AYSE);
        openProduct("Tükenmez Kalem Mavi");
        // The add is confirmed by a toast, and the wishlist's first item is the product
        // productGuid(18) names.
        click(view(R.id.productDetailFragmentBtnFavorite));
        waitFor(() -> context.getString(R.string.product_detail_added_to_wishlist).equals(ShadowToast.getTextOfLatestToast()));
        JsonArray wishlist = stub("GET", "Customer/Wishlist", AYSE, null).getAsJsonObject("Data").getAsJsonArray("Items");
        assertEquals(productGuid(18), wishlist.get(0).getAsJsonObject().get("ProductGuid").getAsString());

        // Back on the list, the card's heart uses the solid drawable now that the product is on
        // the wishlist.
        click(view(R.id.productDetailFragmentBtnBack));
        productList();
        ImageButton heart = card("Tükenmez Kalem Mavi").findViewById(R.id.imgbtnProductListFragmentItemBtnFavorite);
        assertEquals(R.drawable.anda_favorite_solid_blue, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Opening the detail again and tapping the heart removes the product, shown by the other
        // toast and an empty wishlist.
        click(card("Tükenmez Kalem Mavi"));
        detail("Tükenmez Kalem Mavi");
        click(view(R.id.productDetailFragmentBtnFavorite));
        waitFor(() -> context.getString(R.string.product_deleted_from_wishlist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9900", stub("GET", "Customer/Wishlist", AYSE, null).get("ReturnCode").getAsString()); // empty
    }

    // ------------------------------------------------------------------ back-in-stock alerts

    @Test
    public void outOfStockProductOffersTheStockAlertInsteadOfTheCart() {
        launch(AYSE);
        openProduct("Tuzlu Kraker 150 g");
        // Out of stock: the add-to-cart block and the price are hidden, and the subscribe button
        // is shown instead.
        assertEquals(View.GONE, visibility(R.id.layoutProductDetailsFragmentAllAddToCardContainer));
        assertEquals(View.GONE, visibility(R.id.txtvwDetailsFragProductNewPrice));
        assertEquals(View.VISIBLE, visibility(R.id.btnSubscribeBackInStock));

        click(view(R.id.btnSubscribeBackInStock));
        // Each tap swaps the two buttons, and IsSubscribedToBackInStock in the product detail
        // reply follows it.
        waitFor(() -> visibility(R.id.btnUnsubscribeBackInStock) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.btnSubscribeBackInStock));
        assertTrue(stub("GET", "Product/" + productGuid(7) + "/Detail", AYSE, null).getAsJsonObject("Data").get("IsSubscribedToBackInStock").getAsBoolean());

        click(view(R.id.btnUnsubscribeBackInStock));
        waitFor(() -> visibility(R.id.btnSubscribeBackInStock) == View.VISIBLE);
        assertFalse(stub("GET", "Product/" + productGuid(7) + "/Detail", AYSE, null).getAsJsonObject("Data").get("IsSubscribedToBackInStock").getAsBoolean());
    }

    @Test
    public void stockAlertAnswers51801To51803ShowTheirMessagesAndSwitchTheButtons() {
        addProduct("Yeni Ürün A", "7770000000001");
        addProduct("Yeni Ürün B", "7770000000002");
        launch(AYSE);
        openProduct("Tuzlu Kraker 150 g");

        // Subscribing directly through the backend first makes the app's own tap meet an existing
        // subscription. The app shows that message and still switches to the unsubscribe button.
        stub("GET", "Product/" + productGuid(7) + "/Subscribe", AYSE, null);
        click(view(R.id.btnSubscribeBackInStock));
        assertEquals(context.getString(R.string.subscription_exists), dialogText());
        assertEquals(View.VISIBLE, visibility(R.id.btnUnsubscribeBackInStock));
        dialog().dismiss();

        // Removing the subscription directly makes the unsubscribe tap find none, and the
        // subscribe button comes back.
        stub("GET", "Product/" + productGuid(7) + "/Unsubscribe", AYSE, null);
        click(view(R.id.btnUnsubscribeBackInStock));
        assertEquals(context.getString(R.string.subscription_not_found), dialogText());
        assertEquals(View.VISIBLE, visibility(R.id.btnSubscribeBackInStock));
        dialog().dismiss();

        // With two other products subscribed, the tap gets the limit message and the subscribe
        // button stays.
        stub("GET", "Product/" + productGuid(22) + "/Subscribe", AYSE, null);
        stub("GET", "Product/" + productGuid(23) + "/Subscribe", AYSE, null);
        click(view(R.id.btnSubscribeBackInStock));
        assertEquals(context.getString(R.string.max_subscription_limit_reached), dialogText());
        assertEquals(View.VISIBLE, visibility(R.id.btnSubscribeBackInStock));
    }

    @Test
    public void stockAlertNeedsALogin() {
        launch(null);
        openProduct("Tuzlu Kraker 150 g");
        // A guest gets the sign-up warning instead of a subscription.
        click(view(R.id.btnSubscribeBackInStock));
        assertEquals(context.getString(R.string.signup_or_login_warning), dialogText());
    }

    // ------------------------------------------------------------------ share, other offers and related products

    @Test
    public void shareSendsTheProductsNameAndLink() {
        launch(null);
        openProduct("Tükenmez Kalem Mavi");
        // Share starts a chooser that wraps an ACTION_SEND intent. Its subject is the product
        // name, and its text is the name, a blank line and the product's web link.
        click(view(R.id.productDetailFragmentBtnShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Tükenmez Kalem Mavi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Tükenmez Kalem Mavi\n\nhttps://www.wholesale-shop.example/tr/urun/tukenmez-kalem-mavi-18",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void vendorRowsAndRelatedProductsOpenTheirDetail() {
        launch(null);
        openProduct("Yayla Siyah Çay 1 kg");
        // Opening the first vendor row shows that vendor's offer. The first row then refers to the
        // vendor being viewed, so opening it again only shows a message.
        click(row(R.id.rvProductDetailVendors, 0).findViewById(R.id.btnProductVendorItemOpenVendorProduct));
        waitFor(() -> current() instanceof ProductDetailsFragment && "Satıcı: Ege Dağıtım".equals(text(R.id.txtwvDetailsSelectedVendor)));
        click(row(R.id.rvProductDetailVendors, 0).findViewById(R.id.btnProductVendorItemOpenVendorProduct));
        assertEquals("Şu anda bu satıcının ürününü incelemektesiniz.", dialogText());
        dialog().dismiss();

        // Back returns to the first product's detail, and a related product's image opens that
        // product.
        click(view(R.id.productDetailFragmentBtnBack));
        detail("Yayla Siyah Çay 1 kg");
        click(row(R.id.recyclerViewRelatedProductImage, 1).findViewById(R.id.imageViewRelatedProductImage));
        detail("Türk Kahvesi 100 g");
    }
}
