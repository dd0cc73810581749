/*
 * Callback receiving the hosting activity and the scan result string.
 */
package hik.common.bui.richscan;

import android.app.Activity;

public interface IBUIRichScanCallBack {
    void callback(Activity activity, String result);
}
