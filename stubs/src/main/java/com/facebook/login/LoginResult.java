// Stand-in for com.facebook.login.LoginResult (the Facebook SDK, a sign-in service that can't be
// had here). Not the real SDK: the success result of the stand-in login.
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
