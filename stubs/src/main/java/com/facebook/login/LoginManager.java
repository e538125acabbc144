// Stand-in for com.facebook.login.LoginManager (the Facebook SDK, a sign-in service that can't be
// had here). Not the real SDK: no Facebook screen is opened. A login succeeds only when a run or
// test has set a profile with setTestProfile: it then makes that profile's AccessToken current
// and reports onSuccess; with no profile set it reports onCancel. Results are posted to the main
// looper, to the callback registered last.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;
    private static volatile JSONObject testProfile;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The Facebook user the next logins sign in as (keys such as id, first_name, last_name, email,
     * birthday "MM/dd/yyyy"), or null so that logins are cancelled.
     */
    public static void setTestProfile(JSONObject profile) {
        testProfile = profile;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final JSONObject profile = testProfile;
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> target = callback;
            if (profile == null) {
                if (target != null) {
                    target.onCancel();
                }
                return;
            }
            AccessToken accessToken = new AccessToken(profile);
            AccessToken.setCurrentAccessToken(accessToken);
            if (target != null) {
                target.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
