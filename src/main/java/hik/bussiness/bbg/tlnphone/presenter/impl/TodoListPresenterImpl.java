/*
 * Presenter for the to-do list: each method builds request parameters, issues a call on the shared
 * TlnphoneDataSource through RxjavaUtils.doSycnLifecyclerRetrofit bound to the inherited
 * lifecycle, and relays the WarpSubscrible result. getTodoList reports to the view set by setView,
 * while the group-list and delete methods report to callbacks passed in by the caller. Every
 * method needs onStart to have run first, because the data source and lifecycle fields are
 * assigned there.
 */
package hik.bussiness.bbg.tlnphone.presenter.impl;

import android.text.TextUtils;

import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.bussiness.bbg.tlnphone.TlnphoneCache;
import hik.bussiness.bbg.tlnphone.UserInfo;
import hik.bussiness.bbg.tlnphone.presenter.TodoListPresenter;
import hik.bussiness.bbg.tlnphone.view.IGetListView;
import hik.bussiness.bbg.tlnphone.view.IGetTodoGroupListView;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;
import hik.common.bbg.tlnphone_net.rxjava.RxjavaUtils;
import hik.common.bbg.tlnphone_net.rxjava.WarpSubscrible;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:e通行待办
 */
public class TodoListPresenterImpl extends TlnphoneBasePresenterImpl<IGetListView<TodoListResponse>>
        implements TodoListPresenter {


    /**
     * 查询待办列表
     *
     * @param comId    企业 ID
     * @param pageNo   页码
     * @param pageSize 页条数
     * @param userId   用户id
     * @param local    国际化字段
     * @param tag      扩展字段
     */
    @Override
    public void getTodoList(String comId, String pageNo, String pageSize, String userId, String local,
                            String status,List<String> timeInterval, String... tag) {
        // A fresh local map for each call, shadowing the inherited queryMap, so parameters left by
        // an earlier getTodoGroupList call never reach this request.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("comId", comId);
        queryMap.put("localeType", local);
        queryMap.put("pageNo", pageNo);
        queryMap.put("pageSize", pageSize);
        queryMap.put("userId", userId);
        // status and timeInterval are added only when the cached component version passes
        // isGreaterThanOrEqual_V_1_6_0; otherwise the request carries just the five base
        // parameters.
        if (TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0()) {
            // A null or empty status is left out rather than sent as an empty value.
            if (!TextUtils.isEmpty(status)) {
                queryMap.put("status", status);
            }
            if (!CollectionUtils.isEmpty(timeInterval)) {
                StringBuilder time = new StringBuilder("");
                // Joins the entries with commas and no trailing separator, e.g. ["a", "b", "c"]
                // becomes "a,b,c"; a single entry is sent unchanged.
                for (int i = 0;i < timeInterval.size();i++) {
                    if (i < timeInterval.size() - 1) {
                        time.append(timeInterval.get(i)).append(",");
                    } else {
                        time.append(timeInterval.get(i));
                    }
                }
                queryMap.put("timeInterval", time.toString());
            }

        }
        // Only the first tag is sent, as moduleIds; further tags are ignored, and with no tags the
        // key is left out.
        if (tag.length > 0) {
            queryMap.put("moduleIds", tag[0]);
        }
        RxjavaUtils.doSycnLifecyclerRetrofit(
                tlnphoneDataSource.queryTodoList("api/v1/todo/getTodoListPage", queryMap),
                rxjavaLifecycle.bindLife(),
                new WarpSubscrible<HiNewSystem<TodoListResponse>>() {
                    @Override
                    public void onSuccess(HiNewSystem<TodoListResponse> data) {
                        // Hands the view the payload inside the HiNewSystem envelope, not the
                        // envelope itself.
                        mView.getListSuccess(data.getData());
                    }

                    @Override
                    public void onFail(String faileMsg) {
                        mView.getListFailed(faileMsg);
                    }
                });
    }

    @Override
    public void getTodoGroupList(String userId, String status, IGetTodoGroupListView getTodoGroupListView) {
        // Reuses the inherited queryMap, clearing it first so keys from a previous call are
        // dropped; the map exists only after onStart has run.
        queryMap.clear();
        queryMap.put("userId", userId);
        if (TlnphoneCache.getInstance().isGreaterThanOrEqual_V_1_6_0()) {
            // Unlike getTodoList, status is added without an emptiness check, so a null or empty
            // status is put into the map as it is.
            queryMap.put("status", status);
        }
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.queryTodoGroupList("api/v2/todo/getTodoGroupList",queryMap),
                          rxjavaLifecycle.bindLife(),
                          new WarpSubscrible<TodoGroupResponse>() {
                              @Override
                              public void onSuccess(TodoGroupResponse todoGroupResponse) {
                                  // The group response arrives without an envelope and goes to the
                                  // supplied callback; mView is never used here.
                                  getTodoGroupListView.getTodoGroupListSuccess(todoGroupResponse);
                              }

                              @Override
                              public void onFail(String faileMsg) {
                                getTodoGroupListView.getTodoGroupListFailed(faileMsg);
                              }
        });
    }

    @Override
    public void deleteTodo(String todoId, String comId, DeleteTodoCallBack callBack) {
        // The user index code from UserInfo is sent with the to-do and company IDs; success
        // reports false to deleteTodoSuccess while deleteGroup reports true, so one callback can
        // tell the two deletions apart.
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.deleteTodo("api/v2/todo/delete", todoId, comId
        , UserInfo.getInstance().getUserIndexCode()),rxjavaLifecycle.bindLife(),
                                             new WarpSubscrible<HiNewSystem>() {
                                                 @Override
                                                 public void onSuccess(HiNewSystem data) {
                                                    callBack.deleteTodoSuccess(false);
                                                 }

                                                 @Override
                                                 public void onFail(String faileMsg) {
                                                    callBack.deleteTodoFailed(faileMsg);
                                                 }
                                             });
    }
    @Override
    public void deleteGroup(String todoId, String comId,String groupId, DeleteTodoCallBack callBack) {
        // Same flow as deleteTodo with an extra groupId, but a successful deletion passes true.
        RxjavaUtils.doSycnLifecyclerRetrofit(tlnphoneDataSource.deleteGroup("api/v2/todo/group/deletion", todoId, comId,groupId
                , UserInfo.getInstance().getUserIndexCode()),rxjavaLifecycle.bindLife(),
                                             new WarpSubscrible<HiNewSystem>() {
                                                 @Override
                                                 public void onSuccess(HiNewSystem data) {
                                                    callBack.deleteTodoSuccess(true);
                                                 }

                                                 @Override
                                                 public void onFail(String faileMsg) {
                                                    callBack.deleteTodoFailed(faileMsg);
                                                 }
                                             });
    }
}
