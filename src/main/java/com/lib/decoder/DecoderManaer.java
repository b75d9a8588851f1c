package com.lib.decoder;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the decoders whose hardware codec has started. Hardware decoding needs API 21
 * (MediaCodec.getOutputBuffer) and a free place among N_MAX_DECODER_SIZE codecs.
 */
public class DecoderManaer {
	private static final List<XMediaDec> s_hDecs = new ArrayList<XMediaDec>();

	public static synchronized boolean IsEnableHDec() {
		// SDK_INT is read on every call, so the check follows the current platform level.
		return Build.VERSION.SDK_INT >= 21 && s_hDecs.size() < XMediaDec.N_MAX_DECODER_SIZE;
	}

	public static synchronized void AddHDec(XMediaDec dec) {
		// The check keeps a decoder added twice from taking two of the N_MAX_DECODER_SIZE places.
		if (!s_hDecs.contains(dec)) {
			s_hDecs.add(dec);
		}
	}

	public static synchronized void ReleaseHDec(XMediaDec dec) {
		// Removing a decoder that was never added leaves the list unchanged.
		s_hDecs.remove(dec);
	}
}
