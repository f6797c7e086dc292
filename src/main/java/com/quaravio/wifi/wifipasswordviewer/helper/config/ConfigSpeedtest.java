package com.quaravio.wifi.wifipasswordviewer.helper.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a speed test runs. Each key that is absent takes its default; one of the wrong kind throws.
 */
public class ConfigSpeedtest {
    private final int dlTime, ulTime, pingCount, streams, chunkSize;

    public ConfigSpeedtest(JSONObject json) throws JSONException {
        dlTime = json.has("dl_time") ? json.getInt("dl_time") : 10;
        ulTime = json.has("ul_time") ? json.getInt("ul_time") : 10;
        pingCount = json.has("ping_count") ? json.getInt("ping_count") : 10;
        streams = json.has("streams") ? json.getInt("streams") : 3;
        chunkSize = json.has("chunk_size") ? json.getInt("chunk_size") : 1024 * 1024;
    }

    /** Seconds the download runs. */
    public int getDlTime() {
        return dlTime;
    }

    /** Seconds the upload runs. */
    public int getUlTime() {
        return ulTime;
    }

    public int getPingCount() {
        return pingCount;
    }

    /** Connections that download or upload at once. */
    public int getStreams() {
        return streams;
    }

    /** Bytes one request downloads or uploads. */
    public int getChunkSize() {
        return chunkSize;
    }
}
