/*
 * Sends JSON requests through one shared Volley queue and reports each outcome to a VolleyResult
 * callback. The constructor stores the callback and context and sets the shared log tag.
 * postDataVolley then creates the queue on first use, builds fixed headers, queues the request and
 * logs it. Volley later calls the success or error listener, which logs the reply and forwards it.
 * The caller's requestType and requestCode are passed back unchanged, so one callback can tell
 * many calls apart.
 */
package com.talromex.sdk.remote;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.talromex.sdk.TalroMexApplication;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyService {
    public static final String ALLOWED_DEBUG_ENV = "debug|qa|sandbox|uat";

    /**
     * May be null; each path that delivers a result checks for null first, so with no callback
     * results are dropped without notice.
     */
    private final VolleyResult mResultCallback;
    private final Context mContext;

    /**
     * One queue on the application context serves every call and every screen, so its dispatcher
     * threads are started once.
     */
    private static RequestQueue requestQueue;

    public static final String CONTENT_TYPE = "Content-Type";
    public static final String APPLICATION_JSON = "application/json";
    public static final String API_KEY = "apiKey";

    /**
     * Static, so each new VolleyService overwrites the tag used by the logs of every instance,
     * including requests still in flight.
     */
    public static String PACKAGE_NAME = "";

    public VolleyService(VolleyResult resultCallback, Context context) {
        mResultCallback = resultCallback;
        mContext = context;
        // Example: a context whose class is named ui.HomeActivity gives the tag "ui.HomeActivity
        // :".
        PACKAGE_NAME = String.format("%1$s :", mContext.getClass().getName());


    }

    private void logRequest(String requestType, String url, String jsonRequest, Map<String, String> headers) {
        if ("release".matches(ALLOWED_DEBUG_ENV)) {
            try {
                JSONObject jheadersObject = new JSONObject(headers);
                Log.w(PACKAGE_NAME, " \n\n!REQUEST: --------------------------------------------------------\nURL: "
                        + url + "\nTYPE: " + requestType + "\nHeaders:" + jheadersObject.toString(4) + "\nPAYLOAD: " + jsonRequest + "\n --------------------------------------------------------!REQUEST\n");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void logSuccessResponse(String requestType, String url, JSONObject jsonObjectBody) {
        if ("release".matches(ALLOWED_DEBUG_ENV)) {
            try {
                Log.w(PACKAGE_NAME, " \n\n!RESPONSE: --------------------------------------------------------\n\nREQUEST TYPE: " + requestType + "\nURL: " + url + "\nBODY: " + jsonObjectBody.toString(4) + "\n---------------------------------------------------------!RESPONSE\n");
            } catch (Exception e) {
                Log.w(PACKAGE_NAME, "\nERROR WHILE LOGGING");
            }
        }
    }

    private void logErrorResponse(String requestType, String url, VolleyError volleyError) {
        if ("release".matches(ALLOWED_DEBUG_ENV)) {

            String responseBody = "Unable To parse Error Body";

            // Each link is checked because timeouts and connection failures reach this point with
            // no network response.
            if ((null != volleyError) && (null != volleyError.networkResponse) && (null != volleyError.networkResponse.data)) {
                responseBody = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
            }

            Log.e(PACKAGE_NAME, " \n\n!RESPONSE: --------------------------------------------------------\n\nREQUEST TYPE: " + requestType + "\nURL: " + url + "\nERROR BODY: " + responseBody + "\n---------------------------------------------------------!RESPONSE\n");
        }
    }

    /**
     * Decodes the error reply bytes as UTF-8 and parses them as a JSON object. If there is no
     * network response, no data, or the body is not a JSON object, the exception is caught and the
     * callback gets an empty JSONObject instead.
     */
    private void notifyError(String requestType, int requestCode, VolleyError volleyError) {
        if (Objects.nonNull(mResultCallback)) {
            try {
                String body = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
                JSONObject errorBody = new JSONObject(body);
                mResultCallback.notifyError(requestType, errorBody, requestCode);
            } catch (Exception ex) {
                mResultCallback.notifyError(requestType, new JSONObject(), requestCode);
            }
        }

    }

    /**
     * Header values are read from TalroMexApplication at call time, so later changes there do not
     * reach a request already built.
     */
    public void postDataVolley(final String requestType, final String url, JSONObject sendObj, final int requestCode) {

        try {
            // The queue is created lazily from the application context, so it does not keep a
            // reference to the activity or service passed in.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
            }

            // The content type and three identity headers go on every request. The getHeaders
            // override below captures this map, so every attempt, retries included, returns the
            // same instance.
            final Map<String, String> headers = new HashMap<>();
            headers.put(CONTENT_TYPE, APPLICATION_JSON);
            headers.put("organisationId", TalroMexApplication.getInstance().getApiKey());
            headers.put("client_id", TalroMexApplication.getInstance().getClientId());
            headers.put("appIdentifier", TalroMexApplication.getInstance().getAppIdentifier());

            // Passing a non-null body makes this Volley constructor use POST. With a queue from
            // Volley.newRequestQueue, both listeners run on the main thread.
            JsonObjectRequest jsonObj = new JsonObjectRequest(url, sendObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            logSuccessResponse(requestType, url, response);
                            if (Objects.nonNull(mResultCallback)) {
                                mResultCallback.notifySuccess(requestType, response, requestCode);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            logErrorResponse(requestType, url, volleyError);
                            if (Objects.nonNull(mResultCallback)) {
                                notifyError(requestType, requestCode, volleyError);
                            }

                        }
                    }) {
                //This is for Headers If You Needed
                @Override
                public Map<String, String> getHeaders() {
                    return headers;
                }
            };

            // Each attempt times out after 5000 ms. With Volley's default of one retry and a
            // backoff multiplier of 1, the retry gets 5000 + 5000 × 1 = 10000 ms, so an
            // unresponsive server is given up on after about 15 seconds.
            jsonObj.setRetryPolicy(new DefaultRetryPolicy(
                    5000, // Timeout in ms
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,// Max retry
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT// Backoff Multiplier
            ));

            requestQueue.add(jsonObj);

            // Runs after the request is queued, so an exception while logging does not stop a
            // request that was already added.
            logRequest(requestType, url, sendObj.toString(4), headers);

        } catch (Exception ex) {
            if ("release".matches(ALLOWED_DEBUG_ENV)) {
                ex.printStackTrace();
            }
        }
    }
}
