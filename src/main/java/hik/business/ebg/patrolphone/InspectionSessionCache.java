/*
 * Holds the state of one inspection session in a single lazily created instance: the current
 * search result, task, item details, conclusion types, issue, item list and upload parameters,
 * plus a record of open activities. Screens store these values through the setters and read them
 * back on other pages instead of passing them along. activityStack and activityNames are parallel
 * lists kept at the same indices, so addActivity and its destroy callback always change both
 * together. SessionManager.reset clears pageNames and uploadParam.
 */
package hik.business.ebg.patrolphone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.UploadAswParamResponse;
import hik.business.ebg.patrolphone.utils.networkstate.NetworkStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检模块缓存
 */

public class InspectionSessionCache {

    /**
     * 搜索的结果
     */
    private volatile SearchInspectionDetailsResponse searchResult;

    /**
     * 巡检项点的详情
     */
    private volatile InspectionItemDetailsResponse itemDetails;

    /**
     * 结论类型
     */
    private volatile InspectionConclutionTypeResponse conclusionType;

    /**
     * 巡检的当前任务
     */
    private volatile SearchInspectionDetailsResponse.ListBean.DataBean dataBean;

    /**
     * 巡检的问题
     */
    private volatile IssueListResponse.ListBean issueBean;

    /**
     * 巡检项点的列表
     */
    private volatile List<InspectItemListBean> inspectItems;

    /**
     * Open activities in the order they were added; entry i always matches entry i of
     * activityNames.
     */
    private volatile List<Activity> activityStack = new ArrayList<>();

    private volatile int position;

    /**
     * Stays null until setFlag is first called, so callers that unbox getFlag must handle null.
     */
    private volatile Boolean flag;
    private long timestamp;
    private UploadAswParamResponse uploadParam;

    /**
     * Simple class names kept parallel to activityStack, used to find an earlier page of the same
     * class.
     */
    private volatile List<String> activityNames = new ArrayList<>();

    private List<String> pageNames = new ArrayList<>();

    /**
     * Private so the only instance is the one created in SingletonHolder.
     */
    private InspectionSessionCache() {
    }

    /**
     * 同名页面已存在时先关闭旧页面，再记录新页面
     */
    public void addActivity(Activity activity) {
        // Matching is by simple class name, so two activity classes with the same simple name
        // count as one page. Example: names [A, B] and a new B arrive; i is 1, the old B is
        // finished and dropped, leaving [A], then the new B is appended to give [A, B].
        int i = activityNames.indexOf(activity.getClass().getSimpleName());
        if (i >= 0) {
            activityStack.get(i).finish();
            activityStack.remove(i);
            activityNames.remove(i);
        }
        activityStack.add(activity);
        activityNames.add(activity.getClass().getSimpleName());
        // One callback is registered for each added activity, and it removes itself once that
        // activity is destroyed, so callbacks do not pile up on the Application.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Each registered callback sees every activity being destroyed, so only the
                // callback created for this activity acts.
                if (a != activity) {
                    return;
                }
                // The activity is looked up again because its index may have shifted. For an
                // activity that addActivity already finished and removed, j is -1 and only the
                // unregister runs.
                int j = activityStack.indexOf(a);
                if (j >= 0) {
                    activityStack.remove(j);
                    activityNames.remove(j);
                }
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    public void register() {
        // Passes this cache to NetworkStateManager; pair each register with unregister so the
        // manager stops holding it.
        NetworkStateManager.getInstance().register(this);
    }

    public void unregister() {
        NetworkStateManager.getInstance().unregister(this);
    }

    public SearchInspectionDetailsResponse getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(SearchInspectionDetailsResponse searchResult) {
        this.searchResult = searchResult;
    }

    public InspectionItemDetailsResponse getItemDetails() {
        return itemDetails;
    }

    public void setItemDetails(InspectionItemDetailsResponse itemDetails) {
        this.itemDetails = itemDetails;
    }

    public InspectionConclutionTypeResponse getConclusionType() {
        return conclusionType;
    }

    public void setConclusionType(InspectionConclutionTypeResponse conclusionType) {
        this.conclusionType = conclusionType;
    }

    public SearchInspectionDetailsResponse.ListBean.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(SearchInspectionDetailsResponse.ListBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public IssueListResponse.ListBean getIssueBean() {
        return issueBean;
    }

    public void setIssueBean(IssueListResponse.ListBean issueBean) {
        this.issueBean = issueBean;
    }

    public List<InspectItemListBean> getInspectItems() {
        // A null list yields a fresh empty list that is not stored, so adding to it leaves the
        // cache unchanged; call setInspectItems to keep items.
        return inspectItems == null ? new ArrayList<>() : inspectItems;
    }

    public void setInspectItems(List<InspectItemListBean> inspectItems) {
        this.inspectItems = inspectItems;
    }

    public List<String> getPageNames() {
        return pageNames;
    }

    public static InspectionSessionCache getInstance() {
        return SingletonHolder.instance;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public UploadAswParamResponse getUploadParam() {
        return uploadParam;
    }

    public void setUploadParam(UploadAswParamResponse uploadParam) {
        this.uploadParam = uploadParam;
    }

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, on the first getInstance call; class
         * initialisation runs once even across threads.
         */
        private static InspectionSessionCache instance = new InspectionSessionCache();
    }
}
