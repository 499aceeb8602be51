/*
 * Robolectric tests for two dialog components, each run in a fresh ConsentRequestStatusActivity.
 * The first test builds a confirmation dialog and checks that it is already showing with its
 * title, message and button texts, and that its button bar is end-aligned with its second child
 * hidden. It then checks that a click closes the dialog and reports the button to the callback.
 * The second test shows a banner for each toast type and checks its text, resources and top
 * placement, and that it is gone after five seconds of looper time.
 */
package com.talromex.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talromex.sdk.R;
import com.talromex.sdk.activity.ConsentRequestStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * JUnit builds a new test-class instance for each test method, so every test gets its own
     * activity that has been created, started and resumed.
     */
    private final Activity activity = Robolectric.buildActivity(ConsentRequestStatusActivity.class).setup().get();

    /**
     * A view id the dialog lacks gives null, so the cast and getText call throw and fail the test
     * instead of comparing text.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmationShowsItsDialogAndReportsTheClickedButton() {
        // A one-element array lets the lambda write a result despite the effectively-final rule.
        // Its start value 0 differs from BUTTON_NEGATIVE (-2), so the later check proves the
        // callback ran.
        int[] clicked = {0};
        new ConfirmationComponent(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert, "Title", "Message",
                true, "Yes", "No", position -> clicked[0] = position);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The four texts are joined into one string so that a single assertion checks them all and
        // a mismatch shows every value at once.
        assertEquals("Title Message Yes No", text(dialog, androidx.appcompat.R.id.alertTitle) + " " + text(dialog, android.R.id.message)
                + " " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + " " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // The neutral button is only a handle for reaching its parent, the layout that holds all
        // the dialog buttons.
        LinearLayout buttonBar = (LinearLayout) dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getParent();
        // The mask drops the vertical gravity bits but keeps the relative-direction flag, so the
        // bar passes only with END, not with RIGHT.
        assertEquals(Gravity.END, buttonBar.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.GONE, buttonBar.getChildAt(1).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the click posted, so the callback has fired and the
        // dialog has been dismissed before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toasterShowsItsBannerAtTheTopAndHidesItAfterFiveSeconds() {
        String[] types = {"success", "failure"};
        // art[i] pairs with types[i]: the expected background resource first, then the expected
        // icon resource.
        int[][] art = {{R.drawable.success_drawable, R.drawable.ic_popup_success}, {R.drawable.failure_drawable, R.drawable.ic_popup_error}};
        for (int i = 0; i < types.length; i++) {
            new SuccessFailureToaster(activity, types[i]).showDialog(R.string.unable_to_load_data);
            AlertDialog banner = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(banner.isShowing());
            assertEquals(Gravity.TOP, banner.getWindow().getAttributes().gravity);
            assertEquals(activity.getString(R.string.unable_to_load_data), text(banner, R.id.tv_success));
            // Robolectric's drawable shadow records the resource id a drawable was loaded from, so
            // this compares resources rather than pixels.
            assertEquals(art[i][0], shadowOf(banner.findViewById(R.id.relative_parent).getBackground()).getCreatedFromResId());
            assertEquals(art[i][1], shadowOf(((ImageView) banner.findViewById(R.id.iv_success)).getDrawable()).getCreatedFromResId());

            // idleFor advances the paused main-looper clock by five seconds and runs the messages
            // due by then, so the hide must be scheduled at five seconds or sooner. The next pass
            // picks up its own newer banner through getLatestDialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(banner.isShowing());
        }
    }
}
