/*
 * Passes user identity, login state and log messages to Firebase Crashlytics through static calls,
 * so that crash reports show who was signed in. Every method uses one instance that is fetched
 * when the class loads. Key names come from CustomEnums, and each call overwrites the earlier
 * value for its key.
 */
package com.zalvorix.toptantr.utilities.helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import static com.zalvorix.toptantr.utilities.helpers.CustomEnums.CRASHLYTICS_IS_LOGGED_IN;
import static com.zalvorix.toptantr.utilities.helpers.CustomEnums.CRASHLYTICS_USER_EMAIL;
import static com.zalvorix.toptantr.utilities.helpers.CustomEnums.CRASHLYTICS_USER_NAME;

public class CrashHelper {

    static FirebaseCrashlytics Crashlytics = FirebaseCrashlytics.getInstance();

    public static void SetUserInfo(String customerGuid){
        Crashlytics.setUserId(customerGuid);
    }

    public static void SetUserInfo(String userEmail, String userName){
        Crashlytics.setCustomKey(CRASHLYTICS_USER_EMAIL, userEmail);
        Crashlytics.setCustomKey(CRASHLYTICS_USER_NAME, userName);
    }

    /**
     * The three SetUserInfo overloads differ only in which of user id, email and name they set.
     * This overload sets all three in a single call.
     */
    public static void SetUserInfo(String customerGuid, String userEmail, String userName){
        Crashlytics.setUserId(customerGuid);
        Crashlytics.setCustomKey(CRASHLYTICS_USER_EMAIL, userEmail);
        Crashlytics.setCustomKey(CRASHLYTICS_USER_NAME, userName);
    }

    public static void SetLoginStatus(boolean loginStatus){
        Crashlytics.setCustomKey(CRASHLYTICS_IS_LOGGED_IN, loginStatus);
    }

    public static void LogException(String Exception){
        Crashlytics.log(Exception);
    }
}
