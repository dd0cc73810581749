/*
 * Stand-in for the business-log SDK (com.dalsabex.businesslog.BusinessLogInterface): writes
 * operation records; 0 means written.
 */
package com.dalsabex.businesslog;

public interface BusinessLogInterface {
    int BLWriteLog(BusinessLogInfo info);
}
