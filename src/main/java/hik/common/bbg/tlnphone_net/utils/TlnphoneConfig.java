/*
 * Holds static settings that other code reads and changes at run time; isAllowLogcat, false by
 * default, gates all Logger output.
 */
package hik.common.bbg.tlnphone_net.utils;

import android.widget.ImageView;

public class TlnphoneConfig {
    /**
     * 是否忽略登录消息
     */
    public static boolean ignoreLoginPush = false;
    public static boolean isAllowLogcat = false;

    /**
     * 详情的默认属性
     */
    public static ImageView.ScaleType defaultDetailsImgScaleType;

    public static int pushType = 0;

    public static boolean isHideTodoMsgDetails = false;
}
