/*
 * Checks the nearby-networks screen: listing scan results, joining networks, and the permission,
 * location and wifi-off guards. By default, setUp grants location permissions, turns wifi and GPS
 * on, and connects the shadow WifiManager to Home. It also gives that WifiManager three scan
 * results, so the screen starts with everything it needs. start() drains the main looper after
 * setup so work posted during startup has run before any assertion, and tearDown pauses the
 * controller. Joining is checked through the networks the activity adds to WifiManager, looked up
 * by quoted SSID.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.Wait;
import com.quaravio.wifi.wifipasswordviewer.utils.WifiUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiScanActivityTest {
    private WifiManager wifiManager;
    private LocationManager locationManager;
    private ActivityController<WifiScanActivity> controller;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The three results differ in security, signal (-75, -40 and -55 dBm) and frequency. The
        // -40 Home entry is also the joined network.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -75, 2412),
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
                ShadowScanResult.newInstance("Office", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -55, 5180)));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setBSSID("00:00:00:00:00:02");
        shadowOf(joined).setSSID("Home");
        shadowOf(joined).setRssi(-40);
        shadowOf(wifiManager).setConnectionInfo(joined);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause();
    }

    private WifiScanActivity start() {
        controller = Robolectric.buildActivity(WifiScanActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View row(WifiScanActivity activity, int position) {
        // Measuring and laying out on every call makes sure the requested position has a bound
        // view holder.
        RecyclerView list = activity.findViewById(R.id.rv_wifi_scan);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txt_wifi_scan_name)).getText().toString();
    }

    private WifiConfiguration configured(String ssid) {
        for (WifiConfiguration configuration : wifiManager.getConfiguredNetworks()) {
            // Configured SSIDs are stored wrapped in double quotes, so the bare name is quoted
            // before comparing. Returns null when nothing matches.
            if (configuration.SSID.equals("\"" + ssid + "\"")) return configuration;
        }
        return null;
    }

    @Test
    public void listsOthersStrongestFirstAndJoinsALockedOne() {
        WifiScanActivity activity = start();
        // The joined network is shown in its own card and left out of the list. The list keeps
        // only the other two, ordered by signal: Office at -55 before Cafe at -75.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_info_wifi_connect).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.text_connect_name)).getText().toString().contains("Home"));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_wifi_scan)).getAdapter().getItemCount());
        assertEquals("Office", name(row(activity, 0)));
        assertEquals("Cafe", name(row(activity, 1)));

        row(activity, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_dialog_wifi_password)).setText("secret");
        // The connect thread turns wifi on once its toast is queued.
        wifiManager.setWifiEnabled(false);
        dialog.findViewById(R.id.btn_dialog_connect).performClick();
        // The PSK is stored quoted. This check runs straight after the click with no idling, so
        // the configuration is added on the main thread before the connect thread runs.
        assertEquals("\"secret\"", configured("Office").preSharedKey);
        // Only the wifi re-enable happens on the background thread, so the test waits up to 5 s
        // for it.
        Wait.until(wifiManager::isWifiEnabled, 5000);
    }

    @Test
    public void aWepNetworkIsAddedOnceWithItsKey() {
        // With a single result, Lab sits at position 0.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Lab", "00:00:00:00:00:04", "[WEP][ESS]", -50, 2412)));
        WifiScanActivity activity = start();
        row(activity, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_dialog_wifi_password)).setText("abcde");
        dialog.findViewById(R.id.btn_dialog_connect).performClick();
        // The WEP network is added exactly once, with its quoted key in slot 0 and without WPA_PSK
        // key management.
        assertEquals(1, wifiManager.getConfiguredNetworks().size());
        assertEquals("\"abcde\"", configured("Lab").wepKeys[0]);
        assertFalse(configured("Lab").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
    }

    @Test
    public void anOpenNetworkIsJoinedWithoutTheDialog() {
        WifiScanActivity activity = start();
        // Row 1 is Cafe, whose capabilities are just [ESS]. Clicking it adds the network at once,
        // and no password dialog appears.
        row(activity, 1).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(configured("Cafe") != null);
    }

    @Test
    public void refusedPermissionsToast() {
        // Denying fine location makes the activity request permissions. The test then answers that
        // request with both entries denied, which toasts and leaves the list empty.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiScanActivity activity = start();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(1195, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Please grant full access !", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_wifi_scan)).getAdapter().getItemCount());
    }

    @Test
    public void gpsOffOpensLocationSettings() {
        // With GPS off, starting the activity launches the location source settings screen.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        WifiScanActivity activity = start();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiOffToasts() {
        // Permissions and GPS are still granted from setUp, so turning wifi off is the only thing
        // that triggers the toast.
        wifiManager.setWifiEnabled(false);
        start();
        assertEquals("You haven't turned on wifi yet !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void securityIsNamedFromCapabilities() {
        // WEP, PSK and EAP are recognised from the capabilities string, while [ESS] alone and an
        // empty string both map to OPEN.
        List<String> capabilities = Arrays.asList("[WEP][ESS]", "[WPA2-PSK-CCMP][ESS]", "[WPA2-EAP-CCMP][ESS]", "[ESS]", "");
        List<String> expected = Arrays.asList("WEP", "PSK", "EAP", "OPEN", "OPEN");
        for (int i = 0; i < capabilities.size(); i++) {
            assertEquals(expected.get(i), WifiUtil.getScanResultSecurity(capabilities.get(i)));
        }
    }
}
