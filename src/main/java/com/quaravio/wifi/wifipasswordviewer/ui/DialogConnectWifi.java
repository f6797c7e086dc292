package com.quaravio.wifi.wifipasswordviewer.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.helper.interfaces.IConnectWifi;
import com.quaravio.wifi.wifipasswordviewer.model.WifiScan;

/**
 * Names the network and asks its password: connect hands the SSID and the typed password to
 * onConnectPass, cancel calls onCancel; both close it.
 */
public class DialogConnectWifi {
    private final Dialog dialog;
    private IConnectWifi iConnectWifi;

    public DialogConnectWifi(Context context, final WifiScan wifiScan) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_connect_wifi);
        ((TextView) dialog.findViewById(R.id.text_dialog_wifi_name)).setText(wifiScan.getSsid());
        final EditText password = dialog.findViewById(R.id.edit_dialog_wifi_password);
        dialog.findViewById(R.id.btn_dialog_connect).setOnClickListener(v -> {
            dialog.dismiss();
            iConnectWifi.onConnectPass(wifiScan.getSsid(), password.getText().toString());
        });
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            iConnectWifi.onCancel();
        });
    }

    public void setiConnectWifi(IConnectWifi iConnectWifi) {
        this.iConnectWifi = iConnectWifi;
    }

    public void show() {
        dialog.show();
    }
}
