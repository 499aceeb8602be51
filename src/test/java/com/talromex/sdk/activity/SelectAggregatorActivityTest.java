/*
 * Drives SelectAggregatorActivity against the sandbox server: two aggregators shown in a grid with
 * SVG and bitmap logos, the fallback for empty or failed answers, the popup each aggregator opens,
 * the handle derived for each, and the Go and sign-up actions. open waits until both aggregators
 * are laid out, and openPopup waits until the popup fragment is attached before reading its view.
 */
package com.talromex.sdk.activity;

import static com.talromex.sdk.Sandbox.MOBILE;
import static com.talromex.sdk.Sandbox.launch;
import static com.talromex.sdk.Sandbox.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.talromex.sdk.R;
import com.talromex.sdk.TalroMexType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectAggregatorActivityTest {

    /**
     * The server returns two aggregators, so two rows means the list has loaded.
     */
    private SelectAggregatorActivity open(String mobile) throws Exception {
        SelectAggregatorActivity activity = launch(SelectAggregatorActivity.class, TalroMexType.SELECT_AGREGGATOR, mobile).get();
        RecyclerView list = activity.findViewById(R.id.aggregator_list);
        waitUntil(() -> list.getChildCount() == 2);
        return activity;
    }

    /**
     * Reads whatever drawable Glide has put into a row's or the popup's logo view.
     */
    private static Drawable logo(View view) {
        return ((ImageView) view.findViewById(R.id.aggregator_logo_image)).getDrawable();
    }

    /** Taps the onemoney aggregator and answers its popup's view. */
    private static View openPopup(SelectAggregatorActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.aggregator_list);
        // Row 0 is onemoney, the only aggregator here that opens a popup.
        list.getChildAt(0).performClick();
        // The dialog fragment is attached asynchronously, so its view exists only once isAdded
        // holds.
        waitUntil(() -> activity.dialog != null && activity.dialog.isAdded());
        return activity.dialog.getLayoutView();
    }

    @Test
    public void listsTheAggregatorsInTwoColumnsWithTheirLogosAndDividers() throws Exception {
        SelectAggregatorActivity activity = open(MOBILE);
        RecyclerView list = activity.findViewById(R.id.aggregator_list);
        // The first logo is an SVG and arrives as a PictureDrawable, the second as a bitmap
        // GlideDrawable; Glide delivers both on the main looper, hence the wait.
        waitUntil(() -> logo(list.getChildAt(0)) instanceof PictureDrawable && logo(list.getChildAt(1)) instanceof GlideDrawable);

        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The SVG logo's view is on a software layer, as SvgSoftwareLayerSetter sets after a
        // successful load.
        assertEquals(View.LAYER_TYPE_SOFTWARE, list.getChildAt(0).findViewById(R.id.aggregator_logo_image).getLayerType());
        // Only the first column's cell has a background; the second has none.
        assertNotNull(list.getChildAt(0).getBackground());
        assertNull(list.getChildAt(1).getBackground());
        // The first row's bottom divider is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.bottom_line).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_aggregators_text).getVisibility());
    }

    @Test
    public void showsNoAggregatorsForAFailedOrEmptyAnswer() throws Exception {
        SelectAggregatorActivity activity = open(MOBILE);
        View noAggregators = activity.findViewById(R.id.no_aggregators_text);
        // An empty data array, a fail status, a missing data field and an empty object each show
        // the no-aggregators text.
        String[] answers = {"{\"status\":\"success\",\"data\":[]}", "{\"status\":\"fail\"}", "{\"status\":\"success\"}", "{}"};
        for (String answer : answers) {
            // Hiding the text before each answer proves that this answer alone made it visible
            // again.
            noAggregators.setVisibility(View.GONE);
            activity.mResultCallback.notifySuccess(SelectAggregatorActivity.AGGREGATORS_LIST, new JSONObject(answer), 0);
            assertEquals(answer, View.VISIBLE, noAggregators.getVisibility());
        }
        noAggregators.setVisibility(View.GONE);
        // An error answer also shows the text and hides the list.
        activity.mResultCallback.notifyError(SelectAggregatorActivity.AGGREGATORS_LIST, new JSONObject(), 0);
        assertEquals(View.VISIBLE, noAggregators.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.aggregator_list).getVisibility());
    }

    @Test
    public void tappingAnAggregatorOpensItsPopupPrefilledAndCloseDismissesIt() throws Exception {
        SelectAggregatorActivity activity = open(MOBILE);
        ((RecyclerView) activity.findViewById(R.id.aggregator_list)).getChildAt(0).performClick();
        // A getDialog() call before the popup is built leaves it its layout.
        activity.dialog.getDialog();
        waitUntil(() -> activity.dialog.isAdded());
        View popup = activity.dialog.getLayoutView();

        // The VUA field comes prefilled with the mobile given to setParams.
        assertEquals(MOBILE, ((EditText) popup.findViewById(R.id.et_id_onemoney_id)).getText().toString());
        // The handle shown next to the field is the onemoney handle.
        assertEquals("@onemoney", ((TextView) popup.findViewById(R.id.aa_handle)).getText().toString());
        waitUntil(() -> logo(popup) instanceof PictureDrawable);

        // Close dismisses the popup, which the fragment's detaching shows.
        popup.findViewById(R.id.close_popup).performClick();
        waitUntil(() -> !activity.dialog.isAdded());
    }

    @Test
    public void eachAggregatorGetsItsOwnHandleOrIsNotSupported() throws Exception {
        SelectAggregatorActivity activity = open(MOBILE);
        RecyclerView list = activity.findViewById(R.id.aggregator_list);
        // The second aggregator is not supported: tapping it only toasts and never builds a popup.
        list.getChildAt(1).performClick();

        assertEquals(activity.getString(R.string.aa_not_supported), ShadowToast.getTextOfLatestToast());
        assertNull(activity.dialog);

        // Both aggregators have an empty logoUrl, so only their ids matter for the handles checked
        // below.
        activity.mResultCallback.notifySuccess(SelectAggregatorActivity.AGGREGATORS_LIST, new JSONObject("{\"status\":\"success\",\"data\":["
                + "{\"aaId\":\"aujas_aa_113\",\"logoUrl\":\"\"},{\"aaId\":\"alt_aujas_aa_113\",\"logoUrl\":\"\"}]}"), 0);
        // Four rows means the two new aggregators are added after the two already listed.
        waitUntil(() -> list.getChildCount() == 4);
        list.getChildAt(2).performClick();
        // For aaId aujas_aa_113 the handle is @aujas113.
        assertEquals("@aujas113", activity.selectedAccountAggregator.getAaHandle());
        list.getChildAt(3).performClick();
        // For aaId alt_aujas_aa_113 the handle is @altaujas113, so the two ids do not share a
        // handle.
        assertEquals("@altaujas113", activity.selectedAccountAggregator.getAaHandle());
    }

    @Test
    public void goRequestsTheConsentAndOpensTheAggregatorPageWithItsHandle() throws Exception {
        // A fresh mobile makes the consent created by Go the only one in its list below.
        String mobile = "9123456789";
        SelectAggregatorActivity activity = open(mobile);
        openPopup(activity).findViewById(R.id.bt_go).performClick();
        // Go first requests the consent and finishes the screen only when the server answers.
        waitUntil(activity::isFinishing);

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(AAWebView.class.getName(), web.getComponent().getClassName());
        // FORWARD_RESULT hands the page's eventual result past this screen to whoever started it.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // The stand-in stored the consent under that handle for the mobile.
        ConsentsListActivity consents = launch(ConsentsListActivity.class, TalroMexType.CONSENTS_LIST, mobile).get();
        RecyclerView rows = consents.findViewById(R.id.consents_list_recycler_view);
        waitUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.view_data).performClick();
        // The list's consent id matches the one given to the aggregator page, so Go opened the
        // consent it had just created.
        assertEquals(web.getStringExtra("CONSENT_ID"), shadowOf(consents).getNextStartedActivity().getStringExtra("CONSENT_ID"));
    }

    @Test
    public void goChecksTheVuaAndTheConnectionAndShowsARefusal() throws Exception {
        SelectAggregatorActivity activity = open(MOBILE);
        View popup = openPopup(activity);
        EditText vua = popup.findViewById(R.id.et_id_onemoney_id);
        View error = popup.findViewById(R.id.tv_vua_error_status);

        // A five-digit VUA is refused on the spot: the field shows an error and no request starts,
        // so no progress dialog appears.
        vua.setText("12345");
        popup.findViewById(R.id.bt_go).performClick();
        assertEquals(activity.getString(R.string.please_enter_vua), vua.getError().toString());
        assertFalse(activity.progressDialog.isShowing());

        // An eleven-digit VUA passes that check and is sent; the refusal comes back later and
        // shows the error line.
        vua.setText("98765432101");
        popup.findViewById(R.id.bt_go).performClick();
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // Editing the VUA hides the refusal again.
        vua.setText(MOBILE);
        assertEquals(View.GONE, error.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Go only toasts that the device is offline and leaves the screen
        // open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        popup.findViewById(R.id.bt_go).performClick();
        assertEquals(activity.getString(R.string.internet_offline), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void createOneOpensTheSignUpPage() throws Exception {
        SelectAggregatorActivity activity = open(MOBILE);
        // The sign-up link opens the aggregator page in sign-up mode instead of requesting a
        // consent.
        openPopup(activity).findViewById(R.id.onemoney_signup).performClick();

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(AAWebView.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBooleanExtra("IS_SIGNUP", false));
    }
}
