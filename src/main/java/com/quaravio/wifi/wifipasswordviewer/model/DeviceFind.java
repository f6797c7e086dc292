package com.quaravio.wifi.wifipasswordviewer.model;

/**
 * A host that answered on the joined network. typeDevice 1 is this phone; nameDevice is the maker
 * that its MAC names, or null.
 */
public class DeviceFind {
    private String ip;
    private String mac_main;
    private int typeDevice;
    private String nameDevice;

    public DeviceFind(String ip, String mac_main, int typeDevice, String nameDevice) {
        this.ip = ip;
        this.mac_main = mac_main;
        this.typeDevice = typeDevice;
        this.nameDevice = nameDevice;
    }

    public String getIp() {
        return ip;
    }

    public String getMac_main() {
        return mac_main;
    }

    public int getTypeDevice() {
        return typeDevice;
    }

    public String getNameDevice() {
        return nameDevice;
    }
}
