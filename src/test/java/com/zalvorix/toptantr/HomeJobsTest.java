/*
 * Robolectric tests of launch, the home campaign pager, the WhatsApp button, app links and push
 * messages. Each test starts the main activity as a guest (null), as a stored customer GUID, or
 * with a given intent, then waits for a fragment and checks views, stored preferences, started
 * intents or the test backend's call log. The push tests create the Firebase services directly.
 * They read notification 1000 and replay its content intent through launchWith, just as a tap on
 * it would.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.zalvorix.toptantr.fragments.CampaignPagerFragment;
import com.zalvorix.toptantr.fragments.CategoryListFragment;
import com.zalvorix.toptantr.fragments.ProductListFragment;
import com.zalvorix.toptantr.fragments.WebViewFragment;
import com.zalvorix.toptantr.services.TTFirebaseInstanceIDService;
import com.zalvorix.toptantr.services.TTFirebaseMessagingService;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Launch, home campaigns, WhatsApp, app links and push. */
public class HomeJobsTest extends AppTest {
    /**
     * Customer GUIDs the backend knows. The second is expected to see the admin drawer item and to
     * have its email and phone saved, and the first is not.
     */
    private static final String AYSE = "c1000000-0000-4000-8000-000000000001";
    private static final String MEHMET = "c1000000-0000-4000-8000-000000000002";

    private CampaignPagerFragment home() {
        // The pager fragment appears before its data arrives, so home is only ready once a
        // campaign title has been rendered.
        waitFor(() -> current() instanceof CampaignPagerFragment && findText(current().getView(), "Kış Fırsatları") != null);
        return (CampaignPagerFragment) current();
    }

    private static View parentWithId(View view, int id) {
        // Climbs parents until the id matches. Callers pass a view that lies inside a card with
        // that id, so the climb ends at the clickable card.
        while (view.getId() != id)
            view = (View) view.getParent();
        return view;
    }

    @Test
    public void guestHomeShowsSliderOneTabPerCategoryAndCampaignCountdowns() {
        launch(null);
        CampaignPagerFragment home = home();
        TabLayout tabs = home.getView().findViewById(R.id.slidingTabsCampaignPager);
        // Each category yields one tab, so three categories give three tabs, with "Gıda" first.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Gıda", tabs.getTabAt(0).getText().toString());
        View header = ((androidx.recyclerview.widget.RecyclerView) home.getView().findViewById(R.id.campaignRecyclerView)).getChildAt(0);
        // The slider's first child is the ViewPager that holds the slides, three here.
        ViewPager slides = (ViewPager) ((com.smarteist.autoimageslider.SliderView) header.findViewById(R.id.imageSlider)).getChildAt(0);
        assertEquals(3, slides.getAdapter().getCount());
        View card = parentWithId(findText(home.getView(), "Kış Fırsatları"), R.id.cardMainCampaigns);
        // The countdown must read "2 gün" followed by hours, minutes and seconds, for example "2
        // gün 5:12:09".
        assertTrue(((TextView) card.findViewById(R.id.campaignItemTimer)).getText().toString().matches("2 gün \\d+:\\d+:\\d+"));
    }

    @Test
    public void storedCustomerIsLoadedWithAdminItemAndCartBadge() throws Exception {
        // One cart line with quantity 2 is added before launch; the badge is later expected to
        // read 1 for that single line.
        call("POST", "Customer/ShoppingCart/Item/Add", MEHMET, "{\"ProductGuid\":\"10000000-0000-4000-8000-000000000001\","
                + "\"Attributes\":[{\"Name\":\"1_11\",\"Value\":\"101\"}],\"Quantity\":2,\"IsGroupProduct\":false,\"SubgroupProducts\":[]}");
        launch(MEHMET);
        home();
        // Launching a stored customer saves their email and phone in the app's custom preferences.
        SharedPreferences prefs = new PreferenceHelper().GetCustomPreferences(context);
        assertEquals("mehmet@ornek.example", prefs.getString("customerEmail", ""));
        assertEquals("5334445566", prefs.getString("customerPhone", ""));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.navAdminAddProduct).isVisible());
        TextView badge = activity.findViewById(R.id.txtMenuCartItemCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Launch also registers the push id with the backend, and the customer GUID is part of
        // that call.
        assertTrue(backend.calls().stream().anyMatch(c -> c.startsWith("POST PushNotification/Id") && c.contains(MEHMET)));
    }

    @Test
    public void ordinaryCustomerHasNoAdminItemAndNoBadge() {
        launch(AYSE);
        home();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(!nav.getMenu().findItem(R.id.navAdminAddProduct).isVisible());
        assertTrue(activity.findViewById(R.id.txtMenuCartItemCount).getVisibility() != View.VISIBLE);
    }

    @Test
    public void saleCampaignOpensItsProductListAndLongPressSharesItsLink() {
        launch(null);
        View card = parentWithId(findText(home().getView(), "Kış Fırsatları"), R.id.cardMainCampaigns);
        // A long press starts a chooser, and the share intent with the campaign link is wrapped in
        // its EXTRA_INTENT.
        card.performLongClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.shop.example/tr/kampanya/kis-firsatlari", share.getStringExtra(Intent.EXTRA_TEXT));
        // A plain click on the same card opens the campaign's product list.
        card.performClick();
        waitFor(() -> current() instanceof ProductListFragment);
    }

    @Test
    public void contentCampaignAndSliderBannerOpenWebPages() {
        launch(null);
        CampaignPagerFragment home = home();
        View slide = home.getView().findViewById(R.id.imgvCampaignSlideImage);
        slide.performClick();
        waitFor(() -> current() instanceof WebViewFragment);
        assertEquals(backend.baseUrl().replace("api/", "page/kis-firsatlari?m=1"),
                ((android.webkit.WebView) current().getView().findViewById(R.id.wvContent)).getUrl());

        activity.onBackPressed();
        home = home();
        ((ViewPager) home.getView().findViewById(R.id.viewpagerCampaignPager)).setCurrentItem(2);
        // A one-element array lets the lambda keep the view it found.
        View[] content = new View[1];
        waitFor(() -> (content[0] = findText(current().getView(), "Okula Dönüş")) != null);
        parentWithId(content[0], R.id.cardMainCampaigns).performClick();
        waitFor(() -> current() instanceof WebViewFragment);
        assertTrue(((android.webkit.WebView) current().getView().findViewById(R.id.wvContent)).getUrl().endsWith("/page/okula-donus"));
    }

    @Test
    public void whatsAppButtonOpensChatOrShowsErrorWhenNothingHandlesIt() {
        launch(null);
        View button = home().getView().findViewById(R.id.linearLayoutWhatsApp);
        // Nothing handles the chat address yet, so the click only shows the error toast.
        button.performClick();
        assertEquals(context.getString(R.string.whatsapp_error_text), ShadowToast.getTextOfLatestToast());

        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Chat");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataAuthority("api.whatsapp.com", null);
        // The registered activity and its filter for https VIEW intents on the WhatsApp API host
        // let the second click resolve and start the chat.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(chat, filter);
        button.performClick();
        Intent started;
        // Other intents may be started first, so the loop skips ahead to the first VIEW intent.
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(started.getAction()));
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The chat address carries the store's phone number and a text parameter.
        assertTrue(started.getDataString().startsWith("https://api.whatsapp.com/send?phone=900000000000&text="));
    }

    @Test
    public void appLinkOpensTheCampaignItNames() {
        // The app link is aimed at MainActivity the way the system would deliver it. The app
        // reports the path to the backend and opens the campaign's product list.
        launchWith(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/tr/kampanya/cay-saati"))
                .setClass(context, MainActivity.class));
        waitFor(() -> current() instanceof ProductListFragment);
        assertTrue(backend.calls().stream().anyMatch(c -> c.startsWith("POST AppLink") && c.contains("/tr/kampanya/cay-saati")));
    }

    @Test
    public void pushMessageTapOpensTheCategoryItNames() {
        // The service is built directly, so onMessageReceived runs without a real Firebase
        // delivery and posts notification 1000.
        TTFirebaseMessagingService service = Robolectric.buildService(TTFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Yeni ürünler", "message", "Temizlikte yeni ürünler",
                "actionSystemName", "GoToCategory", "actionData", "20000000-0000-4000-8000-000000000002",
                "actionDataName", "Temizlik")));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = shadowOf(manager).getNotification(1000);
        assertNotNull(notification);
        // The saved intent inside the PendingIntent carries the action extras that the
        // notification tap delivers.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("Temizlik", tap.getStringExtra("actionDataName"));

        launchWith(tap);
        waitFor(() -> current() instanceof CategoryListFragment);
    }

    @Test
    public void aTapOnTheNotificationOpensTheLatestPushsCampaign() {
        TTFirebaseMessagingService service = Robolectric.buildService(TTFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(Map.of("actionSystemName", "GoToCampaign",
                "actionData", "40000000-0000-4000-8000-000000000001", "actionDataName", "Kış Fırsatları")));
        // Both messages use notification id 1000, so the second replaces the first, and a tap
        // opens the latest campaign, titled "Çay Saati".
        service.onMessageReceived(new RemoteMessage(Map.of("actionSystemName", "GoToCampaign",
                "actionData", "40000000-0000-4000-8000-000000000002", "actionDataName", "Çay Saati")));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        launchWith(shadowOf(shadowOf(manager).getNotification(1000).contentIntent).getSavedIntent());
        waitFor(() -> current() instanceof ProductListFragment);
        assertEquals("Çay Saati", ((TextView) activity.findViewById(R.id.txtvToolbarTitle)).getText().toString());
    }

    @Test
    public void newTokenIsSentOnlyForAStoredCustomer() {
        TTFirebaseInstanceIDService service = Robolectric.buildService(TTFirebaseInstanceIDService.class).create().get();
        // No customer GUID is stored yet, so this token is never sent.
        service.onNewToken("token-guest");
        // Once a GUID is stored, the next token is sent with it.
        new PreferenceHelper().GetCustomPreferencesEditor(context).putString("customerGuid", AYSE).apply();
        service.onNewToken("token-ayse");
        // The token is sent asynchronously, so the test waits for the call before checking that
        // the guest token never went out.
        waitFor(() -> backend.calls().stream().anyMatch(c -> c.contains("token-ayse")));
        assertTrue(backend.calls().stream().noneMatch(c -> c.contains("token-guest")));
    }
}
