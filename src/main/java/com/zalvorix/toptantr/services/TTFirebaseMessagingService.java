/*
 * Turns Firebase Cloud Messaging data messages into system notifications. onMessageReceived reads
 * a title, body, image URL and four action fields from the data map and hands them to
 * sendNotification. That method builds a MainActivity intent that carries the non-empty action
 * fields as extras. With an image URL, Ion downloads the bitmap and a big-picture notification is
 * posted from its callback; otherwise a big-text notification is posted at once. Both paths create
 * the channel on Android O and later and post with the same notification id.
 */
package com.zalvorix.toptantr.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zalvorix.toptantr.MainActivity;
import com.zalvorix.toptantr.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.Map;

public class TTFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These are the payload keys. The four public ones also name the intent extras, so the same
     * strings are read from the push and written to MainActivity's intent.
     */
    private static final String KEY_NOTIFICATION_TITLE = "title";
    private static final String KEY_NOTIFICATION_BODY = "message";
    private static final String KEY_NOTIFICATION_IMAGE = "image";
    public static final String KEY_NOTIFICATION_TYPE = "actionSystemName";
    public static final String KEY_NOTIFICATION_DATA = "actionData";
    public static final String KEY_NOTIFICATION_DATA_NAME = "actionDataName";
    public static final String KEY_NOTIFICATION_DATA_DESCRIPTION = "actionDataDescription";

    public static final String PRIMARY_CHANNEL = "ToptanTR";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only a non-empty data map leads to a notification; a message without data produces
        // nothing here.
        if (remoteMessage != null) {
            Map data = remoteMessage.getData();
            if (data != null && !data.isEmpty()) {
                // A missing title falls back to the app name, and a missing body or image falls
                // back to an empty string. sendNotification relies on that default, since it calls
                // equals on the image URL.
                String title = data.containsKey(KEY_NOTIFICATION_TITLE) ? (String) data.get(KEY_NOTIFICATION_TITLE) : getString(R.string.app_name);
                String body = data.containsKey(KEY_NOTIFICATION_BODY) ? (String) data.get(KEY_NOTIFICATION_BODY) : "";
                String image = data.containsKey(KEY_NOTIFICATION_IMAGE) ? (String) data.get(KEY_NOTIFICATION_IMAGE) : "";
                // The action fields have no default and stay null when absent; sendNotification
                // drops any that are null or empty.
                String type = (String) data.get(KEY_NOTIFICATION_TYPE);
                String actionData = (String) data.get(KEY_NOTIFICATION_DATA);
                String actionDataName = (String) data.get(KEY_NOTIFICATION_DATA_NAME);
                String actionDataDescription = (String) data.get(KEY_NOTIFICATION_DATA_DESCRIPTION);

                sendNotification(title, body, image, type, actionData, actionDataName, actionDataDescription);
            }
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param message FCM message body received.
     */
    private void sendNotification(final String title, final String message, String imageUrl, String actionInType, String actionInData, String actionDataName, String actionDataDescription) {
        final NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // Set the intent that will fire when the user taps the notification
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("com.andateknoloji.apps.toptantr.ACTION_NOTIFICATION_RECEIVED");
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, so a tap
        // lands on MainActivity rather than on whatever screen was open above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Each extra is set only when it is non-empty, so the receiving activity sees no extra at
        // all where the push carried no value.
        if (!TextUtils.isEmpty(actionInType))
            intent.putExtra(KEY_NOTIFICATION_TYPE, actionInType);

        if (!TextUtils.isEmpty(actionInData))
            intent.putExtra(KEY_NOTIFICATION_DATA, actionInData);

        if (!TextUtils.isEmpty(actionDataName))
            intent.putExtra(KEY_NOTIFICATION_DATA_NAME, actionDataName);

        if (!TextUtils.isEmpty(actionDataDescription))
            intent.putExtra(KEY_NOTIFICATION_DATA_DESCRIPTION, actionDataDescription);

        // With an image URL, nothing is shown until Ion finishes loading the bitmap; the
        // notification is then built inside the callback.
        if (!imageUrl.equals("")) {
            Ion.with(getApplicationContext()).load(imageUrl)
                    .asBitmap().setCallback(new FutureCallback<Bitmap>() {
                // The notification is posted from here whatever the outcome of the load; e is not
                // read, and result is passed as is to bigPicture.
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    // FLAG_IMMUTABLE is required for PendingIntents on API 31 and above.
                    // FLAG_ONE_SHOT lets this one be sent only once, and FLAG_UPDATE_CURRENT puts
                    // this push's extras into a pending intent that an earlier push left untapped.
                    PendingIntent pendingIntent = PendingIntent.getActivity(TTFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelName = getString(R.string.notification_channel_default);
                        // Creating the channel on each push does not duplicate it. For an existing
                        // channel the call leaves the light color as it was first set, so this
                        // color takes effect only if this path creates the channel first.
                        NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationChannel.setLightColor(ContextCompat.getColor(TTFirebaseMessagingService.this, R.color.colorAccent));
                        notificationManager.createNotificationChannel(notificationChannel);
                    }

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                            .setAutoCancel(true)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(result))
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                            .setContentIntent(pendingIntent);

                    // Both paths post under id 1000, so a new push replaces the notification still
                    // showing from the previous one, whichever path built it.
                    notificationManager.notify(1000, builder.build());
                }
            });
        } else {
            // This uses the same pending-intent flags as the image path, but it is built right
            // away because there is no download to wait for.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = getString(R.string.notification_channel_default);
                NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The text path adds a ticker and uses BigTextStyle so that a long body can be
            // expanded, where the image path uses BigPictureStyle instead.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                    .setContentIntent(pendingIntent);

            notificationManager.notify(1000, builder.build());
        }
    }
}
