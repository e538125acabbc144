// Stand-in for com.facebook.FacebookSdk (the Facebook SDK, a sign-in service that can't be had
// here). Not the real SDK: it only stores the client token and remembers that it was initialized.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile String clientToken;
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    public static void sdkInitialize(Context applicationContext) {
        initialized = true;
    }
}
