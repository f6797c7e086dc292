package com.quaravio.wifi.wifipasswordviewer.speedtest;

import com.quaravio.wifi.wifipasswordviewer.core.serverSelector.TestPoint;
import com.quaravio.wifi.wifipasswordviewer.helper.config.ConfigSpeedtest;
import com.quaravio.wifi.wifipasswordviewer.helper.config.ConfigTelemetry;
import com.quaravio.wifi.wifipasswordviewer.utils.WifiUtil;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Measures ping, jitter, download and upload against one test point, off the UI thread. After
 * abort nothing is called back.
 */
public class Speedtest {

    public interface ServerSelectedHandler {
        void onServerSelected(TestPoint server);
    }

    public interface SpeedtestHandler {
        void onDownloadUpdate(double dl, double progress);

        void onUploadUpdate(double ul, double progress);

        void onPingJitterUpdate(double ping, double jitter, double progress);

        void onIPInfoUpdate(String ipInfo);

        void onTestIDReceived(String testID, String shareURL);

        void onEnd();

        void onCriticalFailure(String err);
    }

    /** What a transfer stream does with one chunk: download it or upload it. */
    private interface Transfer {
        void run(AtomicLong bytes, long deadline) throws IOException;
    }

    private static final int TIMEOUT = 5000;
    private static final long REPORT_EVERY = 200;

    private ConfigSpeedtest config;
    private ConfigTelemetry telemetryConfig;
    private final ArrayList<TestPoint> testPoints = new ArrayList<>();
    private TestPoint selectedServer;
    private volatile boolean aborted;

    public void setSpeedtestConfig(ConfigSpeedtest config) {
        this.config = config;
    }

    public void setTelemetryConfig(ConfigTelemetry telemetryConfig) {
        this.telemetryConfig = telemetryConfig;
    }

    /** Reads a JSON array of test points from url; false when it can't. */
    public boolean loadServerList(String url) {
        try {
            JSONArray array = new JSONArray(new String(request(url, null), "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                testPoints.add(new TestPoint(array.getJSONObject(i)));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void addTestPoints(TestPoint[] points) {
        testPoints.addAll(Arrays.asList(points));
    }

    public TestPoint[] getTestPoints() {
        return testPoints.toArray(new TestPoint[0]);
    }

    public void setSelectedServer(TestPoint selectedServer) {
        this.selectedServer = selectedServer;
    }

    /** Pings every point and hands back the one with the lowest ping, or null when none answered. */
    public void selectServer(final ServerSelectedHandler handler) {
        new Thread(() -> {
            TestPoint best = null;
            for (TestPoint point : testPoints) {
                float ping = -1;
                for (int i = 0; i < 3 && !aborted; i++) {
                    try {
                        float time = ping(point);
                        ping = ping == -1 ? time : Math.min(ping, time);
                    } catch (IOException e) {
                        break;
                    }
                }
                point.setPing(ping);
                if (ping != -1 && (best == null || ping < best.getPing())) {
                    best = point;
                }
            }
            if (!aborted) {
                handler.onServerSelected(best);
            }
        }).start();
    }

    public void start(final SpeedtestHandler handler) {
        new Thread(() -> {
            try {
                String ip = new String(request(selectedServer.getIpURL(), null), "UTF-8").trim();
                if (aborted) return;
                handler.onIPInfoUpdate(ip);

                double ping = 0, jitter = 0, last = 0;
                int count = config.getPingCount();
                for (int i = 0; i < count; i++) {
                    double time = ping(selectedServer);
                    if (i > 0) jitter += (Math.abs(time - last) - jitter) / i;
                    ping += (time - ping) / (i + 1);
                    last = time;
                    if (aborted) return;
                    handler.onPingJitterUpdate(ping, jitter, (i + 1) / (double) count);
                }

                final String dlUrl = selectedServer.getDlURL() + "?size=" + config.getChunkSize();
                double dl = transfer(config.getDlTime(), (bytes, deadline) -> {
                    HttpURLConnection connection = open(dlUrl);
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[64 * 1024];
                        for (int n; System.currentTimeMillis() < deadline && (n = in.read(buffer)) != -1; ) {
                            bytes.addAndGet(n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                }, handler::onDownloadUpdate);
                if (aborted) return;

                final byte[] chunk = new byte[config.getChunkSize()];
                new Random().nextBytes(chunk);
                final String ulUrl = selectedServer.getUlURL();
                double ul = transfer(config.getUlTime(), (bytes, deadline) -> {
                    HttpURLConnection connection = open(ulUrl);
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(chunk.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        for (int off = 0; off < chunk.length; off += 64 * 1024) {
                            int n = Math.min(64 * 1024, chunk.length - off);
                            out.write(chunk, off, n);
                            bytes.addAndGet(n);
                        }
                    }
                    connection.getInputStream().close();
                    connection.disconnect();
                }, handler::onUploadUpdate);
                if (aborted) return;

                if (telemetryConfig.isEnabled()) {
                    String form = "ip=" + URLEncoder.encode(ip, "UTF-8") + "&ping=" + ping + "&jitter=" + jitter
                            + "&dl=" + dl + "&ul=" + ul;
                    String answer = new String(request(telemetryConfig.getTelemetryURL(), form.getBytes("UTF-8")), "UTF-8").trim();
                    if (!answer.startsWith("id ")) throw new IOException("Telemetry answered: " + answer);
                    String id = answer.substring(3);
                    if (aborted) return;
                    handler.onTestIDReceived(id, telemetryConfig.getShareURL() + id);
                }
                if (aborted) return;
                handler.onEnd();
            } catch (Throwable t) {
                if (!aborted) handler.onCriticalFailure(t.toString());
            }
        }).start();
    }

    /** Stops a selection or a test; nothing is called back after it. */
    public void abort() {
        aborted = true;
    }

    private interface Progress {
        void update(double mbps, double progress);
    }

    /**
     * Runs the transfer on every stream for the given seconds and reports the speed in Mbps as it
     * goes; throws the first error of a stream.
     */
    private double transfer(int seconds, final Transfer transfer, Progress progress) throws Throwable {
        final AtomicLong bytes = new AtomicLong();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        final long start = System.currentTimeMillis();
        final long deadline = start + seconds * 1000L;
        Thread[] streams = new Thread[config.getStreams()];
        for (int i = 0; i < streams.length; i++) {
            streams[i] = new Thread(() -> {
                try {
                    while (!aborted && error.get() == null && System.currentTimeMillis() < deadline) {
                        transfer.run(bytes, deadline);
                    }
                } catch (Throwable t) {
                    error.compareAndSet(null, t);
                }
            });
            streams[i].start();
        }
        double mbps = 0;
        for (long now = start; now < deadline; now = System.currentTimeMillis()) {
            Thread.sleep(REPORT_EVERY);
            if (error.get() != null) throw error.get();
            if (aborted) return 0;
            long elapsed = Math.max(1, Math.min(System.currentTimeMillis(), deadline) - start);
            mbps = bytes.get() * 8 / (elapsed * 1000.0);
            progress.update(mbps, Math.min(1, elapsed / (seconds * 1000.0)));
        }
        for (Thread stream : streams) {
            stream.join();
        }
        if (error.get() != null) throw error.get();
        return mbps;
    }

    private float ping(TestPoint point) throws IOException {
        long start = System.nanoTime();
        request(point.getPingURL(), null);
        return (System.nanoTime() - start) / 1e6f;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setUseCaches(false);
        return connection;
    }

    /** GETs url, or POSTs body where there is one, and answers the response body. */
    private static byte[] request(String url, byte[] body) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return WifiUtil.readAll(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
