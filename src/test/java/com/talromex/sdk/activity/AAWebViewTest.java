/*
 * Opens AAWebView directly with the extras the consents list gives it, then acts as the page's
 * script by calling the JavaScript bridge through reflection, checking loading, the progress
 * dialog, the results each callback sets, and the back-press confirmation.
 */
package com.talromex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.talromex.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class AAWebViewTest {

    private static final String URL = "https://aa-sandbox.onemoney.in/";

    /** Opens the page as the consents list opens it for a consent, or with no consent. */
    private static AAWebView open(String consentId) {
        // LOAD_URL, IS_SIGNUP and CONSENT_ID are the extras the page reads; a null CONSENT_ID
        // stands for opening with no consent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AAWebView.class)
                .putExtra("LOAD_URL", URL).putExtra("IS_SIGNUP", false).putExtra("CONSENT_ID", consentId);
        return Robolectric.buildActivity(AAWebView.class, intent).setup().get();
    }

    /** Calls the AndroidWebview interface as the page's script does. */
    private static Object page(AAWebView activity, String method, Object... args) throws Exception {
        // Robolectric's WebView shadow keeps the object added under the name the page script uses,
        // so the test can reach it without a real page.
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.aa_signup_webview)).getJavascriptInterface("AndroidWebview");
        // The first method with a matching name is called, so overloads are not told apart.
        for (Method candidate : bridge.getClass().getMethods()) {
            if (candidate.getName().equals(method)) {
                // The bridge's class need not be public, and reflection on a public method of a
                // non-public class still needs setAccessible.
                candidate.setAccessible(true);
                return candidate.invoke(bridge, args);
            }
        }
        // Reached only when the bridge has no method of that name.
        throw new NoSuchMethodException(method);
    }

    @Test
    public void loadsThePageWithJavaScriptAndShowsProgressUntilItFinishes() throws Exception {
        AAWebView activity = open("h-1");
        WebView webView = activity.findViewById(R.id.aa_signup_webview);
        // The page loaded is exactly the LOAD_URL extra.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled() && webView.getSettings().getDomStorageEnabled());
        // The newest dialog right after setup is the progress dialog shown while the page loads.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Robolectric loads no real page, so the finish callback is called by hand to hide the
        // progress.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertFalse(progress.isShowing());
        // With a consent the bridge answers a JSON object holding ConsentID; with none it answers
        // an empty object, "{}".
        assertEquals("{\"ConsentID\":\"h-1\"}", page(activity, "getConsentId"));
        assertEquals("{}", page(open(null), "getConsentId"));
    }

    @Test
    public void callFromJsToastsTheNewUserAndFinishesOk() throws Exception {
        AAWebView activity = open(null);
        // callFromJS takes no arguments and ends the page as a new sign-up.
        page(activity, "callFromJS");
        assertEquals(activity.getString(R.string.user_created_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkAccountCallbackOpensTheStatusByThePagesText() throws Exception {
        // Both texts name an outcome; the test below expects approval only for the one containing
        // "approved".
        String[] texts = {"Consent approved successfully", "Consent rejected successfully"};
        for (String text : texts) {
            AAWebView activity = open("h-1");
            page(activity, "linkAccountCallback", text);
            Intent status = shadowOf(activity).getNextStartedActivity();
            assertEquals(ConsentRequestStatusActivity.class.getName(), status.getComponent().getClassName());
            // The text is the assertion message, so a failure names which outcome went wrong.
            assertEquals(text, text.contains("approved"), status.getBooleanExtra("CONSENT_REQUEST_STATUS", false));
            // FORWARD_RESULT passes the status screen's result on to whoever started this page.
            assertTrue((status.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
            assertTrue(activity.isFinishing());
        }
        AAWebView activity = open("h-1");
        // A text naming neither outcome opens no status screen and just finishes with RESULT_OK.
        page(activity, "linkAccountCallback", "Accounts linked");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksFirstAndYesFinishesOk() {
        AAWebView activity = open("h-1");
        // Back does not leave at once; it first asks for confirmation.
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper lets the dialog's click handling and any finish it triggers take
        // effect before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive answer ends the page with RESULT_OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
