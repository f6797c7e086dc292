package com.quaravio.wifi.wifipasswordviewer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WifiUtil {

    /** Makers by the first three bytes of a MAC ("AA-BB-CC"), from the IEEE registry in assets. */
    private static Map<String, String> makers;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the store page of the package, or its web page where no store app is there.
     */
    public static void reviewApp(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Asks whether to exit: yes finishes the activity, no leaves it open.
     */
    public static void showDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void showSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Names a scan result's security from its capabilities, such as "[WPA2-PSK-CCMP][ESS]".
     */
    public static String getScanResultSecurity(String capabilities) {
        for (String security : new String[]{"WEP", "PSK", "EAP"}) {
            if (capabilities != null && capabilities.contains(security)) {
                return security;
            }
        }
        return "OPEN";
    }

    /**
     * Puts a signal level in dBm into words, in the buckets that the scan list's icons use.
     */
    public static String returnlevel(int rssi) {
        if (rssi > -50) {
            return "Excellent";
        } else if (rssi > -60) {
            return "Good";
        } else if (rssi > -70) {
            return "Fair";
        }
        return "Weak";
    }

    public static String readFileFromAssets(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), "UTF-8").trim();
        }
    }

    /** Everything left in the stream. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A result number with two decimals, in the screen's locale.
     */
    public static String format(Context context, double value) {
        Locale locale = context.getResources().getConfiguration().locale;
        return String.format(locale, "%.2f", value);
    }

    /**
     * The MAC that an ARP table in the form of /proc/net/arp gives ip, or null where it has none
     * yet (an incomplete row shows 00:00:00:00:00:00).
     */
    public static String macFromArp(BufferedReader arp, String ip) throws IOException {
        for (String line; (line = arp.readLine()) != null; ) {
            String[] row = line.trim().split("\\s+");
            if (row.length >= 4 && row[0].equals(ip) && !"00:00:00:00:00:00".equals(row[3])) {
                return row[3];
            }
        }
        return null;
    }

    /** The maker that a MAC's first three bytes name in the IEEE OUI registry, or null. */
    public static synchronized String getMaker(Context context, String mac) throws IOException {
        if (makers == null) {
            Map<String, String> registry = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("oui.txt"), "UTF-8"))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    int hex = line.indexOf("(hex)");
                    if (hex > 0) {
                        registry.put(line.substring(0, hex).trim(), line.substring(hex + 5).trim());
                    }
                }
            }
            makers = registry;
        }
        return mac == null || mac.length() < 8 ? null : makers.get(mac.substring(0, 8).toUpperCase(Locale.US).replace(':', '-'));
    }
}
