/*
 * Exercises HttpManager's asynchronous GET with a listener and its synchronous getJSON, plus
 * BaseWebContext.httpGet, against the local test server. Three requests run in order: a suggestion
 * query answered 200, an unknown path answered 404, and one sent while the server is set
 * unreachable, which must reach onError with code -1. Each answer is recorded in one list as "code
 * body" or "code error", so list order matches request order. awaitAnswers pumps the main looper
 * because the listener callbacks are delivered there.
 */
package com.fennenex.browser.http;

import android.os.Looper;

import com.fennenex.browser.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * All requests go over https to the host that LocalServer answers as its config host.
     */
    private static final String SERVER = "https://" + LocalServer.CONFIG_HOST;

    /** Status and body of an answer, an error status's body, and a request with no answer. */
    @Test
    public void getRequestsAnswerWithStatusAndBodyOrFail() throws Exception {
        LocalServer.start();
        List<String> answers = new ArrayList<>();
        SimpleRequestListener listener = new SimpleRequestListener() {
            @Override
            public void onResponse(String response, int responseCode) {
                // Success entries keep the body so the exact JSON can be compared below.
                answers.add(responseCode + " " + response);
            }

            @Override
            public void onError(String response, int responseCode) {
                // Error entries drop the body; the 404 arrives through onResponse, as its "404 No
                // such resource" entry shows.
                answers.add(responseCode + " error");
            }
        };
        HttpManager.getInstance().performGetRequest(SERVER + "/suggest?q=tea", listener);
        awaitAnswers(answers, 1);
        HttpManager.getInstance().performGetRequest(SERVER + "/nothing", listener);
        awaitAnswers(answers, 2);
        // Reachability is restored in finally, so a failed check here cannot leave the server
        // unreachable for the getJSON calls below.
        LocalServer.setReachable(false);
        try {
            HttpManager.getInstance().performGetRequest(SERVER + "/suggest?q=tea", listener);
            awaitAnswers(answers, 3);
            // The synchronous path returns null when nothing answers, rather than throwing.
            assertNull(new BaseWebContext().httpGet(SERVER + "/suggest?q=tea"));
        } finally {
            LocalServer.setReachable(true);
        }

        assertEquals("200 [\"tea\",[\"tea\",\"tea news\",\"tea weather\",\"tea video\"]]", answers.get(0));
        assertEquals("404 No such resource: /nothing", answers.get(1));
        assertEquals("-1 error", answers.get(2));
        // getJSON gives null for a 404 and the body for a 200.
        assertNull(HttpManager.getInstance().getJSON(SERVER + "/nothing"));
        assertTrue(HttpManager.getInstance().getJSON(SERVER + "/locales").contains("en_US"));
    }

    /** The listener is called on the main thread: runs it until the answers have come. */
    private static void awaitAnswers(List<String> answers, int count) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 seconds, and returns quietly on timeout; a
        // missing answer then shows up as a failed get or comparison below.
        for (int i = 0; i < 200 && answers.size() < count; i++) {
            Thread.sleep(50);
            // Idling the main looper runs the posted listener callbacks, which add to answers.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
