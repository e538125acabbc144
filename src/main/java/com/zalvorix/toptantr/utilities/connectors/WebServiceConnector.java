/*
 * Sends JSON requests to the backend through Ion and reports each result to the
 * IWebServiceCallback held in iWebServiceCallbackDelegate. WebServiceRequest first checks
 * connectivity, then builds the URL from BASE_URL, a version segment and the method path, and
 * sends the token and the stored customer guid as headers. In the response callback, a missing
 * response goes to onUnhandledException and a non-200 status goes to onServiceFail. A 200 body is
 * parsed for IsSuccess, ReturnCode and ReturnMessage to choose onSuccess or onFail, and on success
 * the Data element is converted to the caller's returnType. Apart from the offline case, results
 * arrive in Ion's callback after WebServiceRequest has returned.
 */
package com.zalvorix.toptantr.utilities.connectors;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zalvorix.toptantr.R;
import com.zalvorix.toptantr.interfaces.IWebServiceCallback;
import com.zalvorix.toptantr.models.WebServiceResponseModel;
import com.zalvorix.toptantr.utilities.helpers.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Type;

public class WebServiceConnector {
    /**
     * WebServiceRequest calls this delegate on every path without a null check, so it has to be
     * set before the first request.
     */
    public IWebServiceCallback iWebServiceCallbackDelegate = null;
    // The system property "toptantr.baseUrl" points the app at another backend (the stub of stubs/ in runs and tests).
    private static final String BASE_URL = System.getProperty("toptantr.baseUrl", "https://api.wholesale.example/api/");
    private static final String API_TOKEN = "YOUR_API_TOKEN";
    /**
     * This field is reassigned by each request. The response callbacks capture the method's
     * context parameter, which shadows this field, so a later request on the same connector does
     * not change the context an earlier callback uses.
     */
    private Context context;
    private PreferenceHelper mPreferenceHelper;

    /**
     * Returns true only when an active network exists and reports itself connected; it cannot tell
     * whether the backend answers.
     */
    private boolean CheckInternetConnection(Context _context) {
        this.context = _context;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    /**
     * This overload passes a null customVersion, so the URL uses the default segment v3.
     */
    public <T> void WebServiceRequest(Context context, int versionInt, String wsMethod, String httpMethod, JsonObject params, String from, Type returnType) {
        WebServiceRequest(context, versionInt, wsMethod, httpMethod, params, from, returnType, null);
    }

    public <T> void WebServiceRequest(Context context, int versionInt, String wsMethod, String httpMethod, JsonObject params, String from, Type returnType, String customVersion) {
        this.context = context;
        String version = "v3";
        if (customVersion != null) {
            version = customVersion;
        }

        mPreferenceHelper = new PreferenceHelper();
        // When offline, no request is made; onConnectionFail receives a model with IsSuccess
        // false, code m1000 and the localized no-internet text.
        if (!CheckInternetConnection(context)) {
            iWebServiceCallbackDelegate.onConnectionFail(wsMethod, from, new WebServiceResponseModel<T>(false, "m1000", context.getResources().getString(R.string.err_internet_unavailable)));
            return;
        }

        // The path segment after the version is always "2", regardless of versionInt
        String stringUri = BASE_URL + version + "/2/1/" + wsMethod;
        Log.d("@@@@@@@@STRING URI", stringUri);

        // GET and DELETE hand httpMethod to Ion and send no body, so params may be null for them;
        // the other branch logs params.toString() and needs params to be non-null.
        if (httpMethod.equals("GET") || httpMethod.equals("DELETE")) {
            Ion.with(context)
                    .load(httpMethod, stringUri)
                    .setHeader("Content-Type", "application/json; charset=utf-8")
                    .setHeader("enctype", "multipart/form-data")
                    .setHeader("token", API_TOKEN)
                    .setHeader("customerGuid", mPreferenceHelper.GetCustomPreferences(context).getString("customerGuid", ""))
                    .asString()
                    .withResponse()
                    .setCallback((e, result) -> {
                        // A null result is reported as onUnhandledException with a null message; e
                        // is not read, so its cause is not passed on.
                        if (result == null) {
                            iWebServiceCallbackDelegate.onUnhandledException(wsMethod, from, null);
                            return;
                        }
                        // Only status 200 reaches the body parsing. Any other code, including
                        // other 2xx codes, goes to onServiceFail with the code as ReturnCode; for
                        // example, 404 gives "404".
                        int resultCode = result.getHeaders().code();
                        Log.d("WSRESULTCODE", "method: " + wsMethod + " " + String.valueOf(resultCode));

                        if (resultCode == 200) {
                            String strResult = result.getResult();
                            Log.d("WSResult", strResult);
                            JsonParser jsonParser = new JsonParser();
                            // The body must be a JSON object containing IsSuccess, ReturnCode and
                            // ReturnMessage. Otherwise the delegate gets onUnhandledException
                            // with a null message.
                            JsonObject jsonDataObject;
                            WebServiceResponseModel<T> webServiceMessage;
                            Gson gson = new Gson();

                            try {
                                jsonDataObject = jsonParser.parse(strResult).getAsJsonObject();
                                // A missing key makes get return null, and the chained call then
                                // throws NullPointerException. That case, bad JSON syntax and a
                                // non-object body all land in the RuntimeException catch.
                                webServiceMessage = new WebServiceResponseModel<T>(
                                        jsonDataObject.get("IsSuccess").getAsBoolean(),
                                        jsonDataObject.get("ReturnCode").getAsString(),
                                        jsonDataObject.get("ReturnMessage").getAsString()
                                );
                            } catch (RuntimeException parseException) {
                                iWebServiceCallbackDelegate.onUnhandledException(wsMethod, from, null);
                                return;
                            }
                            // Data is optional: without it the success model carries no data, and
                            // with it Gson converts the Data element to returnType before
                            // onSuccess is called.
                            if (webServiceMessage.isSuccess()) {
                                if (jsonDataObject.has("Data")) {
                                    Log.d("WSCONNECTOR", "Gelen data: " + jsonDataObject.get("Data"));
                                    webServiceMessage.setData(gson.fromJson(jsonDataObject.get("Data"), returnType));
                                }
                                iWebServiceCallbackDelegate.onSuccess(wsMethod, from, webServiceMessage);
                            } else if (!webServiceMessage.isSuccess()) {
                                iWebServiceCallbackDelegate.onFail(wsMethod, from, webServiceMessage);
                            } else {
                                iWebServiceCallbackDelegate.onUnhandledException(wsMethod, from, webServiceMessage);
                            }
                        } else {
                            iWebServiceCallbackDelegate.onServiceFail(wsMethod, from, new WebServiceResponseModel<T>(false, Integer.toString(result.getHeaders().code()), context.getResources().getString(R.string.err_webservice_unavailable)));
                        }
                    });
        } else {
            Log.d(wsMethod + " :WSRequest: ", params.toString());
            // This branch calls load with the URL only and attaches params with setJsonObjectBody;
            // httpMethod itself is not passed to Ion here.
            Ion.with(context)
                    .load(stringUri)
                    .setHeader("Content-Type", "application/json; charset=utf-8")
                    .setHeader("enctype", "multipart/form-data")
                    .setHeader("token", API_TOKEN)
                    .setHeader("customerGuid", mPreferenceHelper.GetCustomPreferences(context).getString("customerGuid", ""))
                    .setJsonObjectBody(params)
                    .asString()
                    .withResponse()
                    .setCallback((e, result) -> {
                        // From here the handling repeats the GET/DELETE branch step for step, so a
                        // change to one usually needs the same change in the other.
                        if (result == null) {
                            iWebServiceCallbackDelegate.onUnhandledException(wsMethod, from, null);
                            return;
                        }
                        int resultCode = result.getHeaders().code();
                        Log.d("WSRESULTCODE", "method: " + wsMethod + " " + String.valueOf(resultCode));
                        if (resultCode == 200) {
                            String strResult = result.getResult();
                            Log.d("WSResult", strResult);
                            JsonParser jsonParser = new JsonParser();
                            JsonObject jsonDataObject;
                            WebServiceResponseModel<T> webServiceMessage;
                            Gson gson = new Gson();

                            try {
                                jsonDataObject = jsonParser.parse(strResult).getAsJsonObject();
                                webServiceMessage = new WebServiceResponseModel<T>(
                                        jsonDataObject.get("IsSuccess").getAsBoolean(),
                                        jsonDataObject.get("ReturnCode").getAsString(),
                                        jsonDataObject.get("ReturnMessage").getAsString()
                                );
                            } catch (RuntimeException parseException) {
                                iWebServiceCallbackDelegate.onUnhandledException(wsMethod, from, null);
                                return;
                            }
                            if (webServiceMessage.isSuccess()) {
                                if (jsonDataObject.has("Data")) {
                                    Log.d("WSCONNECTOR", "Gelen data: " + jsonDataObject.get("Data"));
                                    webServiceMessage.setData(gson.fromJson(jsonDataObject.get("Data"), returnType));
                                }
                                iWebServiceCallbackDelegate.onSuccess(wsMethod, from, webServiceMessage);
                            } else if (!webServiceMessage.isSuccess()) {
                                iWebServiceCallbackDelegate.onFail(wsMethod, from, webServiceMessage);
                            } else {
                                iWebServiceCallbackDelegate.onUnhandledException(wsMethod, from, webServiceMessage);
                            }
                        } else {
                            iWebServiceCallbackDelegate.onServiceFail(wsMethod, from, new WebServiceResponseModel<T>(false, Integer.toString(result.getHeaders().code()), context.getResources().getString(R.string.err_webservice_unavailable)));
                        }
                    });
        }
    }
}
