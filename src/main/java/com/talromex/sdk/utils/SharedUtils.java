/*
 * Builds JSON request bodies for consent calls from the party, product and account values held by
 * the application singleton. The create-consent body adds the vua to that base. Also turns amount
 * text into a signed float.
 */
package com.talromex.sdk.utils;

import com.talromex.sdk.TalroMexApplication;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedUtils {

    public static final String PARTY_IDENTIFIER_VALUE = "partyIdentifierValue";
    public static final String PARTY_IDENTIFIER_TYPE = "partyIdentifierType";
    public static final String PRODUCT_ID = "productID";
    public static final String ACCOUNT_ID = "accountID";
    public static final String VUA = "vua";
    public static final String DR = "DR";

    /**
     * Any JSON error is only printed. The object is still returned, holding whatever keys were set
     * before the failure.
     */
    public static JSONObject getCreateConsentPayload(String vua) {
        JSONObject obj = new JSONObject();
        try {
            obj = getBasePayload();
            obj.put(VUA, vua);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static JSONObject getConsentsListPayload() {
        return getBasePayload();
    }

    /**
     * Reads the singleton on every call, so the values must be set before a payload is built. In
     * org.json, putting a null value leaves that key out.
     */
    @NotNull
    private static JSONObject getBasePayload() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(PARTY_IDENTIFIER_VALUE, TalroMexApplication.getInstance().getPartyIdentifierValue());
            obj.put(PARTY_IDENTIFIER_TYPE, TalroMexApplication.getInstance().getPartyIdentifierType());
            obj.put(PRODUCT_ID, TalroMexApplication.getInstance().getProductId());
            obj.put(ACCOUNT_ID, TalroMexApplication.getInstance().getAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * The sign comes only from a case-sensitive "DR" marker, because minus signs are stripped. For
     * example, "1,234.50 DR" becomes "1234.50" and then -1234.5. Text with no digits throws
     * NumberFormatException.
     */
    public static Float parseFloatAmount(String amount) {
        boolean isDR = amount.contains(DR);
        Float amt = Float.parseFloat(amount.replaceAll("[^\\d.]", ""));
        amt = isDR ? -amt : amt;
        return amt;
    }
}
