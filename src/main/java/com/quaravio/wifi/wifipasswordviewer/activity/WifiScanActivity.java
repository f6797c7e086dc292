/*
 * Lists nearby Wi-Fi access points and shows the connected one in a separate card. The list
 * refreshes on a timer and on swipe, and tapping an item joins that network. onCreate binds the
 * views, builds the adapter and fetches the system managers, then checks location permission. Once
 * permission is granted, scanWifi requires GPS and Wi-Fi to be on before wifiScanList reads scan
 * results. updateWifiScan turns those results into WifiScan items, leaves out the connected BSSID,
 * sorts by signal and hands the list to the adapter. onResume starts a Timer that repeats
 * wifiScanList on the UI thread, onPause cancels it, and item taps come back through
 * IClickItemWifi.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.adapters.WifiScanAdapter;
import com.quaravio.wifi.wifipasswordviewer.helper.interfaces.IClickItemWifi;
import com.quaravio.wifi.wifipasswordviewer.helper.interfaces.IConnectWifi;
import com.quaravio.wifi.wifipasswordviewer.model.WifiScan;
import com.quaravio.wifi.wifipasswordviewer.ui.DialogConnectWifi;
import com.quaravio.wifi.wifipasswordviewer.utils.SavedPreference;
import com.quaravio.wifi.wifipasswordviewer.utils.WifiUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the adapter's click listener, so list taps arrive in connectWifi and connectWifiNoPass.
 */
public class WifiScanActivity extends AppCompatActivity implements IClickItemWifi {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the location permission
     * request.
     */
    private static final int REQ_PERM = 1195;

    @BindView(R.id.rv_wifi_scan)
    RecyclerView rvListWifis;

    @BindView(R.id.rf_wifi_scan)
    SwipeRefreshLayout refreshWifi;

    @BindView(R.id.text_connect_name)
    TextView textName;

    @BindView(R.id.text_level)
    TextView textLevel;

    @BindView(R.id.cv_info_wifi_connect)
    CardView cv_info_wifi;

    /**
     * Created once in init and cleared and refilled on every scan, so the adapter always receives
     * this same list instance.
     */
    private ArrayList<WifiScan> mWifiScans;

    private WifiScanAdapter mAdapter;


    private WifiManager wifiManager;

    private LocationManager locationManager;


    private Timer timer;

    /**
     * Delay in milliseconds between timer scans; a value of zero or less makes setParamAfter
     * create no timer, so only swipe refreshes rescan.
     */
    private int mRefreshRate = 5 * 1000;

    private AdView mAdBanner;

    /**
     * Set in initView before requestNewAdBanner reads it, so that order must be kept.
     */
    SavedPreference mSavedPreference;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wifi_scan);
        ButterKnife.bind(this);

        // Runs after setContentView because requestNewAdBanner finds the banner view in the
        // inflated layout.
        initView();
        // Needs rvListWifis, which ButterKnife.bind has just filled in.
        init();
        initManager();
        addEvents();
        // Runs last because the scan it may start uses the managers from initManager and the
        // adapter from init.
        initPermission();
    }

    private void initView() {
        mSavedPreference = SavedPreference.getInstance(this);
        requestNewAdBanner();
    }

    void requestNewAdBanner() {
        mAdBanner = findViewById(R.id.ad_wifi_scan);
        mAdBanner.setVisibility(View.INVISIBLE);
        // The ad is requested only when preferences allow ads. The banner stays invisible until
        // an ad loads.
        if (mSavedPreference.isShowAds()) {
            AdRequest adRequestAdBanner = new AdRequest.Builder().build();
            mAdBanner.loadAd(adRequestAdBanner);
            mAdBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdBanner.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void addEvents() {
        // A swipe waits 1000 ms, reruns the permission check and scan, and then hides the refresh
        // spinner.
        refreshWifi.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A Handler built without a Looper uses the current thread's Looper; here that is
                // the main thread, so run executes on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initPermission();
                        refreshWifi.setRefreshing(false);
                    }
                }, 1000);
            }

        });
    }

    private void initManager() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }


    private void init() {

        mWifiScans = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvListWifis.setLayoutManager(gridLayoutManager);
        mAdapter = new WifiScanAdapter(this);
        mAdapter.setiClickItemWifi(this);
        rvListWifis.setAdapter(mAdapter);
    }


    /**
     * On API 23 and above, both location permissions must already be granted to scan at once;
     * otherwise they are requested and scanning resumes in onRequestPermissionsResult. Below API
     * 23, permissions are granted at install, so it scans directly.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                scanWifi();
            } else {
                // Handle this case in onRequestPermissionsResult callback

                String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermissions(permissions, REQ_PERM);
            }

        } else {
            scanWifi();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_PERM: // compare the request number
                // single, multiple, otherwise
                switch (permissions.length) {   // are we toggling one or many?
                    case 1:   // toggling one perm
                        // With a single reported permission, that one grant is enough to scan.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            scanWifi();
                        }
                        break;
                    case 2:   // toggling two perms
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            scanWifi();
                        } else {
                            Toast.makeText(this, "Please grant full access !", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:   // any other count
                        Toast.makeText(this, "Please grant full access !", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Rebuilds the list from raw scan results. For example, results A at -70 dBm, B at -40 and C
     * at -55, with B connected, put B in the card and give the list C then A.
     */
    private void updateWifiScan(List<ScanResult> wifiScans) {

        mWifiScans.clear();


        // Stays empty when nothing is connected; no real BSSID equals it at the filter below, so
        // every result is kept.
        String connectBssid = "";

        WifiInfo wifiConnect = wifiManager.getConnectionInfo();
        // Counts as connected only when the BSSID is non-null and non-empty; otherwise the card is
        // hidden.
        if (wifiConnect != null && wifiConnect.getBSSID() != null && !"".equalsIgnoreCase(wifiConnect.getBSSID())) {
            connectBssid = wifiConnect.getBSSID();

            updateWifiConnect(wifiConnect);
        } else {
            cv_info_wifi.setVisibility(View.GONE);
        }

        for (int i = 0; i < wifiScans.size(); i++) {

            ScanResult scanWifi = wifiScans.get(i);

            String security = WifiUtil.getScanResultSecurity(scanWifi.capabilities);

            WifiScan wifiScan = new WifiScan();
            // Lock is 0 only when WifiUtil reports OPEN; every other security string, including
            // WEP, gives 1.
            if ("OPEN".equalsIgnoreCase(security)) {
                wifiScan.setLock(0);
            } else {
                wifiScan.setLock(1);
            }
            wifiScan.setBssid(scanWifi.BSSID);
            wifiScan.setSecurity(security);
            wifiScan.setSsid(scanWifi.SSID);
            wifiScan.setFrequency(scanWifi.frequency);
            wifiScan.setLevel(scanWifi.level);

            // The connected access point appears in the card, not the list; the BSSID match
            // ignores case.
            if (!scanWifi.BSSID.equalsIgnoreCase(connectBssid)) {
                mWifiScans.add(wifiScan);
            }
        }

        if (mWifiScans != null) {
            Collections.sort(mWifiScans, new Comparator<WifiScan>() {
                @Override
                public int compare(WifiScan p1, WifiScan p2) {
                    // Sorts in descending order of level: for p1 = -70 and p2 = -40, the result is
                    // 30, which is positive, so -40 sorts first. RSSI values are small, so the
                    // subtraction cannot overflow.
                    return p2.getLevel() - p1.getLevel(); // strongest signal first

                }

            });
        }
        mAdapter.setmWifiScans(mWifiScans);
    }

    /**
     * Fills the card with the SSID, formatted through the wifi_connect string resource, and a
     * level text that WifiUtil.returnlevel derives from the RSSI.
     */
    private void updateWifiConnect(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            cv_info_wifi.setVisibility(View.VISIBLE);
            textName.setText(String.format(getResources().getString(R.string.wifi_connect), wifiInfo.getSSID()));
            textLevel.setText(WifiUtil.returnlevel(wifiInfo.getRssi()));
        }

    }

    /**
     * Scans only when the GPS provider is on and Wi-Fi is enabled. With GPS off it opens settings
     * through WifiUtil.showSettings instead; with Wi-Fi off it shows a toast.
     */
    private void scanWifi() {

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //check wifi
            if (wifiManager.isWifiEnabled()) {
                wifiScanList();
            } else {
                Toast.makeText(WifiScanActivity.this, "You haven't turned on wifi yet !!", Toast.LENGTH_SHORT).show();
            }
        } else {
            //GPS is off, open the settings

            WifiUtil.showSettings(this);
        }

    }


    /**
     * Rechecks Wi-Fi itself because the timer calls this directly, skipping scanWifi and its GPS
     * check. startScan only requests a scan, and getScanResults returns the latest available
     * results right away, so a pass may show the previous scan. A SecurityException, for example
     * from missing location permission during timer scans, is printed rather than thrown.
     */
    private void wifiScanList() {
        try {
            if (!wifiManager.isWifiEnabled()) {
                cv_info_wifi.setVisibility(View.GONE);
                WifiUtil.showToast(this, "You haven't turned on the wifi!!!");
            } else {

                wifiManager.startScan();
                List<ScanResult> listWifiScan = wifiManager.getScanResults();
                // Null results leave the list and the card as they were.
                if (listWifiScan == null) {
                    return;
                }
                updateWifiScan(listWifiScan);
            }

        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Stops periodic scanning; a cancelled Timer cannot be scheduled again, so the field is
     * cleared and setParamAfter creates a new one.
     */
    private void setParamBefore() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Starts periodic scanning. The first run comes after 1000 ms and later runs every
     * mRefreshRate ms.
     */
    private void setParamAfter() {
        if (mRefreshRate > 0) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any exception is swallowed so that a failing scan on the UI
                                // thread does not crash the activity.
                                wifiScanList();
                            } catch (Exception ex) {

                            }
                        }
                    });
                }
            };


            // The first scan runs after 1000 ms and then every mRefreshRate ms (5000). TimerTask
            // runs on the timer's own thread, so the work is posted back to the UI thread because
            // wifiScanList touches views.
            timer.scheduleAtFixedRate(timerTask, 1000, mRefreshRate);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer while the activity is not in the foreground.
        setParamBefore();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also follows onCreate, so the timer starts on first display, whether or not
        // permission has been granted yet.
        setParamAfter();
    }


    /**
     * Goes through every scan result whose SSID exactly equals networkSSID (case-sensitive) and
     * configures that network according to the security type from WifiUtil. The same
     * WifiConfiguration object is used for every match. A list refresh follows the loop.
     */
    public void connectToAP(String networkSSID, String networkPass) {
        WifiConfiguration conf = new WifiConfiguration();
        List<ScanResult> results = wifiManager.getScanResults();
        for (ScanResult result : results) {
            if (result.SSID.equals(networkSSID)) {
                String security = WifiUtil.getScanResultSecurity(result.capabilities);
                if (security.equalsIgnoreCase("OPEN")) {
                    // For Open Networks
                    conf.SSID = "\"" + networkSSID + "\"";

                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    int res = wifiManager.addNetwork(conf);
                    wifiManager.enableNetwork(res, true);
                    wifiManager.setWifiEnabled(true);
                    // Skips the WPA setup further down for open networks.
                    continue;
                } else if (security.equalsIgnoreCase("WEP")) {
                    // For WEP Networks
                    conf.SSID = "\"" + networkSSID + "\"";
                    // Stores the password as a quoted ASCII key in slot 0, which wepTxKeyIndex
                    // then selects for sending.
                    conf.wepKeys[0] = "\"" + networkPass + "\"";
                    conf.wepTxKeyIndex = 0;
                    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    int res = wifiManager.addNetwork(conf);
                    wifiManager.enableNetwork(res, true);
                    wifiManager.setWifiEnabled(true);
                    continue;
                }

                // For Security networks
                conf.SSID = "\"" + networkSSID + "\"";
                conf.preSharedKey = "\"" + networkPass + "\"";
                conf.hiddenSSID = true;
                conf.status = WifiConfiguration.Status.ENABLED;
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                //remember id
                final int res = wifiManager.addNetwork(conf);
                try {
                    // Enabling and saving run on a new thread. The toast reports success only when
                    // addNetwork gave a valid id and saveConfiguration returned true.
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            wifiManager.enableNetwork(res, true);
                            boolean changeHappen = wifiManager.saveConfiguration();
                            // A Looper is prepared on this worker thread so Toast can be created
                            // off the UI thread. It quits once the toast is queued, so loop
                            // returns.
                            Looper.prepare();
                            if (res != -1 && changeHappen) {
                                Toast.makeText(WifiScanActivity.this, "Wifi is disabled enabling...", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(WifiScanActivity.this, "Could not connect to " + networkSSID, Toast.LENGTH_SHORT).show();
                            }
                            Looper.myLooper().quitSafely();
                            Looper.loop();

                            // Runs after loop returns, at the end of the worker thread.
                            wifiManager.setWifiEnabled(true);

                        }
                    };
                    thread.start();
                } catch (Exception e) {
                    Log.d("ERROR", e.toString());

                }

            }
        }
        // Rebuilds the list afterwards, whether or not any SSID matched.
        wifiScanList();
    }

    /**
     * For each scan result with the exact SSID, adds a configuration whose key management is NONE,
     * enables the returned id, saves, and shows the outcome as a toast. Unlike connectToAP, this
     * runs entirely on the calling thread and does not refresh the list.
     */
    public void connectToAPNoPass(String networkSSID) {
        WifiConfiguration conf = new WifiConfiguration();
        List<ScanResult> results = wifiManager.getScanResults();
        for (ScanResult result : results) {
            if (result.SSID.equals(networkSSID)) {

                conf.SSID = "\"" + networkSSID + "\"";

                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                int res = wifiManager.addNetwork(conf);
                wifiManager.setWifiEnabled(true);

                // For Security networks
                conf.SSID = "\"" + networkSSID + "\"";
                conf.hiddenSSID = true;
                conf.status = WifiConfiguration.Status.ENABLED;
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

                wifiManager.enableNetwork(res, true);
                boolean changeHappen = wifiManager.saveConfiguration();
                if (res != -1 && changeHappen) {
                    Toast.makeText(this, "Already connected to " + networkSSID, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Could not connect to " + networkSSID, Toast.LENGTH_SHORT).show();
                }

                wifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * Opens the connect dialog for the tapped network. Only onConnectPass acts, passing the SSID
     * and password to connectToAP; the other two callbacks do nothing here.
     */
    public void onShowDialog(WifiScan wifiScan) {
        DialogConnectWifi dialogConnectWifi = new DialogConnectWifi(this, wifiScan);
        dialogConnectWifi.setiConnectWifi(new IConnectWifi() {
            @Override
            public void onConnectPass(String ssid, String pass) {
                connectToAP(ssid, pass);
            }

            @Override
            public void onConnectNoPass() {
            }

            @Override
            public void onCancel() {
            }
        });
        dialogConnectWifi.show();
    }

    @Override
    public void connectWifi(WifiScan wifiScan) {
        onShowDialog(wifiScan);
    }

    @Override
    public void connectWifiNoPass(WifiScan wifiScan) {
        WifiUtil.showToast(this, "Connecting");
        connectToAPNoPass(wifiScan.getSsid());
    }
}
