package hik.bussiness.bbg.tlnphone.utils;

import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.common.bbg.tlnphone_net.utils.Logger;

/**
 * Records what the user did to an alarm (remark / handle) with its result, 1 done, 0 failed.
 */
public class UploadOptionLogUtils {

    private static final String TAG = "UploadOptionLogUtils";

    public static UploadOptionLogUtils getInstance() {
        return Inner.INSTANCE;
    }

    public void upload(String remark, int optionResult) {
        // Only logs the action. Any optionResult other than 1 is reported as failed, and the
        // remark is logged as given.
        Logger.i(TAG, "user " + UserInfo.getInstance().getUserIndexCode() + " handled alarm, remark: " + remark
                + ", result: " + (optionResult == 1 ? "success" : "failed"));
    }

    private static class Inner {
        private static final UploadOptionLogUtils INSTANCE = new UploadOptionLogUtils();
    }
}
