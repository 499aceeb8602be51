/*
 * Builds one account card from a JSON response: the masked account number, a SummaryDataModel from
 * "summary", and lists of ProfileDataModel and TransactionDetails from the "profile" and
 * "transactions" arrays. Both lists start empty and are replaced when their arrays are parsed, so
 * the getters return an empty list rather than null when a key is missing.
 */
package com.talromex.sdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFIDataCardModel {

    private String maskedAccountNumber;
    /**
     * Package-private, so other classes in this package can reach it directly.
     */
    SummaryDataModel summaryDataModel;
    ArrayList<ProfileDataModel> profileDataModels = new ArrayList<>();
    ArrayList<TransactionDetails> transactionDataModels = new ArrayList<>();

    public AllFIDataCardModel(JSONObject response) {
        // A JSONException anywhere in this block skips the remaining keys. For example, a
        // "profile" value that is not an array also leaves transactions empty.
        try {
            if (response.has("maskedAccountNumber")) {
                this.maskedAccountNumber = response.getString("maskedAccountNumber");
            }
            // summaryDataModel stays null when the response has no "summary" object.
            if (response.optJSONObject("summary") != null) {
                this.summaryDataModel = new SummaryDataModel(response.getJSONObject("summary"));
            }
            if (response.has("profile")) {
                setProfileDataModels(response.getJSONArray("profile"));
            }
            if (response.has("transactions")) {
                setTransactionDataModels(response.getJSONArray("transactions"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getMaskedAccountNumber() {
        return maskedAccountNumber;
    }

    public SummaryDataModel getSummaryDataModel() {
        return summaryDataModel;
    }

    public ArrayList<ProfileDataModel> getProfileDataModels() {
        return profileDataModels;
    }

    /**
     * Replaces the list rather than appending to it. An element that is not a JSON object is
     * skipped, and the loop goes on with the next index.
     */
    public void setProfileDataModels(JSONArray jsonArray) {
        profileDataModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject rs = jsonArray.getJSONObject(i);
                ProfileDataModel profileDataModel = new ProfileDataModel(rs);
                profileDataModels.add(profileDataModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<TransactionDetails> getTransactionDataModels() {
        return transactionDataModels;
    }

    /**
     * Same pattern as setProfileDataModels: a fresh list, with elements that are not objects
     * skipped one by one.
     */
    public void setTransactionDataModels(JSONArray jsonArray) {
        transactionDataModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject rs = jsonArray.getJSONObject(i);
                TransactionDetails transactionDetails = new TransactionDetails(rs);
                transactionDataModels.add(transactionDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
