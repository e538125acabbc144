// Stand-in for com.facebook.AccessToken (the Facebook SDK, a sign-in service that can't be had
// here). Not the real SDK: a token made by the stand-in LoginManager that carries the test
// profile GraphRequest answers with. It never expires.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return false;
    }
}
