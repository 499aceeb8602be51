package com.talromex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One profile entry, read as FIDataCardModel reads a "Profile" object: name and holder type, with
 * a Holders block overriding both.
 */
public class ProfileDataModel extends FIDataCardModel {

    public ProfileDataModel(JSONObject profile) throws JSONException {
        super(new JSONObject().put("Profile", profile));
    }
}
