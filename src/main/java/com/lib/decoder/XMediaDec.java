/*
 * Drives Android MediaCodec as an H.264 or H.265 decoder, with up to 16 instances held in a static
 * table and addressed by slot index. NewDecoder fills a free slot, the static Decode routes to
 * that instance, and DestoryDecoder closes and empties the slot. Each input call first copies the
 * frame-info array through RefreshParams, which closes the codec when the frame size changes and
 * refuses input until a qualifying frame arrives. InitMediaDec then opens the codec lazily. Decode
 * copies raw frames into a shared byte array, while InputData renders to a Surface built from the
 * texture given to SetSurfacTexture, which must be set before the codec opens.
 */
package com.lib.decoder;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

@SuppressLint("NewApi")
public class XMediaDec {
	/**
	 * A null value means no codec is open; Decode and InputData open one on their next qualifying
	 * frame.
	 */
	private MediaCodec		_dec = null;
	private ByteBuffer[] 	_inputBuffers = null;
	private ByteBuffer[] 	_outBuffers = null;
	/**
	 * StartDec replaces this object and CloseDec sets it to null, so it is valid only while _dec
	 * is open.
	 */
	private MediaCodec.BufferInfo 		_outBufInfo = new MediaCodec.BufferInfo();
	private int				_nWidth = 0;
	private int				_nHeight = 0;
	/**
	 * Copied from the caller's array on every call; indexes 1, 2, 9, 10, 11 and 15 are read here.
	 */
	private SFrameInfo		_frameInfo = new SFrameInfo();
	/**
	 * Input is refused while this is false. Only RefreshParams sets it, while input errors, start
	 * failures and CloseDec clear it, so after any failure decoding resumes only at the next frame
	 * that passes RefreshParams' check.
	 */
	private boolean			_bFoundIFrame = false;
	
	/**
	 * Reused across calls and only ever grown, so the array Decode returns is overwritten by the
	 * next decode and may be longer than the frame; nDecRet[4] holds the valid length.
	 */
	byte[]					_pOutBuf = null;
	int						_nDecType = -1;							//解码器类型:0-h264;3-h265
	int						_nDecFrameCount = 0;						//送入解码器的数据包个数
	int						_nFrameRate = 25;
	
	/**
	 * Set to 0 for semi-planar or flexible output, 1 for planar and -1 when the output format is
	 * not recognized.
	 */
	int						_nColorFormat = 0;
	/**
	 * Zero means the codec's output format has not been read since the last open; setDecResult
	 * fills these and CloseDec resets them.
	 */
	int						_nKeyWidth = 0;
	int						_nKeyHeight = 0;
	
	private SurfaceTexture  _videoTexture = null;
	private Surface			_surface = null;
	
	public static final int E_DEC_OK 			= 0;
	public static final int E_DEC_ERROR_INIT 	= -1000;
	public static final int E_DEC_ERROR_START 	= -1;
	public static final int E_DEC_ERROR_GET_INPUT = -2;
	public static final int E_DEC_ERROR_INPUT   = -3;
	public static final int E_DEC_ERROR_OUTPUT  = -4;
	
	static final int N_MAX_DECODER_SIZE = 16;
	/**
	 * The slot index is the decoder id; a null entry is a free slot.
	 */
	static XMediaDec[]	s_dec = new XMediaDec[N_MAX_DECODER_SIZE];
	final static String TAG = "DEC_LOG";
	
	public XMediaDec() {
		System.out.println("decoder new XMediaDec");
	}
	
	/**
	 * Returns the lowest free slot, or -1 when DecoderManaer.IsEnableHDec is false or all 16 slots
	 * are taken; locking s_dec keeps two callers from claiming the same slot.
	 */
	public static int NewDecoder() {
		synchronized (s_dec) {
			if (DecoderManaer.IsEnableHDec() == false) {
				return -1;
			}
			
			int nId = -1;
			for (int t=0; t<N_MAX_DECODER_SIZE; t++) {
				if (s_dec[t] == null) {
					s_dec[t] = new XMediaDec();
					nId = t;
					break;
				}
			}
			return nId;
		}
	}
	
	public static void DestoryDecoder(int nId) {
	    synchronized (s_dec) {
	        // Ids outside 0..15 are ignored, and an empty slot is a no-op.
	        if (nId<=-1 || nId>=N_MAX_DECODER_SIZE) {
	            return;
	        }
	        
	        if (s_dec[nId] != null) {
	            s_dec[nId].CloseDec();
	            s_dec[nId] = null;
	        }
        }
	}
	
	/**
	 * Does no bounds check and takes no lock, so nId must come from NewDecoder and must not have
	 * been destroyed.
	 */
	public static byte[] Decode(int nId, int[] nDecRet, int[] pFrameInfo, byte[] pBuffer) {
		return s_dec[nId].Decode(nDecRet, pFrameInfo, pBuffer);
	}
	
	public int GetWidth() {
		return _nWidth;
	}
	public int GetHeight() {
		return _nHeight;
	}
	
	public void SetSurfacTexture(SurfaceTexture videoTexture) {
		_videoTexture = videoTexture;
	}
	
	private int RefreshParams(int[] pFrameInfo) {
		System.arraycopy(pFrameInfo, 0, _frameInfo.params, 0, _frameInfo.params.length);
        // Example: params 9 and 10 of 1920 and 1080 with params[1]==1 and params[2]==0 while
        // 1280x720 is open closes the codec and stores the new size, so the caller reopens it at
        // 1920x1080.
        if ((_frameInfo.params[9] > 0) && (_frameInfo.params[10] > 0) && (_frameInfo.params[1] == 1) && (_frameInfo.params[2] == 0)) {
            if ((_nWidth != _frameInfo.params[9]) || (_nHeight != _frameInfo.params[10])) {
                CloseDec();
                _nWidth = _frameInfo.params[9];
                _nHeight = _frameInfo.params[10];
            }
            // A non-positive rate keeps the previous value, which starts at 25.
            if (_frameInfo.params[11] > 0) {
                _nFrameRate = _frameInfo.params[11];
            }
            _bFoundIFrame = true;
        } 

        if (_bFoundIFrame == false) {
        	return -1;
        }
        return E_DEC_OK;
	}
	
	/**
	 * For each colour format, starts the codec and for up to one second feeds the same buffer, at
	 * most 25 times, polling for output with a 10 ms pause. The first output buffer settles the
	 * attempt: with a null nDecRet any output counts, otherwise setDecResult must return a
	 * positive length. Failure codes get -1000 added, so four attempts that never produce output
	 * return -1003 or -1004, and a last attempt whose StartDec fails returns -1001.
	 */
	private int InitMediaDec(int[] nDecRet, byte[] pBuffer) {
		int nRet = -1;
		Surface surface = null;
		if (_videoTexture != null) {
			surface = new Surface(_videoTexture);
		}
		//颜色格式依次尝试: 21=COLOR_FormatYUV420SemiPlanar, -1=解码器默认,
		//                  2135033992=COLOR_FormatYUV420Flexible, 19=COLOR_FormatYUV420Planar
		int[] colorformats = new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, -1, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar };
		for (int t=0; t<colorformats.length; t++) {
			try {
				nRet = -1;
				// params[15] equal to 3 selects HEVC; any other value selects AVC.
				switch (StartDec(surface, _frameInfo.params[15], colorformats[t])) {		
				case E_DEC_OK:
					long lStart = System.currentTimeMillis();
					int  nInputCount = 0;
					while (System.currentTimeMillis() - lStart < 1000) {
						if (nInputCount < 25) {
						    nRet = E_DEC_ERROR_INPUT;
						    int inputIndex = _dec.dequeueInputBuffer(0);
						    int nDataLen = pBuffer.length;
						    if (inputIndex>=0) {
							    ByteBuffer inputBuffer = _inputBuffers[inputIndex];
							    inputBuffer.clear();
							    inputBuffer.put(pBuffer, 0, nDataLen);

							    ++_nDecFrameCount;
							    _dec.queueInputBuffer(inputIndex, 0, nDataLen, 200000, 0);
							    ++nInputCount;
						    }
						}
						
						nRet = E_DEC_ERROR_OUTPUT;
						int outIndex = _dec.dequeueOutputBuffer(_outBufInfo, 10000);
						if (outIndex<0) {
						    //还没有解码输出,稍等后重试
					        Thread.sleep(10);
						} else {
						    if (null != nDecRet) {
						        ByteBuffer bf = _dec.getOutputBuffer(outIndex);
						        if (setDecResult(nDecRet, bf) > 0) {
						            nRet = E_DEC_OK;
						        }
						    } else {
						        nRet = E_DEC_OK;
						    }
						    // Stops after the first output buffer; the caller keeps the codec only on
						    // success.
						    _dec.releaseOutputBuffer(outIndex, false);
						    break;
						}
					}
					break;
					
				default:
					_bFoundIFrame = false;	
					System.out.println("decoder StartDec Error");
					// nRet is -1 here, giving -1001; the continue skips the second addition below.
					nRet += E_DEC_ERROR_INIT;
					CloseDec();
					continue;
				}
				
				if (nRet == E_DEC_OK) {
					// Kept so CloseDec releases this surface when the codec is later closed.
					_surface = surface;
					return nRet;
				} else {
					// CloseDec releases only _surface, which is still unset during these attempts,
					// so the local surface survives for the next colour format.
					CloseDec();
				}
			} catch (Exception e) {
			    System.out.println("decoder-->hard:" + nRet + "Error:" + e.toString());
				_bFoundIFrame = false;
				CloseDec();
			}
			
			System.out.println("decoder Rsult:" + nRet);
			if (nRet != E_DEC_OK) {
				nRet += E_DEC_ERROR_INIT;
			}
		}
		
		// Every attempt failed; a successful attempt returns above and CloseDec releases its surface.
		if (surface != null) {
			surface.release();
		}
		return nRet;
	}
	
	/**
	 * Waits up to 400 ms for an input slot. If none frees up, pending output is dropped without
	 * rendering and _bFoundIFrame is cleared, so the caller must wait for the next qualifying
	 * frame. A frame larger than the input buffer makes put throw, which both callers catch.
	 */
	private int DequeueInputData(byte[] pBuffer) {
	    int inputIndex = _dec.dequeueInputBuffer(400000);
	    int outIndex = -1;
		while (inputIndex<0) {
			while ((outIndex = _dec.dequeueOutputBuffer(_outBufInfo, 0)) >= 0) {
				_dec.releaseOutputBuffer(outIndex, false);
			}
			
			_bFoundIFrame = false;
			return E_DEC_ERROR_INPUT;
		}
		
		int nDataLen = pBuffer.length;
	    ByteBuffer inputBuffer = _inputBuffers[inputIndex];
		inputBuffer.clear();
		inputBuffer.put(pBuffer, 0, nDataLen);
	    
		++_nDecFrameCount;
		// Later frames are queued with timestamp 0, unlike the fixed 200000 used while probing in
		// InitMediaDec.
		_dec.queueInputBuffer(inputIndex, 0, nDataLen, 0, 0);
		return E_DEC_OK;
	}

	/**
	 * After a fresh open the probe frame was discarded unrendered, so the same buffer is queued
	 * again below. Output is waited for up to 20 ms, then drained without waiting and each buffer
	 * is rendered to the surface. Any exception closes the codec and returns E_DEC_ERROR_INPUT.
	 */
	public int InputData(int[] pFrameInfo, byte[] pBuffer) {
	    int nRet = RefreshParams(pFrameInfo);
	    if (nRet != E_DEC_OK) {
	    	return nRet;
	    }
	    
	    if (_dec == null) {
		    nRet = InitMediaDec(null, pBuffer);
		    if (nRet != E_DEC_OK) {
		    	return nRet;
		    }
	    }
	    
	    try {
	    	nRet = DequeueInputData(pBuffer);
	    	if (nRet != E_DEC_OK) {
		    	return nRet;
		    }
	    	
	    	int outIndex = _dec.dequeueOutputBuffer(_outBufInfo, 20000);
	        while(outIndex >= 0) {
	            _dec.releaseOutputBuffer(outIndex, true);
	            outIndex = _dec.dequeueOutputBuffer(_outBufInfo, 0);
	        }
	  } catch (Exception exception) {
	    	CloseDec();
	    	return E_DEC_ERROR_INPUT;
	    }
	  return E_DEC_OK;
	}
	
	/**
	 * Returns the copied length, -1 for an unrecognized colour format, -2 for an empty buffer or 0
	 * for a null one; nDecRet needs at least seven entries because indexes 1 to 6 are written.
	 */
	int setDecResult(int[] nDecRet, ByteBuffer bf) {
		if (bf == null) {
			return 0;
		}

		if (_nKeyWidth == 0) {
			MediaFormat outFormat = _dec.getOutputFormat();
			int nColorFormat = outFormat.getInteger("color-format");
			_nColorFormat = -1;
			switch (nColorFormat) {
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
				_nColorFormat = 0;
				break;
			case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
				_nColorFormat = 1;
				break;
			}
			_nKeyWidth = outFormat.getInteger("width");
			_nKeyHeight = outFormat.getInteger("height");
			System.out.println("decoder-->" + String.format("ColorFormate:%d; KeyWidth/Height(%d,%d)", nColorFormat, _nKeyWidth, _nKeyHeight));
			if (_nColorFormat == -1) {
				System.out.println("decoder-->No Sup Colorformate:" + nColorFormat);
				return -1;
			}
		}
		
		int nRetLen = bf.remaining();
		if (nRetLen <= 0) {
			return -2;		
		}
		
		// Example: a 3110400-byte frame after a 1382400-byte one allocates a new array, while a
		// smaller frame reuses the old one.
		if ((_pOutBuf == null) || (nRetLen > _pOutBuf.length)) {
			_pOutBuf = new byte[nRetLen];
		}
		bf.get(_pOutBuf, 0, nRetLen);
		
		nDecRet[1] = _nWidth;
		nDecRet[2] = _nHeight;
		nDecRet[3] = _nColorFormat;
		nDecRet[4] =  nRetLen;
		nDecRet[5] = _nKeyWidth;
		nDecRet[6] = _nKeyHeight;
		return nRetLen;
	}
	
	/**
	 * Writes the status to nDecRet[0] and returns null on any failure. After a fresh open it
	 * returns the probe frame directly without queuing the buffer again. Otherwise it queues one
	 * frame and waits up to three seconds for one output; a timeout returns null while nDecRet[0]
	 * stays 0.
	 */
	public  byte[] Decode(int[] nDecRet, int[] pFrameInfo, byte[] pBuffer) {
        nDecRet[0] = RefreshParams(pFrameInfo);
        if (nDecRet[0] != E_DEC_OK) {
            return null;
        }
        
		if (_dec == null) {
			nDecRet[0] = InitMediaDec(nDecRet, pBuffer);
			if (nDecRet[0] != E_DEC_OK) {
				return null;
			}
			return _pOutBuf;
		}
		
		try {
			nDecRet[0] = DequeueInputData(pBuffer);
            if (nDecRet[0] != E_DEC_OK) {
                return null;
            }
            nDecRet[0] = E_DEC_OK;
            
		    int outIndex = _dec.dequeueOutputBuffer(_outBufInfo, 3000000);
		    if (outIndex < 0) {
		    	return null;
		    }
		    
		    byte[] pRet = null;
		    ByteBuffer bf = _dec.getOutputBuffer(outIndex);
		    if (setDecResult(nDecRet, bf) > 0) {
		    	pRet = _pOutBuf;
		    }
		    
			_dec.releaseOutputBuffer(outIndex, false);
			return pRet;
		} catch(Exception e) {
			nDecRet[0] = E_DEC_ERROR_INPUT;
			CloseDec();
			return null;
		}
	}
	
	/**
	 * Prints each colour format listed in the given capabilities.
	 */
	private void showSupportedColorFormat(MediaCodecInfo.CodecCapabilities caps) {
	    for (int c : caps.colorFormats) {
	        System.out.println("decoder-->supported color format:" + c + "\t");
	    }
	}

	//判断解码器是否支持指定的颜色格式
	private boolean isColorFormatSupported(int colorFormat, MediaCodecInfo.CodecCapabilities caps) {
	    for (int c : caps.colorFormats) {
	        if (c == colorFormat) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * createDecoderByType reports a missing codec by throwing, and InitMediaDec catches that. A
	 * colour format of -1 leaves the key unset so the codec picks its own format.
	 */
	private int StartDec(Surface surface, int nVideoType, int nColorformat) throws IOException {
	   String mime = (nVideoType == 3) ? "video/hevc" : "video/avc";
	   MediaFormat mediaFormat = MediaFormat.createVideoFormat(mime, _nWidth, _nHeight);
       _dec = MediaCodec.createDecoderByType(mime);
       if (_dec == null) {
           return E_DEC_ERROR_START;
       }
       
       if (nColorformat != -1) {
    	   mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, nColorformat);
       }
       
       _dec.configure(mediaFormat, surface, null, 0);
       _dec.start();

       // Indexes returned by dequeueInputBuffer index into this cached array, so it must be
       // refreshed on every start.
       _inputBuffers = _dec.getInputBuffers();
	   _outBuffers = _dec.getOutputBuffers();    

	   _outBufInfo = new MediaCodec.BufferInfo();
	   _nDecType = nVideoType;
	   // Paired with DecoderManaer.ReleaseHDec in CloseDec.
	   DecoderManaer.AddHDec(this);
	   return E_DEC_OK;
	}
	
	/**
	 * Does nothing when no codec is open, so repeated calls are harmless. It leaves _nWidth and
	 * _nHeight as they are, so RefreshParams does not close again for a frame of the same size.
	 */
	public void CloseDec() {
	    if (null == _dec) {
	    	return;
	    }
	    
	    try {
	    	_inputBuffers = null;
		    _outBuffers = null;
	    	_outBufInfo = null;
	    	
	    	try {
	    		_dec.flush();
	    		_dec.stop();
	    	} finally {
	    		// Release runs even if flush or stop throws, so the codec is freed either way.
	    		_dec.release();
	    	}
	    } catch(Exception error) {
	    	error.printStackTrace();
	    }
	    if (_surface != null) {
	    	_surface.release();
	    	_surface = null;
	    }
	   
	   _dec = null;
	   _bFoundIFrame = false;
	   _nKeyWidth = 0;
	   _nKeyHeight = 0;
	   DecoderManaer.ReleaseHDec(this);
	}
	
	/************printf codec info**********/
	void PrintfDecInfo() {
	    // Keeps the first encoder listing video/avc, then logs each colour format it offers; when
	    // several match, the last one wins.
	    int numCodecs = MediaCodecList.getCodecCount();
	    MediaCodecInfo codecInfo = null;
	    for (int i = 0; i < numCodecs && codecInfo == null; i++) {
	        MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
	        if (!info.isEncoder()) {
	        	continue;
	        }
	        String[] types = info.getSupportedTypes();
	        boolean found =false;
	        for (int j = 0; j < types.length && !found; j++) {
	            if (types[j].equals("video/avc")) {
	            	System.out.println("found");
	                found = true;
	            }
	        }
	        if (!found) {
	        	continue;
	        }
	        codecInfo = info;
	    }
	    Log.d(TAG, "Found " + codecInfo.getName() + " supporting " + "video/avc");
	    // Find a color profile that the codec supports
	    int colorFormat=0;
	    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");
	    System.out.println("decoder length-"+capabilities.colorFormats.length + "=="+ Arrays.toString(capabilities.colorFormats));
	    for (int i = 0; i < capabilities.colorFormats.length; i++) {
	        int format = capabilities.colorFormats[i];
	        switch (format) {
	              case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
	            	  colorFormat = format;
	            	  System.out.println("colorformat_sup:COLOR_FormatYUV420Planar");
	                  break;
	              case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
	            	  System.out.println("colorformat_sup:COLOR_FormatYUV420PackedPlanar");
	                  break;
	              case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
	            	  colorFormat = format;
	            	  System.out.println("colorformat_sup:COLOR_FormatYUV420SemiPlanar");
	                  break;
	              case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
	            	  colorFormat = format;
	            	  System.out.println("colorformat_sup:COLOR_FormatYUV420PackedSemiPlanar");
	                  break;
	              case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
	            	  colorFormat = format;
	            	  System.out.println("colorformat_sup:COLOR_TI_FormatYUV420PackedSemiPlanar");
	                  break;
	              default:
	                  Log.d(TAG, "Skipping unsupported color format " + format);
	                  break;
	        }
	    }
	    Log.d(TAG, "color format " + colorFormat);
	}
}
