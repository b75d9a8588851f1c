package com.lib.decoder;

/**
 * Frame info handed in by the caller: params[1] == 1 and params[2] == 0 mark a key frame,
 * params[9]/params[10] give width/height, params[11] the frame rate, params[15] the codec (3 = HEVC).
 */
public class SFrameInfo {
	/**
	 * Always 16 entries; index 15 is the last.
	 */
	public int[] params = new int[16];
}
