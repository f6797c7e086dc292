package com.quaravio.wifi.wifipasswordviewer.utils;

import android.os.AsyncTask;

import com.quaravio.wifi.wifipasswordviewer.model.WifiPass;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the phone's saved networks through `su`: WifiConfigStore.xml (Android 8 and later) and
 * wpa_supplicant.conf (earlier), each network's SSID and key.
 */
public class TakeWifiPasswordRecovery extends AsyncTask<Void, Void, ArrayList<WifiPass>> {

    public interface WifiPasswordListener {
        void onStart();

        void onFinish(ArrayList<WifiPass> mWifiPass);

        void onError();

        void onNoData();
    }

    private static final String STORES = "/data/misc/wifi/WifiConfigStore.xml /data/misc/wifi/wpa_supplicant.conf";
    private static final Pattern XML_NETWORK = Pattern.compile("<WifiConfiguration>(.*?)</WifiConfiguration>", Pattern.DOTALL);
    private static final Pattern CONF_NETWORK = Pattern.compile("network=\\{(.*?)\\}", Pattern.DOTALL);

    private final WifiPasswordListener listener;

    public TakeWifiPasswordRecovery(WifiPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    /** The saved networks, or null where the read failed. */
    @Override
    protected ArrayList<WifiPass> doInBackground(Void... voids) {
        try {
            Process process = new ProcessBuilder("su", "-c", "cat " + STORES).start();
            process.getOutputStream().close();
            String stores;
            try (InputStream in = process.getInputStream()) {
                stores = new String(WifiUtil.readAll(in), "UTF-8");
            }
            process.waitFor();
            return parse(stores);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<WifiPass> wifiPasses) {
        if (wifiPasses == null) {
            listener.onError();
        } else if (wifiPasses.isEmpty()) {
            listener.onNoData();
        } else {
            listener.onFinish(wifiPasses);
        }
    }

    /** Every network in the text of either store; an open network gets an empty key. */
    static ArrayList<WifiPass> parse(String stores) {
        ArrayList<WifiPass> wifiPasses = new ArrayList<>();
        Matcher xml = XML_NETWORK.matcher(stores);
        while (xml.find()) {
            String ssid = find(xml.group(1), "<string name=\"SSID\">(.*?)</string>");
            if (ssid != null) {
                wifiPasses.add(new WifiPass(unquote(unescape(ssid)), unquote(unescape(find(xml.group(1), "<string name=\"PreSharedKey\">(.*?)</string>")))));
            }
        }
        Matcher conf = CONF_NETWORK.matcher(stores);
        while (conf.find()) {
            String ssid = find(conf.group(1), "(?m)^\\s*ssid=(.*)$");
            if (ssid != null) {
                wifiPasses.add(new WifiPass(unquote(ssid.trim()), unquote(find(conf.group(1), "(?m)^\\s*psk=(.*)$"))));
            }
        }
        return wifiPasses;
    }

    private static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String unescape(String xml) {
        return xml == null ? null : xml.replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }

    private static String unquote(String value) {
        if (value == null) return "";
        value = value.trim();
        return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
    }
}
