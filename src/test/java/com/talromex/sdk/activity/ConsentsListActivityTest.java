/*
 * Drives ConsentsListActivity against the sandbox server through Sandbox: the order of listed
 * consents, reloading on resume, the error display, the refresh bar after an initial start, and
 * the screens opened from a row and from the create button. Each test that adds consents uses its
 * own mobile, because the server keeps them between tests.
 */
package com.talromex.sdk.activity;

import static com.talromex.sdk.Sandbox.MOBILE;
import static com.talromex.sdk.Sandbox.launch;
import static com.talromex.sdk.Sandbox.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talromex.sdk.R;
import com.talromex.sdk.TalroMexType;
import com.talromex.sdk.remote.VolleyResult;
import com.talromex.sdk.remote.VolleyService;
import com.talromex.sdk.utils.SharedUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConsentsListActivityTest {

    /**
     * Reads the laid-out child at that position, so it only works once the rows are on screen.
     */
    private static String row(RecyclerView rows, int position) {
        View row = rows.getChildAt(position);
        // Status and date are joined with a space, as in "Pending 01-Dec-26".
        return ((TextView) row.findViewById(R.id.tv_status)).getText() + " " + ((TextView) row.findViewById(R.id.tv_time_stamp)).getText();
    }

    /** Requests a consent for the mobile through the SDK's own payload and service. */
    private static void requestConsent(Activity activity, String mobile) throws Exception {
        // A one-slot array lets the anonymous callback hand its answer back to this method.
        JSONObject[] answer = new JSONObject[1];
        // Success and error both fill the slot, so the wait ends either way and no test hangs on a
        // failed request.
        new VolleyService(new VolleyResult() {
            public void notifySuccess(String requestType, JSONObject response, int requestCode) {
                answer[0] = response;
            }

            public void notifyError(String requestType, JSONObject error, int requestCode) {
                answer[0] = error;
            }
        }, activity).postDataVolley("REQUEST", "https://api-sandbox.example/talromex_sandbox/v2/requestconsent",
                SharedUtils.getCreateConsentPayload(mobile + "@onemoney"), 0);
        waitUntil(() -> answer[0] != null);
    }

    @Test
    public void listsTheConsentsPendingFirstUnderItsHeading() throws Exception {
        ConsentsListActivity activity = launch(ConsentsListActivity.class, TalroMexType.CONSENTS_LIST, MOBILE).get();
        RecyclerView rows = activity.findViewById(R.id.consents_list_recycler_view);
        // The server holds two consents for MOBILE, so two rows means the load has finished.
        waitUntil(() -> rows.getChildCount() == 2);

        // The pending consent is listed before the active one.
        assertEquals("Pending 01-Dec-26", row(rows, 0));
        assertEquals("Active 02-Nov-26", row(rows, 1));
        // The heading layout's first child holds the heading text.
        TextView heading = (TextView) ((ViewGroup) activity.findViewById(R.id.consents_heading_layout)).getChildAt(0);
        assertEquals(activity.getString(R.string.consents_list), heading.getText().toString());
    }

    @Test
    public void aNewConsentShowsAtTheNextResume() throws Exception {
        // A mobile of its own keeps this list empty at first and keeps the consent made here out
        // of other tests.
        String mobile = "9000000001";
        ActivityController<ConsentsListActivity> controller = launch(ConsentsListActivity.class, TalroMexType.CONSENTS_LIST, mobile);
        RecyclerView rows = controller.get().findViewById(R.id.consents_list_recycler_view);
        waitUntil(() -> rows.getAdapter() != null);
        // An adapter with no items means the load came back empty rather than still running.
        assertEquals(0, rows.getAdapter().getItemCount());

        requestConsent(controller.get(), mobile);
        // Pausing and resuming the screen makes it load the list again, which now holds the new
        // consent.
        controller.pause().resume();
        waitUntil(() -> rows.getChildCount() == 1);
        assertTrue(row(rows, 0).startsWith("Pending "));
    }

    @Test
    public void showsWhyTheListCannotBeShown() throws Exception {
        // setParams never called: the stand-in refuses a list with no party identifier.
        ConsentsListActivity activity = launch(ConsentsListActivity.class, TalroMexType.CONSENTS_LIST, null).get();
        // no_data_layout is a TextView that turns visible with the reason the list failed.
        TextView noData = activity.findViewById(R.id.no_data_layout);
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.unable_to_load_data), noData.getText().toString());
        // The failure also raises a dialog whose tv_success text carries the generic error.
        AlertDialog toaster = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(toaster.isShowing());
        assertEquals(activity.getString(R.string.something_went_wrong), ((TextView) toaster.findViewById(R.id.tv_success)).getText().toString());

        // A success status with no consents in the answer still counts as an error and shows a
        // toast.
        activity.mVolleyResult.notifySuccess(ConsentsListActivity.GET_CONSENT_LIST, new JSONObject("{\"status\":\"success\"}"), 0);
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInitialStartShowsTheRefreshBarAndReloadsTenSecondsLater() throws Exception {
        String mobile = "9000000002";
        // IS_INITIAL is the extra TalroMexTest sees on the first launch; here it is put on a list
        // launch to show the refresh bar.
        Intent initial = new Intent().putExtra("IS_INITIAL", true);
        ConsentsListActivity activity = launch(ConsentsListActivity.class, TalroMexType.CONSENTS_LIST, mobile, initial).get();
        RecyclerView rows = activity.findViewById(R.id.consents_list_recycler_view);
        View bar = activity.findViewById(R.id.refresh_container);
        waitUntil(() -> rows.getAdapter() != null);
        RecyclerView.Adapter<?> adapter = rows.getAdapter();
        // Running half a second of posted work lets the bar reach its shown height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals((int) activity.getResources().getDimension(R.dimen.dimen_40), bar.getLayoutParams().height);

        requestConsent(activity, mobile);
        // Moving the clock ten seconds forward fires the delayed reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> adapter.getItemCount() == 1);
        // The reload puts the new consent into the same adapter instead of replacing it.
        assertSame(adapter, rows.getAdapter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the reload the bar collapses to zero height.
        assertEquals(0, bar.getLayoutParams().height);
    }

    @Test
    public void viewDataOpensTheConsentsPageAndANewConsentClosesTheListOnItsResult() throws Exception {
        ConsentsListActivity activity = launch(ConsentsListActivity.class, TalroMexType.CONSENTS_LIST, MOBILE).get();
        RecyclerView rows = activity.findViewById(R.id.consents_list_recycler_view);
        waitUntil(() -> rows.getChildCount() == 2);

        // The first row is the pending consent h-1002; view_data opens its consent page.
        rows.getChildAt(0).findViewById(R.id.view_data).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(AAWebView.class.getName(), web.getComponent().getClassName());
        // All four extras are joined so one assertion checks the id, page, sign-up flag and mobile
        // together.
        assertEquals("h-1002 https://aa-sandbox.onemoney.in/ false " + MOBILE, web.getStringExtra("CONSENT_ID") + " "
                + web.getStringExtra("LOAD_URL") + " " + web.getBooleanExtra("IS_SIGNUP", true) + " " + web.getStringExtra("MOBILE_NUMBER"));

        activity.findViewById(R.id.create_new_consent).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectAggregatorActivity.class.getName(), select.getComponent().getClassName());
        // Feeding back 9876, the code the status screen's continue returns, closes the list.
        shadowOf(activity).receiveResult(select, 9876, null);
        assertTrue(activity.isFinishing());
    }
}
