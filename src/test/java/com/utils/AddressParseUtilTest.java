package com.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AddressParseUtilTest {

    @Test
    public void convertsDottedAddressToHexAndBack() {
        String hex = AddressParseUtil.ParseDotAddress("127.0.0.1");
        // Bytes are written lowest first: 127 ends up as the last pair, 7F.
        assertEquals("0x0100007F", hex);
        assertEquals("127.0.0.1", AddressParseUtil.ParseHexString(hex));
    }

    @Test
    public void hexStringOfWrongLengthGivesEmpty() {
        // Seven hex digits instead of eight gives an empty string.
        assertEquals("", AddressParseUtil.ParseHexString("0x100007F"));
    }
}
