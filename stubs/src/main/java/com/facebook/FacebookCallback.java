// Stand-in for com.facebook.FacebookCallback (the Facebook SDK, a sign-in service that can't be
// had here). Not the real SDK: the result callback of the stand-in login.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
