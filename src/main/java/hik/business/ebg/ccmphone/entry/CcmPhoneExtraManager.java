/*
 * Process-wide singleton that holds the currently selected title (uuid and name) and a list of
 * title listeners with no duplicates. CcmExtraTitleView and CcmExtraEchartsView register
 * themselves here when their views are built. CcmExtraTitleView writes the selection on success
 * and clears it on failure, and the charts card's click handler reads it when tapped.
 */
package hik.business.ebg.ccmphone.entry;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要添加hmphone通用折叠标题回调相关的管理类
 */

public class CcmPhoneExtraManager {
    /**
     * volatile makes the fully built instance visible to threads that pass the unsynchronized null
     * check in getInstance.
     */
    private static volatile CcmPhoneExtraManager singleton;
    private ExtraTitleBean mExtraTitleBean;
    /**
     * addExtraTitleListener adds each listener at most once, and getExtraTitleListener returns
     * this list itself, so callers see and can change it.
     */
    private List<CcmPhoneExtraTitleListener> mListenerList = new ArrayList<>();

    private CcmPhoneExtraManager() {
    }

    public static CcmPhoneExtraManager getInstance() {
        if (singleton == null) {
            synchronized (CcmPhoneExtraManager.class) {
                if (singleton == null) {
                    singleton = new CcmPhoneExtraManager();
                }
            }
        }
        return singleton;
    }

    public void addExtraTitleListener(CcmPhoneExtraTitleListener extraTitleListener) {
        if (!mListenerList.contains(extraTitleListener)) {
            mListenerList.add(extraTitleListener);
        }
    }

    public List<CcmPhoneExtraTitleListener> getExtraTitleListener() {
        return mListenerList;
    }

    public void resetListener() {
        mListenerList.clear();
    }

    public ExtraTitleBean getExtraTitleBean() {
        return mExtraTitleBean;
    }

    /**
     * A null or empty uuid clears the selection whatever the name is. Otherwise the existing bean
     * object is updated in place, so a reference taken earlier from getExtraTitleBean sees the new
     * uuid and name.
     */
    public void setExtraTitleBean(String uuid, String name) {
        if (TextUtils.isEmpty(uuid)) {
            mExtraTitleBean = null;
        } else {
            if (mExtraTitleBean == null) {
                mExtraTitleBean = new ExtraTitleBean();
            }
            mExtraTitleBean.setUuid(uuid);
            mExtraTitleBean.setName(name);
        }
    }

    public void resetExtraTitleBean() {
        mExtraTitleBean = null;
    }

}
