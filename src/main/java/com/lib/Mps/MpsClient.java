/*
 * Declares the entry points of a native client library as static methods whose bodies live in
 * native code. Every call except GetAlarmPicURL takes an nID first and returns an int status, and
 * each byte-array input travels with an explicit length.
 */
package com.lib.Mps;

public class MpsClient {
	public static native int Init(int nID, byte[] pInitInfo, int nInitInfoLen);
	public static native int DevConnect(int nID, String szServerIP, int nServerPort);
	public static native int DevDisConnect(int nID, String szServerIP, int nServerPort);
	public static native int LinkDev(int nID, String szServerIP, String szDevID, String szDevPwd, int nDevPort);
	public static native int LinkDevEx(int nID, String szDevID, String szDevPwd, String szDevToken, String szEidAddr, String szEidPwd, int nDevPort);
	public static native int UnlinkDev(int nID, String szDevID, int nChannel);
	public static native int SendControlData(int nID, String szDevID, byte[] pData, int nDataLen);
	public static native int SearchAlarmInfo(int nID, byte[] pData, int nDataLen);
	public static native int SearchAlarmPic(int nID, String szAlarmID, byte[] pData, int nDataLen);
	/**
	 * The only entry point without an nID; it takes szRcdUuid alone and returns a String instead
	 * of an int status.
	 */
	public static native String GetAlarmPicURL(String szRcdUuid);
	public static native int Delete(int nID, String szAlarmID, String szFileName, int nAlarmType);
}
