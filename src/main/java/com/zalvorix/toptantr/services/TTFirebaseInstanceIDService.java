/*
 * Sends each new Firebase Cloud Messaging registration token to the backend. onNewToken logs the
 * token and passes it through sendRegistrationToServer to apiSendDeviceToken. That method reads
 * the saved customer guid, wraps the guid, the token and the platform name "Android" in a
 * DeviceTokenModel, and posts it to PushNotification/Id through WebServiceConnector. This service
 * acts as the connector's callback, and its five callbacks only write a log line, so no outcome
 * changes any state.
 */
package com.zalvorix.toptantr.services;

import android.content.SharedPreferences;
import android.util.Log;

import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.DeviceTokenModel;
import com.zalvorix.toptantr.utilities.connectors.WebServiceConnector;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TTFirebaseInstanceIDService extends FirebaseMessagingService implements IWebServiceCallback {

    private static final String TAG = "TTFirebaseIIDService";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        Log.i("Toptan-TR", "Sending GCM ID: " + token);
        apiSendDeviceToken(token);
    }

    private void apiSendDeviceToken(String token) {
        WebServiceConnector connector = new WebServiceConnector();
        // The connector reports every outcome through this delegate, including the offline check
        // that runs before any request, so the delegate is set before the request is made.
        connector.iWebServiceCallbackDelegate = this;

        PreferenceHelper preferenceHelper = new PreferenceHelper();
        SharedPreferences customerPref = preferenceHelper.GetCustomPreferences(getApplicationContext());
        String customerGuid = customerPref.getString("customerGuid", "");

        // Without a stored customer guid the token is not sent, and this service does not keep it
        // for a later attempt.
        if (customerGuid.equals("")) {
            return;
        }

        DeviceTokenModel deviceTokenModel = new DeviceTokenModel(customerGuid, token, "Android");

        Gson gson = new Gson();
            // The Gson round trip turns the model into a JsonObject, which is the body type the
            // connector takes.
            JsonObject jsonObject = gson.fromJson(gson.toJson(deviceTokenModel), JsonObject.class);

            Type genericType = new TypeToken<String>() {
            }.getType();
            // The connector passes "apiSendDeviceToken" back as the memberName of each callback;
            // versionInt 1 does not change the URL the connector builds.
            connector.WebServiceRequest(getApplicationContext(), 1, "PushNotification/Id", "POST", jsonObject, "apiSendDeviceToken", genericType);

    }

    @Override
    public <T> void onSuccess(String className, String memberName, T message) {
        Log.i("Toptan-TR", "GCM ID Sent Successfully");
    }

    @Override
    public <T> void onFail(String className, String memberName, T message) {
        Log.i("Toptan-TR", "Could not Send GCM ID");
    }

    @Override
    public <T> void onConnectionFail(String className, String memberName, T message) {
        Log.i("Toptan-TR", "Could not Send GCM ID");
    }

    @Override
    public <T> void onServiceFail(String className, String memberName, T message) {
        Log.i("Toptan-TR", "Could not Send GCM ID");
    }

    @Override
    public <T> void onUnhandledException(String className, String memberName, T message) {
        Log.i("Toptan-TR", "Could not Send GCM ID");
    }
}
