/*
 * Calls d's public no-argument method methodName by reflection; success means it returned the
 * string "0".
 */
package hik.common.bbg.tlnphone_net.utils;

public class NetStatusUtils {
    private static final String NET_CODE_SUCCESS = "0";

    public static boolean getNetStatus(Object d, String methodName) {
        String netState = ObjectUtils.getFeildValueStr(d, methodName);
        return NET_CODE_SUCCESS.equals(netState);
    }
}
