/*
 * Configures GLog with console output on, log files under the app's private SD-card files
 * directory, and the write logger initialised with a null first argument and false. It then sets
 * GLog's log level to 1 and enables framework console logging.
 */
package hik.business.bbg.tlnphone.push.uitls;

import android.content.Context;

import com.gxlog.GLog;

import hik.common.hi.framework.module.utils.HiFrameworkLog;
import hik.common.hi.framework.module.utils.SdCardUtils;

public class GLogUtils {
    public static void init(Context context) {
        GLog.getInstance().enableConsoleLogger(true);
        GLog.getInstance().init(context, SdCardUtils.getSDCardPrivateFilesDir(context, null));
        GLog.getInstance().initWriteLogger(null, false);
        GLog.getInstance().setLogLevel(1);
        HiFrameworkLog.enableLog2Console(true);
    }
}
