/*
 * Defines integer codes as public static final constants, grouped by the comments into library
 * configuration settings (0x01 to 0x0B), EOA query and setting codes (10000 to 10015), operation
 * codes and state type codes. Nothing is computed here, so the class works only as a namespace of
 * numbers. The small values repeat across groups: 0x02, for example, is DOC_PATH, CONFIG_PATH,
 * EDOPT_DEV_CONTROL and EDA_OPT_ALARM at once. A number read back can therefore only be matched to
 * a name when its group is known.
 */
package com.lib;

/**
 * Has no methods and no instance state, so its members are reached statically, as in
 * EFUN_ATTR.APP_PATH.
 */
public class EFUN_ATTR {
    // 应用程序服务器静态库配置:配置EUI内部日志文件路径
    public static final int APP_PATH				= 0x01;
    // 应用程序服务器静态库配置:配置EUI内部配置文件路径
    public static final int	DOC_PATH				= 0x02;
    public static final int CONFIG_PATH				= 0x02;//与DOC_PATH值一样
    // 应用程序服务器静态库配置:配置更新文件下载保存路径
    public static final int	UPDATE_FILE_PATH		= 0x03;
    // 应用程序服务器静态库配置:保存登陆用户信息
    public static final int	SAVE_LOGIN_USER_INFO	= 0x04;
    // 应用程序服务器静态库配置:自动下载最新版本更新文件
    public static final int	AUTO_DL_UPGRADE			= 0x05;
    // 应用程序服务器静态库配置:消息回调方式
    public static final int	FUN_MSG_HANDLE			= 0x06;
    // 应用程序服务器静态库配置:设置网络类型
    public static final int SET_NET_TYPE			= 0x07;
    // 应用程序服务器静态库配置:通过SN获取IP/PORT/CHNNUM
    public static final int	GET_IP_FROM_SN			= 0x08;
    // 应用程序服务器静态库配置:设置或获取临时文件路径
    public static final int	TEMP_FILES_PATH			= 0x09;
    // 应用程序服务器静态库配置:设置保存用户密码文件名
    public static final int USER_PWD_DB				= 0x0A;
    // 应用程序服务器静态库配置:设置最新密码加密方式
    public static final int LOGIN_ENC_TYPE			= 0x0B;


    // 获取EOA设备ID
    public static final int	EOA_DEVICE_ID			= 10000;
    // 获取EOA通道ID
    public static final int	EOA_CHANNEL_ID			= 10001;
    // 获取EOA的IP
    public static final int	EOA_IP					= 10002;
    // 获取EOA的端口
    public static final int	EOA_PORT				= 10003;
    // 获取EOA的IP端口串
    public static final int	EOA_IP_PORT				= 10004;
    // 设置EOA流类型
    public static final int	EOA_STREAM_TYPE			= 10005;
    // 设置EOA连接工作模式
    public static final int	EOA_NET_MODE			= 10006;
    // 设置EOA串口类型
    public static final int	EOA_COM_TYPE			= 10007;
    // 获取EOA当前视频宽高
    public static final int	EOA_VIDEO_WIDTH_HEIGHT	= 10008;
    // 获取EOA当前视频帧率
    public static final int	EOA_VIDEO_FRATE			= 10009;
    // 获取EOA视频缓存大小
    public static final int	EOA_VIDEO_BUFFER_SIZE	= 10010;
    // 获取EOA获取播放参数
    public static final int	EOA_PLAY_INFOR			= 10011;
    // 设置EOA播放的声音
    public static final int	EOA_PCM_SET_SOUND		= 10012;
    // 获取当前播放时间
    public static final int	EOA_CUR_PLAY_TIME		= 10013;
    // 获取YUV数据
    public static final int	EOA_MEDIA_YUV_USER		= 10014;
    // 设置EOA媒体窗口不可见
    public static final int	EOA_SET_MEDIA_VIEW_VISUAL = 10015;


    //EUI内部支持的操作码
    public static final int EDOPT_STORAGEMANAGE = 0x01;//获取存储管理/格式化子状态
    /**
     * Control and image retrieval follow storage management in sequence, reusing 0x02 and 0x03,
     * which the configuration group also uses.
     */
    public static final int EDOPT_DEV_CONTROL = 0x02;
    public static final int EDOPT_DEV_GET_IMAGE = 0x03;


    //EUI内部支持的状态类型码
    public static final int	EDA_STATE_CHN			= 0x01;
    public static final int EDA_OPT_ALARM			= 0x02;
    public static final int EDA_OPT_RECORD			= 0x03;
    public static final int EDA_DEV_INFO			= 0x04;

    /**
     * The four serial transport codes run consecutively from 0x05 to 0x08 as open, close, read and
     * write, directly after EDA_DEV_INFO.
     */
    public static final int EDA_DEV_OPEN_TANSPORT_COM	= 0x05;
    public static final int EDA_DEV_CLOSE_TANSPORT_COM	= 0x06;
    public static final int EDA_DEV_TANSPORT_COM_READ	= 0x07;
    public static final int EDA_DEV_TANSPORT_COM_WRITE	= 0x08;
    //网络连接的按键信息
    public static final int EDA_NET_KEY_CLICK			= 0x09;
}
