/*
 * Walks one MPS client through its required call order and shows the -1 that each misstep returns.
 */
package com.lib.Mps;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class MpsClientTest {

    @BeforeClass
    public static void loadLibrary() {
        System.loadLibrary("devicesdk");
    }

    @Test
    public void linkedDeviceTakesControlData() {
        // Client 1 is not yet initialised, so linking fails.
        assertEquals(-1, MpsClient.LinkDev(1, "localhost", "dev1", "", 34567));
        assertEquals(0, MpsClient.Init(1, new byte[328], 328));
        assertEquals(0, MpsClient.LinkDev(1, "localhost", "dev1", "", 34567));
        // Success returns the count of bytes sent.
        assertEquals(4, MpsClient.SendControlData(1, "dev1", new byte[4], 4));
        assertEquals(-1, MpsClient.UnlinkDev(1, "dev2", 0));
        assertEquals(0, MpsClient.UnlinkDev(1, "dev1", 0));
        // After unlinking, dev1 no longer takes data.
        assertEquals(-1, MpsClient.SendControlData(1, "dev1", new byte[4], 4));
    }
}
