/*
 * Drives the account screen's favourites and notifications lists end to end: each test seeds or
 * creates a customer through the helpers inherited from AccountScreenTest, opens an account row,
 * waits for the list, and then checks both the rows shown and where a tap leads. Wishlist tests
 * compare the shown rows with the server's wishlist after each delete. Notification tests check
 * the arguments and toolbar title of the fragment a tap opens, and which buttons close the
 * dialogs.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvorix.toptantr.fragments.ProductDetailsFragment;
import com.zalvorix.toptantr.fragments.WishlistFragment;

import org.junit.Test;

/**
 * The helpers used here come from AccountScreenTest; AYSE and MEHMET are customer guids from
 * there, and the tests expect AYSE to have notifications and MEHMET an empty wishlist.
 */
public class WishlistAndNotificationsTest extends AccountScreenTest {
    /**
     * Product guids added to wishlists; the tests identify products on screen by their displayed
     * names and on navigation by these guids.
     */
    private static final String TEA = "10000000-0000-4000-8000-000000000001";
    private static final String COFFEE = "10000000-0000-4000-8000-000000000003";
    private static final String RICE = "10000000-0000-4000-8000-000000000009";

    /**
     * Adds each product in the given order with one POST per product, sending no attributes and a
     * quantity of 1, so the list order the tests assert follows the argument order.
     */
    private void favour(String guid, String... products) {
        for (String p : products)
            data("POST", guid, "Customer/Wishlist/Item", "{\"ProductGuid\":\"" + p + "\",\"Attributes\":[],\"Quantity\":1}");
    }

    /**
     * Reads the displayed product name of the row at the given adapter position.
     */
    private String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.txtvwWishlistItemName)).getText().toString();
    }

    @Test
    public void wishlistShowsTheItemsAndATapOpensTheProduct() {
        favour(AYSE, COFFEE, RICE);
        openAccountRow(AYSE, R.id.textvwAccountFragmentFavorites);
        assertTrue(current() instanceof WishlistFragment);
        RecyclerView list = activity.findViewById(R.id.rcvWishlistFragmentWishlist);
        // The adapter and visibility are awaited together because the list is read only after both
        // are ready.
        waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Türk Kahvesi 100 g", name(list, 0));
        assertEquals("Baldo Pirinç 2 kg", name(list, 1));

        row(list, 1).itemView.findViewById(R.id.layoutWishlistFragmentWishlistItemClickView).performClick();
        waitFor(() -> current() instanceof ProductDetailsFragment);
        // Tapping row 1 (RICE) must hand that row's guid, not the first row's, to the details
        // screen.
        assertEquals(RICE, current().getArguments().getString("argProductGuid"));
    }

    @Test
    public void deletingRemovesTheRowItsDeleteButtonBelongsToUntilTheListIsEmpty() {
        // Trace: [TEA, COFFEE, RICE]; deleting position 0 leaves COFFEE first, and deleting
        // position 0 again leaves only RICE, both on screen and in the server's Items array.
        favour(AYSE, TEA, COFFEE, RICE);
        openAccountRow(AYSE, R.id.textvwAccountFragmentFavorites);
        RecyclerView list = activity.findViewById(R.id.rcvWishlistFragmentWishlist);
        waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);

        row(list, 0).itemView.findViewById(R.id.imgbtnWishtlistItemDelete).performClick();
        // Waits for the list to be visible again before reading the row that now sits at position
        // 0.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("Türk Kahvesi 100 g", name(list, 0));
        row(list, 0).itemView.findViewById(R.id.imgbtnWishtlistItemDelete).performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, get(AYSE, "Customer/Wishlist").getAsJsonObject().getAsJsonArray("Items").size());
        assertEquals("Baldo Pirinç 2 kg", name(list, 0));
        assertEquals("Baldo Pirinç 2 kg",
                get(AYSE, "Customer/Wishlist").getAsJsonObject().getAsJsonArray("Items").get(0).getAsJsonObject().get("ProductName").getAsString());

        // Removing the last item must swap the list for the empty-state text and set the list to
        // GONE.
        row(list, 0).itemView.findViewById(R.id.imgbtnWishtlistItemDelete).performClick();
        waitForText("Favori listenizde ürün bulunmamaktadır.");
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void emptyWishlistShowsTheEmptyView() {
        openAccountRow(MEHMET, R.id.textvwAccountFragmentFavorites);
        waitForText("Favori listenizde ürün bulunmamaktadır.");
    }

    /**
     * Casts the fragment's root view to the list, then waits for an adapter so callers can count
     * and read rows at once.
     */
    private RecyclerView notifications() {
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.NotificationsFragment);
        RecyclerView list = (RecyclerView) current().getView();
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.txtvNotificationItemTitle)).getText().toString();
    }

    @Test
    public void notificationsListOpensTheCampaignOfAGoToCampaignOne() {
        openAccountRow(AYSE, R.id.textvwAccountFragmentNotifications);
        RecyclerView list = notifications();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Kış Fırsatları başladı", title(list, 0));
        assertEquals("Seçili ürünlerde büyük indirimler sizi bekliyor.",
                ((TextView) row(list, 0).itemView.findViewById(R.id.txtvNotificationItemMessage)).getText().toString());
        row(list, 0).itemView.performClick();
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.ProductListFragment);
        // The campaign notification must open the product list with purpose 3 and the campaign
        // guid as its value.
        assertEquals(3, current().getArguments().getInt("argPurpose"));
        assertEquals("40000000-0000-4000-8000-000000000001", current().getArguments().getString("argValue"));
        assertEquals("Kış Fırsatları", ((TextView) activity.findViewById(R.id.txtvToolbarTitle)).getText().toString());
    }

    @Test
    public void goToCategoryOpensTheCategoryAndAnExpiredOneOnlyShowsItsDialog() {
        openAccountRow(AYSE, R.id.textvwAccountFragmentNotifications);
        RecyclerView list = notifications();
        assertEquals("Yaz İndirimi", title(list, 2));
        // Row 2 is expired, so the tap only raises a dialog; pressing its negative button must
        // leave the notifications screen in place.
        row(list, 2).itemView.performClick();
        press(dialogWith("Bu bildirim artık geçerli değildir."), com.afollestad.materialdialogs.DialogAction.NEGATIVE);
        assertTrue(current() instanceof com.zalvorix.toptantr.fragments.NotificationsFragment);

        assertEquals("Yeni içecekler", title(list, 1));
        row(list, 1).itemView.performClick();
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.CategoryListFragment);
        assertEquals("20000000-0000-4000-8000-000000000011", current().getArguments().getString("categoryGuid"));
        assertEquals("İçecekler", ((TextView) activity.findViewById(R.id.txtvToolbarTitle)).getText().toString());
    }

    @Test
    public void aNewCustomerHasNoNotificationsAndTheDialogGoesBack() {
        // Registers a fresh customer with an empty guid and uses the CustomerGuid from the reply,
        // so no notifications exist for it.
        String guid = data("POST", "", "Customer/Register", "{\"FirstName\":\"Can\",\"LastName\":\"Demir\",\"Email\":\"can@ornek.example\","
                + "\"Password\":\"Can12345\",\"Phone\":\"5350001122\",\"SelectedProfileType\":1}").getAsJsonObject().get("CustomerGuid").getAsString();
        openAccountRow(guid, R.id.textvwAccountFragmentNotifications);
        com.afollestad.materialdialogs.MaterialDialog dialog = dialogWith("Güncel bildirim bulunmamaktadır");
        // Back must not close this dialog; only its negative button does, which returns to the
        // account screen.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        press(dialog, com.afollestad.materialdialogs.DialogAction.NEGATIVE);
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.AccountFragment);
    }
}
