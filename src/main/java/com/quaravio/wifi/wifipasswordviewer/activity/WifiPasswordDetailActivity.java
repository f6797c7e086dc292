/*
 * Shows one saved network's name and password, taken from the launching intent, and lets the user
 * copy either value or both to the clipboard, or share them as plain text. It also shows banner
 * and interstitial ads when the saved preference allows. Leaving the screen goes through the
 * interstitial: onBackPressed shows it if one is loaded and sets flagAds, and onResume then
 * finishes the back navigation. Views must be injected in onCreate before initView runs, because
 * initView writes to the bound text views.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.utils.SavedPreference;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WifiPasswordDetailActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    String nameWifi;
    String password;
    SavedPreference mSavedPreference;
    /**
     * True only between showing an interstitial on back press and the next onResume.
     */
    boolean flagAds;

    @BindView(R.id.txt_wifi_name)
    TextView mWifiName;
    @BindView(R.id.txt_wifi_password)
    TextView mWifiPassword;
    AdView mAdBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_password_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mSavedPreference            = SavedPreference.getInstance(this);
        Intent intent               = getIntent();
        // Extras are read by key; WifiPasswordNewActivity fills "name_wifi" and "password_wifi". A
        // missing extra gives null.
        nameWifi                    = intent.getStringExtra("name_wifi");
        password                    = intent.getStringExtra("password_wifi");
        mWifiName.setText(nameWifi);
        mWifiPassword.setText(password);
        // Both ad requests read mSavedPreference, so it must be assigned before them.
        requestNewAdBanner();
        requestNewInterstitialAd();
    }

    /**
     * A single handler serves four views and tells them apart by the clicked view's id.
     */
    @OnClick({R.id.txt_copy_wifi_name, R.id.txt_copy_wifi_password, R.id.btn_copy, R.id.btn_share})
    void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        switch (view.getId()) {
            case R.id.txt_copy_wifi_name:
                clipboard.setPrimaryClip(ClipData.newPlainText("label", nameWifi));
                Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                break;
            case R.id.txt_copy_wifi_password:
                clipboard.setPrimaryClip(ClipData.newPlainText("label", password));
                Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_copy:
                // Copies both values as one string, e.g. "Name: Home\n password: 1234".
                clipboard.setPrimaryClip(ClipData.newPlainText("label", "Name: "+nameWifi+"\n password: "+ password));
                Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Name: "+nameWifi+"\n password: "+ password);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Choose one"));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The preference is checked first; with ads off, isLoaded is never reached because of
        // short-circuit evaluation.
        if(mSavedPreference.isShowAds() && mInterstitialAd.isLoaded())
        {
            // Back navigation is postponed here, and onResume completes it after the ad closes.
            flagAds = true;
            mInterstitialAd.show();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow follows the same ad-aware path as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(flagAds)
        {
            flagAds = false;
            // Calls the superclass directly, which skips this class's ad check and closes the
            // screen.
            super.onBackPressed();
        }
    }

    /**
     * A new interstitial is created on every call, and the close listener calls this method again,
     * so a new ad starts loading before the next back press.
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
                    requestNewInterstitialAd();
                }
            });
        }
    }

    void requestNewAdBanner() {
        mAdBanner = findViewById(R.id.adView);
        // Kept hidden until an ad has loaded; with ads off the banner never becomes visible.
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
}
