package gnnt.MEBS.FrameWork.zhyh;

/**
 * 运行时配置
 */
public class Config {
    /**
     * 通讯协议："1" http，"2" https（由在线获取的通讯地址的TYPE决定）
     */
    public static String SCHEME = "1";
}
