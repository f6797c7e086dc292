package com.quaravio.wifi.wifipasswordviewer.core.serverSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A speed-test server: its name, its address and the paths, relative to it, that download,
 * upload, answer pings and return the caller's IP. ping is -1 until measured, or where it did not
 * answer.
 */
public class TestPoint {
    private final String name, server, dlURL, ulURL, pingURL, getIpURL;
    private float ping = -1;

    public TestPoint(JSONObject json) throws JSONException {
        name = json.getString("name");
        server = json.getString("server");
        dlURL = json.getString("dlURL");
        ulURL = json.getString("ulURL");
        pingURL = json.getString("pingURL");
        getIpURL = json.getString("getIpURL");
    }

    public String getName() {
        return name;
    }

    public float getPing() {
        return ping;
    }

    public void setPing(float ping) {
        this.ping = ping;
    }

    public String getDlURL() {
        return server + dlURL;
    }

    public String getUlURL() {
        return server + ulURL;
    }

    public String getPingURL() {
        return server + pingURL;
    }

    public String getIpURL() {
        return server + getIpURL;
    }
}
