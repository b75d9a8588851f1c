/*
 * Drives the native SDK from a plain JVM. It converts a dotted address to hex and back, then packs
 * the ad and message client settings into a little-endian byte struct for ClientMessage. Last, it
 * takes the MPS client through Init, LinkDev, SendControlData and UnlinkDev, printing each result.
 */
import com.basic.G;
import com.lib.ClientMessage;
import com.lib.Mps.MpsClient;
import com.lib.Mps.SMCInitInfo;
import com.lib.SClientMessageInfo;
import com.utils.AddressParseUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Calls the SDK as an app would: address conversion, the ad and message client, the alarm push
 * client. The decoder needs Android, so it runs in the Robolectric tests only.
 */
public class Example {
    public static void main(String[] args) {
        // Must run before any native method below is called.
        System.loadLibrary("devicesdk");

        String address = args.length > 0 ? args[0] : "127.0.0.1";
        String hex = AddressParseUtil.ParseDotAddress(address);
        System.out.println("ParseDotAddress(" + address + ") = " + hex);
        System.out.println("ParseHexString(" + hex + ") = " + AddressParseUtil.ParseHexString(hex));

        SClientMessageInfo info = new SClientMessageInfo();
        // SetValue zero-fills the rest of each byte field, so the native side reads a terminated
        // string.
        G.SetValue(info.st_d_serverUrl, "/ad");
        G.SetValue(info.st_g_tempFilePath, System.getProperty("java.io.tmpdir"));
        G.SetValue(info.st_j_language, "en");
        info.st_h_nViewWidth = 640;
        info.st_i_nViewHeight = 480;
        // ClientMessage.Init accepts 696 bytes; its test shows it returns -1 for 695.
        ByteBuffer sbinfo = ByteBuffer.allocate(696).order(ByteOrder.LITTLE_ENDIAN);
        // The puts follow the struct's field order, with ints written little-endian; moving one
        // shifts every later field.
        sbinfo.putInt(info.st_a_hUser).put(info.st_b_serverIP).putInt(info.st_c_nServerPort)
                .put(info.st_d_serverUrl).putInt(info.st_e_bDownloadVideoAd).putInt(info.st_f_bDownloadImageAd)
                .put(info.st_g_tempFilePath).putInt(info.st_h_nViewWidth).putInt(info.st_i_nViewHeight)
                .put(info.st_j_language);
        System.out.println("ClientMessage.Init = " + ClientMessage.Init(sbinfo.array()));
        System.out.println("ClientMessage.GetValue(title, none) = " + ClientMessage.GetValue("title", "none"));
        System.out.println("ClientMessage.GetIntValue(count, 0) = " + ClientMessage.GetIntValue("count", 0));

        SMCInitInfo initInfo = new SMCInitInfo();
        G.SetValue(initInfo.st_0_user, "user");
        G.SetValue(initInfo.st_2_token, "token");
        // The same 328 is passed again as the length argument to MpsClient.Init.
        ByteBuffer mcinfo = ByteBuffer.allocate(328).order(ByteOrder.LITTLE_ENDIAN);
        mcinfo.put(initInfo.st_0_user).put(initInfo.st_1_password).put(initInfo.st_2_token)
                .putInt(initInfo.st_3_language).putInt(initInfo.st_4_appType).put(initInfo.st_5_appType);
        byte[] data = "open".getBytes();
        // Init for client 0 has to come before LinkDev, which returns -1 on a client that was
        // never initialised.
        System.out.println("MpsClient.Init = " + MpsClient.Init(0, mcinfo.array(), 328));
        System.out.println("MpsClient.LinkDev = " + MpsClient.LinkDev(0, "localhost", "dev1", "", 34567));
        // On success the result is the number of bytes sent, here 4 for "open".
        System.out.println("MpsClient.SendControlData = " + MpsClient.SendControlData(0, "dev1", data, data.length));
        System.out.println("MpsClient.UnlinkDev = " + MpsClient.UnlinkDev(0, "dev1", 0));
    }
}
