package com.quaravio.wifi.wifipasswordviewer.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.helper.interfaces.IRateDialog;
import com.quaravio.wifi.wifipasswordviewer.ui.DialogRateApp;
import com.quaravio.wifi.wifipasswordviewer.utils.MySharedPreferences;
import com.quaravio.wifi.wifipasswordviewer.utils.SavedPreference;
import com.quaravio.wifi.wifipasswordviewer.utils.WifiUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Home screen with four feature buttons. When ads are on and an interstitial is loaded, a tap
 * shows the ad first and the chosen screen opens on return, not at once.
 */
public class MainActivity extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    AdView mAdBanner;
    SavedPreference mSavedPreference;
    /**
     * Screen to open in onResume after an interstitial: 0 none, 1 password, 2 who-uses-my-wifi, 3
     * scan, 4 speed test.
     */
    int flagAds = 0;
    private int star;
    private MySharedPreferences mySharedPreferences;
    private DialogRateApp dialogRateApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must run after setContentView, because the banner is looked up by id.
        initView();
    }

    private void initView() {
        // Must be set before the two ad requests below, which read isShowAds from it.
        mSavedPreference = SavedPreference.getInstance(MainActivity.this);
        requestNewAdBanner();
        requestNewInterstitialAd();

        dialogRateApp = new DialogRateApp(this);
        mySharedPreferences = new MySharedPreferences(this);
        star = mySharedPreferences.getReviewApp();
    }

    void requestNewInterstitialAd() {
        // Created even when ads are off, so the field is never null. onClick only calls isLoaded
        // after isShowAds is true.
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        if (mSavedPreference.isShowAds()) {
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // Closing the ad does nothing here. The deferred screen is opened by onResume when
            // this activity returns to the front.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
    }

    void requestNewAdBanner() {
        mAdBanner = findViewById(R.id.ad_main);
        // Hidden first. It only becomes visible once an ad loads, and it stays hidden when ads are
        // off.
        mAdBanner.setVisibility(View.INVISIBLE);
        if (mSavedPreference.isShowAds()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdBanner.loadAd(adRequest);
            mAdBanner.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdBanner.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @OnClick({R.id.text_wifi_password, R.id.text_scan_wifi, R.id.text_wum, R.id.text_speed_test})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_wifi_password:
                if (mSavedPreference.isShowAds() && mInterstitialAd.isLoaded()) {
                    flagAds = 1;
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, WifiPasswordNewActivity.class));
                }
                break;
            case R.id.text_scan_wifi:
                if (mSavedPreference.isShowAds() && mInterstitialAd.isLoaded()) {
                    flagAds = 3;
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, WifiScanActivity.class));
                }
                break;
            case R.id.text_wum:
                // Who-uses-my-wifi needs wifi enabled and a non-null, non-empty BSSID. Otherwise a
                // toast is shown, and neither the ad nor the screen.
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo == null || wifiInfo.getBSSID() == null || "".equalsIgnoreCase(wifiInfo.getBSSID())) {
                        Toast.makeText(MainActivity.this, "You device it not connected to wifi !!!", Toast.LENGTH_LONG).show();
                    } else {
                        if (mSavedPreference.isShowAds() && mInterstitialAd.isLoaded()) {
                            flagAds = 2;
                            mInterstitialAd.show();
                        } else {
                            startActivity(new Intent(MainActivity.this, WhoUseMyWifiActivity.class));
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this, "You have not turned on wifi !!!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.text_speed_test:
                if (mSavedPreference.isShowAds() && mInterstitialAd.isLoaded()) {
                    flagAds = 4;
                    mInterstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, SpeedTestActivity.class));
                }
                break;
        }
    }

    // Opens the screen that was deferred while an interstitial ad was shown
    @Override
    protected void onResume() {
        // The flag is reset after starting the screen, so a later resume does not open it again.
        if (flagAds != 0) {
            switch (flagAds) {
                case 1:
                    startActivity(new Intent(MainActivity.this, WifiPasswordNewActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(MainActivity.this, WhoUseMyWifiActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(MainActivity.this, WifiScanActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(MainActivity.this, SpeedTestActivity.class));
                    break;
            }
            flagAds = 0;
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // This applies only with an empty fragment back stack; otherwise normal back handling
        // runs. This path never calls super, so back alone does not finish the activity here.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // A star value of 0 means no review is stored yet, so the rating dialog is offered.
            if (star == 0) {
                dialogRateApp.showDialog();
                dialogRateApp.setiRateDialog(new IRateDialog() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSubmit(float s) {
                        WifiUtil.showToast(MainActivity.this, getString(R.string.content_rate5));
                        // Ratings of 3 or more store the review flag and call reviewApp with this
                        // package. Lower ratings only get the toast and the dialog.
                        if (s >= 3) {
                            mySharedPreferences.setReviewApp();
                            star = mySharedPreferences.getReviewApp();
                            WifiUtil.reviewApp(MainActivity.this, getPackageName());
                        }
                        WifiUtil.showDialog(MainActivity.this);
                    }
                });
            } else {
                WifiUtil.showToast(this, getString(R.string.content_rate5));
                WifiUtil.showDialog(MainActivity.this);
            }
        } else {
            super.onBackPressed();
        }
    }
}
