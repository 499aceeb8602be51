/*
 * Opens the consent status screen for an approved and for a rejected consent, checks the heading
 * and message each shows, and checks that continue finishes it with the result code that the
 * consents list treats as the end of the flow.
 */
package com.talromex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.talromex.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentRequestStatusActivityTest {

    /**
     * CONSENT_REQUEST_STATUS alone picks between the approved and the rejected texts.
     */
    private static ConsentRequestStatusActivity open(boolean approved) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsentRequestStatusActivity.class)
                .putExtra("CONSENT_REQUEST_STATUS", approved);
        return Robolectric.buildActivity(ConsentRequestStatusActivity.class, intent).setup().get();
    }

    private static String texts(ConsentRequestStatusActivity activity) {
        // Joining heading and message with "|" lets a single assertion check both texts together.
        return ((TextView) activity.findViewById(R.id.heading_text)).getText() + "|" + ((TextView) activity.findViewById(R.id.message_text)).getText();
    }

    @Test
    public void showsTheOutcomeAndContinueFinishesWithTheFlowsResult() {
        ConsentRequestStatusActivity approved = open(true);
        assertEquals(approved.getString(R.string.consent_approved_successfully) + "|"
                + approved.getString(R.string.consent_approved_successfully_we_will_fetch_your_financial_information_in_a_safe_and_secure_manner_through_the_account_aggregator_shortly), texts(approved));
        ConsentRequestStatusActivity rejected = open(false);
        assertEquals(rejected.getString(R.string.consent_rejected) + "|"
                + rejected.getString(R.string.we_are_sorry_you_did_not_provide_us_your_consent_we_will_not_be_able_to_access_your_data), texts(rejected));

        approved.findViewById(R.id.continue_button).performClick();
        // The code 9876 is the one ConsentsListActivityTest feeds back to the list, where it
        // closes the list.
        assertEquals(9876, shadowOf(approved).getResultCode());
        assertTrue(approved.isFinishing());
    }
}
