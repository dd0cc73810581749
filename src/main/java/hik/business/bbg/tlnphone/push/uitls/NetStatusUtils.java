/*
 * Reports success when the field named by code in message, read as a string through ObjectUtils,
 * equals "0".
 */
package hik.business.bbg.tlnphone.push.uitls;

public class NetStatusUtils {

    private static final String NET_CODE_SUCCESS = "0";

    public static boolean getNetStatus(Object message, String code) {
        String result = ObjectUtils.getFeildValueStr(message, code);
        return NET_CODE_SUCCESS.equals(result);
    }
}
