/*
 * Builds the account screen, which shows either a logged-in menu or a login tab pager, depending
 * on the customer identifier stored in shared preferences. Almost every menu row just forwards to
 * one method of the host's listener interface, so navigation lives in the host activity. Logout
 * clears the stored identifier, signs out of Facebook when a valid token exists, and notifies the
 * host. The reward-points row is the only local network call: it shows a progress dialog and asks
 * the web service for a Double. The IWebServiceCallback methods below dismiss that dialog and show
 * either the points or an error popup.
 */
package com.zalvorix.toptantr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.LoginFragmentPagerAdapter;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.CrashHelper;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.zalvorix.toptantr.utilities.helpers.UIHelper;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;

/**
 * Implements IWebServiceCallback so the connector created in apiGetRewardPoints can report each
 * outcome back to this instance.
 */
public class AccountFragment extends Fragment implements IWebServiceCallback{

    /**
     * These fields are filled by ButterKnife.bind in onCreateView through
     * AccountFragment_ViewBinding. Each one is null before that call and after unbind.
     */
    @BindView(R.id.textvwAccountFragmentAddressDetails) TextView textvwAccountFragmentAddressDetails;
    @BindView(R.id.textvwAccountFragmentOrders) TextView textvwAccountFragmentOrders;
    @BindView(R.id.textvwBankTransferFormFragment) TextView textvwBankTransferFormFragment;
    @BindView(R.id.textvwAccountFragmentMemberDetails) TextView textvwAccountFragmentMemberDetails;
    @BindView(R.id.textvwAccountFragmentChangePassword) TextView textvwAccountFragmentChangePassword;
    @BindView(R.id.textvwAccountFragmentLogout) TextView textvwAccountFragmentLogout;
    @BindView(R.id.textvwAccountFragmentHelp) TextView textvwAccountFragmentHelp;
    @BindView(R.id.textvwAccountFragmentSaleCoupons) TextView textvwAccountFragmentSaleCoupons;
    @BindView(R.id.textvwAccountFragmentAbout) TextView textvwAccountFragmentAbout;
    @BindView(R.id.textvwAccountFragmentSettings) TextView textvwAccountFragmentSettings;
    @BindView(R.id.textvwAccountFragmentCart) TextView textvwAccountFragmentCart;
    @BindView(R.id.textvwAccountFragmentFavorites) TextView textvwAccountFragmentFavorites;
    @BindView(R.id.textvwAccountFragmentNotifications) TextView textvwAccountFragmentNotifications;
    @BindView(R.id.textvwAccountFragmentAffiliateProgram) TextView textvwAccountFragmentAffiliateProgram;

    /**
     * Host activity, set in onAttach and nulled in onDetach. The click listeners call it without a
     * null check, so they depend on running only while the fragment is attached.
     */
    private OnAccountFragmentInteractionListener mCallback;
    private boolean mIsLoggedIn;
    private boolean mIsRestoredFromBackstack;
    /**
     * Created in onCreateView and reused by the logout handler to get an editor for the same
     * custom preferences it reads here.
     */
    private PreferenceHelper mPreferenceHelper;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Progress dialog from the most recent reward-points request; each web service callback
     * dismisses it when it is not null.
     */
    private MaterialDialog loadingDialog;


    public AccountFragment() {
        // Required empty public constructor
    }

    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mIsRestoredFromBackstack = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this, view);

        ScrollView scrollViewLoggedIn = (ScrollView)view.findViewById(R.id.scrvAccountLoggedIn);
        FrameLayout frameAccountNotLoggedIn = (FrameLayout)view.findViewById(R.id.frameAccountNotLoggedIn);
        mPreferenceHelper = new PreferenceHelper();

        // The stored customerGuid decides which half of the layout is shown; a missing key reads
        // as the empty default.
        String customerGuid = mPreferenceHelper.GetCustomPreferences(getContext())
                .getString("customerGuid","");

        // Both an empty value and "0" count as logged out, so the login pager frame is shown and
        // the menu is hidden. For example, right after logout the stored value is "", and the next
        // view built here shows the login tabs.
        if (customerGuid.equals("") || customerGuid.equals("0")){
            scrollViewLoggedIn.setVisibility(View.GONE);
            frameAccountNotLoggedIn.setVisibility(View.VISIBLE);

            ViewPager viewPager = (ViewPager)view.findViewById(R.id.viewpager);
            // The child fragment manager is used because the pager's pages are fragments nested
            // inside this one, so they live and are removed together with it.
            viewPager.setAdapter(new LoginFragmentPagerAdapter(getChildFragmentManager(),getContext()));

            TabLayout tabLayout = (TabLayout)view.findViewById(R.id.slidingTabs);
            // setupWithViewPager makes the tabs follow the pager, so the tab count and titles come
            // from its adapter.
            tabLayout.setupWithViewPager(viewPager);
        }else{
            scrollViewLoggedIn.setVisibility(View.VISIBLE);
            frameAccountNotLoggedIn.setVisibility(View.GONE);
        }

        // These listeners are attached even when the menu is hidden; the rows can only be tapped
        // once the logged-in scroll view is visible.
        this.textvwAccountFragmentAddressDetails.setOnClickListener(v->{
            mCallback.onAccountFragmentInteraction();
        });

        this.textvwAccountFragmentOrders.setOnClickListener(v->{
            mCallback.onAccountFragmentInteractionGoOrdersFragment();
        });

        this.textvwBankTransferFormFragment.setOnClickListener(v->{
            mCallback.onBankTransferFragmentGoBankTransferForm();
        });

        this.textvwAccountFragmentMemberDetails.setOnClickListener(v->{
            mCallback.onAccountFragmentInteractionGoMemberDetailsFragment();
        });

        this.textvwAccountFragmentChangePassword.setOnClickListener(v->{
            mCallback.onAccountFragmentInteractionGoChangePasswordFragment();
        });

        // Unlike the other rows, this one stays inside the fragment and queries the web service
        // for reward points instead of navigating.
        this.textvwAccountFragmentSaleCoupons.setOnClickListener(v->apiGetRewardPoints());

        this.textvwAccountFragmentHelp.setOnClickListener(v->{
            mCallback.onAccountFragmentInteractionGoHelpFragment();
        });

        this.textvwAccountFragmentLogout.setOnClickListener(v->{
            // Logout needs confirmation; the negative button only closes the dialog and changes
            // nothing.
            new MaterialDialog.Builder(getContext())
                    .content(getResources().getString(R.string.logout_string))
                    .positiveText(getResources().getString(R.string.logout_yes))
                    .negativeText(getResources().getString(R.string.logout_no))
                    .onPositive((dialog, which) -> {
                        SharedPreferences.Editor customerGuidPrefs = mPreferenceHelper.GetCustomPreferencesEditor(getContext());
                        // commit writes synchronously, so the cleared identifier is already stored
                        // before the host handles the logout callback below and rebuilds any
                        // screen that reads it.
                        customerGuidPrefs.putString("customerGuid", "").commit();

                        AccessToken accessToken = AccessToken.getCurrentAccessToken();

                        // A Facebook session counts only when a token exists and has not expired;
                        // otherwise there is nothing to sign out of there.
                        boolean isFacebookUserLoggedIn = accessToken != null && !accessToken.isExpired();

                        if(isFacebookUserLoggedIn){
                            LoginManager.getInstance().logOut();
                        }

                        // The crash reporter's login flag and the add-product menu item are reset
                        // before the host handles the logout itself, so the host already sees the
                        // logged-out state.
                        CrashHelper.SetLoginStatus(false);
                        mCallback.onSetAddProductMenuItemVisibility(false);
                        mCallback.onAccountFragmentInteractionLogout();
                    })
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .build().show();
        });

        this.textvwAccountFragmentAbout.setOnClickListener(v->{
            mCallback.onAccountFragmentInteractionGoAboutFragment();
        });

        this.textvwAccountFragmentSettings.setOnClickListener(v->{
            mCallback.onAccountFragmentInteractionGoAccountSettingsFragment();
        });

        this.textvwAccountFragmentCart.setOnClickListener(v->{
            mCallback.onAccountFragmentInteractionGoOrderProcessFragment();
        });

        this.textvwAccountFragmentFavorites.setOnClickListener(v->{
            mCallback.onAccountFragmentInteractionGoFavoritesFragment();
        });

        this.textvwAccountFragmentNotifications.setOnClickListener(v->{
            mCallback.onAccountFragmentInteractionGoNotificationsFragment();
        });

        this.textvwAccountFragmentAffiliateProgram.setOnClickListener(v->{
            mCallback.onAccountFragmentInteractionGoAffiliateProgram();
        });

        RelativeLayout relativeLayoutToolbarSearchContainer =
                (RelativeLayout) getActivity().findViewById(R.id.layoutToolbarSearchContainer);
        relativeLayoutToolbarSearchContainer.setVisibility(View.GONE);

        // Passes the activity and one of this fragment's views to close the soft keyboard on
        // entering this screen.
        UIHelper.hideSoftKeyboard(getActivity(), this.textvwAccountFragmentAbout);

        return view;
    }


    public void onButtonPressed(String message) {
        if (mCallback != null) {
            mCallback.onAccountFragmentInteraction();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a RuntimeException
        // rather than at the first tap.
        if (context instanceof OnAccountFragmentInteractionListener) {
            mCallback = (OnAccountFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnBrandListFragmentInteractionListener");
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The "Account" screen is logged each time the fragment attaches, not each time it
        // resumes.
        firebaseAnalytics.setCurrentScreen((Activity) context, "Account", null);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onDestroyView(){
        // Set before the view is torn down, so the flag reads true if this same instance later
        // builds a new view, for example on return from the back stack. onCreate resets it to
        // false for a fresh instance.
        this.mIsRestoredFromBackstack = true;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped so the detached fragment keeps no reference to the activity.
        mCallback = null;
    }

    /**
     * Starts the request and returns at once. The result arrives through one of the five callback
     * methods below, each of which dismisses loadingDialog.
     */
    private void apiGetRewardPoints(){
        loadingDialog = DialogHelper.CreateProgressDialog(getResources().getString(R.string.txtSplashPleaseWait),getContext());

        WebServiceConnector mWebServiceConnector = new WebServiceConnector();
        // Registering this fragment as the delegate is what routes the response to onSuccess and
        // the failure methods here.
        mWebServiceConnector.iWebServiceCallbackDelegate = this;
        // The anonymous TypeToken subclass keeps the Double type argument at runtime, so the
        // connector is told what the response data should be read as.
        Type type = new TypeToken<Double>() {}.getType();
        mWebServiceConnector.WebServiceRequest(
                getContext(),
                0,
                "Customer/RewardPoints",
                "GET",
                null,
                "apiGetRewardPoints",
                type);
    }

    @Override
    public <T> void onSuccess(String tag, String method, T response) {
        // isAdded guards against a response that arrives after the fragment has left its activity,
        // when getContext would return null and no dialog could be shown.
        if(isAdded()){
            if(loadingDialog != null)
                loadingDialog.dismiss();

            WebServiceResponseModel responseData = (WebServiceResponseModel) response;
            // The response is read as a WebServiceResponseModel whose data is a Double, matching
            // the type token sent with the request.
            double points = (Double) responseData.getData();

            // Pattern "##" prints no fraction digits, and DecimalFormat rounds half-even by
            // default. For example, 12.5 becomes "12", 13.5 becomes "14" and 7.2 becomes "7".
            DecimalFormat decimalFormatter = new DecimalFormat("##");
            String pointsStr = decimalFormatter.format(points);

            // The dialog shows the fixed label followed by the rounded points and closes on the OK
            // button.
            new MaterialDialog.Builder(getContext())
                    .content(( "Toplam Puanınız: " + pointsStr))
                    .positiveText(getString(R.string.button_ok_title))
                    .onPositive((dialog, which)-> dialog.dismiss()).build().show();
        }
    }

    @Override
    public <T> void onFail(String tag, String method, T response) {
        // This and every failure path below do the same thing whatever the tag, method or
        // response: dismiss the progress dialog if present and show the generic
        // service-unavailable popup.
        if(isAdded()){
            if(loadingDialog != null)
                loadingDialog.dismiss();

            DialogHelper.CreateSignupOrLoginErrorPopUp
                    (getResources().getString(R.string.err_webservice_unavailable),getContext());
        }
    }

    @Override
    public <T> void onConnectionFail(String tag, String method, T response) {
        if(isAdded()){
            if(loadingDialog != null)
                loadingDialog.dismiss();

            DialogHelper.CreateSignupOrLoginErrorPopUp
                    (getResources().getString(R.string.err_webservice_unavailable),getContext());
        }
    }

    @Override
    public <T> void onServiceFail(String tag, String method, T response) {
        if(isAdded()){
            if(loadingDialog != null)
                loadingDialog.dismiss();

            DialogHelper.CreateSignupOrLoginErrorPopUp
                    (getResources().getString(R.string.err_webservice_unavailable),getContext());
        }
    }

    @Override
    public <T> void onUnhandledException(String tag, String method, T response) {
        if(isAdded()){
            if(loadingDialog != null)
                loadingDialog.dismiss();

            DialogHelper.CreateSignupOrLoginErrorPopUp
                    (getResources().getString(R.string.err_webservice_unavailable),getContext());
        }
    }

    /**
     * These are the host-side actions this fragment delegates to.
     * onSetAddProductMenuItemVisibility is the only one that carries a value, a flag the logout
     * handler sets to false.
     */
    public interface OnAccountFragmentInteractionListener {
        void onAccountFragmentInteraction();
        void onAccountFragmentInteractionGoOrdersFragment();
        void onAccountFragmentInteractionGoMemberDetailsFragment();
        void onAccountFragmentInteractionGoChangePasswordFragment();
        void onAccountFragmentInteractionGoHelpFragment();
        void onAccountFragmentInteractionLogout();
        void onAccountFragmentInteractionGoAboutFragment();
        void onAccountFragmentInteractionGoAccountSettingsFragment();
        void onAccountFragmentInteractionGoOrderProcessFragment();
        void onAccountFragmentInteractionGoFavoritesFragment();
        void onAccountFragmentInteractionGoNotificationsFragment();
        void onAccountFragmentInteractionGoAffiliateProgram();
        void onAccountFragmentInteractionGoSaleCouponsFragment();
        void onBankTransferFragmentGoBankTransferForm();
        void onSetAddProductMenuItemVisibility(boolean isVisible);
    }
}
