package com.quaravio.wifi.wifipasswordviewer.helper.interfaces;

import com.quaravio.wifi.wifipasswordviewer.model.WifiScan;

public interface IClickItemWifi {
    void connectWifi(WifiScan wifiScan);

    void connectWifiNoPass(WifiScan wifiScan);
}
