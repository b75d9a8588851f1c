/*
 * Holds the server address, download flags, temporary path, view size and language for client
 * message setup, with fixed-size byte buffers allocated for each instance.
 */
package com.lib;

import com.basic.G;

public class SClientMessageInfo {
    public int  st_a_hUser;   //  用户句柄.
    public byte st_b_serverIP[] = new byte[64];  //  服务器的IP地址

    public int st_c_nServerPort;   //服务器的端口/默认80

    public byte st_d_serverUrl[] = new byte[64]; //服务器URL.

    public int st_e_bDownloadVideoAd; // 是否下载视频广告/默认0;

    public int st_f_bDownloadImageAd; // 是否下载图片广告/默认0;

    public byte st_g_tempFilePath[] = new byte[512]; // 保存临时文件的文件夹路径。

    public int st_h_nViewWidth; //窗口的宽度.

    public int st_i_nViewHeight;//窗口的高度.

    public byte st_j_language[] = new byte[32]; //语言种类.

    public SClientMessageInfo() {
        st_a_hUser = 0;

        G.SetValue(st_b_serverIP, "www.device-cloud.example");

        // Fields not set here, such as st_d_serverUrl, st_j_language and the view size, keep
        // Java's zero defaults.
        st_c_nServerPort = 80;

        st_e_bDownloadVideoAd = 0;
        st_f_bDownloadImageAd = 0;
    }

}
