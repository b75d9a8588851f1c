package com.lib;

/**
 * Static entry points into a native library; every method is native, so the library must be loaded
 * before any call or an UnsatisfiedLinkError is thrown.
 */
public class ClientMessage {

    /**
     * 客户端初始化
     * @param sbinfo 参数信息:SClientMessageInfo.pbDataIn
     * @return 0-表示成功
     */
    public static native int Init(byte[] sbinfo);

    /**
     * 更新消息
     */
    public static native void UpdateMessage();

    /**
     * 获取视频路径
     */
    public static native String GetVideoPath();

    /**
     * 获取图片路径
     */
    public static native String GetPicPath();

    /**
     * 获取AD URL
     */
    public static native String GetADUrl();

    /**
     * 获取指定key对应的string值。默认值为defaultValue
     * @return 根据key返回服务端提供的值，没有值时返回默认值
     */
    public static native String GetValue(String key, String defaultValue);

    /**
     * 获取指定key对应的int值。默认值为defaultValue
     * @return 根据key返回服务端提供的值，没有值时返回默认值
     */
    public static native int GetIntValue(String key, int defaultValue);
}
