package com.quaravio.wifi.wifipasswordviewer.helper.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where a finished test's results are posted. A level of "disabled", the default, posts nothing.
 */
public class ConfigTelemetry {
    private final String telemetryLevel, server, path, shareURL;

    public ConfigTelemetry(JSONObject json) throws JSONException {
        telemetryLevel = json.has("telemetry_level") ? json.getString("telemetry_level") : "disabled";
        server = json.has("server") ? json.getString("server") : "";
        path = json.has("path") ? json.getString("path") : "";
        shareURL = json.has("shareURL") ? json.getString("shareURL") : "";
    }

    public boolean isEnabled() {
        return !"disabled".equals(telemetryLevel);
    }

    public String getTelemetryURL() {
        return server + path;
    }

    public String getShareURL() {
        return shareURL;
    }
}
