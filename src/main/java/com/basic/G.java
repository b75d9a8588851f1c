package com.basic;

import java.util.Arrays;

public class G {

    /**
     * Writes the text's bytes at the start of dst and zeros the rest, so the native side reads a
     * zero-terminated string.
     */
    public static void SetValue(byte[] dst, String src) {
        byte[] bytes = src.getBytes();
        // Zeroing first keeps bytes from an earlier, longer value out of the string.
        Arrays.fill(dst, (byte) 0);
        // Text as long as dst leaves no terminating zero; longer text makes arraycopy throw.
        System.arraycopy(bytes, 0, dst, 0, bytes.length);
    }
}
