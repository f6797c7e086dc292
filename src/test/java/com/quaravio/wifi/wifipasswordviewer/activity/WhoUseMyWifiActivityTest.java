/*
 * Checks that the who-uses-my-wifi screen shows the router's address, name and MAC, then sweeps
 * the subnet and lists the hosts that answer. The connection and DHCP info are faked through
 * Robolectric shadows before the activity is built. The found-devices text only fills in when the
 * sweep ends, so the test waits on it before reading the list.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** The phone is given 127.0.0.5, so the sweep stays on loopback, where every address answers. */
@RunWith(RobolectricTestRunner.class)
public class WhoUseMyWifiActivityTest {

    private static String text(WhoUseMyWifiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRouterAndListsTheHostsThatAnswer() throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadowOf(info).setBSSID("00:1b:63:00:00:01");
        shadowOf(info).setSSID("Home");
        shadowOf(info).setMacAddress("02:00:00:00:00:05");
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // The assertion below expects this gateway integer to be shown as 127.0.0.1.
        dhcp.gateway = 0x0100007f;
        shadowOf(wifiManager).setDhcpInfo(dhcp);

        WhoUseMyWifiActivity activity = Robolectric.buildActivity(WhoUseMyWifiActivity.class).setup().get();
        assertEquals("127.0.0.1", text(activity, R.id.ip_router_my_wifi));
        // The expected name carries double quotes around the SSID set above.
        assertEquals("\"Home\"", text(activity, R.id.text_name_router));
        assertEquals("00:1b:63:00:00:01", text(activity, R.id.text_mac_router));

        Wait.until(() -> text(activity, R.id.text_size_find_device).length() > 0, 60000);
        RecyclerView list = activity.findViewById(R.id.rv_list_connect);
        int found = list.getAdapter().getItemCount();
        assertEquals(found + " devices found", text(activity, R.id.text_size_find_device));
        // Every loopback address answers, so the sweep is expected to find well over 200 hosts.
        assertTrue(found > 200);
        // Laying out at a 40000 px height makes the recycler bind a view holder for every row.
        // Without it, findViewHolderForAdapterPosition would return null for rows off screen.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 40000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < found; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.text_name_my_wifi)).getText() + " "
                    + ((TextView) row.findViewById(R.id.text_ip_my_wifi)).getText());
        }
        // The phone's own address is labelled with the device name, which is robolectric under
        // this runner. The gateway appears as an unknown device.
        assertTrue(rows.contains("This device: robolectric IP: 127.0.0.5"));
        assertTrue(rows.contains("Unknown device IP: 127.0.0.1"));
    }
}
