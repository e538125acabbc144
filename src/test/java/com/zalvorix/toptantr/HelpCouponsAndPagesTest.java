/*
 * Robolectric tests that drive the main activity into the coupon list, the support center, the
 * about-us screen and web pages, then check rendered rows, started intents and loaded addresses.
 * Each test launches as a stored customer or as a guest, navigates, and waits until current()
 * returns the expected fragment before it asserts. tap and nextStarted pair a click with the
 * intent it starts. loadedPage and back let a test open a page, read its address and return to the
 * screen it came from.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.zalvorix.toptantr.fragments.AboutUsFragment;
import com.zalvorix.toptantr.fragments.CustomerHelpFragment;
import com.zalvorix.toptantr.fragments.SaleCouponsFragment;
import com.zalvorix.toptantr.fragments.SupportCenterFragment;
import com.zalvorix.toptantr.fragments.WebViewFragment;

import org.junit.Test;

public class HelpCouponsAndPagesTest extends AccountScreenTest {

    /** A tap, and the main looper run after it (the bound rows ignore a second tap until then). */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        // The condition is already true, so waitFor serves only for the looper run, not to wait on
        // any state.
        waitFor(() -> true);
    }

    private Intent nextStarted() {
        // Each call takes one intent off the activity's started queue, so every tap is checked
        // against its own intent and not an earlier one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing was started", intent != null);
        return intent;
    }

    @Test
    public void saleCouponsListsTheCustomersUsableCoupons() {
        launch(AYSE);
        activity.onAccountFragmentInteractionGoSaleCouponsFragment();
        waitFor(() -> current() instanceof SaleCouponsFragment);
        RecyclerView list = activity.findViewById(R.id.rcvSaleCouponsFragment);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // The customer launched above has exactly two usable coupons; a guest gets none (see the
        // next test).
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0).itemView, second = row(list, 1).itemView;
        assertEquals("Hoş geldin indirimi", ((TextView) first.findViewById(R.id.txtSaleCouponItemName)).getText().toString());
        assertEquals("Kupon Kodu: HOSGELDIN", ((TextView) first.findViewById(R.id.txtSaleCouponItemCode)).getText().toString());
        assertEquals("İndirim Tutarı: %10", ((TextView) first.findViewById(R.id.txtSaleCouponItemAmount)).getText().toString());
        assertEquals("Son Kullanma Tarihi: 31.12.2099", ((TextView) first.findViewById(R.id.txtSaleCouponItemExpiryDate)).getText().toString());
        // The second coupon is a fixed amount, shown with a comma decimal and a currency suffix,
        // while the first is a percentage written with the sign in front.
        assertEquals("İndirim Tutarı: 50,00 TL", ((TextView) second.findViewById(R.id.txtSaleCouponItemAmount)).getText().toString());
    }

    @Test
    public void saleCouponsOfAGuestShowTheEmptyState() {
        // The cast selects the launch overload that takes a String, and a null customer runs the
        // app as a guest.
        launch((String) null);
        activity.onAccountFragmentInteractionGoSaleCouponsFragment();
        waitFor(() -> current() instanceof SaleCouponsFragment);
        waitForText("Kullanabileceğiniz indirim kuponu bulunmamaktadır.");
        // In the empty state the list is gone and only the message text shows.
        assertEquals(View.GONE, activity.findViewById(R.id.rcvSaleCouponsFragment).getVisibility());
    }

    @Test
    public void supportCenterMailsCallsAndOpensTheContactPageWithItsMap() {
        openAccountRow(AYSE, R.id.textvwAccountFragmentHelp);
        assertTrue(current() instanceof SupportCenterFragment);

        tap(R.id.layoutSupportCenterFragmentOnlineHelp);
        // With no mail app installed, the first tap shows the error dialog, which is dismissed
        // with its negative button.
        press(dialogWith(context.getString(R.string.email_app_not_found_error)), DialogAction.NEGATIVE);
        android.content.pm.ResolveInfo mailApp = new android.content.pm.ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        // Registering a handler for a mailto SENDTO intent lets the second tap find a mail app and
        // start the compose intent.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), mailApp);
        tap(R.id.layoutSupportCenterFragmentOnlineHelp);
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:", sent.getDataString());
        assertEquals("info@ornekshop.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("[OrnekShop Destek Talebi]", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        // The call row starts a dial intent with the support number.
        tap(R.id.layoutSupportCenterFragmentCall);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08500000000", dial.getDataString());

        tap(R.id.layoutSupportCenterFragmentContactUs);
        waitFor(() -> current() instanceof CustomerHelpFragment);
        tap(R.id.layoutCustomerHelpFragmentMap);
        Intent map = nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map opens a search address built from the coordinates, each written with six decimal
        // places.
        assertEquals("https://www.google.com/maps/search/?api=1&query=40.000000,29.000000", map.getDataString());
    }

    @Test
    public void aboutUsFromTheDrawerAndTheAccountMenuOpensTheCompanySite() {
        launch(AYSE);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navAboutUs, 0);
        waitFor(() -> current() instanceof AboutUsFragment);
        activity.findViewById(R.id.linearLayoutAndaTech).performClick();
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.company.example/", site.getDataString());

        // The toolbar's account item must lead to the account menu before its about row can be
        // tapped.
        shadowOf(activity).clickMenuItem(R.id.action_account);
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.AccountFragment);
        activity.findViewById(R.id.textvwAccountFragmentAbout).performClick();
        waitFor(() -> current() instanceof AboutUsFragment);
        // Reaching about-us from the account menu still sets the about title in the toolbar.
        assertEquals(context.getString(R.string.menu_about), ((TextView) activity.findViewById(R.id.txtvToolbarTitle)).getText().toString());
    }

    @Test
    public void aboutUsFromTheDrawerShowsItsOwnTitle() {
        launch(AYSE);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Another drawer screen is opened first, so the check proves the title changes on the
        // later drawer tap and does not simply stay from launch.
        nav.getMenu().performIdentifierAction(R.id.navCategories, 0);
        nav.getMenu().performIdentifierAction(R.id.navAboutUs, 0);
        waitFor(() -> current() instanceof AboutUsFragment);
        assertEquals(context.getString(R.string.menu_about), ((TextView) activity.findViewById(R.id.txtvToolbarTitle)).getText().toString());
    }

    private String loadedPage() {
        waitFor(() -> current() instanceof WebViewFragment);
        WebView page = activity.findViewById(R.id.wvContent);
        // The WebView's load can come after the fragment shows, so the address is read only once
        // one has been recorded.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        return shadowOf(page).getLastLoadedUrl();
    }

    private void back(Class<?> to) {
        activity.onBackPressed();
        waitFor(() -> to.isInstance(current()));
    }

    @Test
    public void webPagesOfTheSliderAContentCampaignAndTheSignUpTextsLoadTheirAddress() {
        launch((String) null);
        View slide = waitForSlide();
        slide.performClick();
        // The expected address swaps "api/" in the backend base address for the page path. For
        // example, a base ending in "/api/" becomes one ending in "/page/kis-firsatlari?m=1".
        assertEquals(backend.baseUrl().replace("api/", "page/kis-firsatlari?m=1"), loadedPage());
        back(com.zalvorix.toptantr.fragments.CampaignPagerFragment.class);

        TabLayout tabs = activity.findViewById(R.id.slidingTabsCampaignPager);
        waitFor(() -> tabs.getTabCount() == 3);
        // The third tab holds the content campaign that opens a web page instead of a product
        // list.
        tabs.getTabAt(2).select();
        View title = waitForText("Okula Dönüş");
        // The click listener sits on the card, so the search climbs from the title text up to the
        // view with the card's id.
        while (title.getId() != R.id.cardMainCampaigns)
            title = (View) title.getParent();
        title.performClick();
        assertEquals(backend.baseUrl().replace("api/", "page/okula-donus"), loadedPage());
        back(com.zalvorix.toptantr.fragments.CampaignPagerFragment.class);

        shadowOf(activity).clickMenuItem(R.id.action_account);
        waitFor(() -> current() instanceof com.zalvorix.toptantr.fragments.AccountFragment);
        ((TabLayout) activity.findViewById(R.id.slidingTabs)).getTabAt(1).select();
        // The terms text exists only after the second tab is selected, so it is checked for null
        // before isShown is called.
        waitFor(() -> activity.findViewById(R.id.txtKvkTerms) != null && activity.findViewById(R.id.txtKvkTerms).isShown());
        activity.findViewById(R.id.txtKvkTerms).performClick();
        assertEquals("https://www.wholesale-shop.example/tr/riza-metni?m=1", loadedPage());
    }

    private View waitForSlide() {
        View[] slide = new View[1];
        // A one-element array lets the lambda store the found view. Waiting for a click listener
        // matters because a click on a slide that is not yet bound does nothing.
        waitFor(() -> (slide[0] = activity.findViewById(R.id.imgvCampaignSlideImage)) != null && slide[0].isShown() && slide[0].hasOnClickListeners());
        return slide[0];
    }
}
