/*
 * Fixed endpoints, formats, handles and status keys shared across the SDK. Request URLs are joined
 * once from the base URL and relative paths. The date patterns feed the date formatter in
 * CommonUtills.
 */
package com.talromex.sdk.utils;

public class Constants {


    public static final String FI_BASE_URL = "https://sandbox.provider.example/talromex_sandbox/";

    public static final String V2_REQUEST_CONSENT = "v2/requestconsent";
    public static final String V2_GET_CONSENTS_LIST = "v2/getconsentslist";
    /**
     * Joined by plain concatenation, so the base must keep its trailing slash. For example,
     * CONSENT_LIST becomes the base followed by "v2/getconsentslist".
     */
    public static final String GET_AGGREGATORS_LIST = FI_BASE_URL + "accountaggregatorlist";
    public static final String CREATE_CONSENT_EXISTING_USER = FI_BASE_URL + V2_REQUEST_CONSENT;
    public static final String CONSENT_LIST = FI_BASE_URL + V2_GET_CONSENTS_LIST;


    public static final String ACCOUNT_ID = "abcd123";

    /**
     * T and Z are quoted literals, so no zone is read from the text. The caller has to set the
     * zone, and getFormattedDate sets GMT.
     */
    public static final String dateServerFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"; //ISO 8601
    public static final String displayDateFormat = "dd-MMM-yy";

    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    public static final String WEB_VIEW_URL = "https://aa-sandbox.onemoney.in/";
    public static final String WEB_VIEW_SIGNUP_URL = "https://aa-sandbox.onemoney.in/";

    public static final String AUJAS_HANDLE = "@partner113";
    public static final String ALT_AUJAS_HANDLE = "@altpartner113";
    public static final String ONEMONEY_HANDLE = "@onemoney";

    public static final String SIGNUP_STATUS = "SIGNUP_STATUS";
    public static final String IS_INITIAL = "IS_INITIAL";

    public static final String CONSENT_REQUEST_STATUS = "CONSENT_REQUEST_STATUS";

    public static final int CLOSE_ON_COMPLETION = 9876;
}
