// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, whose servers
// can't be had here). Not the real SDK: nothing is sent anywhere. Logged events and the current
// screen name are kept in memory (the last MAX_EVENTS events) so a run or test can read them.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final int MAX_EVENTS = 200;

    private static FirebaseAnalytics instance;

    private final LinkedList<String> eventNames = new LinkedList<>();
    private final LinkedList<Bundle> eventParams = new LinkedList<>();
    private String currentScreenName;

    public static final class Event {
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String PURCHASE = "purchase";
        public static final String VIEW_ITEM = "view_item";

        private Event() {
        }
    }

    public static final class Param {
        public static final String CURRENCY = "currency";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String PRICE = "price";
        public static final String QUANTITY = "quantity";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        eventNames.add(name);
        eventParams.add(params == null ? new Bundle() : new Bundle(params));
        if (eventNames.size() > MAX_EVENTS) {
            eventNames.removeFirst();
            eventParams.removeFirst();
        }
    }

    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreenName = screenName;
    }

    /**
     * The parameters of every kept event with this name, oldest first.
     */
    public synchronized List<Bundle> getLoggedEvents(String name) {
        List<Bundle> result = new ArrayList<>();
        for (int i = 0; i < eventNames.size(); i++) {
            if (eventNames.get(i).equals(name)) {
                result.add(new Bundle(eventParams.get(i)));
            }
        }
        return result;
    }

    public synchronized String getCurrentScreenName() {
        return currentScreenName;
    }
}
