/*
 * Robolectric tests for VolleyService.postDataVolley against a local HTTPS sandbox started before
 * each test. A listener appends each callback's kind, request type, request code and status or
 * error JSON to a shared buffer. The post helper clears that buffer, fires a request and waits
 * until something has been written. One test checks a successful aggregator-list call and that a
 * second call starts no extra network dispatcher threads. The other checks that a JSON error body
 * reaches notifyError as it was sent and that a non-JSON failure arrives as an empty object.
 */
package com.talromex.sdk.remote;

import static com.talromex.sdk.Sandbox.waitUntil;
import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkDispatcher;
import com.talromex.sdk.TalroMex;
import com.talromex.stubs.SandboxServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolleyServiceTest {

    /**
     * Written by the Volley callbacks and read by post only after waitUntil sees it non-empty.
     */
    private final StringBuilder results = new StringBuilder();

    private final VolleyResult listener = new VolleyResult() {
        public void notifySuccess(String requestType, JSONObject response, int requestCode) {
            results.append("success ").append(requestType).append(' ').append(requestCode).append(' ').append(response.optString("status"));
        }

        public void notifyError(String requestType, JSONObject error, int requestCode) {
            results.append("error ").append(requestType).append(' ').append(requestCode).append(' ').append(error);
        }
    };

    @Before
    public void startTheSandbox() throws Exception {
        SandboxServer.start();
    }

    private String post(String path, String body) throws Exception {
        // Clearing first makes the wait end only on this request's callback, and makes the
        // returned text hold that callback alone.
        results.setLength(0);
        new VolleyService(listener, RuntimeEnvironment.getApplication()).postDataVolley("TYPE", "https://api.sandbox.example" + path, new JSONObject(body), 7);
        waitUntil(() -> results.length() > 0);
        return results.toString();
    }

    /**
     * Counts live threads that are Volley NetworkDispatchers. Equal counts before and after a
     * second post show that the call reused the existing request queue instead of starting a new
     * one.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void postsWithTheClientsHeadersAndReportsTheAnswer() throws Exception {
        TalroMex.init(RuntimeEnvironment.getApplication(), "org-1", "client-1");
        // The stand-in answers only JSON posts that carry organisationId, client_id and appIdentifier.
        assertEquals("success TYPE 7 success", post("/talromex_sandbox/accountaggregatorlist", "{}"));
        long dispatchers = dispatchers();
        // A second call reuses the queue and its threads.
        post("/talromex_sandbox/accountaggregatorlist", "{}");
        assertEquals(dispatchers, dispatchers());
    }

    @Test
    public void reportsTheServersJsonErrorOrAnEmptyOne() throws Exception {
        TalroMex.init(RuntimeEnvironment.getApplication(), "org-1", "client-1");
        // With no partyIdentifierValue in the body, the sandbox answers 400 with a fail JSON, and
        // the listener receives that JSON unchanged.
        assertEquals("error TYPE 7 {\"status\":\"fail\",\"message\":\"partyIdentifierValue is missing\"}",
                post("/talromex_sandbox/v2/getconsentslist", "{}"));
        // No such logo exists, so the reply is a 404 with a plain-text body, and the listener gets
        // an empty JSON object as the error.
        assertEquals("error TYPE 7 {}", post("/logos/none.png", "{}"));
    }
}
