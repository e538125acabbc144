// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging,
// whose servers can't be had here). Not the real SDK: a plain Service whose callbacks do nothing;
// nothing calls them by itself. A run or test delivers a push message by calling
// onMessageReceived(new RemoteMessage(data)) on the app's service instance.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
