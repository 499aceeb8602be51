/*
 * Copies seven string fields of an aggregator entry from a JSON object, each only when its key is
 * present. A missing key leaves its field null. aaHandle is never read from JSON; setAaHandle is
 * the only way it gets a value.
 */
package com.talromex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AggregatorsModel {

    private String name;
    private String aaId;
    private String webUrl;
    private String apkUrl;
    private String logoUrl;
    private String baseUrl;
    private String status;
    private String aaHandle;

    public AggregatorsModel(JSONObject response) {
        // All keys share one try. If one getString call throws, that field and every field after
        // it stay null, but the object is still built.
        try {
            if (response.has("name")) {
                this.name = response.getString("name");
            }
            if (response.has("aaId")) {
                this.aaId = response.getString("aaId");
            }
            if (response.has("webUrl")) {
                this.webUrl = response.getString("webUrl");
            }
            if (response.has("apkUrl")) {
                this.apkUrl = response.getString("apkUrl");
            }
            if (response.has("logoUrl")) {
                this.logoUrl = response.getString("logoUrl");
            }
            if (response.has("baseUrl")) {
                this.baseUrl = response.getString("baseUrl");
            }
            if (response.has("status")) {
                this.status = response.getString("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public String getAaId() {
        return aaId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getAaHandle() {
        return aaHandle;
    }

    /**
     * Lets a caller attach a handle after construction. The JSON constructor does not look for
     * this key.
     */
    public void setAaHandle(String aaHandle) {
        this.aaHandle = aaHandle;
    }

}
