/*
 * Loads recent notifications from the web service and lists them, or shows a dialog that closes
 * the screen when there is nothing to show. onCreate sets up a WebServiceConnector that reports to
 * this fragment, and onCreateView takes the inflated root as the RecyclerView and sends the
 * request. A non-empty result gets a new adapter with the host listener; an empty result and each
 * failure callback lead to showError. The host activity must implement
 * OnListFragmentInteractionListener, which onAttach enforces.
 */
package com.zalvorix.toptantr.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.adapters.NotificationsRecyclerViewAdapter;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.NotificationModel;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class NotificationsFragment extends Fragment implements IWebServiceCallback {

    // TODO: Customize parameter argument names
    // TODO: Customize parameters
    private OnListFragmentInteractionListener mListener;

    //vars
    private WebServiceConnector webServiceConnector;
    /**
     * Replaced by a new list on every successful response.
     */
    private ArrayList<NotificationModel> notifications;

    //ui
    private RecyclerView rcvNotificationsList;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NotificationsFragment() {
    }

    /**
     * Sets no arguments, so the fragment carries no state of its own into the request.
     */
    @SuppressWarnings("unused")
    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One connector per instance, with this fragment as delegate for every response.
        webServiceConnector = new WebServiceConnector();
        webServiceConnector.iWebServiceCallbackDelegate = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, or the cast below throws ClassCastException.
        View view = inflater.inflate(R.layout.fragment_notifications_list, container, false);

        // The inflated root view is the RecyclerView itself
            rcvNotificationsList = (RecyclerView) view;
            rcvNotificationsList.setLayoutManager(new LinearLayoutManager(getContext()));
            // Sent each time the view is created, so returning from the back stack loads the
            // notifications again.
            apiGetNotifications();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface makes attaching throw at once.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void apiGetNotifications() {
        String customerGuid = new PreferenceHelper().GetCustomPreferences(getContext()).getString("customerGuid", new UUID(0, 0).toString());
        // Asks the server for a fixed size of 10 notifications.
        String Url = "PushNotification?size=10";
        Type type = new TypeToken<ArrayList<NotificationModel>>() {}.getType();
        // The TypeToken lets the connector parse into ArrayList<NotificationModel>; onSuccess does
        // not check the "apiGetNotifications" id and handles any response the same way.
        webServiceConnector.WebServiceRequest(getContext(), 1, Url, "GET", null, "apiGetNotifications", type);
    }

    @Override
    public <T> void onSuccess(String request, String callbackId, T data) {
        // Skips the result when the fragment is no longer attached to an activity.
        if(isAdded()){
        notifications = new ArrayList<>();
            ArrayList<NotificationModel> productCarts = (ArrayList<NotificationModel>) ((WebServiceResponseModel)data).getData();
            if(productCarts.size()>0){


                    notifications.addAll(productCarts);
                    // The adapter gets the response list itself together with the host listener.
                    rcvNotificationsList.setAdapter(new NotificationsRecyclerViewAdapter(productCarts, mListener));

            }else{
                // An empty result is treated like a failure and shows the same dialog.
                showError();
            }
        }
    }

    @Override
    public <T> void onFail(String request, String callbackId, T data) {
        // Every failure callback goes to showError, whose isAdded check covers them all.
        showError();
    }

    @Override
    public <T> void onConnectionFail(String request, String callbackId, T data) {
        showError();
    }

    @Override
    public <T> void onServiceFail(String request, String callbackId, T data) {
        showError();
    }

    @Override
    public <T> void onUnhandledException(String request, String callbackId, T data) {
        showError();
    }

    /**
     * The dialog is not cancelable and does not dismiss itself, so the only way out is its button,
     * which dismisses it and pops the back stack to leave this screen.
     */
    private void showError() {
        if (!isAdded()) {
            return;
        }
        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .title(getResources().getString(R.string.warning))
                .content("Güncel bildirim bulunmamaktadır")
                .negativeText("OK")
                .onNegative((MaterialDialog dialog, DialogAction which) -> {
                    dialog.dismiss();
                    getFragmentManager().popBackStack();
                })
                .cancelable(false)
                .autoDismiss(false)
                .build();
        materialDialog.show();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {

        /**
         * The single event this fragment's adapter can pass to the host, carrying the chosen
         * notification.
         */
        void onNotificationsFragmentOnClickedNotification(NotificationModel notificationModel);
    }
}
