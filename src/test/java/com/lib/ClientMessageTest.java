/*
 * Checks the message client's native side: the default server name in a fresh SClientMessageInfo
 * is zero-terminated, and Init accepts a 696-byte struct but not 695 bytes. Lookups of keys with
 * no stored value return the caller's default.
 */
package com.lib;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class ClientMessageTest {

    @BeforeClass
    public static void loadLibrary() {
        System.loadLibrary("devicesdk");
    }

    @Test
    public void initTakesTheWholeStructAndValuesFallBackToDefaults() {
        byte[] serverIP = new SClientMessageInfo().st_b_serverIP;
        byte[] name = "www.device-cloud.example".getBytes();
        assertEquals("www.device-cloud.example", new String(serverIP, 0, name.length));
        assertEquals(0, serverIP[name.length]);

        assertEquals(0, ClientMessage.Init(new byte[696]));
        assertEquals(-1, ClientMessage.Init(new byte[695]));
        assertEquals("none", ClientMessage.GetValue("ad_title", "none"));
        assertEquals(7, ClientMessage.GetIntValue("ad_count", 7));
    }
}
