package com.quaravio.wifi.wifipasswordviewer.activity;

/**
 * The saved-passwords screen under its older name: its binding's read button runs the same root
 * check as WifiPasswordNewActivity's.
 */
public class WifiPasswordActivity extends WifiPasswordNewActivity {

    void onClick() {
        checkPermission();
    }
}
