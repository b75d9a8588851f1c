/*
 * Holds initialization fields as fixed-size byte arrays of 64, 64, 128 and 64 bytes plus two ints;
 * the constructor sets the first byte of st_5_appType to zero.
 */
package com.lib.Mps;

public class SMCInitInfo {
    public byte[] st_0_user							    = new byte[64];
    public byte[] st_1_password						    = new byte[64];
    public byte[] st_2_token							= new byte[128];
    public int    st_3_language;
    public int    st_4_appType;
    public byte[] st_5_appType							= new byte[64];

	public SMCInitInfo() {
        st_5_appType[0] = 0;
    }
}
