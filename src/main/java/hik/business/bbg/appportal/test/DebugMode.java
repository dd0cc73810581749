package hik.business.bbg.appportal.test;

/**
 * @Description: debug模式
 */

public class DebugMode {
    /**
     * jumpCheckVersion代表更新升级是否跳过，true为跳过
     */
    public static boolean jumpCheckVersion = false;
    /**
     * 是否在日志文件中记录日志
     */
    public static boolean log = false;
    /**
     * 开发模式
     */
    public static boolean debug = false;

}
