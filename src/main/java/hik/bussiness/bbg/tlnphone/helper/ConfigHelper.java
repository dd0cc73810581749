/*
 * Keeps one process-wide list of IGetConfigCallBack listeners reached through getInstance. Callers
 * add, remove, clear or fetch them. The shown code never calls getConfigCallBack itself, so
 * whoever reads the list decides when the listeners fire.
 */
package hik.bussiness.bbg.tlnphone.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 是否有配置
 */
public class ConfigHelper {
    private List<IGetConfigCallBack> getConfigCallBacks;
    private ConfigHelper() {
        getConfigCallBacks = new ArrayList<>();
    }
    public List<IGetConfigCallBack> getGetConfigCallBacks() {
        return getConfigCallBacks;
    }
    public void addGetConfigCallBack(IGetConfigCallBack callBack) {
        getConfigCallBacks.add(callBack);
    }

    /**
     * Removes only the first equal entry. add accepts duplicates, so a listener added twice needs
     * two removals.
     */
    public void removeCallBack(IGetConfigCallBack callBack) {
        if (getConfigCallBacks.contains(callBack)) {
            getConfigCallBacks.remove(callBack);
        }
    }

    public void clear() {
        getConfigCallBacks.clear();
    }

    public static ConfigHelper getInstance() {
        return ConfigHelper.Inner.configHelper;
    }

    private static class Inner {
        private static ConfigHelper configHelper = new ConfigHelper();
    }

    public interface IGetConfigCallBack {
        void getConfigCallBack();
    }
}
