package com.quaravio.wifi.wifipasswordviewer.helper.interfaces;

public interface IConnectWifi {
    void onConnectPass(String ssid, String pass);

    void onConnectNoPass();

    void onCancel();
}
