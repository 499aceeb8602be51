/*
 * Reads one linked account from JSON into six string fields. For the FIP id and the masked number
 * it accepts two spellings of the key. A copy constructor duplicates another instance field by
 * field through the setters. Any key that is missing leaves its field null.
 */
package com.talromex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedAccountModel {

    /**
     * The fields are package-private, so classes in this package can use them directly.
     */
    String fipId;
    String fipName;
    String accountType;
    String linkRefNumber;
    String maskedAccNumber;
    String FIType;

    public LinkedAccountModel(JSONObject jsonObject) {
        try {

            // "fipId" is preferred. "fipID" is read only when the first spelling is absent.
            if (jsonObject.has("fipId"))
                this.fipId = jsonObject.getString("fipId");
            else if (jsonObject.has("fipID"))
                this.fipId = jsonObject.getString("fipID");

            if (jsonObject.has("fipName")) this.fipName = jsonObject.getString("fipName");

            if (jsonObject.has("accountType")) this.accountType = jsonObject.getString("accountType");

            // The JSON key "linkReferenceNumber" fills linkRefNumber.
            if (jsonObject.has("linkReferenceNumber"))
                this.linkRefNumber = jsonObject.getString("linkReferenceNumber");

            if (jsonObject.has("maskedAccNumber"))
                this.maskedAccNumber = jsonObject.getString("maskedAccNumber");

            // This is read after "maskedAccNumber", so when both keys are present this value wins.
            if (jsonObject.has("maskedAccountNumber"))
                this.maskedAccNumber = jsonObject.getString("maskedAccountNumber");

            if (jsonObject.has("fiType"))
                this.FIType = jsonObject.getString("fiType");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the six field references from data. Since String is immutable, the copies cannot
     * change when the source's fields are reassigned.
     */
    public LinkedAccountModel(LinkedAccountModel data) {
        setAccountType(data.getAccountType());
        setFipId(data.getFipId());
        setFipName(data.getFipName());
        setLinkRefNumber(data.getLinkRefNumber());
        setMaskedAccNumber(data.getMaskedAccNumber());
        setFIType(data.getFIType());
    }

    public String getFipId() {
        return fipId;
    }

    public void setFipId(String fipId) {
        this.fipId = fipId;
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

    public String getLinkRefNumber() {
        return linkRefNumber;
    }

    public void setLinkRefNumber(String linkRefNumber) {
        this.linkRefNumber = linkRefNumber;
    }

    public String getMaskedAccNumber() {
        return maskedAccNumber;
    }

    public void setMaskedAccNumber(String maskedAccNumber) {
        this.maskedAccNumber = maskedAccNumber;
    }

    public String getFIType() {
        return FIType;
    }

    public void setFIType(String FIType) {
        this.FIType = FIType;
    }
}
