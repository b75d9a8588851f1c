/*
 * Converts between a dotted IPv4 string and a "0x"-prefixed hex string whose byte order is
 * reversed, so the last octet becomes the leading hex pair.
 */
package com.utils;

public final class AddressParseUtil {
	private AddressParseUtil(){
		
	}
	
	/**
	 * 字符串点分IP地址转32位16进制IP地址
	 */
	public static String ParseDotAddress(String address){
		String[] result = address.split("\\.");
		StringBuilder sb =new StringBuilder(); 
		for(int i=result.length;i>0;i--){
			if(!result[i-1].equals("")){
				int temp = Integer.parseInt(result[i-1]);
				// Values below 16 get a leading zero to keep two digits.
				if(temp>15){
					String value = Integer.toHexString(temp);
					sb.append(value);
				}else{
					sb.append("0").append(Integer.toHexString(temp));
				}
			}
		}
		return "0x"+sb.toString().toUpperCase();
	}
	
	/**
	 * 十六进制字符串转点分IP地址
	 */
	public static String ParseHexString(String HexString){
		final int length = 10;
		// Only ten-character input is converted; anything else returns "".
		if(HexString.length()==length){
			HexString = HexString.substring(2);
			StringBuilder sb = new StringBuilder();
			// Reads hex pairs from the end, undoing the reversal.
			for(int i=HexString.length();i>0;i-=2){
				sb.append(Integer.parseInt(HexString.substring(i-2, i), 16));
				if(i>2){
					sb.append(".");
				}
			}
			return sb.toString();
		}
		return "";
	}
	
}
