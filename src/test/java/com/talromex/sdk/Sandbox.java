package com.talromex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talromex.stubs.SandboxServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Plays the phone app for the tests: starts the stand-in sandbox server, calls init, setParams (when
 * a mobile is given) and launch(), and opens the screen that launch() asked for.
 */
public final class Sandbox {

    public static final String MOBILE = "9876543210";

    private Sandbox() {
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> screen, TalroMexType type, String mobile, Intent extras) throws Exception {
        SandboxServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TalroMex.init(app, "org-1", "client-1");
        if (mobile != null) {
            TalroMex.setParams(PartyIdentifierType.MOBILE, mobile, "product-1", "account-1");
        }
        TalroMex.setTalroMexType(type).launch();
        Intent intent = shadowOf(app).getNextStartedActivity().putExtras(extras);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> screen, TalroMexType type, String mobile) throws Exception {
        return launch(screen, type, mobile, new Intent());
    }

    /** Runs the main looper, where Volley and Glide deliver, until done holds (10 s at most). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
