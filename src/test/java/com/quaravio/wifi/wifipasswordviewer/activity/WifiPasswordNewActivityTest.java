/*
 * Checks that the saved-password screen parses the system wifi store files and lists each network.
 * It then checks that one network can be opened, copied and shared. Each test writes
 * WifiConfigStore.xml or wpa_supplicant.conf under /data/misc/wifi, and tearDown deletes both so
 * the next test starts with no store. read() builds the activity, presses the permission button
 * and waits, since loading runs off the main thread. The wait ends when rows appear or the No data
 * toast shows.
 */
package com.quaravio.wifi.wifipasswordviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravio.wifi.wifipasswordviewer.R;
import com.quaravio.wifi.wifipasswordviewer.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads store files that each test writes where the phone keeps them, through this machine's su. */
@RunWith(RobolectricTestRunner.class)
public class WifiPasswordNewActivityTest {
    private static final File DIR = new File("/data/misc/wifi");
    private static final File XML = new File(DIR, "WifiConfigStore.xml");
    private static final File CONF = new File(DIR, "wpa_supplicant.conf");

    @After
    public void tearDown() {
        XML.delete();
        CONF.delete();
    }

    private static void write(File file, String text) throws Exception {
        // mkdirs creates the directory on first use; Files.write then throws IOException if the
        // file cannot be written there.
        DIR.mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static RecyclerView read() {
        WifiPasswordNewActivity activity = Robolectric.buildActivity(WifiPasswordNewActivity.class).setup().get();
        activity.findViewById(R.id.btn_check_permission).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_wifi_password);
        // Either condition ends the wait. The toast branch lets the no-file test finish instead of
        // running into the 20 s limit.
        Wait.until(() -> list.getAdapter().getItemCount() > 0 || "No data".equals(ShadowToast.getTextOfLatestToast()), 20000);
        list.measure(0, 0);
        // A 2000 px layout binds both rows, so their view holders can be read.
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSavedNetworksAndShowsCopiesAndSharesOne() throws Exception {
        // XML entities in the SSID must be decoded and the surrounding &quot; quotes stripped. A
        // null PreSharedKey element still yields a row, with an empty password.
        write(XML, "<WifiConfigStoreData>\n<NetworkList>\n<Network>\n<WifiConfiguration>\n"
                + "<string name=\"SSID\">&quot;Home &amp; Co&quot;</string>\n"
                + "<string name=\"PreSharedKey\">&quot;s3cret&quot;</string>\n</WifiConfiguration>\n</Network>\n"
                + "<Network>\n<WifiConfiguration>\n<string name=\"SSID\">&quot;Cafe&quot;</string>\n"
                + "<null name=\"PreSharedKey\" />\n</WifiConfiguration>\n</Network>\n</NetworkList>\n</WifiConfigStoreData>\n");
        RecyclerView list = read();
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Home & Co", text(first, R.id.txt_wifi_name));
        assertEquals("Password: s3cret", text(first, R.id.txt_wifi_password));
        assertEquals("Password: ", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txt_wifi_password));

        first.performClick();
        // The row click starts the detail activity, and its intent is replayed into a new activity
        // to check what that activity receives.
        Intent open = shadowOf((WifiPasswordNewActivity) list.getContext()).getNextStartedActivity();
        WifiPasswordDetailActivity detail = Robolectric.buildActivity(WifiPasswordDetailActivity.class, open).setup().get();
        assertEquals("Home & Co", text(detail.getWindow().getDecorView(), R.id.txt_wifi_name));
        assertEquals("s3cret", text(detail.getWindow().getDecorView(), R.id.txt_wifi_password));

        detail.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy and share both use the same two-line text, which has a space before the password
        // label.
        assertEquals("Name: Home & Co\n password: s3cret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Share goes through a chooser, so the actual send intent is the EXTRA_INTENT carried
        // inside the started one.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Name: Home & Co\n password: s3cret", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readsTheOlderSupplicantStore() throws Exception {
        // The older format keeps quoted ssid and psk lines inside network blocks. A block without
        // psk still gives a row, and spaces inside a quoted psk are kept.
        write(CONF, "ctrl_interface=wlan0\n\nnetwork={\n\tssid=\"Office\"\n\tpsk=\"p4ss word\"\n\tkey_mgmt=WPA-PSK\n}\n\n"
                + "network={\n\tssid=\"Lobby\"\n\tkey_mgmt=NONE\n}\n");
        RecyclerView list = read();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Password: p4ss word", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_wifi_password));
        assertEquals("Lobby", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.txt_wifi_name));
    }

    @Test
    public void noStoreFileToastsNoData() {
        assertEquals(0, read().getAdapter().getItemCount());
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }
}
