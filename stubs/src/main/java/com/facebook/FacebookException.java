// Stand-in for com.facebook.FacebookException (the Facebook SDK, a sign-in service that can't be
// had here). Not the real SDK: a plain RuntimeException; the stand-in login never raises it.
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
