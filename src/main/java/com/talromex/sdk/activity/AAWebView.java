/*
 * Hosts a web page in a WebView, loaded from the URL in the launching intent, and gives the page a
 * JavaScript bridge registered under ANDROID_WEBVIEW. The page uses the bridge to read the consent
 * id and to report how linking ended. onCreate first reads the party identifiers and the intent
 * extras, then configures the WebView. It shows a progress dialog that the first finished page
 * load dismisses. Approval or rejection text reported by the page opens
 * ConsentRequestStatusActivity with the result forwarded; any other report, or a confirmed back
 * press, finishes with RESULT_OK.
 */
package com.talromex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talromex.sdk.TalroMexApplication;
import com.talromex.sdk.R;
import com.talromex.sdk.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class AAWebView extends AppCompatActivity {
    WebView webView;

    public static final String ONEMONEY = "Onemoney";
    public static final String LOADING = "Loading...";
    public static final String ANDROID_WEBVIEW = "AndroidWebview";
    public static final String CONSENT_ID = "CONSENT_ID";
    public static final String LOAD_URL = "LOAD_URL";
    public static final String IS_SIGNUP = "IS_SIGNUP";

    /**
     * Filled only by getBundleData; these stay null, and the booleans false, when the intent
     * carries no extras.
     */
    String loadUrl;
    String consentId;
    String partyIdentifierType;
    String partyIdentifierValue;
    boolean isSignup = false;
    Context context;
    private ProgressDialog progressBar;
    boolean isInitial = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // to enable webview debugging in debuggable builds

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        {
            // The KITKAT check matters because this static switch exists only from that API level.
            // It applies to every WebView in the process, so the debuggable-flag check keeps it
            // limited to debuggable builds.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        setContentView(R.layout.activity_aasignup);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        context = this;
        // initValues and getBundleData must run before loadUrl is used at the end of onCreate,
        // since that call reads the field they fill.
        initValues();
        getBundleData();
        webView = findViewById(R.id.aa_signup_webview);

        //to support javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // The dialog appears at once and stays up until onPageFinished dismisses it.
        progressBar = ProgressDialog.show(AAWebView.this, ONEMONEY, LOADING);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient(){

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire again for later navigations, and the isShowing check
                // turns those repeats into no-ops.
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });

        //to add the javascript interface class
        webView.addJavascriptInterface(new JavaScriptInterface(), ANDROID_WEBVIEW);

        // API 19 and above get a hardware layer; older versions fall back to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else{
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //to load the given url in the webview
        webView.loadUrl(loadUrl);
    }

    /**
     * Function to get the bundle data and store it in the global variable
     */
    private void getBundleData()
    {
        Bundle b = getIntent().getExtras();
        // getExtras returns null when the activity was started without extras, and the fields then
        // keep their defaults.
        if (b != null)
        {
            consentId = b.getString(CONSENT_ID);
            loadUrl = b.getString(LOAD_URL);
            // getBoolean yields false when the key is absent.
            isSignup = b.getBoolean(IS_SIGNUP);
            isInitial = b.getBoolean(Constants.IS_INITIAL);
        }
    }

    /**
     * Function to initialise the party identifier values
     */
    private void initValues()
    {
        partyIdentifierType = TalroMexApplication.getInstance().getPartyIdentifierType();
        partyIdentifierValue = TalroMexApplication.getInstance().getPartyIdentifierValue();
    }

    @Override
    public void onBackPressed()
    {
        // Uses the context field set in onCreate. The null listener on the negative button only
        // closes the dialog and leaves the page open.
        new AlertDialog.Builder(context)
                .setMessage(R.string.are_you_sure_you_want_to)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        setResultAndFinish();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    private class JavaScriptInterface
    {
        /**
         * Shadows the outer CONSENT_ID: this value is the JSON key returned to the page, while the
         * outer one names the intent extra.
         */
        public static final String CONSENT_ID = "ConsentID";

        /** Show a toast from the web page and finish with RESULT_OK */
        @JavascriptInterface
        public void callFromJS()
        {
            Toast.makeText(AAWebView.this, R.string.user_created_successfully, Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        }

        @JavascriptInterface
        public String getConsentId()
        {
            // Builds the reply as a JSON string, for example consentId "c1" gives
            // {"ConsentID":"c1"}. A null consentId gives "{}".
            JSONObject data = new JSONObject();

            try
            {
                if (consentId != null)
                    data.put(CONSENT_ID, consentId);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            return data.toString();
        }

        @JavascriptInterface
        public void linkAccountCallback(String data)
        {
            // Matched by substring, so any text containing the phrase counts. For example "Consent
            // rejected successfully." opens the status screen with false.
            if (data.contains("Consent approved successfully"))
            {
                navigateToConsentRequestStatus(true);
            }
            else if (data.contains("Consent rejected successfully"))
            {
                navigateToConsentRequestStatus(false);
            }
            else
            {
                setResultAndFinish();
            }
        }
    }

    /**
     * Shared by the back-press confirmation and the bridge's fallback case.
     */
    private void setResultAndFinish() {
        setResult(RESULT_OK);

        finish();
    }

    private void navigateToConsentRequestStatus(boolean isSuccess) {
        Intent consentRequestStatusIntent = new Intent(getApplicationContext(), ConsentRequestStatusActivity.class);
        consentRequestStatusIntent.putExtra(Constants.CONSENT_REQUEST_STATUS, isSuccess);
        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the status screen.
        // The code that screen sets, such as CLOSE_ON_COMPLETION, then reaches whoever started
        // this WebView. Finishing right after removes the WebView from the back stack.
        consentRequestStatusIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(consentRequestStatusIntent);
        finish();
    }
}
