/*
 * Hosts every screen of the app in one content frame and acts as the hub through which the
 * fragments navigate. The fragments report user actions through listener interfaces that this
 * activity implements. The activity answers by replacing, adding or popping fragments on the back
 * stack, by moving the checkout ViewPager to a page, or by starting an outside intent. onCreate
 * wires the toolbar search, the barcode scan, the drawer and a back-stack listener, then shows a
 * splash fragment. When the splash finishes, onSplashFragmentLaunchCompleted installs the campaign
 * pager as the root screen and acts on launch extras or an opened link, resolving the link through
 * the web service into onSuccess. customerGuid, the cart badge, barcodeButtonId and the two
 * transaction flags are shared across these callbacks.
 */
package com.zalvorix.toptantr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.fragments.AboutUsFragment;
import com.zalvorix.toptantr.fragments.AccountFragment;
import com.zalvorix.toptantr.fragments.AccountSettingsFragment;
import com.zalvorix.toptantr.fragments.AddNewAddressFragment;
import com.zalvorix.toptantr.fragments.AddressDetailFragment;
import com.zalvorix.toptantr.fragments.AdminAddProductFragment;
import com.zalvorix.toptantr.fragments.AffiliateFragment;
import com.zalvorix.toptantr.fragments.BankTransferFragment;
import com.zalvorix.toptantr.fragments.BrandListFragment;
import com.zalvorix.toptantr.fragments.CampaignListFragment;
import com.zalvorix.toptantr.fragments.CampaignPagerFragment;
import com.zalvorix.toptantr.fragments.CartItemsFragment;
import com.zalvorix.toptantr.fragments.CategoryListFragment;
import com.zalvorix.toptantr.fragments.ChangePasswordFragment;
import com.zalvorix.toptantr.fragments.CreditCardPaymentFragment;
import com.zalvorix.toptantr.fragments.CustomerDetailsFragment;
import com.zalvorix.toptantr.fragments.CustomerHelpFragment;
import com.zalvorix.toptantr.fragments.FinishOrderProcessFragment;
import com.zalvorix.toptantr.fragments.LoginByGsmFragment;
import com.zalvorix.toptantr.fragments.LoginFragment;
import com.zalvorix.toptantr.fragments.ManufacturerListFragment;
import com.zalvorix.toptantr.fragments.NotificationsFragment;
import com.zalvorix.toptantr.fragments.OrderDetailsFragment;
import com.zalvorix.toptantr.fragments.OrderListFragment;
import com.zalvorix.toptantr.fragments.OrderProcessFragment;
import com.zalvorix.toptantr.fragments.PaymentOptionsFragment;
import com.zalvorix.toptantr.fragments.ProductDetailsFragment;
import com.zalvorix.toptantr.fragments.ProductListFragment;
import com.zalvorix.toptantr.fragments.SaleCouponsFragment;
import com.zalvorix.toptantr.fragments.SearchFragment;
import com.zalvorix.toptantr.fragments.ShipmentOptionsFragment;
import com.zalvorix.toptantr.fragments.SignUpFragment;
import com.zalvorix.toptantr.fragments.SplashFragment;
import com.zalvorix.toptantr.fragments.SupportCenterFragment;
import com.zalvorix.toptantr.fragments.TermsAndConditionsFragment;
import com.zalvorix.toptantr.fragments.UserInvoiceDetailsFragment;
import com.zalvorix.toptantr.fragments.WebViewFragment;
import com.zalvorix.toptantr.fragments.WishlistFragment;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.interfaces.IWhatsAppCallback;
import com.zalvorix.toptantr.models.AppLinkModel;
import com.zalvorix.toptantr.models.AppLinkRequestModel;
import com.zalvorix.toptantr.models.CustomerAddressModel;
import com.zalvorix.toptantr.models.NotificationModel;
import com.zalvorix.toptantr.models.ProductOverviewModel;
import com.zalvorix.toptantr.models.SaleCampaignModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.CrashHelper;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.facebook.FacebookSdk;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Implements each fragment's listener interface, so fragments never touch the fragment manager
 * themselves. They call one of the methods below, and this activity decides which screen comes
 * next. IWebServiceCallback receives the answers to requests sent through webServiceConnector.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        AccountFragment.OnAccountFragmentInteractionListener,
        LoginFragment.OnLoginFragmentInteractionListener,
        SignUpFragment.OnSignUpFragmentInteractionListener,
        CampaignListFragment.OnCampaignListFragmentClickButtonListener,
        LoginFragment.OnLoginFragmentAccountFragmentInteractionListener,
        SignUpFragment.OnSignupFragmentAccountFragmentInteractionListener,
        ProductDetailsFragment.OnDetailsFragmentInteractionListener,
        ProductListFragment.OnProductListFragmentProductClickedListener,
        OrderProcessFragment.OnOrderProcessFragmentInteractionListener,
        UserInvoiceDetailsFragment.OnUserInvoiceDetailsFragmentInteractionListener,
        PaymentOptionsFragment.OnPaymentOptionsFragmentInteractionListener,
        CreditCardPaymentFragment.OnCreditCardPaymentFragmentInteractionListener,
        FinishOrderProcessFragment.OnFinishOrderProcessFragmentInteractionListener,
        CartItemsFragment.OnCartItemsFragmentInteractionListener,
        TermsAndConditionsFragment.OnTermsAndConditionsFragmentInteractionListener,
        AddressDetailFragment.OnAddressDetailFragmentInteractionListener,
        AddNewAddressFragment.OnAddNewAddressFragmentInteractionListener,
        OrderListFragment.OnOrderListFragmentInteractionListener,
        OrderDetailsFragment.OnOrderDetailsFragmentInteractionListener,
        BankTransferFragment.OnBankTransferFragmentInteractionListener,
        CustomerDetailsFragment.OnCustomerDetailsFragmentInteractionListener,
        ShipmentOptionsFragment.OnShipmentOptionsFragmentInteractionListener,
        ChangePasswordFragment.OnChangePasswordFragmentFragmentInteractionListener,
        CustomerHelpFragment.OnCustomerHelpFragmentInteractionListener,
        SaleCouponsFragment.OnSaleCouponsFragmentInteractionListener,
        SearchFragment.OnSearchFragmentInteractionListener,
        ManufacturerListFragment.OnManufacturerListFragmentInteractionListener,
        CategoryListFragment.OnCategoryListFragmentInteractionListener,
        LoginByGsmFragment.OnLoginByGsmFragmentInteractionListener,
        AboutUsFragment.OnAboutUsFragmentInteractionListener,
        CampaignPagerFragment.OnFragmentInteractionListener,
        SplashFragment.OnSplashFragmentInteractionListener,
        BrandListFragment.OnBrandListFragmentInteractionListener,
        AccountSettingsFragment.OnAccountSettingsFragmentInteractionListener,
        WishlistFragment.OnWishlistFragmentInteractionListener,
        SupportCenterFragment.OnFragmentInteractionListener,
        NotificationsFragment.OnListFragmentInteractionListener,
        AffiliateFragment.OnAffiliateFragmentInteractionListener,
        AdminAddProductFragment.OnAdminAddProductFragmentInteractionListener,
        IWhatsAppCallback,
        IWebServiceCallback {

    // Assigned in onCreateOptionsMenu and used to tint the account icon on login and logout. It
    // stays null until the options menu has been created.
    private Menu actionbarMenu;
    // Created in onCreate. Every later read of the saved customer guid goes through it, so the
    // activity sees what login or sign-up fragments stored.
    private PreferenceHelper mPreferenceHelper;

    // Request codes that tell the callbacks apart. The camera and notification codes arrive in
    // onRequestPermissionsResult, and the scan code in onActivityResult. Codes that fragments use
    // for their own requests must differ from these, because both callbacks hand results on to
    // fragments.
    private static final int CAMERA_PERMISSION_REQUEST = 109;
    private static final int NOTIFICATION_PERMISSION_REQUEST = 209;
    private static final int SCAN_ACTIVITY_REQUEST_CODE = 587;
    private static final String TAG = "MainActivity";

    // The cart item of the options menu, whose custom action view holds the item-count badge. It
    // is null until onCreateOptionsMenu runs, which changeCartMenuIcon checks for.
    private MenuItem menuItemCart;

    // Its delegate is this activity, so every request it sends reports back through onSuccess,
    // onFail, onServiceFail, onConnectionFail or onUnhandledException.
    private WebServiceConnector webServiceConnector;

    // The title is shown only while the back stack has entries, and the logo only at the root.
    // Handlers set the title text before they push a screen.
    private TextView txtvToolbarTitle;
    private ImageView imgvToolbarLogo;
    // Holds the most recent scan result delivered to onActivityResult.
    Barcode barcode;
    // An empty string means no customer is saved. Several checks also treat "0" as no account. The
    // value is read again from preferences after login, sign-up and cart clicks, because fragments
    // store the new guid there.
    String customerGuid;

    private FirebaseAnalytics firebaseAnalytics;
    // Non-null only between onAdminAddProductFragmentClickedScan and the scan result. It decides
    // where the scanned value goes.
    private String barcodeButtonId=null;

    // Set by the login fragment through onLoginFragmentSetReference, so onActivityResult can pass
    // results on to it while the account screen is shown.
    private LoginFragment loginFragment = null;

    // isTransactionSafe is true between onPostResume and onPause, when fragment commits cannot
    // throw. isTransactionPending records a root switch that had to wait for the next resume.
    private boolean isTransactionPending;
    private boolean isTransactionSafe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        imgvToolbarLogo = findViewById(R.id.imgvToolbarLogo);

        txtvToolbarTitle = findViewById(R.id.txtvToolbarTitle);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The delegate must be set before the first request is sent, otherwise the app-link answer
        // would have nowhere to go.
        webServiceConnector = new WebServiceConnector();
        webServiceConnector.iWebServiceCallbackDelegate = this;

        // Initialize the SDK before executing any other operations,
        FacebookSdk.setClientToken("YOUR_FACEBOOK_CLIENT_TOKEN");
        FacebookSdk.sdkInitialize(this);

        EditText etxtToolbarSearch = findViewById(R.id.etxtToolbarSearch);
        // Only the keyboard's search action is handled. It returns true even for blank text, so
        // the action is consumed. Any other action returns false and gets the default handling.
        etxtToolbarSearch.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (etxtToolbarSearch.getText() != null && !etxtToolbarSearch.getText().toString().trim().isEmpty()) {
                    txtvToolbarTitle.setText(getResources().getString(R.string.menu_search));
                    // Across this file, the first ProductListFragment argument picks the list
                    // source: 0 manufacturer id, 1 category id, 2 search text, 3 campaign guid, 4
                    // brand id. The blank check trims, but the query is passed untrimmed, so " tea
                    // " is searched with its spaces.
                    ProductListFragment productListFragment = ProductListFragment.newInstance(2, etxtToolbarSearch.getText().toString(), "");

                    FragmentManager(productListFragment);
                }
                return true;
            }

            return false;
        });

        ImageButton imgbtnToolbarSearch = findViewById(R.id.imgbtnToolbarSearch);
        // Same check and navigation as the keyboard search action, for users who tap the icon
        // instead.
        imgbtnToolbarSearch.setOnClickListener(v -> {
            if (etxtToolbarSearch.getText() != null && !etxtToolbarSearch.getText().toString().trim().isEmpty()) {
                txtvToolbarTitle.setText(getResources().getString(R.string.menu_search));
                ProductListFragment productListFragment = ProductListFragment.newInstance(2, etxtToolbarSearch.getText().toString(), "");

                FragmentManager(productListFragment);
            }
        });

        ImageButton imgbtnToolbarSearchQr = findViewById(R.id.imgbtnToolbarSearchQr);
        // Goes to the scanner directly if the camera permission is already held; otherwise it asks
        // first, and onRequestPermissionsResult starts the scan on grant.
        imgbtnToolbarSearchQr.setOnClickListener(v -> requestCameraPermission());

        // The flag applies to this activity's window, so the screen stays on while any of the
        // hosted fragments is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Links the drawer to the toolbar's hamburger icon. syncState sets the icon to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A null tint list makes the drawer show menu icons in their own colors instead of one
        // tint.
        navigationView.setItemIconTintList(null);

        //if fragment manager's backstack count raises, set toolbar title visible
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // Below the root, the hamburger becomes an up arrow whose click runs onBackPressed.
            // Back at the root, the drawer indicator and logo return. The account title is set
            // again because returning to the account screen from a deeper one would otherwise keep
            // that screen's title.
            if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
                imgvToolbarLogo.setVisibility(View.GONE);
                txtvToolbarTitle.setVisibility(View.VISIBLE);

                toggle.setDrawerIndicatorEnabled(false);
                if (getSupportActionBar()!=null)
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toggle.setToolbarNavigationClickListener(view -> onBackPressed());

                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameMainContent);
                if (currentFragment instanceof AccountFragment)
                    txtvToolbarTitle.setText(R.string.menu_account);
            }
            else {
                imgvToolbarLogo.setVisibility(View.VISIBLE);
                txtvToolbarTitle.setVisibility(View.GONE);

                if (getSupportActionBar()!=null)
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                toggle.setDrawerIndicatorEnabled(true);
                toggle.setToolbarNavigationClickListener(null);
            }
        });

        mPreferenceHelper = new PreferenceHelper();
        // The three reads after this one discard their results, so only customerGuid is kept from
        // preferences here.
        customerGuid = mPreferenceHelper.GetCustomPreferences(this).getString("customerGuid", "");
        mPreferenceHelper.GetCustomPreferences(this).getString("customerFullName", "");
        mPreferenceHelper.GetCustomPreferences(this).getString("customerEmail", "");
        mPreferenceHelper.GetCustomPreferences(this).getString("customerPhone", "");

        // The splash is committed without addToBackStack, so it is the root and the back-stack
        // count stays 0. The logo therefore shows until the splash is replaced by the campaign
        // pager.
        SplashFragment splashFragment = SplashFragment.newInstance(customerGuid);
        FragmentTransaction splashFragmentTransaction = getSupportFragmentManager().beginTransaction();
        splashFragmentTransaction.replace(R.id.frameMainContent, splashFragment);
        splashFragmentTransaction.commit();

        // Asked at startup and only on API 33 and up. The answer comes back to
        // onRequestPermissionsResult with NOTIFICATION_PERMISSION_REQUEST.
        askNotificationPermission();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Commits are allowed again from here on. A splash completion that arrived while the
        // activity was paused is replayed now.
        isTransactionSafe = true;
        if (isTransactionPending)
            onSplashFragmentLaunchCompleted();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here makes a splash completion that lands while paused wait for the
        // next onPostResume instead of committing.
        isTransactionSafe = false;
    }

    //region NotificationPermissionCodes
    private void askNotificationPermission(){
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // A granted permission needs no action. The rationale branch and the plain branch
            // currently make the same request.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) ==
                    PackageManager.PERMISSION_GRANTED) {
            } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                // TODO: display an educational UI explaining to the user the features that will be enabled
                //       by them granting the POST_NOTIFICATION permission. This UI should provide the user
                //       "OK" and "No thanks" buttons. If the user selects "OK," directly request the permission.
                //       If the user selects "No thanks," allow the user to continue without notifications.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        NOTIFICATION_PERMISSION_REQUEST);
            } else {
                // Directly ask for the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        NOTIFICATION_PERMISSION_REQUEST);
            }
        }
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SCAN_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK
                && data != null) {
            // Reads the parcelable stored under the "barcode" key. displayValue is the readable
            // text that is then searched or handed to the admin form.
            barcode = data.getParcelableExtra("barcode");
            Log.v(TAG, "BARCODE VALUE!!!!!: " + barcode.displayValue);
            // barcodeButtonId is non-null while a scan started by onAdminAddProductFragmentClickedScan
            // is pending. The value then goes to a new AdminAddProductFragment together with that
            // button id; otherwise it opens a product search.
            if (barcodeButtonId==null) {
                SearchFragment searchFragment = SearchFragment.newInstance(barcode.displayValue);
                FragmentTransaction searchFragmentTransaction = getSupportFragmentManager().beginTransaction();
                searchFragmentTransaction.replace(R.id.frameMainContent, searchFragment);
                searchFragmentTransaction.addToBackStack(null);
                // commitAllowingStateLoss is used because onActivityResult can run before the
                // activity is resumed, when a plain commit could throw IllegalStateException.
                searchFragmentTransaction.commitAllowingStateLoss();
            }
            else {
                AdminAddProductFragment searchFragment = AdminAddProductFragment.newInstance(barcode.displayValue,barcodeButtonId);
                FragmentTransaction searchFragmentTransaction = getSupportFragmentManager().beginTransaction();
                searchFragmentTransaction.replace(R.id.frameMainContent, searchFragment);
                searchFragmentTransaction.addToBackStack(null);
                searchFragmentTransaction.commitAllowingStateLoss();
            }
        }
        // Any scan result, even a cancel, ends the admin scan, so a later toolbar scan searches again.
        if (requestCode == SCAN_ACTIVITY_REQUEST_CODE)
            barcodeButtonId = null;
        // Results are passed on by screen. The saved login fragment gets them while the account
        // screen is on top, and the admin add-product fragment gets them while it is shown. Other
        // fragments get nothing from here.
        Fragment curFragment = getSupportFragmentManager().findFragmentById(R.id.frameMainContent);
        if (curFragment instanceof AccountFragment && loginFragment!=null)
            loginFragment.onActivityResult(requestCode,resultCode,data);
        else if (curFragment instanceof AdminAddProductFragment)
            curFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //if product list fragment filters is visible, hide filters at first click, if not hide second time
        Fragment productListFragment = getSupportFragmentManager().findFragmentById(R.id.frameMainContent);
        // On a product list, the first back press only hides an open filter panel. A press with
        // the panel hidden goes back normally and returns early, skipping the drawer check below.
        if (productListFragment instanceof ProductListFragment){
            FrameLayout layoutSearchFiltersContainer = getSupportFragmentManager().findFragmentById(R.id.frameMainContent)
                    .getView().findViewById(R.id.layoutProductListFragmentSearchFiltersContainer);
            if (layoutSearchFiltersContainer.getVisibility() == View.VISIBLE){
                layoutSearchFiltersContainer.setVisibility(View.GONE);
                return;
            } else {
                super.onBackPressed();
                return;
            }
        }

        //closes drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed instead of leaving the screen, so back never pops a fragment
        // while the drawer covers it.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();

        // After going back, this looks at whatever is now in the frame. If that is the campaign
        // pager, the toolbar search row is made visible again.
        if (getSupportFragmentManager().findFragmentById(R.id.frameMainContent) instanceof CampaignPagerFragment){
            RelativeLayout layoutToolbarSearchContainer = findViewById(R.id.layoutToolbarSearchContainer);
            layoutToolbarSearchContainer.setVisibility(View.VISIBLE);
        }
    }

    // MENÜ ICONLARININ İŞLEVLERİ
    //Create options menu according to xml
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Relies on the cart being the second item in R.menu.main. Reordering that menu would
        // attach the badge logic to the wrong item.
        menuItemCart = menu.getItem(1);

        actionbarMenu = menu;

        // A saved customer (neither "" nor "0") gets the account icon tinted with the accent
        // color. The login and logout handlers later switch this tint.
        if (!customerGuid.equals("0") && !customerGuid.equals(""))
            actionbarMenu.findItem(R.id.action_account).getIcon().setColorFilter(getResources().getColor(R.color.colorAccent),
                    PorterDuff.Mode.SRC_IN);

        // Items with a custom action view don't deliver taps to onOptionsItemSelected, so the cart
        // needs its own click listener on that view.
        FrameLayout swChooseCart = (FrameLayout) menuItemCart.getActionView();

        swChooseCart.setOnClickListener(view -> {

            // Read at click time rather than from the field, because login or logout may have
            // changed the stored guid since onCreate.
            customerGuid = mPreferenceHelper.GetCustomPreferences(getBaseContext()).getString("customerGuid", "");
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameMainContent);

            // A logged-in user goes to the cart and a logged-out user goes to the account screen
            // with a slide animation. If the target screen is already shown, the click does
            // nothing.
            if (!customerGuid.equals("") && !(currentFragment instanceof OrderProcessFragment)) {
                txtvToolbarTitle.setText(getResources().getString(R.string.user_my_cart));
                OrderProcessFragment orderProcessFragment = OrderProcessFragment.newInstance(customerGuid);

                FragmentManager(orderProcessFragment);
            } else if (customerGuid.equals("") && !(currentFragment instanceof AccountFragment)) {
                txtvToolbarTitle.setText(getResources().getString(R.string.menu_account));
                AccountFragment newFragment = new AccountFragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.toptantr_slide_in_up, R.anim.toptantr_slide_out_up);
                transaction.replace(R.id.frameMainContent, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return true;

    }

    // Action bar icons event
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameMainContent);

        // The account screen is added over the current one, not replaced. Tapping the icon again
        // while it is on top pops it, so the icon works as a toggle.
        if (id == R.id.action_account) {
            if (!(currentFragment instanceof AccountFragment)) {
                txtvToolbarTitle.setText(getResources().getString(R.string.menu_account));
                AccountFragment newFragment = new AccountFragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.toptantr_slide_in_up,R.anim.toptantr_slide_out_up,R.anim.toptantr_slide_in_up,R.anim.toptantr_slide_out_up);
                transaction.add(R.id.frameMainContent, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else
                getSupportFragmentManager().popBackStack();
        } else if (id == android.R.id.home) {
            Log.d("FRAGCOUNT", String.valueOf(getSupportFragmentManager().getBackStackEntryCount()));
            // Up pops one entry when there is one. In every case the method still ends with the
            // superclass result below.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            else
                super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameMainContent);

        // Only pops when the stack is non-empty, because getBackStackEntryAt(0) throws on an empty
        // stack. Popping the first entry inclusive removes every entry and leaves the root
        // campaign pager.
        if (id == R.id.navCampaignes) {
            if (!(currentFragment instanceof CampaignPagerFragment)
                    && getSupportFragmentManager().getBackStackEntryCount() > 0)
            {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else if (id == R.id.navAccount) {
            // Uses add with a fade, like the toolbar account icon, so the screen underneath stays
            // in the frame.
            if (!(currentFragment instanceof AccountFragment)) {
                txtvToolbarTitle.setText(getResources().getString(R.string.menu_account));
                AccountFragment newFragment = new AccountFragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out,android.R.anim.fade_in,android.R.anim.fade_out);
                transaction.add(R.id.frameMainContent, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } else if (id == R.id.navShoppingCart) {
            // Same rule as the toolbar cart: the guid is read fresh, the cart opens when logged
            // in, and the account screen opens when logged out.
            if (!(currentFragment instanceof OrderProcessFragment)) {
                customerGuid = mPreferenceHelper.GetCustomPreferences(getBaseContext()).getString("customerGuid", "");
                if (!customerGuid.equals("")) {
                    txtvToolbarTitle.setText(getResources().getString(R.string.user_my_cart));
                    OrderProcessFragment orderProcessFragment = OrderProcessFragment.newInstance(customerGuid);

                    FragmentManager(orderProcessFragment);
                } else if (customerGuid.equals("") && !(currentFragment instanceof AccountFragment)) {
                    txtvToolbarTitle.setText(getResources().getString(R.string.menu_account));
                    AccountFragment newFragment = new AccountFragment();

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.toptantr_slide_in_up,R.anim.toptantr_slide_out_up);
                    transaction.replace(R.id.frameMainContent, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }

        } else if (id == R.id.navOrders) {
            if (!(currentFragment instanceof OrderListFragment)){
                txtvToolbarTitle.setText(getResources().getString(R.string.menu_orders));
                OrderListFragment newFragment = new OrderListFragment();
                FragmentManager(newFragment);
            }
        } else if (id == R.id.navManufacturers) {
            if (!(currentFragment instanceof ManufacturerListFragment)) {
                txtvToolbarTitle.setText(getResources().getString(R.string.menu_Manufacturers));
                ManufacturerListFragment newFragment = new ManufacturerListFragment();
                FragmentManager(newFragment);
            }
        } else if (id == R.id.navBrands){
            if (!(currentFragment instanceof BrandListFragment)) {
                txtvToolbarTitle.setText(getResources().getString(R.string.menu_Brands));
                BrandListFragment newFragment = new BrandListFragment();
                FragmentManager(newFragment);
            }
        } else if (id == R.id.navCategories) {
            if (!(currentFragment instanceof CategoryListFragment)) {
                txtvToolbarTitle.setText(getResources().getString(R.string.menu_categories));
                CategoryListFragment newFragment = CategoryListFragment.newInstance("",getResources().getString(R.string.menu_categories));
                FragmentManager(newFragment);
            }
        } else if (id == R.id.navAboutUs) {
            if (!(currentFragment instanceof AboutUsFragment)) {
                txtvToolbarTitle.setText(getResources().getString(R.string.menu_about));
                AboutUsFragment newFragment = AboutUsFragment.newInstance();
                FragmentManager(newFragment);
            }
        } else if (id == R.id.navAdminAddProduct) {
            if (!(currentFragment instanceof AdminAddProductFragment)) {
                txtvToolbarTitle.setText(getResources().getString(R.string.user_add_product));
                AdminAddProductFragment newFragment = AdminAddProductFragment.newInstance();
                FragmentManager(newFragment);
            }
        }

        // The drawer closes after any item, including items ignored because their screen is
        // already shown. Returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onSetAddProductMenuItemVisibility(boolean isVisible){
       // Lets a fragment show or hide the admin add-product entry in the drawer, for example once
       // it knows the user's role.
       setAdminFunctionVisibility_AddProduct(isVisible);
   }

    // Show or hide nav menu item as utilize visibility on its Menu
    private void setAdminFunctionVisibility_AddProduct(boolean isVisible) {
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        // Hiding the item only removes it from the drawer. A screen already open is left in place.
        nav_Menu.findItem(R.id.navAdminAddProduct).setVisible(isVisible);
    }

    // Named like the androidx type. Calls written FragmentManager(x) resolve to this method, while
    // FragmentManager.POP_BACK_STACK_INCLUSIVE and local variable declarations still mean the
    // androidx class. It replaces the frame's content with a fade each way and adds a back-stack
    // entry, so back returns to the previous screen.
    public void FragmentManager(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out,android.R.anim.fade_in,android.R.anim.fade_out);
        transaction.replace(R.id.frameMainContent, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onAddNewAddressFragmentInteraction() {
        // Both add-address exits just pop, returning to whichever screen opened the form.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onAddNewAddressFragmentReturnOrderProcess() {
        getSupportFragmentManager().popBackStack();
    }

    //#region ADDRESS EVENTS
    @Override
    public void onAddressDetailFragmentAddAddress(String customerGuid, boolean isBillingAddress) {
        txtvToolbarTitle.setText(getResources().getString(R.string.add_address));
        // A new address is passed as a model built with "0" and false for isFromOrderProcess, as
        // the other add-address entry points outside checkout do.
        FragmentManager(AddNewAddressFragment.newInstance(false, new CustomerAddressModel("0"), isBillingAddress));
    }

    @Override
    public void onAddressDetailFragmentUpdateAddressSelected(CustomerAddressModel addressModel) {
        txtvToolbarTitle.setText(getResources().getString(R.string.add_address));

        // Editing reuses the add-address form with the existing model. The billing flag comes from
        // the model itself, and no animation is set.
        AddNewAddressFragment newFragment = AddNewAddressFragment.newInstance(false, addressModel, addressModel.isBillingAddress());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.frameMainContent, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onAddressDetailFragmentDeleteAddress(String addressGuid) {
        // Only shows the message dialog; the fragment stack is left as it is.
        new MaterialDialog.Builder(this)
                .content("Adres başarılı bir şekilde silindi.")
                .negativeText(getResources().getString(R.string.info_dialog_pwd_recovery_negative_button_text))
                .show();
    }
    //#endregion

    //#region PRODUCT_DETAILS_EVENTS
    @Override
    public void onDetailsFragmentOpenLoginFragment(String productGuid) {
        // Opens the account screen with a plain replace and no animation. The productGuid argument
        // is not used here.
        AccountFragment newFragment = AccountFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameMainContent, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDetailsFragmentOpenRelatedProduct(String productGuid) {
        // An empty list and index -1 mean the details screen has no neighboring products to page
        // through.
        FragmentManager(ProductDetailsFragment.newInstance(productGuid, new ArrayList<>(), -1));
    }

    @Override
    public void onProductDetailsFragmentSetCartIcon(boolean isCartIconVisible, int cartItemCount) {
        // Updates the badge, then opens the cart with the cached customerGuid, which is not read
        // again from preferences here.
        changeCartMenuIcon(isCartIconVisible, cartItemCount);
        FragmentManager(OrderProcessFragment.newInstance(customerGuid));
    }

    @Override
    public void onProductDetailsChangeCartIcon(boolean isCartIconVisible, int cartItemCount) {
        changeCartMenuIcon(isCartIconVisible, cartItemCount);
    }
    //#endregion

    //#region FRAGMENT EVENTS

    @Override
    public void OnCampaignListPop() {
        getSupportFragmentManager().popBackStack();
    }

    //#endregion

    @Override
    public void onAccountFragmentInteraction() {
        // Title and screen are set together so the toolbar matches the address list being pushed.
        txtvToolbarTitle.setText(getResources().getString(R.string.user_address_details));
        FragmentManager(AddressDetailFragment.newInstance());
    }

    //#region ACCOUNT EVENTS
    @Override
    public void onAccountFragmentInteractionLogOut() {
        // Checks the guid still held in the field, so the tint reset only happens if a customer
        // was logged in. A count of 0 hides the badge number. The account screen is then pushed
        // with a fade.
        if (!customerGuid.equals("") && !customerGuid.equals("0"))
            actionbarMenu.findItem(R.id.action_account).getIcon().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        changeCartMenuIcon(true, 0);

        txtvToolbarTitle.setText(getResources().getString(R.string.menu_account));
        AccountFragment newFragment = AccountFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out,android.R.anim.fade_in,android.R.anim.fade_out);
        transaction.replace(R.id.frameMainContent, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onAccountFragmentInteractionGoOrdersFragment() {
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_orders));
        FragmentManager(OrderListFragment.newInstance());
    }

    @Override
    public void onAccountFragmentInteractionGoMemberDetailsFragment() {
        txtvToolbarTitle.setText(getResources().getString(R.string.user_account_information));
        FragmentManager(CustomerDetailsFragment.newInstance());
    }

    @Override
    public void onAccountFragmentInteractionGoChangePasswordFragment() {
        FragmentManager(ChangePasswordFragment.newInstance());
    }

    @Override
    public void onAccountFragmentInteractionLogout() {
        // Same effect as onAccountFragmentInteractionLogOut, but pushed through
        // FragmentManager(...) instead of a hand-built transaction.
        if (!customerGuid.equals("") && !customerGuid.equals("0"))
            actionbarMenu.findItem(R.id.action_account).getIcon().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        changeCartMenuIcon(true, 0);

        txtvToolbarTitle.setText(getResources().getString(R.string.menu_account));
        FragmentManager(AccountFragment.newInstance());
    }

    @Override
    public void onAccountFragmentInteractionGoHelpFragment() {
        FragmentManager(SupportCenterFragment.newInstance());
    }

    @Override
    public void onAccountFragmentInteractionGoSaleCouponsFragment() {
        FragmentManager(SaleCouponsFragment.newInstance());
    }

    @Override
    public void onAccountFragmentInteractionGoAboutFragment() {
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_about));
        FragmentManager(AboutUsFragment.newInstance());
    }

    @Override
    public void onAccountFragmentInteractionGoAccountSettingsFragment() {
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_account));
        FragmentManager(AccountSettingsFragment.newInstance());
    }

    @Override
    public void onAccountFragmentInteractionGoOrderProcessFragment() {
        txtvToolbarTitle.setText(getResources().getString(R.string.user_my_cart));
        FragmentManager(OrderProcessFragment.newInstance(customerGuid));
    }

    @Override
    public void onAccountFragmentInteractionGoFavoritesFragment() {
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_favorites));
        FragmentManager(WishlistFragment.newInstance());
    }

    @Override
    public void onAccountFragmentInteractionGoNotificationsFragment() {
        txtvToolbarTitle.setText(getResources().getString(R.string.user_notifications));
        FragmentManager(NotificationsFragment.newInstance());
    }

    @Override
    public void onAccountFragmentInteractionGoAffiliateProgram() {
        txtvToolbarTitle.setText(getResources().getString(R.string.user_affiliate_program));
        FragmentManager(AffiliateFragment.newInstance());
    }

    //#endregion

    //#region LOGIN EVENTS
    @Override
    public void onLoginFragmentInteraction(String customerGuid) {
        ProductDetailsFragment productDetailsFragment = ProductDetailsFragment.newInstance(customerGuid, new ArrayList<>(), -1);
        FragmentManager(productDetailsFragment);
    }

    @Override
    public void onLoginFragmentLoginByGSM() {
        FragmentManager(new LoginByGsmFragment());
    }

    @Override
    public void onLoginFragmentSetReference(LoginFragment loginFragment) {
        // Kept only so onActivityResult can pass results to this login fragment while the account
        // screen is displayed.
        this.loginFragment = loginFragment;
    }

    //#endregion

    @Override
    public void onLoginFragmentLoggedIn() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Read again from preferences: the login just stored the new guid.
        customerGuid = mPreferenceHelper.GetCustomPreferences(getBaseContext()).getString("customerGuid", "");
        // Unlike sign-up, only "0" is excluded here, so an empty stored guid would still get the
        // accent tint.
        if (!customerGuid.equals("0"))
            actionbarMenu.findItem(R.id.action_account).getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        // Pops the account screen that hosted the login, returning to the screen the user came
        // from.
        supportFragmentManager.popBackStack();
    }

    @Override
    public void onSignUpFragmentGoLoginPageOnClick() {
        // Moves the pager with id viewpager back to its first page.
        ViewPager pager = findViewById(R.id.viewpager);
        pager.setCurrentItem(0);
    }

    @Override
    public void onSignUpFragmentGoCampaignList() {
        // Read again from preferences: a sign-up answered 1001 or verified by SMS stored the new guid.
        customerGuid = mPreferenceHelper.GetCustomPreferences(getBaseContext()).getString("customerGuid", "");
        if (!customerGuid.equals("0") && ! customerGuid.equals(""))
            actionbarMenu.findItem(R.id.action_account).getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        // Returns to the screen below the sign-up host after the tint update.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onSignUpFragmentKvkTermClicked(String url) {
        FragmentManager(WebViewFragment.newInstance(url));
    }

    //#region LOGIN BY GSM
    @Override
    public void onLoginByGsmFragmentInteraction() {
        // Read again from preferences: the verified SMS code stored the new guid.
        customerGuid = mPreferenceHelper.GetCustomPreferences(getBaseContext()).getString("customerGuid", "");
        if (!customerGuid.equals("0"))
            actionbarMenu.findItem(R.id.action_account).getIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        // Pops from the first entry inclusive, which empties the back stack and returns to the
        // root. This needs at least one entry on the stack.
        getSupportFragmentManager().popBackStack(getSupportFragmentManager().getBackStackEntryAt(0).getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    //#endregion

    //#region CAMPAIGN_EVENTS
    @Override
    public void OnCampaignListGoCategory() {
        // The campaign list's shortcuts open the category and manufacturer lists through the
        // shared fade-and-push helper.
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_categories));
        CategoryListFragment newFragment = CategoryListFragment.newInstance("",getResources().getString(R.string.menu_categories));
        FragmentManager(newFragment);
    }

    @Override
    public void OnCampaignListGoManufacturer() {
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_Manufacturers));
        ManufacturerListFragment newFragment = new ManufacturerListFragment();
        FragmentManager(newFragment);
    }

    @Override
    public void OnCampaignListAdapterCampaignClicked(SaleCampaignModel saleCampaignModel) {
        // The toolbar shows the campaign name before the switch, even when no screen follows.
        txtvToolbarTitle.setText(saleCampaignModel.getName());

        // 1: sale campaign, 3: static content campaign
        switch (saleCampaignModel.getCampaignType()){
            // A type 1 campaign logs a VIEW_ITEM analytics event with category "Campaign" and
            // opens its products in list mode 3.
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, saleCampaignModel.getGuid());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, saleCampaignModel.getName());
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Campaign");
                this.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

                ProductListFragment newFragmentIsCampaign = ProductListFragment.newInstance(3, saleCampaignModel.getGuid(), saleCampaignModel.getDescription());
                FragmentManager(newFragmentIsCampaign);
                break;
            case 3:
                // A type 3 campaign with a non-empty content URI opens it in a web view. With an
                // empty or null URI it falls through into default, so nothing opens.
                if (saleCampaignModel.getContentUri() != null && saleCampaignModel.getContentUri().length() > 0) {
                    FragmentManager(WebViewFragment.newInstance(saleCampaignModel.getContentUri()));
                    break;
                }
            default:
        }

    }

    @Override
    public void OnCampaignListSliderClicked(String webUrl) {
        // A slider tap always opens the given address in a web view with the same fade and
        // back-stack entry as FragmentManager(...).
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out,android.R.anim.fade_in,android.R.anim.fade_out);
        transaction.replace(R.id.frameMainContent, WebViewFragment.newInstance(webUrl));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void OnCampaignListAdapterCampaignClicked(String saleCampaignGuid, String saleCampaignName, String saleCampaignDescription) {
        txtvToolbarTitle.setText(saleCampaignName);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, saleCampaignGuid);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, saleCampaignName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Campaign");
        this.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        ProductListFragment newFragmentIsCampaign = ProductListFragment.newInstance(3, saleCampaignGuid, saleCampaignDescription);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out,android.R.anim.fade_in,android.R.anim.fade_out);
        transaction.replace(R.id.frameMainContent,newFragmentIsCampaign);
        transaction.addToBackStack(null);
        transaction.commit();

    }
    //#endregion

    //#region CATEGORY_EVENTS
    @Override
    public void onCategoryListFragmentPop() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCategoryListFragmentGetCategoryList(String categoryGuid, String categoryName) {
        // Drilling into a category pushes another category list for that guid, so each level can
        // be left with back. A VIEW_ITEM event with category "Category" is logged first.
        txtvToolbarTitle.setText(categoryName);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, categoryGuid);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, categoryName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Category");
        this.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        CategoryListFragment newFragment = CategoryListFragment.newInstance(categoryGuid, categoryName);
        FragmentManager(newFragment);
    }

    @Override
    public void onCategoryListFragmentGetProductList(int categoryId, String categoryName) {
        txtvToolbarTitle.setText(categoryName);

        // A leaf category is listed in mode 1, with its integer id passed as a string, for example
        // 42 becomes "42".
        ProductListFragment newFragment = ProductListFragment.newInstance(1,String.valueOf(categoryId), "");
        FragmentManager(newFragment);
    }

    @Override
    public void onCategoryListFragmentGoCampaign() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Clears the whole stack back to the campaign root, as the other "go campaigns" buttons do.
        fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onCategoryListFragmentGoManufacturer() {
        // Plain replace with no animation or title change.
        ManufacturerListFragment newFragment = new ManufacturerListFragment();
        FragmentTransaction orderProcessFragmentTransaction = getSupportFragmentManager().beginTransaction();
        orderProcessFragmentTransaction.replace(R.id.frameMainContent, newFragment);
        orderProcessFragmentTransaction.addToBackStack(null);
        orderProcessFragmentTransaction.commit();
    }
    //#endregion

    //#region PRODUCT_EVENTS
    @Override
    public void onProductListFragmentGoCategory() {
        // Same target as the campaign shortcut but without an animation.
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_categories));
        CategoryListFragment newFragment = CategoryListFragment.newInstance("",getResources().getString(R.string.menu_categories));
        FragmentTransaction orderProcessFragmentTransaction = getSupportFragmentManager().beginTransaction();
        orderProcessFragmentTransaction.replace(R.id.frameMainContent, newFragment);
        orderProcessFragmentTransaction.addToBackStack(null);
        orderProcessFragmentTransaction.commit();
    }

    @Override
    public void onProductListFragmentGoManufacturer() {
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_Manufacturers));
        ManufacturerListFragment newFragment = new ManufacturerListFragment();
        FragmentManager(newFragment);
    }

    @Override
    public void OnProductListFragmentProductClicked(String productGuid, ArrayList<ProductOverviewModel> productList, int itemIndex) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productGuid);

        // An index of -1 comes from callers without a list, such as app links, so the name lookup
        // is skipped. For example, index 2 with a five-item list reads the third product's name.
        if (itemIndex >= 0) bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productList.get(itemIndex).getName());

        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Product");
        this.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

        // The whole list and index go to the details screen so it can page through neighboring
        // products.
        FragmentManager(ProductDetailsFragment.newInstance(productGuid, productList, itemIndex));
    }

    @Override
    public void onProductListFragmentPop() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onProductListFragmentGoCampaign() {
        // Clears the stack back to the root campaign pager. It needs a non-empty stack, since
        // getBackStackEntryAt(0) throws otherwise.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    //#endregion

    //#region MANUFACTURER_EVENTS
    @Override
    public void onManufacturerListFragmentGoCampaign() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Same clear-to-root pop as the other "go campaign" handlers.
        fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onManufacturerListFragmentGoCategory() {
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_categories));
        CategoryListFragment newFragment = CategoryListFragment.newInstance("",getResources().getString(R.string.menu_categories));
        FragmentTransaction orderProcessFragmentTransaction = getSupportFragmentManager().beginTransaction();
        orderProcessFragmentTransaction.replace(R.id.frameMainContent, newFragment);
        orderProcessFragmentTransaction.addToBackStack(null);
        orderProcessFragmentTransaction.commit();
    }

    @Override
    public void onManufacturerListFragmentGoManufacturerProductList(int manufacturerId) {
        // Manufacturer products use list mode 0. No toolbar title is set here.
        ProductListFragment newFragment = ProductListFragment.newInstance(0,String.valueOf(manufacturerId), "");
        FragmentTransaction orderProcessFragmentTransaction = getSupportFragmentManager().beginTransaction();
        orderProcessFragmentTransaction.replace(R.id.frameMainContent, newFragment);
        orderProcessFragmentTransaction.addToBackStack(null);
        orderProcessFragmentTransaction.commit();
    }

    @Override
    public void onManufacturerListPop() {
        getSupportFragmentManager().popBackStack();
    }

    //#endregion

    //#region ORDER_PROCESS_EVENTS
    @Override
    public void onUserInvoiceDetailsFragmentAddNewAddress(boolean isBillingAddress) {
        // commit() writes synchronously, so the read on the next line already sees true. The form
        // is therefore told it was opened from checkout.
        mPreferenceHelper.GetCustomPreferencesEditor(this).putBoolean("isFromOrderProcess", true).commit();

        AddNewAddressFragment newFragment = AddNewAddressFragment.newInstance(Boolean.valueOf(mPreferenceHelper.GetCustomPreferences(this).getBoolean("isFromOrderProcess", false)), new CustomerAddressModel("0"), isBillingAddress);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameMainContent, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCartItemsFragmentApproveCart() {
        // Checkout steps are pages of the ViewPager inside the order process screen, found by id
        // in the current layout. The handlers only select indices: approve cart 1, invoice next 2
        // and back 0, shipment back 1 and forward 3, payment options next 4 and back 2, credit
        // card 5, confirm 6, terms back 3.
        ViewPager orderProcessViewPager = findViewById(R.id.orderProcessViewPager);
        orderProcessViewPager.setCurrentItem(1);
    }

    @Override
    public void onCartItemsFragmentGoAccountFragment() {
        // Sends a logged-out user from the cart to the account screen by a plain replace.
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_account));
        AccountFragment newFragment = new AccountFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameMainContent, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCartItemsFragmentSetCartIcon(boolean isCartIconVisible, int cartItemCount) {
        // The cart screen updates the toolbar badge whenever its item count changes.
        changeCartMenuIcon(isCartIconVisible, cartItemCount);
    }

    @Override
    public void onUserInvoiceDetailsNext() {
        ViewPager orderProcessViewPager = findViewById(R.id.orderProcessViewPager);
        orderProcessViewPager.setCurrentItem(2);
    }

    @Override
    public void onUserInvoiceDetailsBack() {
        ViewPager orderProcessViewPager = findViewById(R.id.orderProcessViewPager);
        orderProcessViewPager.setCurrentItem(0);
    }

    @Override
    public void onShipmentOptionsFragmentBack() {
        ViewPager orderProcessViewPager = findViewById(R.id.orderProcessViewPager);
        orderProcessViewPager.setCurrentItem(1);
    }

    @Override
    public void onShipmentOptionsFragmentGoTermsAndConditionsFragment() {
        ViewPager orderProcessViewPager = findViewById(R.id.orderProcessViewPager);
        orderProcessViewPager.setCurrentItem(3);
    }

    @Override
    public void onPaymentOptionsFragmentNext() {
        ViewPager orderProcessViewPager = findViewById(R.id.orderProcessViewPager);
        orderProcessViewPager.setCurrentItem(4);
    }

    @Override
    public void onPaymentOptionsFragmentBack() {
        ViewPager orderProcessViewPager = findViewById(R.id.orderProcessViewPager);
        orderProcessViewPager.setCurrentItem(2);
    }

    @Override
    public void onTermsAndConditionsFragmentOpenCreditCardFragment() {
        ViewPager orderProcessViewPager = findViewById(R.id.orderProcessViewPager);
        orderProcessViewPager.setCurrentItem(5);
    }

    @Override
    public void onTermsAndConditionsFragmentConfirmOrder() {
        ViewPager orderProcessViewPager = findViewById(R.id.orderProcessViewPager);
        orderProcessViewPager.setCurrentItem(6);
    }

    @Override
    public void onTermsAndConditionsFragmentBack() {
        ViewPager orderProcessViewPager = findViewById(R.id.orderProcessViewPager);
        orderProcessViewPager.setCurrentItem(3);
    }
    //#endregion

    //#region CREDIT_CARD_PAYMENT_EVENTS
    @Override
    public void onCreditCardPaymentFragmentConfirmOrder(String targetFragment) {
        // "orders" clears the stack and then pushes the order list; both operations are queued and
        // run in that order, so the list lands on top of the root. "campaigns" only clears the
        // stack. Any other value does nothing.
        if (targetFragment.equals("orders")){
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            txtvToolbarTitle.setText(getResources().getString(R.string.menu_orders));
            FragmentManager(new OrderListFragment());
        } else if (targetFragment.equals("campaigns")) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
    //#endregion

    //#region FINISH_ORDER_PROCESS_EVENTS
    //interaction with finish order process fragment, interface, for success or failure of the order operation
    @Override
    public void onFinishOrderProcessFragmentSetCartIcon(boolean isCartIconVisible, int cartItemCount) {
        // Keeps the toolbar badge in step after the order finishes, for example hiding it when the
        // count drops to 0.
        changeCartMenuIcon(isCartIconVisible, cartItemCount);
    }

    @Override
    public void onFinishOrderProcessFragmentOpenBankTransfer(String messageId) {
        // The bank transfer screen is opened for the given message id. onSuccess also reaches this
        // method for BankTransferForm app links.
        BankTransferFragment newFragment = BankTransferFragment.newInstance(messageId);
        FragmentTransaction orderProcessFragmentTransaction = getSupportFragmentManager().beginTransaction();
        orderProcessFragmentTransaction.replace(R.id.frameMainContent, newFragment);
        orderProcessFragmentTransaction.addToBackStack(null);
        orderProcessFragmentTransaction.commit();
    }

    @Override
    public void onFinishOrderProcessFragmentInteraction(int _action) {
        // Action 1 goes back one screen and action 2 pushes the order list. Any other value is
        // ignored.
        if (_action == 1) {
            getSupportFragmentManager().popBackStack();
        }
        else if (_action == 2){
            txtvToolbarTitle.setText(getResources().getString(R.string.menu_orders));
            FragmentManager(new OrderListFragment());
        }
    }

    @Override
    public void onBankTransferFragmentAddOrderSelected(String messageGuid){
        // Both bank-transfer handlers push a new bank transfer screen, one for a given message
        // guid and one with no arguments.
        BankTransferFragment newFragment = BankTransferFragment.newInstance(messageGuid);
        FragmentTransaction orderProcessFragmentTransaction = getSupportFragmentManager().beginTransaction();
        orderProcessFragmentTransaction.replace(R.id.frameMainContent, newFragment);
        orderProcessFragmentTransaction.addToBackStack(null);
        orderProcessFragmentTransaction.commit();
    }

    @Override
    public void onBankTransferFragmentGoBankTransferForm(){
        BankTransferFragment newFragment = BankTransferFragment.newInstance();
        FragmentTransaction orderProcessFragmentTransaction = getSupportFragmentManager().beginTransaction();
        orderProcessFragmentTransaction.replace(R.id.frameMainContent, newFragment);
        orderProcessFragmentTransaction.addToBackStack(null);
        orderProcessFragmentTransaction.commit();
    }

    @Override
    public void onOrderListFragmentGoOrderDetailsFragment(String ordersGuid){
        // Opens one order's details under the orders title.
        txtvToolbarTitle.setText(getResources().getString(R.string.menu_orders));
        OrderDetailsFragment newFragment = OrderDetailsFragment.newInstance(ordersGuid);
        FragmentTransaction orderProcessFragmentTransaction = getSupportFragmentManager().beginTransaction();
        orderProcessFragmentTransaction.replace(R.id.frameMainContent, newFragment);
        orderProcessFragmentTransaction.addToBackStack(null);
        orderProcessFragmentTransaction.commit();
    }

    @Override
    public void onOrderListFragmentGoAccountFragment(){
        // Leaving the order list for the account screen is just a pop, because the account screen
        // is expected below it.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onOrderListPop(){
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onOrderListGoCampaign(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Clear-to-root pop, which needs at least one back-stack entry.
        fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onOrderListGoCategory(){
        // Built with the no-argument constructor, so it receives none of the guid or name
        // arguments that newInstance passes on the other category paths.
        CategoryListFragment newFragment = new CategoryListFragment();
        FragmentTransaction orderProcessFragmentTransaction = getSupportFragmentManager().beginTransaction();
        orderProcessFragmentTransaction.replace(R.id.frameMainContent, newFragment);
        orderProcessFragmentTransaction.addToBackStack(null);
        orderProcessFragmentTransaction.commit();
    }
    //#endregion

    @Override
    public void onCustomerDetailsFragmentInteraction(){
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBankTransferFragmentInteraction(){
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onChangePasswordFragmentGoMainPage() {
        // Two pops leave both the change-password screen and the screen that opened it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack();
        fragmentManager.popBackStack();
    }

    @Override
    public void onOrderListFragmentGoWebViewFragments(String url){
        WebViewFragment newFragment = WebViewFragment.newInstance(url);
        FragmentManager(newFragment);
    }

    @Override
    public void onCustomerHelpFragmentClickedMap(){
        // Hands a maps search link to whatever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/search/?api=1&query=40.000000,29.000000"));
        startActivity(intent);
    }

    @Override
    public void onSearchFragmentOpenItemDetail(String productGuid){
        ProductDetailsFragment newFragment = ProductDetailsFragment.newInstance(productGuid, new ArrayList<>(),-1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameMainContent, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onSearchFragmentClickedScan(){
        // barcodeButtonId is left null on this path, so the result opens a product search.
        Intent intent = new Intent(this, ScanActivity.class);
        startActivityForResult(intent, SCAN_ACTIVITY_REQUEST_CODE);
    }

    // These listener methods are required by their interfaces but have nothing to do in this
    // activity.
    @Override
    public void onAboutUsFragmentInteraction(){

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onOrderProcessFragmentInteraction() {

    }

    @Override
    public void onSaleCouponsFragmentInteraction() {

    }

    @Override
    public <T> void onSuccess(String methodName, String connectorAPIName, T response) {
        // Only the app-link request is handled. Its action name is mapped onto the same handlers a
        // user tap would use. Unknown actions and other API names do nothing.
        switch (connectorAPIName) {
            case "apiGetAppLink":
                AppLinkModel appLinkModel = (AppLinkModel) ((WebServiceResponseModel) response).getData();
                switch (appLinkModel.getAction()){
                    case "CategoriesByParent":
                    case "Category":
                        onCategoryListFragmentGetCategoryList(appLinkModel.getGuid(), appLinkModel.getActionDataName());
                        break;
                    case "SaleCampaign":
                        OnCampaignListAdapterCampaignClicked(appLinkModel.getGuid(), appLinkModel.getActionDataName(), appLinkModel.getActionDataDescription());
                        break;
                    case "Product":
                        // Index -1 with an empty list tells the product handler there is no list
                        // to read a name from.
                        OnProductListFragmentProductClicked(appLinkModel.getGuid(), new ArrayList<>(), -1);
                        break;
                    case "BankTransferForm":
                        onFinishOrderProcessFragmentOpenBankTransfer(appLinkModel.getGuid());
                        break;
                }
                break;
        }
    }

    // Failures are ignored, so an app link that cannot be resolved leaves the user on the campaign
    // pager.
    @Override
    public <T> void onFail(String methodName, String connectorAPIName, T response) {

    }

    @Override
    public <T> void onServiceFail(String methodName, String connectorAPIName, T response) {

    }

    @Override
    public <T> void onConnectionFail(String methodName, String connectorAPIName, T response) {

    }

    @Override
    public <T> void onUnhandledException(String methodName, String connectorAPIName, T response) {

    }

    // Replaces the splash with CampaignPagerFragment as the root screen. The commit runs only
    // while isTransactionSafe is true, because committing after the activity's state has been
    // saved throws IllegalStateException. Otherwise isTransactionPending is set, and onPostResume
    // calls this method again. The launch intent's extras and link are read only by the call
    // that commits.
    @Override
    public void onSplashFragmentLaunchCompleted() {
        if (isTransactionSafe)
        {
            CampaignPagerFragment campaignPagerFragment = CampaignPagerFragment.newInstance();
            FragmentTransaction campaignPagerFragmentTransaction = getSupportFragmentManager().beginTransaction();
            campaignPagerFragmentTransaction.replace(R.id.frameMainContent, campaignPagerFragment);
            campaignPagerFragmentTransaction.commit();
            // Cleared here so a later onPostResume does not replace the root a second time.
            isTransactionPending=false;
        } else {
            // Replaced once the activity is resumed again
            isTransactionPending=true;
            return;
        }


        // Launch extras are checked only when both an action name and action data are present.
        // Only "GoToCampaign" and "GoToCategory" are acted on. Their transactions are queued after
        // the root replace, so back returns to the campaign pager.
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String actionSystemName = getIntent().getStringExtra("actionSystemName");
            if (actionSystemName!=null && !actionSystemName.isEmpty()) {
                String  actionData = getIntent().getStringExtra("actionData");
                if (actionData!=null) {
                    switch (actionSystemName) {
                        case "GoToCampaign":
                            OnCampaignListAdapterCampaignClicked(actionData, getIntent().getStringExtra("actionDataName"),getIntent().getStringExtra("actionDataDescription"));
                            break;
                        case "GoToCategory":
                            onCategoryListFragmentGetCategoryList(actionData, getIntent().getStringExtra("actionDataName"));
                            break;
                    }
                }
            }
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // An opened link is resolved on the server by its path. The answer comes back to onSuccess
        // under "apiGetAppLink".
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // Resolve the opened link's path through the web service
            Gson gson = new Gson();

            // The request model is turned into a JSON string and parsed back, because the
            // connector takes a JsonObject rather than a model.
            String jsonRequest = gson.toJson(new AppLinkRequestModel(data.getPath()));
            JsonObject jsonObject = gson.fromJson(jsonRequest, JsonObject.class);

            // Tells the connector what type the response's data holds, so onSuccess can cast it to
            // AppLinkModel.
            Type type = new TypeToken<AppLinkModel>() {
            }.getType();

            webServiceConnector.WebServiceRequest(this, 0,"AppLink",
                    "POST", jsonObject, "apiGetAppLink", type);
        }
    }

    @Override
    public void onSplashFragmentSetCartIcon(boolean isCartIconVisible, int cartItemCount) {
        // The splash reports the initial cart count this way. It is lost if the options menu has
        // not been created yet.
        changeCartMenuIcon(isCartIconVisible, cartItemCount);
    }

    // Only cartItemCount drives the badge; isCartIconVisible does not change what is shown. A
    // count of 3 shows "3", while 0 or less hides the number with INVISIBLE, which keeps its space
    // in the layout. Before the menu exists, the call does nothing.
    private void changeCartMenuIcon(boolean isCartIconVisible, int cartItemCount){
        Log.d("CARTICON", "CART MENU ICON CHANGED!");
        if (menuItemCart != null) {
            TextView count = menuItemCart.getActionView().findViewById(R.id.txtMenuCartItemCount);
            if (cartItemCount > 0) {
                count.setText(String.valueOf(cartItemCount));
                count.setVisibility(View.VISIBLE);
            } else
                count.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBrandListFragmentOnClickBrand(int brandId){

        // Brand products use list mode 4 with the id as a string.
        ProductListFragment newFragment = ProductListFragment.newInstance(4,String.valueOf(brandId), "");

        FragmentManager(newFragment);

    }


    @Override
    public void onAccountSettingsFragmentGoMemberDetailsFragment(){
        FragmentManager(CustomerDetailsFragment.newInstance());
    }

    @Override
    public void onAccountSettingsFragmentGoChangePasswordFragment(){
        FragmentManager(ChangePasswordFragment.newInstance());
    }

    @Override
    public void onWishlistFragmentItemClicked(String productGuid){
        // Wishlist items open the details screen without a neighbor list, as search results do.
        ProductDetailsFragment newFragment = ProductDetailsFragment.newInstance(productGuid, new ArrayList<>(),-1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameMainContent, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    @Override
    public void onSupportCenterFragmentInteractionOpenOnlineHelp(){
        // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps. resolveActivity is
        // checked first because startActivity throws ActivityNotFoundException when none is
        // installed; in that case an error dialog is shown.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@ornekshop.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "[OrnekShop Destek Talebi]");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.email_app_not_found_error),this);
    }

    @Override
    public void onSupportCenterFragmentInteractionOpenContactFragment(){
        // Opens the contact screen through the shared fade-and-push helper.
        FragmentManager(new CustomerHelpFragment());
    }

    //bildirimler
    @Override
    public void onNotificationsFragmentOnClickedNotification(NotificationModel notificationModel) {

        // A valid notification runs the same two actions as launch extras, and unknown action
        // names do nothing. An expired one shows a dialog that is not cancelable and does not
        // dismiss itself, so the onNegative callback has to dismiss it.
        if (notificationModel.isActionValid())
        {
            switch (notificationModel.getActionName()) {
                case "GoToCampaign":
                    OnCampaignListAdapterCampaignClicked(notificationModel.getActionData(), notificationModel.getActionDataName(),notificationModel.getActionDataDescription());
                    break;
                case "GoToCategory":
                    onCategoryListFragmentGetCategoryList(notificationModel.getActionData(),notificationModel.getActionDataName());
                    break;
            }
        } else
        {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.warning))
                    .content("Bu bildirim artık geçerli değildir.")
                    .negativeText("OK")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .cancelable(false)
                    .autoDismiss(false)
                    .build().show();

        }
    }

    private void requestCameraPermission() {
        // getBaseContext() is used for the check and the intent, while the request itself needs
        // the activity so its answer reaches onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        } else {
            startActivityForResult(new Intent(getBaseContext(), ScanActivity.class), SCAN_ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the answers to requests that fragments made (their scan buttons) on to them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST)
        {
            // grantResults can be empty when the request was interrupted, so length is checked
            // before index 0. A denial shows a dialog explaining that scanning needs the camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(getBaseContext(), ScanActivity.class), SCAN_ACTIVITY_REQUEST_CODE);
            } else {
                DialogHelper.CreateSignupOrLoginErrorPopUp("Kamera kullanımına izin vermeden barkod okuma özelliğini kullanamazsınız. Lütfen telefon ayarlarınızdan OrnekShop uygulamasına izin verip tekrar deneyiniz.",this);
            }
        }
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST)
        {
            // An empty result counts as a denial here. The user is shown why notifications help
            // and where to enable them later.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogHelper.CreateSignupOrLoginErrorPopUp("Size en uygun kapmanyalardan stoklar tükenmeden haberdar olabilmek için bildirimlere izin vermenizi öneriyoruz. Kararınızı değiştirirseniz telefonunuzun bildirim ayarları menüsünden OrnekShop bildirimlerini açabilirsiniz.",this);
            }
        }
    }

    @Override
    public void onAffiliateFragmentGoToAddAddress(){
        // Opens the add-address form as a billing address, not marked as coming from checkout.
        AddNewAddressFragment newFragment = AddNewAddressFragment.newInstance(false,new CustomerAddressModel("0"),true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameMainContent, newFragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onAdminAddProductFragmentClickedScan(String buttonId){
        Intent intent = new Intent(this, ScanActivity.class);
        // Must be set before the scan starts, so onActivityResult sends the value to a new admin
        // form tagged with this button id.
        barcodeButtonId = buttonId;
        startActivityForResult(intent, SCAN_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onAdminAddProductFragmentInteraction(){
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onAdminAddProductReset() {
        // The pop and the new push are queued in order. The current form is therefore replaced by
        // an empty one, and the back stack keeps the same depth.
        getSupportFragmentManager().popBackStack();
        FragmentManager(AdminAddProductFragment.newInstance());
    }

    //#region WP
    @Override
    public void openWhatsApp() {
        // Builds a click-to-chat link with the phone number and a URL-encoded message. If no app
        // can open it, an error toast is shown.
        PackageManager pm = this.getPackageManager();
        Intent waIntent = new Intent(Intent.ACTION_VIEW);
        try {
            String text = getString(R.string.whatsapp_order_text);
            String toNumber = "900000000000"; // Mobile phone number without +Sign or leading zeros, but with country code.

            // URLEncoder.encode declares a checked UnsupportedEncodingException, which the catch
            // below handles. Spaces in the message are encoded as "+".
            waIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber +"&text=" + URLEncoder.encode(text, "UTF-8")));
            if (waIntent.resolveActivity(pm) != null) {
                startActivity(waIntent);
            }
            else
                Toasty.error(this, getString(R.string.whatsapp_error_text), Toast.LENGTH_SHORT,true).show();
        } catch (Exception e) {
            // Any exception while building or starting the intent is logged through CrashHelper.
            // The user then gets the same error toast as when no app can open the link.
            CrashHelper.LogException("openWhatsAppException");
            Toasty.error(this, getString(R.string.whatsapp_error_text), Toast.LENGTH_SHORT,true).show();
        }
    }
//#endregion
}
