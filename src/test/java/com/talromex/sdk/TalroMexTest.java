/*
 * Checks the public entry point: launch refuses to run with no type, init and setParams fill the
 * shared TalroMexApplication, and launch starts the screen that matches the chosen type.
 */
package com.talromex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talromex.sdk.activity.ConsentsListActivity;
import com.talromex.sdk.activity.SelectAggregatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TalroMexTest {

    @Test
    public void launchOpensTheChosenScreenAfterInitAndSetParamsFillTheApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // mType is static, so an earlier launch in the same run may have left it set; clearing it
        // makes the refusal below certain.
        Field type = TalroMex.class.getDeclaredField("mType");
        type.setAccessible(true);
        type.set(null, null);
        // With no type chosen, launch throws instead of starting a screen.
        assertThrows(RuntimeException.class, TalroMex::launch);

        TalroMex.init(app, "org-1", "client-1")
                .setParams(PartyIdentifierType.MOBILE, "9876543210", "product-1", "account-1")
                .setTalroMexType(TalroMexType.SELECT_AGREGGATOR).launch();
        TalroMexApplication values = TalroMexApplication.getInstance();
        // The app identifier is never passed in; init fills it, and the expected value is the
        // SDK's package name.
        assertEquals("org-1 client-1 com.talromex.sdk MOBILE 9876543210 product-1 account-1",
                String.join(" ", values.getApiKey(), values.getClientId(), values.getAppIdentifier(),
                        values.getPartyIdentifierType(), values.getPartyIdentifierValue(), values.getProductId(), values.getAccountId()));
        Intent select = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectAggregatorActivity.class.getName(), select.getComponent().getClassName());
        // Only the select-aggregator launch marks its screen as the initial one.
        assertTrue(select.getBooleanExtra("IS_INITIAL", false));

        // The type changes but the params from the first launch stay in the application.
        TalroMex.setTalroMexType(TalroMexType.CONSENTS_LIST).launch();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(ConsentsListActivity.class.getName(), list.getComponent().getClassName());
        // launch starts from the application context, and Android needs NEW_TASK for an activity
        // started outside an activity.
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
