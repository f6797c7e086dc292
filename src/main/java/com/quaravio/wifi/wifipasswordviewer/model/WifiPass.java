package com.quaravio.wifi.wifipasswordviewer.model;

/**
 * One saved network: its SSID and its key, empty for an open network.
 */
public class WifiPass {
    private String ssid;
    private String password;

    public WifiPass(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
