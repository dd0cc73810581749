/*
 * Shared-preference names and key prefixes, plus the face upload state codes. SP_HISTORY and
 * SP_EXTRA_REGION are joined with the app id in CcmManage.getHistoryKey.
 */
package hik.business.ebg.ccmphone;

import androidx.annotation.Keep;

@Keep
public class Constants {
    public static final String SP_NAME = "gather";
    public static String SP_HISTORY= "SP_HMPHONE_OVERVIEW";
    public static String SP_EXTRA_REGION= "SP_EXTRA_REGION";
    public static String SP_REGION = "SP_REGION";
    public static String SP_TEAM = "SP_TEAM";

    //人脸状态 - 未上传
    public static final int FACE_STATE_UN_UPLOAD = 0;
    //人脸状态 - 上传失败
    public static final int FACE_STATE_UPLOAD_ERROR = 1;
    //人脸状态 - 上传成功
    public static final int FACE_STATE_UPLOAD_SUCCESS = 2;
}
