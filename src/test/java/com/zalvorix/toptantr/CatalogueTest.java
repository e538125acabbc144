/*
 * End-to-end catalogue tests on MainActivity against the seeded stub shop: browsing categories,
 * manufacturers, brands and campaigns into product lists, keyword search, paging, filters and
 * sort. They also cover wishlist hearts for guests and customers, and barcode scans that ask for
 * the camera. Each test launches the app as a guest (null) or as a seeded customer, then drives it
 * only through the CatalogueScreens helpers. It asserts on visible text, visibility and fragment
 * type, with the counts and orders the seeded data gives. Stub calls check the wishlist on the
 * server side, and failingServer stands in for an unreachable backend.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.zalvorix.toptantr.fragments.AdminAddProductFragment;
import com.zalvorix.toptantr.fragments.CampaignPagerFragment;
import com.zalvorix.toptantr.fragments.CategoryListFragment;
import com.zalvorix.toptantr.fragments.ManufacturerListFragment;
import com.zalvorix.toptantr.fragments.ProductDetailsFragment;
import com.zalvorix.toptantr.fragments.ProductListFragment;
import com.zalvorix.toptantr.fragments.SearchFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Catalogue jobs: categories, manufacturers, brands, product lists, search and scan. */
public class CatalogueTest extends CatalogueScreens {

    // ------------------------------------------------------------------ categories

    @Test
    public void categoriesOpenChildrenThenTheProductListOfALeaf() {
        // A root category opens its children in a CategoryListFragment and sets the toolbar title
        // to its name. A leaf opens its product list, and back returns to the child list with the
        // title restored.
        launch(null);
        drawer(R.id.navCategories);
        waitForText("Kırtasiye");
        tap("Gıda");
        // Waiting for a child name keeps the root list, also a CategoryListFragment, from passing
        // this check.
        waitFor(() -> current() instanceof CategoryListFragment && findText(current().getView(), "İçecekler") != null);
        assertEquals("Gıda", ((TextView) activity.findViewById(R.id.txtvToolbarTitle)).getText().toString());
        tap("Temel Gıda");
        productList();
        assertEquals("3 ürün", count());
        waitForText("Baldo Pirinç 2 kg");
        activity.onBackPressed();
        waitFor(() -> current() instanceof CategoryListFragment && findText(current().getView(), "Temel Gıda") != null);
        assertEquals("Gıda", ((TextView) activity.findViewById(R.id.txtvToolbarTitle)).getText().toString());
    }

    @Test
    public void categoryWithoutChildrenOrProductsShowsTheEmptyStateAndItsTapOpensItsEmptyProductList() {
        // Builds the launch intent a notification tap would carry, sending the app straight to one
        // category by its guid, with the name to show.
        Intent push = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("actionSystemName", "GoToCategory").putExtra("actionData", "20000000-0000-4000-8000-000000000004")
                .putExtra("actionDataName", "Mevsimlik");
        launchWith(push);
        // This category has neither children nor products, so the empty state replaces the list.
        waitFor(() -> current() instanceof CategoryListFragment
                && view(R.id.linearLayoutCategoryListEmpty).getVisibility() == View.VISIBLE);
        tap("KAMPANYALARA GÖZ AT");
        waitFor(() -> current() instanceof CampaignPagerFragment);

        // Reached from the drawer instead, the same category opens a product list whose own empty
        // state shows.
        drawer(R.id.navCategories);
        tap("Mevsimlik");
        productList();
        assertEquals(View.VISIBLE, view(R.id.linearLayoutProductListEmpty).getVisibility());
    }

    @Test
    public void aCategoryTapThatGetsNoAnswerShowsTheDialogThatLeaves() throws Exception {
        // The category list loads from the working stub. Only the tap on a category meets the
        // failing server.
        launch(null);
        drawer(R.id.navCategories);
        View food = waitForText("Gıda");
        // try-with-resources restarts the stub even when an assertion inside fails, so later tests
        // get a backend.
        try (AutoCloseable down = failingServer(503)) {
            click(food);
            MaterialDialog failed = dialog();
            // A 503 from every request ends in the unavailable dialog; its negative button leaves
            // for the campaign pager.
            assertEquals(context.getString(R.string.err_webservice_unavailable), failed.getContentView().getText().toString());
            failed.getActionButton(DialogAction.NEGATIVE).performClick();
            waitFor(() -> current() instanceof CampaignPagerFragment);
        }
    }

    // ------------------------------------------------------------------ manufacturers and brands

    @Test
    public void manufacturerTapOpensItsProducts() {
        // A manufacturer opens a list of its products; the count and the card order below come
        // from the seeded shop.
        launch(null);
        drawer(R.id.navManufacturers);
        tap("Defter Dünyası");
        productList();
        assertEquals("2 ürün", count());
        assertEquals(List.of("Tükenmez Kalem Mavi", "Kareli Defter A4 80 Yaprak"), cards());
    }

    @Test
    public void theEmptyManufacturerListLeadsToTheCategories() {
        launch(null);
        drawer(R.id.navManufacturers);
        waitForText("Defter Dünyası");
        // performClick works on a hidden view too, so the button's route to the categories is
        // checked without emptying the shop.
        click(view(R.id.btnManufacturerListEmptyGoCategory)); // the seeded shop has manufacturers, so the empty state stays hidden
        waitFor(() -> current() instanceof CategoryListFragment);
        // The title switches to the categories menu label, as when the drawer opens them.
        assertEquals(context.getString(R.string.menu_categories), ((TextView) activity.findViewById(R.id.txtvToolbarTitle)).getText().toString());
    }

    @Test
    public void brandTapOpensProductsWithThatSpecificationValue() {
        // A brand opens the products carrying that specification value: four in the seeded shop.
        launch(null);
        drawer(R.id.navBrands);
        tap("Pırıl");
        productList();
        assertEquals("4 ürün", count());
        assertTrue(cards().contains("Yüzey Temizleyici 1 L"));
    }

    // ------------------------------------------------------------------ keyword search and product lists

    @Test
    public void toolbarSearchOpensTheKeywordListAndBlankTextDoesNothing() {
        launch(null);
        EditText box = activity.findViewById(R.id.etxtToolbarSearch);
        // Whitespace-only text through either the search button or the keyboard's search key must
        // leave the home pager in place.
        box.setText("   ");
        click(activity.findViewById(R.id.imgbtnToolbarSearch));
        search(box, "  ");
        assertTrue(current() instanceof CampaignPagerFragment);

        // The keyword is trimmed and inner runs of spaces collapse to one, as the in-screen
        // keyword field shows afterwards.
        search(box, "yayla   çay ");
        productList();
        // A keyword search titles the list "Arama".
        assertEquals("Arama", ((TextView) activity.findViewById(R.id.txtvToolbarTitle)).getText().toString());
        assertEquals("3 ürün", count());
        assertEquals(List.of("Yayla Siyah Çay 1 kg", "Yayla Demlik Poşet Çay 100'lü", "Yayla Siyah Çay 1 kg"), cards());
        waitFor(() -> true); // the short list has asked for its next page by now
        assertEquals("yayla çay", ((EditText) view(R.id.etxtSearchFragmentKeyword)).getText().toString());
    }

    @Test
    public void productCardsShowBrandPricesAndTheOutOfStockRibbon() {
        launch(null);
        // Cards show the brand label, the old price struck through beside the new one, and an
        // out-of-stock ribbon that hides the price.
        drawer(R.id.navCategories);
        tap("Gıda");
        waitFor(() -> findText(current().getView(), "Atıştırmalıklar") != null);
        tap("Atıştırmalıklar");
        productList();
        assertEquals("3 ürün", count());
        assertEquals(List.of("Fındıklı Sütlü Çikolata 80 g", "Karışık Kuruyemiş 500 g", "Tuzlu Kraker 150 g"), cards());

        View chocolate = card("Fındıklı Sütlü Çikolata 80 g");
        // The brand line puts the label and the name on separate lines.
        assertEquals("Marka:\nAnadolu Gıda A.Ş.", ((TextView) chocolate.findViewById(R.id.txtvwProductListFragBrand)).getText().toString());
        TextView old = chocolate.findViewById(R.id.txtvwDetailsFragProductOldPrice);
        // Prices use a comma decimal and a "TL" suffix; a discounted product shows both prices.
        assertEquals("32,90 TL", old.getText().toString());
        assertTrue((old.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("27,90 TL", ((TextView) chocolate.findViewById(R.id.txtvwDetailsFragProductNewPrice)).getText().toString());

        View nuts = card("Karışık Kuruyemiş 500 g");
        // With no discount the old price is hidden rather than repeated.
        assertEquals(View.GONE, nuts.findViewById(R.id.txtvwDetailsFragProductOldPrice).getVisibility());
        assertEquals("149,00 TL", ((TextView) nuts.findViewById(R.id.txtvwDetailsFragProductNewPrice)).getText().toString());
        assertEquals(View.GONE, nuts.findViewById(R.id.layoutProductListItemOutOfStockRibbon).getVisibility());

        View crackers = card("Tuzlu Kraker 150 g");
        assertEquals(View.VISIBLE, crackers.findViewById(R.id.layoutProductListItemOutOfStockRibbon).getVisibility());
        assertEquals(View.GONE, crackers.findViewById(R.id.txtvwDetailsFragProductNewPrice).getVisibility());
    }

    @Test
    public void theNextPageIsAskedNearTheEndOfTheList() {
        // Fifty-five products matching the search, with skus "777000001001" up to "777000001055".
        for (int i = 1; i <= 55; i++)
            addProduct("Deneme Ürünü " + i, "77700000" + (1000 + i));
        launch(null);
        search(activity.findViewById(R.id.etxtToolbarSearch), "deneme");
        productList();
        // The count gives the total, while the adapter holds only the first page of fifty.
        assertEquals("55 ürün", count());
        RecyclerView rv = view(R.id.productListRecyclerView);
        assertEquals(50, rv.getAdapter().getItemCount());
        // Scrolling to the last loaded card (index 49) asks for the next page, which adds the
        // remaining five.
        rv.scrollToPosition(49);
        waitFor(() -> rv.getAdapter().getItemCount() == 55);
        // At the real end nothing more is asked for, so the list stays at 55.
        rv.scrollToPosition(54);
        waitFor(() -> true);
        assertEquals(55, rv.getAdapter().getItemCount());
    }

    @Test
    public void emptyResultShowsTheEmptyStateAndTheInScreenSearchChecksItsKeyword() {
        launch(null);
        // A search without matches shows the empty state, hides the list and turns off the filter
        // opener.
        search(activity.findViewById(R.id.etxtToolbarSearch), "zzzz");
        productList();
        assertEquals(View.VISIBLE, view(R.id.linearLayoutProductListEmpty).getVisibility());
        assertEquals(View.GONE, view(R.id.productListRecyclerView).getVisibility());
        assertFalse(view(R.id.layoutProductListFragmentOpenFilters).isClickable());

        EditText keyword = view(R.id.etxtSearchFragmentKeyword);
        // A blank keyword in the screen's own search is refused with a dialog before any request
        // is made.
        keyword.setText("   ");
        click(view(R.id.btnSearchFragmentSearch));
        assertEquals(context.getString(R.string.productlist_search_keyword_empty), dialogText());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();

        // A new keyword refreshes the same screen in place, from empty to one card and back.
        search(keyword, "kalem");
        waitFor(() -> view(R.id.productListRecyclerView).getVisibility() == View.VISIBLE);
        assertEquals(List.of("Tükenmez Kalem Mavi"), cards());

        search(keyword, "zzzz");
        waitFor(() -> view(R.id.linearLayoutProductListEmpty).getVisibility() == View.VISIBLE);
        // The empty state's link leads on to the manufacturers.
        tap("Üreticilere Göz At");
        waitFor(() -> current() instanceof ManufacturerListFragment);
    }

    @Test
    public void campaignListShowsItsDescriptionAndAnEndedCampaignGoesHome() {
        // The notification intent opens a campaign by guid. The stub treats this one as over, so
        // its list opens and then the campaign-ended dialog shows.
        Intent push = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("actionSystemName", "GoToCampaign").putExtra("actionData", "40000000-0000-4000-8000-000000000005")
                .putExtra("actionDataName", "Yaz İndirimi").putExtra("actionDataDescription", "<p>Yaz indirimi sona erdi.</p>");
        launchWith(push);
        waitFor(() -> current() instanceof ProductListFragment);
        MaterialDialog ended = dialog();
        assertEquals(context.getString(R.string.campaign_end), ended.getContentView().getText().toString());
        // Confirming the dialog goes back to the home pager.
        ended.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> current() instanceof CampaignPagerFragment);

        // A running campaign from the pager shows its description card above its five products.
        tap("Kış Fırsatları");
        productList();
        assertEquals(View.VISIBLE, view(R.id.cardProducListFragmentCampaignDescription).getVisibility());
        assertEquals("5 ürün", count());
    }

    // ------------------------------------------------------------------ filters and sort

    @Test
    public void filtersAndSortChangeTheListAndBackClosesThePanelFirst() {
        launch(null);
        drawer(R.id.navManufacturers);
        tap("Karadeniz Çay Ltd.");
        productList();
        // The manufacturer's four products in their default order, before any filter or sort.
        assertEquals(List.of("Yayla Siyah Çay 1 kg", "Yayla Demlik Poşet Çay 100'lü", "Çay Keyfi Karma Koli", "Yayla Siyah Çay 1 kg"), cards());

        click(view(R.id.layoutProductListFragmentOpenFilters));
        assertEquals(View.VISIBLE, view(R.id.layoutProductListFragmentSearchFiltersContainer).getVisibility());
        // With the panel open, back only closes it and the list stays.
        activity.onBackPressed();
        waitFor(() -> true);
        assertTrue(current() instanceof ProductListFragment);
        assertEquals(View.GONE, view(R.id.layoutProductListFragmentSearchFiltersContainer).getVisibility());

        click(view(R.id.layoutProductListFragmentOpenFilters));
        // Ascending price sort reorders the four cards, and the filter indicator shows that a
        // filter is applied.
        click(view(R.id.layoutProductListFiltersOrderPriceAsc));
        click(view(R.id.btnProductListFragmentFiltersApply));
        productList();
        waitFor(() -> view(R.id.layoutProductListFragmentSearchFiltersContainer).getVisibility() == View.GONE);
        assertEquals(List.of("Yayla Demlik Poşet Çay 100'lü", "Yayla Siyah Çay 1 kg", "Yayla Siyah Çay 1 kg", "Çay Keyfi Karma Koli"), cards());
        assertEquals(View.VISIBLE, view(R.id.imgvProductListFilterExistsIndicator).getVisibility());

        click(view(R.id.layoutProductListFragmentOpenFilters));
        // The "TR, EN" option is picked by its text, narrowing the list to one product; it stays
        // checked when the panel is reopened.
        CheckedTextView trEn = (CheckedTextView) findText(view(R.id.layoutProductListFragmentFilters), "TR, EN");
        click(trEn);
        click(view(R.id.btnProductListFragmentFiltersApply));
        waitFor(() -> count().equals("1 ürün"));
        assertEquals(List.of("Yayla Demlik Poşet Çay 100'lü"), cards());
        assertTrue(((CheckedTextView) findText(view(R.id.layoutProductListFragmentFilters), "TR, EN")).isChecked());

        // Applying closed the panel, so back now leaves the list for the manufacturer list.
        activity.onBackPressed();
        waitFor(() -> current() instanceof ManufacturerListFragment);
    }

    // ------------------------------------------------------------------ favourites from the list

    @Test
    public void favouriteFromTheListNeedsALogin() {
        launch(null);
        drawer(R.id.navManufacturers);
        tap("Defter Dünyası");
        productList();
        // A guest's heart tap warns instead of adding, and the wishlist stays empty on the stub.
        click(card("Tükenmez Kalem Mavi").findViewById(R.id.imgbtnProductListFragmentItemBtnFavorite));
        MaterialDialog guest = dialog();
        assertEquals("Uyarı", guest.getTitleView().getText().toString());
        assertEquals("Favori listenize ürün eklemeden önce üye olmalısınız veya giriş yapmalısınız", guest.getContentView().getText().toString());
        assertEquals("9900", stub("GET", "Customer/Wishlist", AYSE, null).get("ReturnCode").getAsString()); // empty
    }

    @Test
    public void favouriteFromTheListAddsAndRemovesForACustomer() {
        // Launched as AYSE, the heart adds and then removes; each step waits for its toast and
        // checks the stub's wishlist.
        launch(AYSE);
        drawer(R.id.navManufacturers);
        tap("Defter Dünyası");
        productList();
        click(card("Tükenmez Kalem Mavi").findViewById(R.id.imgbtnProductListFragmentItemBtnFavorite));
        waitFor(() -> context.getString(R.string.product_detail_added_to_wishlist).equals(ShadowToast.getTextOfLatestToast()));
        JsonArray items = stub("GET", "Customer/Wishlist", AYSE, null).getAsJsonObject("Data").getAsJsonArray("Items");
        // productGuid(18) is the pen's guid in the seeded shop.
        assertEquals(productGuid(18), items.get(0).getAsJsonObject().get("ProductGuid").getAsString());

        // The card is looked up again, since the list may have rebound its views after the first
        // tap.
        click(card("Tükenmez Kalem Mavi").findViewById(R.id.imgbtnProductListFragmentItemBtnFavorite));
        waitFor(() -> context.getString(R.string.product_deleted_from_wishlist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9900", stub("GET", "Customer/Wishlist", AYSE, null).get("ReturnCode").getAsString()); // empty
    }

    // ------------------------------------------------------------------ scan and search results

    @Test
    public void toolbarScanAsksForTheCameraThenSearchesTheScannedCode() {
        // Granted up front so the camera is the only permission left for the test to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        launch(null);
        click(activity.findViewById(R.id.imgbtnToolbarSearchQr));
        // Denying the camera shows the explanation dialog and no scanner starts.
        answerPermission(Manifest.permission.CAMERA, false);
        assertTrue(dialogText().startsWith("Kamera kullanımına izin vermeden barkod okuma özelliğini kullanamazsınız."));

        click(activity.findViewById(R.id.imgbtnToolbarSearchQr));
        answerPermission(Manifest.permission.CAMERA, true);
        // After a grant, the scanned code fills the search screen's keyword and finds the
        // notebook.
        scan("8690000000173");
        waitFor(() -> current() instanceof SearchFragment && findText(current().getView(), "Kareli Defter A4 80 Yaprak") != null);
        assertEquals("8690000000173", ((EditText) view(R.id.etxtSearchFragmentKeyword)).getText().toString());

        EditText keyword = view(R.id.etxtSearchFragmentKeyword);
        // An empty keyword does nothing, so the "no product found" text stays hidden.
        search(keyword, "");
        assertEquals(View.GONE, view(R.id.txtvSearchFragmentNoProductFound).getVisibility());
        // An unknown keyword shows that text and hides the results list.
        search(keyword, "yok boyle");
        waitFor(() -> view(R.id.txtvSearchFragmentNoProductFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.rcvSearchFragmentResults).getVisibility());
    }

    @Test
    public void theListsScanButtonAsksForTheCameraThroughItsFragment() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        launch(null);
        search(activity.findViewById(R.id.etxtToolbarSearch), "defter");
        productList();
        // The product list's own scan button asks for the camera through its fragment, so the
        // answer goes back through the same dispatch.
        click(view(R.id.btnSearchFragmentScan));
        answerPermission(Manifest.permission.CAMERA, false);
        assertTrue(dialogText().startsWith("Kamera kullanımına izin vermeden barkod okuma özelliğini kullanamazsınız."));
        // Dismissed here, since it would still be the latest dialog when the next request is made.
        dialog().dismiss();

        click(view(R.id.btnSearchFragmentScan));
        answerPermission(Manifest.permission.CAMERA, true);
        // The scan leads to a search result whose tap opens the product's detail.
        scan("8690000000189");
        waitFor(() -> current() instanceof SearchFragment && findText(current().getView(), "Tükenmez Kalem Mavi") != null);
        tap("Tükenmez Kalem Mavi");
        waitFor(() -> current() instanceof ProductDetailsFragment);
    }

    @Test
    public void theHeartOfASearchResultWarnsAGuestAndFollowsTheCustomersWishlist() {
        // With the camera already granted, the scan button starts the scanner directly and no
        // request needs an answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA);
        launch(null);
        click(activity.findViewById(R.id.imgbtnToolbarSearchQr));
        scan("8690000000189");
        waitFor(() -> current() instanceof SearchFragment && findText(current().getView(), "Tükenmez Kalem Mavi") != null);
        View heart = ((RecyclerView) view(R.id.rcvSearchFragmentResults)).getChildAt(0).findViewById(R.id.imgbtnProductListFragmentItemBtnFavorite);
        click(heart);
        assertEquals("Favori listenize ürün eklemeden önce üye olmalısınız veya giriş yapmalısınız", dialogText());
        dialog().dismiss();

        // Writing the customer guid into the app's preferences signs in as AYSE without
        // relaunching, so the same heart now reaches the wishlist.
        new com.zalvorix.toptantr.utilities.helpers.PreferenceHelper().GetCustomPreferencesEditor(context).putString("customerGuid", AYSE).apply();
        click(heart);
        waitFor(() -> context.getString(R.string.product_detail_added_to_wishlist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(productGuid(18), stub("GET", "Customer/Wishlist", AYSE, null).getAsJsonObject("Data").getAsJsonArray("Items")
                .get(0).getAsJsonObject().get("ProductGuid").getAsString());
        // The result's heart is fetched again, since the list may have rebound after the add.
        click(((RecyclerView) view(R.id.rcvSearchFragmentResults)).getChildAt(0).findViewById(R.id.imgbtnProductListFragmentItemBtnFavorite));
        waitFor(() -> context.getString(R.string.product_deleted_from_wishlist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9900", stub("GET", "Customer/Wishlist", AYSE, null).get("ReturnCode").getAsString()); // empty
    }

    @Test
    public void aScanStartedFromTheAdminFormGoesBackToTheForm() {
        // MEHMET reaches the admin add-product form from the drawer; the camera is granted before
        // the barcode button is tapped.
        launch(MEHMET);
        drawer(R.id.navAdminAddProduct);
        waitFor(() -> current() instanceof AdminAddProductFragment);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(view(R.id.btnBarcode));
        // The form is kept so that the fragment shown after the scan can be told apart from it.
        Fragment form = current();
        scan("8690000000011");
        // Returning from the scan shows a new form instance whose barcode field holds the scanned
        // code.
        waitFor(() -> current() instanceof AdminAddProductFragment && current() != form);
        assertEquals("8690000000011", ((EditText) view(R.id.edittxtAddProductBarcode)).getText().toString());
    }
}
