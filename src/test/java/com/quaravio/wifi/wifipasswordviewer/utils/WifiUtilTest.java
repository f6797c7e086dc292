/*
 * Tests, with a Robolectric application context, two WifiUtil lookups: the maker named by a MAC
 * address prefix, and the MAC that ARP table text gives for an IP address.
 */
package com.quaravio.wifi.wifipasswordviewer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilTest {

    @Test
    public void aMacPrefixNamesItsMakerOrNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Apple, Inc.", WifiUtil.getMaker(context, "00:1b:63:12:34:56"));
        // The lower-case prefix above and this upper-case one both resolve, so the match does not
        // depend on letter case.
        assertEquals("Cisco Systems, Inc", WifiUtil.getMaker(context, "00:00:0C:AB:CD:EF"));
        // An unknown prefix and a null address both give null instead of throwing.
        assertNull(WifiUtil.getMaker(context, "02:00:00:12:34:56"));
        assertNull(WifiUtil.getMaker(context, null));
    }

    @Test
    public void anArpRowGivesItsMacUnlessItHasNoneYet() throws Exception {
        String arp = "IP address       HW type     Flags       HW address            Mask     Device\n"
                + "10.0.0.2         0x1         0x2         a4:5e:60:01:02:03     *        wlan0\n"
                + "10.0.0.3         0x1         0x0         00:00:00:00:00:00     *        wlan0\n";
        // Each call gets a fresh reader, since reading moves a reader forward past the rows
        // already read.
        assertEquals("a4:5e:60:01:02:03", WifiUtil.macFromArp(new BufferedReader(new StringReader(arp)), "10.0.0.2"));
        // The row exists, but its flags are 0x0 and its address is all zeros, so no MAC is
        // returned.
        assertNull(WifiUtil.macFromArp(new BufferedReader(new StringReader(arp)), "10.0.0.3"));
        assertNull(WifiUtil.macFromArp(new BufferedReader(new StringReader(arp)), "10.0.0.20"));
    }
}
