/*
 * Exercises the hardware decoder under Robolectric's shadow codec, which copies each input buffer
 * to an output buffer, so decoded bytes can be compared with the frames fed in. Static tests use
 * numbered slots from NewDecoder with Decode and DestoryDecoder. Instance tests feed frames with
 * InputData onto a SurfaceTexture.
 */
package com.lib.decoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class XMediaDecTest {

    /**
     * Sets only the fields these tests need: params[1] marks a key frame while params[2] stays 0,
     * and params[9] and params[10] give 640 by 480.
     */
    private static int[] frameInfo(boolean bKeyFrame) {
        int[] params = new int[16];
        params[1] = bKeyFrame ? 1 : 0;
        params[9] = 640;
        params[10] = 480;
        return params;
    }

    @After
    public void destroyAll() {
        for (int t = 0; t < XMediaDec.N_MAX_DECODER_SIZE; t++) {
            XMediaDec.DestoryDecoder(t);
        }
    }

    @Test
    public void decodesFramesToBytes() {
        int nId = XMediaDec.NewDecoder();
        int[] nDecRet = new int[7];
        // Before any key frame, a delta frame yields no output and status -1 in nDecRet[0].
        assertNull(XMediaDec.Decode(nId, nDecRet, frameInfo(false), new byte[] {9, 9, 9}));
        assertEquals(-1, nDecRet[0]);

        byte[] key = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        byte[] out = XMediaDec.Decode(nId, nDecRet, frameInfo(true), key);
        // nDecRet[4] holds the output length, here 10, used to trim the returned array to the
        // decoded bytes.
        assertArrayEquals(key, Arrays.copyOf(out, nDecRet[4]));
        // Status 0 and the 640 by 480 size come back.
        assertArrayEquals(new int[] {0, 640, 480, 0, 10}, Arrays.copyOf(nDecRet, 5));

        // The codec answers its first output with a format change, so the probe fed the key frame
        // twice and every later output is one frame behind its input.
        byte[] expected = key;
        for (byte[] frame : new byte[][] {{20, 20, 20}, {21, 21, 21}, {22, 22, 22}}) {
            out = XMediaDec.Decode(nId, nDecRet, frameInfo(false), frame);
            assertArrayEquals(expected, Arrays.copyOf(out, nDecRet[4]));
            expected = frame;
        }
    }

    @Test
    public void oversizedFrameReportsErrorAndCodecIsRebuilt() {
        int nId = XMediaDec.NewDecoder();
        int[] nDecRet = new int[7];
        assertNotNull(XMediaDec.Decode(nId, nDecRet, frameInfo(true), new byte[] {1, 2, 3}));
        // Larger than the codec's 512-byte input buffer.
        assertNull(XMediaDec.Decode(nId, nDecRet, frameInfo(false), new byte[600]));
        assertEquals(XMediaDec.E_DEC_ERROR_INPUT, nDecRet[0]);
        // A fresh key frame then decodes again with E_DEC_OK, so the input error did not leave the
        // slot unusable.
        assertNotNull(XMediaDec.Decode(nId, nDecRet, frameInfo(true), new byte[] {1, 2, 3}));
        assertEquals(XMediaDec.E_DEC_OK, nDecRet[0]);
    }

    @Test
    public void slotsRunOutAndAreFreedByDestroy() {
        for (int t = 0; t < XMediaDec.N_MAX_DECODER_SIZE; t++) {
            assertEquals(t, XMediaDec.NewDecoder());
        }
        // Slots are numbered from 0; with all taken NewDecoder returns -1, and destroying slot 5
        // lets it be handed out again.
        assertEquals(-1, XMediaDec.NewDecoder());
        XMediaDec.DestoryDecoder(5);
        assertEquals(5, XMediaDec.NewDecoder());
    }

    @Test
    public void noHardwareDecoderBelowApi21() {
        int nSdk = Build.VERSION.SDK_INT;
        // Pretends to run on API 19, where DecoderManaer refuses hardware decoding; the finally
        // restores the real level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            assertEquals(-1, XMediaDec.NewDecoder());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", nSdk);
        }
    }

    @Test
    public void decodesOntoSurfaceTexture() {
        XMediaDec dec = new XMediaDec();
        dec.SetSurfacTexture(new SurfaceTexture(0));
        // As with Decode, a delta frame before the first key frame is refused with -1.
        assertEquals(-1, dec.InputData(frameInfo(false), new byte[] {1, 2}));
        assertEquals(XMediaDec.E_DEC_OK, dec.InputData(frameInfo(true), new byte[] {1, 2, 3}));
        // Width and height are taken from params[9] and params[10] of the key frame.
        assertEquals(640, dec.GetWidth());
        assertEquals(480, dec.GetHeight());
        dec.CloseDec();
    }

    @Test
    public void surfaceOutlivesARejectedColorFormat() {
        // Like a device codec: no semi-planar output, and no configuring onto a released surface.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(512, 512,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto,
                            int flags) {
                        if (!surface.isValid() || (format.containsKey(MediaFormat.KEY_COLOR_FORMAT)
                                && format.getInteger(MediaFormat.KEY_COLOR_FORMAT)
                                        == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
                            throw new IllegalArgumentException("configure rejected");
                        }
                    }
                }));
        XMediaDec dec = new XMediaDec();
        dec.SetSurfacTexture(new SurfaceTexture(0));
        // E_DEC_OK requires a configure that used no semi-planar colour format and a surface still
        // valid at that point.
        assertEquals(XMediaDec.E_DEC_OK, dec.InputData(frameInfo(true), new byte[] {1, 2, 3}));
        dec.CloseDec();
    }
}
