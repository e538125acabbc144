/*
 * Launches MainActivity in Robolectric with the package's launch intent and checks the first
 * screen, the drawer menu and the offline popup. Each test builds and sets up its own activity.
 * The offline test first stores a customerGuid in preferences and removes the active network, so
 * the launch path meets a missing connection.
 */
package com.zalvorix.toptantr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.zalvorix.toptantr.fragments.SplashFragment;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    /**
     * The launch intent the package manager gives for this package, so the activity starts as it
     * would from the launcher rather than from a hand-built intent.
     */
    private static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void launchShowsSplashWithToolbarDrawerAndMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameMainContent) instanceof SplashFragment);
        assertTrue(activity.getSupportActionBar() != null);
        assertNotNull((Toolbar) activity.findViewById(R.id.toolbar));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertNotNull(drawer);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertNotNull(menu.findItem(R.id.navCategories));
        // In this launch the admin add-product item is in the menu but not visible.
        assertTrue(!menu.findItem(R.id.navAdminAddProduct).isVisible());
    }

    @Test
    public void campaignsFromTheDrawerWhileTheSplashShowsLeavesTheSplash() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navCampaignes, 0);
        // Right after the campaigns menu action runs, the content frame still holds the splash
        // fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameMainContent) instanceof SplashFragment);
    }

    @Test
    public void offlineLaunchOfStoredCustomerShowsConnectionPopup() {
        Context context = RuntimeEnvironment.getApplication();
        // A stored customerGuid together with a null active network sets up the launch that must
        // end in the connection popup.
        new PreferenceHelper().GetCustomPreferencesEditor(context).putString("customerGuid", "guid-1").apply();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        // Runs the main looper 200 ms ahead so that startup work posted with a delay can show the
        // popup before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.err_webservice_unavailable), dialog.getContentView().getText().toString());
    }
}
