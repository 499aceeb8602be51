/*
 * Reads an account summary JSON object into four strings: accountType, currentBalance, ifscCode
 * and openingDate. Each is left null when its key is missing. There are no setters, so the values
 * are fixed once the constructor returns. AllFIDataCardModel builds one from a response's
 * "summary" object.
 */
package com.talromex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryDataModel {

    private String accountType, openingDate, currentBalance, ifscCode;

    public SummaryDataModel(JSONObject response) {
        // A JSONException on one key leaves that field and every later field null.
        try {
            if (response.has("accountType"))
                this.accountType = response.getString("accountType");
            if (response.has("currentBalance"))
                this.currentBalance = response.getString("currentBalance");
            if (response.has("ifscCode"))
                this.ifscCode = response.getString("ifscCode");
            if (response.has("openingDate"))
                this.openingDate = response.getString("openingDate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getOpeningDate() {
        return openingDate;
    }
}
