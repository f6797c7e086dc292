package com.quaravio.wifi.wifipasswordviewer.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.adapters.MyWifiAdapter;
import com.quaravio.wifi.wifipasswordviewer.helper.interfaces.ClickDeviceFind;
import com.quaravio.wifi.wifipasswordviewer.model.DeviceFind;
import com.quaravio.wifi.wifipasswordviewer.utils.WifiUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows the joined network's router and lists the devices on it: every address of the phone's
 * own /24 is tried off the UI thread, and each one that answers is listed with its MAC and maker.
 */
public class WhoUseMyWifiActivity extends AppCompatActivity implements ClickDeviceFind {

    private static final int HOSTS = 254;
    private static final int TIMEOUT = 1000;

    @BindView(R.id.rv_list_connect)
    RecyclerView rvListConnect;
    @BindView(R.id.progress_my_wifi)
    ProgressBar progressBar;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.ip_router_my_wifi)
    TextView textIpRouter;
    @BindView(R.id.text_name_router)
    TextView textNameRouter;
    @BindView(R.id.text_mac_router)
    TextView textMacRouter;
    @BindView(R.id.text_size_find_device)
    TextView textSizeDeviceFind;
    @BindView(R.id.cv_network_information)
    CardView cvDetailRouter;

    private MyWifiAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_use_my_wifi);
        ButterKnife.bind(this);
        mAdapter = new MyWifiAdapter(this, this);
        rvListConnect.setLayoutManager(new GridLayoutManager(this, 1));
        rvListConnect.setAdapter(mAdapter);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        textIpRouter.setText(Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway));
        textNameRouter.setText(wifiInfo.getSSID());
        textMacRouter.setText(wifiInfo.getBSSID());
        final String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
        final String mac = wifiInfo.getMacAddress();
        new Thread(() -> findDevices(ip, mac)).start();
    }

    /** Tries every address of the /24 that ip is in; the phone itself is listed as type 1. */
    private void findDevices(String ip, String mac) {
        final String prefix = ip.substring(0, ip.lastIndexOf('.') + 1);
        final ArrayList<DeviceFind> devices = new ArrayList<>();
        final AtomicInteger tried = new AtomicInteger();
        ExecutorService pool = Executors.newFixedThreadPool(32);
        for (int i = 1; i <= HOSTS; i++) {
            final String host = prefix + i;
            pool.execute(() -> {
                DeviceFind device = null;
                try {
                    if (host.equals(ip)) {
                        device = new DeviceFind(host, mac, 1, Build.MODEL);
                    } else if (InetAddress.getByName(host).isReachable(TIMEOUT)) {
                        String hostMac;
                        try (BufferedReader arp = new BufferedReader(new FileReader("/proc/net/arp"))) {
                            hostMac = WifiUtil.macFromArp(arp, host);
                        }
                        device = new DeviceFind(host, hostMac, 0, WifiUtil.getMaker(this, hostMac));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                synchronized (devices) {
                    if (device != null) devices.add(device);
                }
                final int done = tried.incrementAndGet();
                runOnUiThread(() -> progress.setProgress(done));
            });
        }
        pool.shutdown();
        try {
            pool.awaitTermination(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            return;
        }
        Collections.sort(devices, (a, b) -> lastByte(a.getIp()) - lastByte(b.getIp()));
        runOnUiThread(() -> {
            mAdapter.setmDeviceFinds(devices);
            textSizeDeviceFind.setText(devices.size() + " devices found");
            progressBar.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
        });
    }

    private static int lastByte(String ip) {
        return Integer.parseInt(ip.substring(ip.lastIndexOf('.') + 1));
    }
}
