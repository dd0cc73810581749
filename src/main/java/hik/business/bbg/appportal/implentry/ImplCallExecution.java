/*
 * Answers the framework's data-collection query by reading the flag from LoginUtil each time it is
 * asked.
 */
package hik.business.bbg.appportal.implentry;

import hik.business.bbg.appportal.entry.DataCollectSwitchListener;
import hik.business.bbg.appportal.login.LoginUtil;

/**
 * 调用执行，框架层调用实现
 */
public class ImplCallExecution implements DataCollectSwitchListener {
    @Override
    public boolean isDataCollectSwitchOn() {
        return LoginUtil.isDataCollectSwitchOn();
    }
}
