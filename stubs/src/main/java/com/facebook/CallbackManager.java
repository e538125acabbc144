// Stand-in for com.facebook.CallbackManager (the Facebook SDK, a sign-in service that can't be
// had here). Not the real SDK: the stand-in login does not go through activity results, so
// onActivityResult handles nothing and returns false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
