/*
 * Checks the speed test engine and its config parsing directly, without any activity. The abort
 * test runs a real Speedtest against a local SpeedTestServer on port 18090 with short download and
 * upload phases. It records each handler callback in a thread-safe list, since the callbacks
 * arrive on the engine's own threads.
 */
package com.quaravio.wifi.wifipasswordviewer.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quaravio.wifi.wifipasswordviewer.core.serverSelector.TestPoint;
import com.quaravio.wifi.wifipasswordviewer.helper.config.ConfigSpeedtest;
import com.quaravio.wifi.wifipasswordviewer.helper.config.ConfigTelemetry;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import speedtestserver.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedtestTest {

    @Test
    public void aSettingOfTheWrongKindThrows() throws Exception {
        // An empty JSON object falls back to defaults, such as a 10 s download time. A dl_time of
        // the wrong type raises JSONException rather than being ignored.
        assertEquals(10, new ConfigSpeedtest(new JSONObject("{}")).getDlTime());
        try {
            new ConfigSpeedtest(new JSONObject("{\"dl_time\": \"long\"}"));
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void nothingIsCalledBackAfterAbort() throws Exception {
        SpeedTestServer server = new SpeedTestServer(18090);
        server.start();
        try {
            final Speedtest speedtest = new Speedtest();
            // Two-second phases keep the run short relative to the 6 s the test sleeps.
            speedtest.setSpeedtestConfig(new ConfigSpeedtest(new JSONObject("{\"dl_time\": 2, \"ul_time\": 2}")));
            speedtest.setTelemetryConfig(new ConfigTelemetry(new JSONObject("{}")));
            speedtest.setSelectedServer(new TestPoint(new JSONObject("{\"name\": \"local\", \"server\": \"http://127.0.0.1:18090/\","
                    + " \"dlURL\": \"download\", \"ulURL\": \"upload\", \"pingURL\": \"ping\", \"getIpURL\": \"ip\"}")));
            final List<String> calls = new CopyOnWriteArrayList<>();
            speedtest.start(new Speedtest.SpeedtestHandler() {
                public void onDownloadUpdate(double dl, double progress) {
                    calls.add("dl");
                    // Aborting from inside the callback is the case under test: after it, no
                    // upload, id, end or failure callback may follow.
                    speedtest.abort();
                }

                public void onUploadUpdate(double ul, double progress) {
                    calls.add("ul");
                }

                public void onPingJitterUpdate(double ping, double jitter, double progress) {
                    calls.add("ping");
                }

                public void onIPInfoUpdate(String ipInfo) {
                    calls.add("ip");
                }

                public void onTestIDReceived(String testID, String shareURL) {
                    calls.add("id");
                }

                public void onEnd() {
                    calls.add("end");
                }

                public void onCriticalFailure(String err) {
                    calls.add("failure");
                }
            });
            Thread.sleep(6000);
            // Ping must have been reported before download began.
            assertTrue(calls.contains("ping"));
            assertEquals("dl", calls.get(calls.size() - 1));
            // The first dl entry must also be the last entry, which means exactly one download
            // update with nothing recorded after it.
            assertFalse(calls.indexOf("dl") < calls.size() - 1);
        } finally {
            server.stop();
        }
    }
}
