// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics, whose
// servers can't be had here). Not the real SDK: nothing is reported anywhere. The user id, custom
// keys and log lines are kept in memory so a run or test can read them.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new HashMap<>();
    private final List<String> logLines = new ArrayList<>();
    private String userId;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, boolean value) {
        customKeys.put(key, String.valueOf(value));
    }

    public synchronized void log(String message) {
        logLines.add(message);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getCustomKey(String key) {
        return customKeys.get(key);
    }

    public synchronized List<String> getLogLines() {
        return new ArrayList<>(logLines);
    }
}
