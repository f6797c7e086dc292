package com.quaravio.wifi.wifipasswordviewer.helper.interfaces;

import com.quaravio.wifi.wifipasswordviewer.model.WifiPass;

public interface WifiPasswordClick {
    void entryClick(WifiPass wifiPass);
}
