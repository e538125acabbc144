// Stand-in for com.facebook.GraphRequest (the Facebook SDK, a sign-in service that can't be had
// here). Not the real SDK: a "me" request answers, on the main looper, with the profile carried
// by the access token (the one set with LoginManager.setTestProfile), limited to the keys named
// in the "fields" parameter when there is one. Without a token or profile no answer is delivered.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void executeAsync() {
        if (accessToken == null || accessToken.profile == null || callback == null) {
            return;
        }
        final JSONObject result = selectFields(accessToken.profile, parameters.getString("fields"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(result, new GraphResponse()));
    }

    private static JSONObject selectFields(JSONObject profile, String fields) {
        JSONObject result = new JSONObject();
        try {
            if (fields == null || fields.trim().isEmpty()) {
                Iterator<String> keys = profile.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    result.put(key, profile.opt(key));
                }
            } else {
                for (String field : fields.split(",")) {
                    String key = field.trim();
                    if (profile.has(key)) {
                        result.put(key, profile.opt(key));
                    }
                }
            }
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, which a parsed profile lacks.
        }
        return result;
    }
}
