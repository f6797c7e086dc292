package com.quaravio.wifi.wifipasswordviewer.helper.interfaces;

public interface ClickDeviceFind {
}
