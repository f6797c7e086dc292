/*
 * Exercises the speed test screen end to end against a local SpeedTestServer, waiting on real
 * threads for its pages to appear. Each test builds the activity through a controller, and
 * tearDown pauses, stops and destroys it. tearDown also stops the server if one is still running.
 * The waits keep idling the main looper, so animations and posted UI updates keep advancing while
 * the background test threads run.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import speedtestserver.SpeedTestServer;

/** Runs against the stand-in server on the port that assets/ServerList.json names. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {
    private SpeedTestServer server;
    private ActivityController<SpeedTestActivity> controller;

    private void startServer() throws Exception {
        server = new SpeedTestServer(18089);
        server.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // serverLostMidwayShowsTestFailure stops the server itself and nulls the field, so this
        // guard avoids a second stop.
        if (server != null) server.stop();
    }

    private SpeedTestActivity start() {
        controller = Robolectric.buildActivity(SpeedTestActivity.class).setup();
        return controller.get();
    }

    private static void waitForPage(SpeedTestActivity activity, int page, long millis) {
        // Both checks are needed: a page can already be VISIBLE while its fade-in alpha is still
        // below 1.
        Wait.until(() -> activity.findViewById(page).getVisibility() == View.VISIBLE
                && activity.findViewById(page).getAlpha() == 1f, millis);
    }

    /** Waits for a page to show in full, lets the fade's last step land, then checks that the init page is gone. */
    private static void waitForPageAlone(SpeedTestActivity activity, int page, long millis) {
        waitForPage(activity, page, millis);
        // Waits about 50 ms more of wall time while still idling the looper. This lets a fade-out
        // that ends in the same frame hide page_init before the check.
        long settled = System.currentTimeMillis() + 50;
        Wait.until(() -> System.currentTimeMillis() > settled, 1000);
        assertEquals(View.GONE, activity.findViewById(R.id.page_init).getVisibility());
    }

    private static String text(SpeedTestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void runsATestToTheResultPage() throws Exception {
        startServer();
        SpeedTestActivity activity = start();
        // Server discovery runs off the main thread, hence the 15 s allowance; the full ping,
        // download and upload run gets 60 s.
        waitForPageAlone(activity, R.id.page_serverSelect, 15000);
        activity.findViewById(R.id.button_start).performClick();
        waitForPageAlone(activity, R.id.page_result, 60000);
        assertEquals("127.0.0.1", text(activity, R.id.text_info_ip));
        for (int id : new int[]{R.id.text_res_ping, R.id.text_res_dl, R.id.text_res_ul}) {
            assertTrue(Double.parseDouble(text(activity, id)) > 0);
        }
        assertFalse(activity.findViewById(R.id.ll_main_speed_test).getVisibility() == View.VISIBLE);

        // The new-test button leads back to the server selection page.
        activity.findViewById(R.id.ll_new_test_speed).performClick();
        waitForPageAlone(activity, R.id.page_serverSelect, 15000);
    }

    @Test
    public void noServerAnswersThenRetryFindsIt() throws Exception {
        // No server is running yet, so selection fails and the fail page shows the no-servers
        // text. Starting the server and pressing the fail button retries, and this time it
        // succeeds.
        SpeedTestActivity activity = start();
        waitForPageAlone(activity, R.id.page_fail, 15000);
        assertEquals(activity.getString(R.string.initFail_noServers), text(activity, R.id.text_fail));

        startServer();
        activity.findViewById(R.id.fail_button).performClick();
        waitForPageAlone(activity, R.id.page_serverSelect, 15000);
    }

    @Test
    public void serverLostMidwayShowsTestFailure() throws Exception {
        startServer();
        SpeedTestActivity activity = start();
        waitForPage(activity, R.id.page_serverSelect, 15000);
        // The server is stopped after selection but before the run starts. The run itself
        // therefore fails, and the fail page shows the test error with a retry label rather than
        // the init-failure text.
        server.stop();
        server = null;
        activity.findViewById(R.id.button_start).performClick();
        waitForPage(activity, R.id.page_fail, 15000);
        assertEquals(activity.getString(R.string.testFail_err), text(activity, R.id.text_fail));
        assertEquals(activity.getString(R.string.testFail_retry), text(activity, R.id.fail_button));
    }
}
