/*
 * Turns a comma-separated string of user ids into display names shown in a TextView, and can pass
 * the result on to a callback. loadPersonNames calls loadUserInfo for the server lookup. On
 * success it joins names and ids from the response; on failure it rebuilds a response from the
 * offline user list held by OfflineDataManager. When neither path yields names, the TextView shows
 * the raw id string.
 */
package hik.business.ebg.patrolphone.moduel.issue.community.presenter;

import android.widget.TextView;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.UserInfoContract;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends the raw PatrolBasePresenter type, so mView is typed as a BaseView here, and results
 * travel through UserInfoCallback objects instead.
 */
public class UserInfoPresenter extends PatrolBasePresenter implements UserInfoContract {

    public UserInfoPresenter(BaseView mView) {
        super(mView);
    }

    /**
     * callback is varargs so it can be left out, and only callback[0] is used. It receives the
     * joined ids on success, or the error when the offline list is missing or empty.
     */
    public void loadPersonNames(String userIds, final TextView mPersonEditText, final UserInfoCallback... callback) {
        loadUserInfo(userIds, new UserInfoCallback() {
            @Override
            public void onUserInfo(GetUserInfoResponse response, String personIds) {
                // With exactly one person the name is set here; the loop below then sets the same
                // text again, or the user id if that name is empty.
                if (response.getList().size() == 1) {
                    mPersonEditText.setText(response.getList().get(0).getPersonName());
                }
                // names collects the display names and ids the matching ids, in the same order.
                StringBuilder names = new StringBuilder();
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < response.getList().size(); i++) {
                    // A person with no name falls back to the user id in both strings, so names
                    // and ids stay aligned; for example, entries (nameA, p1) and (null, u2) give
                    // "nameA,u2" and "p1,u2".
                    if (response.getList().get(i).getPersonName() == null || response.getList().get(i).getPersonName().length() == 0) {
                        names.append(response.getList().get(i).getUserId());
                        ids.append(response.getList().get(i).getUserId());
                    } else {
                        names.append(response.getList().get(i).getPersonName());
                        ids.append(response.getList().get(i).getPersonId());
                    }
                    // Commas go between entries only and never after the last one, so three people
                    // give exactly two separators.
                    if (i < response.getList().size() - 1) {
                        names.append(",");
                        ids.append(",");
                    }
                }
                // An empty list leaves names empty, so the original id string is shown instead of
                // a blank field.
                if (names.length() == 0) {
                    mPersonEditText.setText(userIds);
                } else {
                    mPersonEditText.setText(names);
                }

                if (callback != null && callback.length > 0) {
                    // ids + "" converts the builder to a String for the callback.
                    callback[0].onUserInfo(response, ids + "");
                }
            }

            @Override
            public void onUserInfoError(String message) {
                //如果拉取用户信息失败则从本地数据中拿取信息
                ChooseRelevantResponse chooseRelevantResponse = OfflineDataManager.getInstance().loadUserInfo();
                // The offline fallback is used only when a non-null list with at least one person
                // exists; otherwise the error is forwarded and the raw ids are shown.
                if (chooseRelevantResponse != null && chooseRelevantResponse.getList().size() > 0) {
                    // userIds is split on commas without trimming, so each id must match an
                    // offline userId exactly.
                    List<String> userIdList = Arrays.asList(userIds.split(","));
                    GetUserInfoResponse getUserInfoResponse = new GetUserInfoResponse();
                    List<GetUserInfoResponse.ListBean> list = new ArrayList<>();
                    StringBuilder names = new StringBuilder();
                    StringBuilder ids = new StringBuilder();
                    // Loops over the offline list, not the requested ids, so matches come out in
                    // offline order and requested ids with no offline entry are skipped.
                    for (ChooseRelevantResponse.ListBean people : chooseRelevantResponse.getList()) {
                        if (userIdList.contains(people.getUserId())) {
                            GetUserInfoResponse.ListBean listBean = new GetUserInfoResponse.ListBean();
                            listBean.setUserId(people.getUserId());
                            listBean.setPersonId(people.getPersonId());
                            listBean.setPersonName(people.getPersonName());
                            list.add(listBean);
                            if (people.getPersonName() == null || people.getPersonName().length() == 0) {
                                names.append(people.getUserId());
                                ids.append(people.getUserId());
                            } else {
                                names.append(people.getPersonName());
                                ids.append(people.getPersonId());
                            }
                            // Whether a comma follows depends on where this user id sits in the
                            // requested list: one is appended unless it is the last requested id.
                            if (userIdList.indexOf(people.getUserId()) < userIdList.size() - 1) {
                                names.append(",");
                                ids.append(",");
                            }
                        }
                    }
                    // The rebuilt response holds the matched people as ListBean copies, in the
                    // same shape the server returns.
                    getUserInfoResponse.setList(list);
                    if (names.length() == 0) {
                        mPersonEditText.setText(userIds);
                    } else {
                        mPersonEditText.setText(names);
                    }

                    if (callback != null && callback.length > 0) {
                        callback[0].onUserInfo(getUserInfoResponse, ids + "");
                    }
                } else {
                    if (callback != null && callback.length > 0) {
                        callback[0].onUserInfoError(message);
                    }
                    mPersonEditText.setText(userIds);
                }
            }
        });
    }

    /**
     * Plain server lookup: personIds is passed as null because no ids string is built here, and
     * the failure message goes straight to onUserInfoError.
     */
    public void loadUserInfo(String userId, final UserInfoCallback callback) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getUserInfo(userId), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<GetUserInfoResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetUserInfoResponse> response) {
                        callback.onUserInfo(response.getData(), null);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onUserInfoError(message);
                    }
                });
    }
}
