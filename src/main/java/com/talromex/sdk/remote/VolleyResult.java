/*
 * Callback through which request results come back, tagged with the caller's own type and code.
 */
package com.talromex.sdk.remote;

import org.json.JSONObject;

public interface VolleyResult {
    void notifySuccess(String requestType, JSONObject response, int requestCode);

    void notifyError(String requestType, JSONObject error, int requestCode);

}
