/*
 * Checks the home screen's navigation buttons and its exit flow under Robolectric. Helpers start
 * the activity and fake a joined wifi network through the shadow WifiManager. Another helper
 * clicks a view and drains the main looper so the next started intent can be read. The back-press
 * tests drive the rating dialog and read the stored review flag through MySharedPreferences. That
 * flag decides whether back shows the rating dialog or goes straight to the thanks toast and exit
 * prompt.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.utils.MySharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread before the started intent is
        // read. Without it, a posted navigation would still be queued and the result would be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void joinWifi(String bssid) {
        // A connection whose BSSID is set counts as joined. Passing null leaves wifi enabled but
        // with no network, which the second half of the who-uses test relies on.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifiManager).setConnectionInfo(info);
        wifiManager.setWifiEnabled(true);
    }

    @Test
    public void eachButtonOpensItsScreen() {
        joinWifi("aa:bb:cc:dd:ee:ff");
        MainActivity activity = start();
        assertEquals(WifiPasswordNewActivity.class.getName(), click(activity, R.id.text_wifi_password).getComponent().getClassName());
        assertEquals(WifiScanActivity.class.getName(), click(activity, R.id.text_scan_wifi).getComponent().getClassName());
        assertEquals(WhoUseMyWifiActivity.class.getName(), click(activity, R.id.text_wum).getComponent().getClassName());
        assertEquals(SpeedTestActivity.class.getName(), click(activity, R.id.text_speed_test).getComponent().getClassName());
    }

    @Test
    public void whoUsesMyWifiNeedsWifiOnAndJoined() {
        wifiManager.setWifiEnabled(false);
        MainActivity activity = start();
        assertNull(click(activity, R.id.text_wum));
        assertEquals("You have not turned on wifi !!!", ShadowToast.getTextOfLatestToast());

        // Wifi is now on but the BSSID is null, so the click still starts nothing and the activity
        // toasts the not-connected message. Both messages are matched word for word.
        joinWifi(null);
        assertNull(click(activity, R.id.text_wum));
        assertEquals("You device it not connected to wifi !!!", ShadowToast.getTextOfLatestToast());
    }

    private void rate(MainActivity activity, float stars) {
        // With no review stored, back opens the rating dialog rather than leaving, and the latest
        // dialog is taken to be that one.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.btn_submit_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lowRatingStoresNoReview() {
        MainActivity activity = start();
        // Two stars stores nothing, so the flag stays 0 and no store page opens; an AlertDialog is
        // shown instead.
        rate(activity, 2);
        assertEquals(0, new MySharedPreferences(activity).getReviewApp());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void highRatingStoresReviewOpensStoreAndYesExits() {
        MainActivity activity = start();
        rate(activity, 4);
        assertEquals(1, new MySharedPreferences(activity).getReviewApp());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(activity.getString(R.string.content_rate5), ShadowToast.getTextOfLatestToast());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reviewStoredAsksToExitAndNoStays() {
        // Setting the flag before start makes back skip the rating dialog and go straight to the
        // toast and exit prompt.
        new MySharedPreferences(RuntimeEnvironment.getApplication()).setReviewApp();
        MainActivity activity = start();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.content_rate5), ShadowToast.getTextOfLatestToast());
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the prompt and keeps the activity running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }
}
