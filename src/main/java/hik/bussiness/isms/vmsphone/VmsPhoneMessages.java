/*
 * Turns stream types and numeric error results into localized message text for the phone video
 * module. Every text comes from a string resource through ISMSUtils.getString, and codes are shown
 * either in decimal or as 0x-prefixed eight-digit hex through formatErrorCode. getErrorMessage
 * picks a query-failure prefix by errorType and passes errorCode to getConnectErrorTip or
 * getPlayErrorTip, which both fill the window error-tip pattern. Talk errors go through
 * getTalkErrorMessage instead. All methods are static and keep no state.
 */
package hik.bussiness.isms.vmsphone;

import androidx.annotation.StringRes;

import hik.bussiness.isms.vmsphone.data.bean.TalkStatus;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.player.bean.StreamType;

import java.text.MessageFormat;

/**
 * 手机监控模块
 */
public class VmsPhoneMessages {

    /**
     * description:返回清晰度文案
     */
    public static String qualityText(StreamType streamType) {
        // Starts at the standard text so any stream type without its own case still gets a label;
        // a null streamType throws NullPointerException at the switch.
        String qualityText = ISMSUtils.getString(R.string.vmsphone_quality_standard);
        switch (streamType) {
            case MAIN_STREAM_HIGH:
                qualityText = ISMSUtils.getString(R.string.vmsphone_quality_high);
                break;
            case SUB_STREAM_STANDARD:
                qualityText = ISMSUtils.getString(R.string.vmsphone_quality_standard);
                break;
            case SUB_STREAM_LOW:
                qualityText = ISMSUtils.getString(R.string.vmsphone_quality_fluent);
                break;
        }
        return qualityText;
    }

    /**
     * description:预览或回放错误信息提示
     */
    public static String getErrorMessage(boolean isDecimalType, int errorType, int errorCode) {

        String errorTextContent;

        // Five of the listed errorType values are query failures that add a reason built from
        // errorCode; the empty and privilege cases return fixed texts that ignore errorCode.
        switch (errorType) {
            case 63963142:
                errorTextContent = getConnectErrorTip(R.string.vmsphone_query_device_info_fail, errorCode);
                break;
            case 63963141:
                errorTextContent = getConnectErrorTip(R.string.vmsphone_query_camera_info_fail, errorCode);
                break;
            case 63963143:
                errorTextContent = getConnectErrorTip(R.string.vmsphone_query_preview_params_fail, errorCode);
                break;
            case 63963144:
                // Only the record-segment case goes through getPlayErrorTip, so only its fallback
                // code honours isDecimalType; the other query-failure cases always show the code
                // in hex.
                errorTextContent = getPlayErrorTip(R.string.vmsphone_query_record_segments_fail, errorCode, isDecimalType);
                break;
            case 63963145:
                errorTextContent = getConnectErrorTip(R.string.vmsphone_query_voice_talk_params_fail, errorCode);
                break;
            case 63963152:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_query_device_info_empty);
                break;
            case 63963151:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_query_camera_info_empty);
                break;
            case 63963154:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_record_segments_url_empty);
                break;
            case 63963155:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_playback_rec_location_empty);
                break;
            case 63963156:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_talk_channel_empty);
                break;
            case 63963153:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_record_segments_empty);
                break;
            case 63963161:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_preview_privilege_null);
                break;
            case 63963162:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_playback_privilege_null);
                break;
            default:
                // Any unlisted errorType yields the device-connect-fail text, a comma, then
                // errorType itself formatted, so decimal mode with errorType 5 ends in ",5" and
                // hex mode ends in ",0x00000005".
                errorTextContent = MessageFormat.format("{0},{1}", ISMSUtils.getString(R.string.vmsphone_device_connect_fail), VmsPhoneMessages.formatErrorCode(isDecimalType, errorType));
        }
        return errorTextContent;
    }

    /**
     * 对讲错误提示
     */
    public static String getTalkErrorMessage(boolean isDecimalType, int errorType, int errorCode, @TalkStatus int talkStatus) {
        String errorTextContent = "";
        // Only talk statuses 2 and 3 produce text; any other status returns the empty string set
        // above.
        switch (talkStatus) {
            case 2:
                // In status 2, three specific errorType values map to fixed texts before the
                // generic fallback is reached.
                if (errorType == 63963163) {
                    errorTextContent = ISMSUtils.getString(R.string.vmsphone_voice_talk_privilege_null);
                } else if (errorType == 63963156) {
                    errorTextContent = ISMSUtils.getString(R.string.vmsphone_talk_channel_empty);
                } else if (errorType == 63963145) {
                    errorTextContent = ISMSUtils.getString(R.string.vmsphone_talk_failed);
                } else {
                    // Decimal mode appends the decimal errorType to the start-talk failure text;
                    // hex mode shows the plain talk-failed text with no code at all.
                    errorTextContent = isDecimalType ?
                            MessageFormat.format("{0}{1}", ISMSUtils.getString(R.string.vmsphone_start_talk_fail),
                                    formatErrorCode(true, errorType)) : ISMSUtils.getString(R.string.vmsphone_talk_failed);
                }
                break;
            case 3:
                // Status 3 ignores errorCode and any specific errorType value, differing only by
                // the decimal or hex choice in the same way as the status 2 fallback.
                errorTextContent = isDecimalType ?
                        MessageFormat.format("{0}{1}", ISMSUtils.getString(R.string.vmsphone_talk_exception_error), formatErrorCode(true, errorType)) :
                        ISMSUtils.getString(R.string.vmsphone_talk_failed);
                break;
            default:
                break;
        }

        return errorTextContent;
    }

    /**
     * 格式化错误码
     */
    public static String formatErrorCode(boolean isDecimalType, int errorType) {
        if (isDecimalType) {
            return String.valueOf(errorType);
        } else {
            // Integer.toHexString treats the int as unsigned, so negatives already give eight
            // digits, e.g. -1 gives ffffffff; positives are left-padded with zeros to eight, e.g.
            // 255 gives ff, then 000000ff, returned as 0x000000ff.
            StringBuilder formatInt = new StringBuilder(Integer.toHexString(errorType));
            if (formatInt.length() < 8) {
                int zeroCount = 8 - formatInt.length();
                for (int i = 0; i < zeroCount; ++i) {
                    formatInt.insert(0, "0");
                }
            }
            return MessageFormat.format("{0}{1}", "0x", formatInt.toString());
        }
    }

    /**
     * 获取连接设备错误信息
     */
    private static String getConnectErrorTip(@StringRes int stringResId, int errorCode) {
        String errorTextContent;
        // Code -2 maps to the timeout text and -1, -3 and -4 to the connect text; any other code
        // falls back to its hex form.
        switch (errorCode) {
            case -2:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_time_out_error);
                break;
            case -1:
            case -3:
            case -4:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_connect_error);
                break;
            // This code also swaps the prefix to the device-connect-fail text, so the tip no
            // longer names which query the caller reported.
            case 63963157:
                stringResId = R.string.vmsphone_device_connect_fail;
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_stream_psw_error);
                break;
            default:
                errorTextContent = formatErrorCode(false, errorCode);
        }
        // MessageFormat receives the prefix as argument 0 and the reason as argument 1 of the
        // window error-tip pattern.
        return MessageFormat.format(ISMSUtils.getString(R.string.vmsphone_window_view_error_tip), ISMSUtils.getString(stringResId), errorTextContent);
    }

    /**
     * 获取回放错误信息
     */
    private static String getPlayErrorTip(@StringRes int stringResId, int errorCode, boolean isDecimalType) {
        String errorTextContent;
        switch (errorCode) {
            case -2:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_time_out_error);
                break;
            case -1:
            case -3:
            case -4:
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_connect_error);
                break;
            case 63963157:
                stringResId = R.string.vmsphone_device_connect_fail;
                errorTextContent = ISMSUtils.getString(R.string.vmsphone_stream_psw_error);
                break;
            default:
                // Unlike getConnectErrorTip, the fallback here follows the caller's decimal or hex
                // choice.
                errorTextContent = formatErrorCode(isDecimalType, errorCode);
        }
        return MessageFormat.format(ISMSUtils.getString(R.string.vmsphone_window_view_error_tip), ISMSUtils.getString(stringResId), errorTextContent);
    }
}
