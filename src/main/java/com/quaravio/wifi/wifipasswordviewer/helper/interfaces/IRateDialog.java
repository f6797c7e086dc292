package com.quaravio.wifi.wifipasswordviewer.helper.interfaces;

public interface IRateDialog {
    void onCancel();

    void onSubmit(float star);
}
