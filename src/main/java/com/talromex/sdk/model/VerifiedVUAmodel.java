/*
 * Collects the result of an account-verification and consent step: flat string fields set one by
 * one, plus a list of linked accounts built from a JSON array. Every field starts null except
 * linkedAccounts, which starts as an empty list, so its getter never returns null before
 * setLinkedAccounts runs.
 */
package com.talromex.sdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class VerifiedVUAmodel {
    String response, fipName, accountType, fipType, maskedAccountNumber, aaId, consentHandle;
    String status, timeStamp, consentID;
    ArrayList<LinkedAccountModel> linkedAccounts = new ArrayList();

    public String getAaId() {
        return aaId;
    }

    public void setAaId(String aaId) {
        this.aaId = aaId;
    }

    public String getConsentID() {
        return consentID;
    }

    public void setConsentID(String consentID) {
        this.consentID = consentID;
    }

    public String getConsentHandle() {
        return consentHandle;
    }

    public void setConsentHandle(String consentHandle) {
        this.consentHandle = consentHandle;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFipName() {
        return fipName;
    }

    public void setFipName(String fipName) {
        this.fipName = fipName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getFipType() {
        return fipType;
    }

    public void setFipType(String fipType) {
        this.fipType = fipType;
    }

    public String getMaskedAccountNumber() {
        return maskedAccountNumber;
    }

    public void setMaskedAccountNumber(String maskedAccountNumber) {
        this.maskedAccountNumber = maskedAccountNumber;
    }


    /**
     * Returns the live list, not a copy, so a caller's additions or removals show up in this
     * object.
     */
    public ArrayList<LinkedAccountModel> getLinkedAccounts() {
        return linkedAccounts;
    }

    /**
     * Builds a fresh list instead of clearing the old one, so a list obtained earlier from
     * getLinkedAccounts keeps its old entries. An element that raises JSONException is logged and
     * skipped, so an array of three items with one bad item gives two models. A null array throws
     * NullPointerException.
     */
    public void setLinkedAccounts(JSONArray array) {
        linkedAccounts = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            LinkedAccountModel model;
            try {
                model = new LinkedAccountModel(array.getJSONObject(i));
                linkedAccounts.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
