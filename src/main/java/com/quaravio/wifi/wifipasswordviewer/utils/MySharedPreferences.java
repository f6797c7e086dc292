package com.quaravio.wifi.wifipasswordviewer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the user has reviewed the app: getReviewApp is 0 until setReviewApp runs.
 */
public class MySharedPreferences {
    private static final String KEY_REVIEW_APP = "review_app";
    private final SharedPreferences preferences;

    public MySharedPreferences(Context context) {
        preferences = context.getSharedPreferences("my_shared_preferences", Context.MODE_PRIVATE);
    }

    public int getReviewApp() {
        return preferences.getInt(KEY_REVIEW_APP, 0);
    }

    public void setReviewApp() {
        preferences.edit().putInt(KEY_REVIEW_APP, 1).apply();
    }
}
