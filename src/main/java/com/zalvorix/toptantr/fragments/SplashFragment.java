/*
 * Shows a splash screen that waits briefly, loads the customer's profile and shopping cart through
 * WebServiceConnector, and then tells the host activity that launching is finished. While its view
 * exists it collapses the activity's main app bar to zero height, and onDestroyView restores it.
 * Every request reports through the same callback methods, which route each reply by the tag
 * passed with the request. A profile success saves the data and starts the cart request, and the
 * cart reply sets the cart icon before the hand-off. Separately, it subscribes to a messaging
 * topic and posts the device token for the guid stored in preferences.
 */
package com.zalvorix.toptantr.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.CustomerUpdateModel;
import com.zalvorix.toptantr.models.DeviceTokenModel;
import com.zalvorix.toptantr.models.ShoppingCartModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.CrashHelper;
import com.zalvorix.toptantr.utilities.helpers.DialogHelper;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SplashFragment extends Fragment implements IWebServiceCallback {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_CUSTOMER_GUID = "argProductGuid";

    /**
     * Customer guid taken from the arguments. When it is null or empty, checkUserCart skips both
     * requests and ends the splash directly.
     */
    private String mCustomerGuid;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private OnSplashFragmentInteractionListener mListener;

    /**
     * Latest cart response, filled in the cart success branch.
     */
    private ShoppingCartModel data;

    /**
     * Connector for the profile and cart requests. It is created in onCreateView, so those
     * requests can only start once the view exists.
     */
    private WebServiceConnector webServiceConnector;

    /**
     * Runs the delayed cart check. It is kept so that onDestroyView can cancel a pending run.
     */
    private Handler mHandler;

    public SplashFragment() {
    }


    /**
     * Puts the guid into the arguments bundle, which the fragment keeps when it is recreated, so
     * onCreate can still read it.
     */
    public static SplashFragment newInstance(String customerGuid) {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CUSTOMER_GUID, customerGuid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCustomerGuid = getArguments().getString(ARG_CUSTOMER_GUID);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);

        // Expects the host activity's layout to contain appbarMain. A height of 0 hides the bar
        // during the splash, and onDestroyView sets it back to WRAP_CONTENT.
        AppBarLayout mainAppBar = getActivity().findViewById(R.id.appbarMain);
        ViewGroup.LayoutParams params = mainAppBar.getLayoutParams();
        params.height = 0;
        mainAppBar.setLayoutParams(params);

        webServiceConnector = new WebServiceConnector();
        // This fragment receives every outcome of requests made on this connector.
        webServiceConnector.iWebServiceCallbackDelegate = this;

        PreferenceHelper preferenceHelper = new PreferenceHelper();
        SharedPreferences sharedPreferences = preferenceHelper.GetCustomPreferences(getContext());
        // Guid from preferences, read separately from mCustomerGuid. The default "" means nothing
        // is stored, and apiSendDeviceToken then returns without sending.
        String customerGuid = sharedPreferences.getString("customerGuid", "");
        // Subscribes to the "Genel" topic each time the view is created, whether or not a customer
        // exists.
        FirebaseMessaging.getInstance().subscribeToTopic("Genel");

        // The token arrives asynchronously and is posted only when it is non-empty. This runs
        // independently of the delayed cart check below.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                if (token != null && customerGuid != null && !token.isEmpty()) {
                    apiSendDeviceToken(token, customerGuid);
                }
            }
        });


        mHandler = new Handler();
        // Waits 100 ms before checkUserCart. The handler uses the creating thread's looper, which
        // here is the main thread, and onDestroyView removes the pending run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUserCart();
            }
        }, 100);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface. Otherwise attaching fails at once with a
        // RuntimeException instead of at the first callback.
        if (context instanceof OnSplashFragmentInteractionListener) {
            mListener = (OnSplashFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBrandListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        // Cancels a checkUserCart that has not run yet, so no request starts for a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        AppBarLayout mainAppBar = getActivity().findViewById(R.id.appbarMain);
        ViewGroup.LayoutParams params = mainAppBar.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mainAppBar.setLayoutParams(params);
        super.onDestroyView();
    }

    private void checkUserCart() {
        // Example: a null or "" guid goes straight to the hand-off with no network call. A guid
        // such as "abc" is recorded with CrashHelper and the profile is fetched, and that
        // request's success then fetches the cart.
        if (mCustomerGuid != null && !mCustomerGuid.equals("")) {
            CrashHelper.SetUserInfo(mCustomerGuid);
            apiGetUserInfo(mCustomerGuid);
        } else {
            launchCampaingPagerFragment();
        }
    }

    /**
     * Sends a GET to Customer/ShoppingCart with no body. onSuccess and onFail switch on the tag
     * "apiGetShoppingCartItems", and the type token describes the ShoppingCartModel that onSuccess
     * expects inside the response data.
     */
    public void apiGetShoppingCartItems(String customerGuid) {
        Type type = new TypeToken<ShoppingCartModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 1, "Customer/ShoppingCart", "GET", null, "apiGetShoppingCartItems", type);
    }

    /**
     * Same pattern for the Customer endpoint. Because its success starts the cart request, the
     * cart is fetched only after the profile has been stored.
     */
    private void apiGetUserInfo(String customerGuid) {
        Type type = new TypeToken<CustomerUpdateModel>() {
        }.getType();
        webServiceConnector.WebServiceRequest(getContext(), 1, "Customer", "GET", null, "apiGetUserInfo", type);
    }

    /**
     * Turns a DeviceTokenModel built from the guid, the token and "Android" into a Gson JsonObject
     * and POSTs it to PushNotification/Id.
     */
    private void apiSendDeviceToken(String deviceToken, String customerGuid) {
        // This uses a separate connector but the same callbacks. A failure of this request still
        // reaches onFail, which ignores it so the cart flow alone decides the hand-off.
        WebServiceConnector wsConnector = new WebServiceConnector();
        wsConnector.iWebServiceCallbackDelegate = this;
        // An empty stored guid means there is no customer, so nothing is sent.
        if (customerGuid.equals("")) {
            return;
        }
        DeviceTokenModel pushNotificationModel = new DeviceTokenModel(customerGuid, deviceToken, "Android");
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(gson.toJson(pushNotificationModel), JsonObject.class);
        Type type = new TypeToken<String>() {
        }.getType();
        wsConnector.WebServiceRequest(getContext(), 1, "PushNotification/Id", "POST", jsonObject, "apiSendDeviceToken", type);
    }

    @Override
    public <T> void onSuccess(String serviceFullUrl, String methodName, T response) {
        // isAdded drops replies that arrive after the fragment has left its activity, when
        // mListener and getContext would be null.
        if (isAdded()) {
            switch (methodName) {
                case "apiGetShoppingCartItems": {
                    WebServiceResponseModel webServiceResponseModel = (WebServiceResponseModel) response;

                    data = (ShoppingCartModel) webServiceResponseModel.getData();

                    // Example: a cart with 3 items calls onSplashFragmentSetCartIcon(false, 3),
                    // and an empty list calls it with (true, 0).
                    if (data.getItems().size() > 0) {
                        mListener.onSplashFragmentSetCartIcon(false, data.getItems().size());
                    } else {
                        mListener.onSplashFragmentSetCartIcon(true, 0);
                    }

                    launchCampaingPagerFragment();

                    break;
                }
                case "apiGetUserInfo": {

                    WebServiceResponseModel webServiceResponseModel = (WebServiceResponseModel) response;
                    // This local shadows the cart field. Only the profile model is used in this
                    // branch.
                    CustomerUpdateModel data = (CustomerUpdateModel) webServiceResponseModel.getData();

                    PreferenceHelper preferenceHelper = new PreferenceHelper();
                    // Each put is followed by its own apply, so every value is queued for writing
                    // separately.
                    SharedPreferences.Editor editor = preferenceHelper.GetCustomPreferencesEditor(getContext());
                    editor.putString("customerFirstName", data.getFirstName()).apply();
                    editor.putString("customerLastName", data.getLastName()).apply();
                    editor.putString("customerEmail", data.getEmail()).apply();
                    editor.putBoolean("hasProductAddPerm", data.hasProductAddPermission()).apply();
                    CrashHelper.SetUserInfo(data.getEmail(), data.getEmail());

                    // A leading 90 is dropped before the phone is stored, so "901234567890"
                    // becomes "1234567890". A number without that prefix is stored unchanged.
                    if (data.getPhone().startsWith("90"))
                        data.setPhone(data.getPhone().substring(2));

                    editor.putString("customerPhone", data.getPhone()).apply();
                    mListener.onSetAddProductMenuItemVisibility(data.hasProductAddPermission());

                    // Chains the cart request, so the splash ends only when that request succeeds
                    // or fails.
                    apiGetShoppingCartItems(mCustomerGuid);

                }
                // Any other tag, such as apiSendDeviceToken, falls through with no action.
                break;
            }
        }
    }

    @Override
    public <T> void onFail(String serviceFullUrl, String methodName, T response) {
        if (isAdded()) {
            switch (methodName) {
                // Every failure except the device token one ends the splash. Only a cart failure
                // also resets the icon to empty first.
                case "apiGetShoppingCartItems": {
                    mListener.onSplashFragmentSetCartIcon(true, 0);
                    break;
                }
                case "apiSendDeviceToken": {
                    return;
                }
            }
            // Reached for every tag except apiSendDeviceToken, including the cart tag after its
            // icon reset.
            launchCampaingPagerFragment();
        }
    }

    @Override
    public <T> void onConnectionFail(String serviceFullUrl, String methodName, T response) {
        if (isAdded()) {
            // Unlike onFail, this callback and the two below only show an error dialog. They never
            // call launchCampaingPagerFragment, so the host is not told the splash finished.
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    @Override
    public <T> void onServiceFail(String serviceFullUrl, String methodName, T response) {
        if (isAdded()) {
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }

    @Override
    public <T> void onUnhandledException(String serviceFullUrl, String methodName, T response) {
        if (isAdded()) {
            DialogHelper.CreateSignupOrLoginErrorPopUp(getResources().getString(R.string.err_webservice_unavailable), getContext());
        }
    }


    /**
     * This is the only place that calls onSplashFragmentLaunchCompleted. It is reached from
     * checkUserCart when there is no guid, from the cart success branch, and from onFail.
     */
    private void launchCampaingPagerFragment() {
        mListener.onSplashFragmentLaunchCompleted();
    }


    /**
     * Implemented by the host activity. The splash reports completion, the cart icon state, and
     * whether the add-product menu item should show.
     */
    public interface OnSplashFragmentInteractionListener {
        void onSplashFragmentLaunchCompleted();

        void onSplashFragmentSetCartIcon(boolean isEmpty, int itemCount);

        void onSetAddProductMenuItemVisibility(boolean hasProductAddPerm);
    }
}
