/*
 * Stand-in for the business-log SDK (com.dalsabex.businesslog.BusinessLog): the writer it creates
 * logs each record through android.util.Log (tag BusinessLog); there is no log server here.
 */
package com.dalsabex.businesslog;

import android.util.Log;

public class BusinessLog implements BusinessLogInterface {

    public static BusinessLogInterface BLCreate() {
        return new BusinessLog();
    }

    @Override
    public int BLWriteLog(BusinessLogInfo info) {
        if (info == null) {
            return -1;
        }
        Log.i("BusinessLog", info.toString());
        return 0;
    }
}
