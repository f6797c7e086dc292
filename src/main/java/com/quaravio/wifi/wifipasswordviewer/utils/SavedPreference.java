package com.quaravio.wifi.wifipasswordviewer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings; ads are shown unless the setting is stored as off.
 */
public class SavedPreference {
    private static final String KEY_SHOW_ADS = "show_ads";
    private static SavedPreference instance;
    private final SharedPreferences preferences;

    private SavedPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("saved_preference", Context.MODE_PRIVATE);
    }

    public static synchronized SavedPreference getInstance(Context context) {
        if (instance == null) {
            instance = new SavedPreference(context);
        }
        return instance;
    }

    public boolean isShowAds() {
        return preferences.getBoolean(KEY_SHOW_ADS, true);
    }
}
