/*
 * Lists saved Wi-Fi networks with their passwords once root access is confirmed, and opens a
 * detail screen for the tapped entry. Pressing the check button tests for root through RootShell
 * and requests a root shell. Only if access was given does it start TakeWifiPasswordRecovery,
 * whose callbacks switch the progress bar and button and refill the mDataWifi list shown by the
 * adapter. Tapping an entry opens the detail screen at once, or first shows a loaded interstitial,
 * in which case the network is held in nameWifi and password until onResume opens the screen.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.adapters.WifiPasswordAdapter;
import com.quaravio.wifi.wifipasswordviewer.helper.interfaces.WifiPasswordClick;
import com.quaravio.wifi.wifipasswordviewer.model.WifiPass;
import com.quaravio.wifi.wifipasswordviewer.utils.SavedPreference;
import com.quaravio.wifi.wifipasswordviewer.utils.TakeWifiPasswordRecovery;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.stericson.RootShell.RootShell;
import com.stericson.RootShell.exceptions.RootDeniedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class WifiPasswordNewActivity extends AppCompatActivity implements WifiPasswordClick {

    /**
     * init hands this same list instance to the adapter, and onFinish later refills it in place.
     */
    private List<WifiPass> mDataWifi;
    private WifiPasswordAdapter mAdapter;
    InterstitialAd mInterstitialAd;
    String nameWifi;
    String password;
    SavedPreference mSavedPreference;
    /**
     * Nonzero means entryClick has shown an interstitial and onResume still has to open the detail
     * screen.
     */
    int flagAds;
    @BindView(R.id.rv_wifi_password)
    RecyclerView mRcWifi;
    @BindView(R.id.btn_check_permission)
    Button mReadBtn;
    @BindView(R.id.progress_wifipassword)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_password_new);
        ButterKnife.bind(this);
        // init assigns mSavedPreference, which requestNewInterstitialAd reads, so init must run
        // first.
        init();
        requestNewInterstitialAd();
    }

    private void init() {
        mSavedPreference          = SavedPreference.getInstance(this);
        // Hidden until a read starts.
        progressBar.setVisibility(View.GONE);
        mAdapter = new WifiPasswordAdapter(this);
        mAdapter.setWifiPasswordClick(this);
        mDataWifi = new ArrayList<>();
        mAdapter.setData(mDataWifi);
        // A span count of 1 gives a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mRcWifi.setLayoutManager(mLayoutManager);
        mRcWifi.setAdapter(mAdapter);
    }

    /**
     * Here the close listener only calls the superclass and requests no new ad.
     */
    void requestNewInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        if (mSavedPreference.isShowAds()) {
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
    }

    @OnClick(R.id.btn_check_permission)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_permission:
                checkPermission();
                break;
            case R.id.image_back_speedtest:
                onBackPressed();
                break;
        }
    }

    void checkPermission() {
        try {
            // If root is not available, only a toast is shown and nothing else changes.
            if (!RootShell.isRootAvailable()) {
                Toast.makeText(WifiPasswordNewActivity.this, "This devices not root!", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Failures here are only logged; whether to read the passwords is decided by
                    // isAccessGiven below.
                    RootShell.getShell(true);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                } catch (RootDeniedException e) {
                    e.printStackTrace();
                }
                try {
                    if (RootShell.isAccessGiven()) {
                        Toast.makeText(WifiPasswordNewActivity.this, "Root access!", Toast.LENGTH_SHORT).show();
                        readWifiPassword();
                    } else {
                        Toast.makeText(WifiPasswordNewActivity.this, "Root not access!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(WifiPasswordNewActivity.this, "Root not access!", Toast.LENGTH_SHORT).show();
        }
    }

    private void readWifiPassword() {
        // The callbacks drive the UI: onStart hides the button and shows progress, onError and
        // onNoData bring the button back, and onFinish leaves it hidden.
        new TakeWifiPasswordRecovery(new TakeWifiPasswordRecovery.WifiPasswordListener() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
                mReadBtn.setVisibility(View.GONE);
            }

            @Override
            public void onFinish(ArrayList<WifiPass> mWifiPass) {
                progressBar.setVisibility(View.GONE);
                // An empty result leaves the current list as it was.
                if(mWifiPass.size() > 0)
                {
                    mDataWifi.clear();
                    mDataWifi.addAll(mWifiPass);
                    mAdapter.setData(mDataWifi);
                }
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                mReadBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoData() {
                Toast.makeText(WifiPasswordNewActivity.this, "No data", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                mReadBtn.setVisibility(View.VISIBLE);
            }
        }).execute();
    }

    @Override
    public void entryClick(WifiPass wifiPass) {
        // With ads off, the isLoaded check is skipped by short-circuit evaluation. The network is
        // stored after show is called, and onResume reads it once this activity resumes.
        if(mSavedPreference.isShowAds() && mInterstitialAd.isLoaded())
        {
            // Any nonzero value works, because onResume only compares against 0.
            flagAds = 2;
            mInterstitialAd.show();
            nameWifi = wifiPass.getSsid();
            password = wifiPass.getPassword();
        }
        else
        {
            Intent intent                     = new Intent(this, WifiPasswordDetailActivity.class);
            intent.putExtra("name_wifi", wifiPass.getSsid());
            intent.putExtra("password_wifi", wifiPass.getPassword());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on every ordinary resume, where flagAds is 0 and nothing happens.
        if(flagAds != 0)
        {
            flagAds = 0;
            Intent intent                     = new Intent(this, WifiPasswordDetailActivity.class);
            intent.putExtra("name_wifi", nameWifi);
            intent.putExtra("password_wifi", password);
            startActivity(intent);
        }
    }
}
