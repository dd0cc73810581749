/*
 * Loads the inspection items of a task for one conclusion type and submits the handling of an item
 * loop. handleItem keeps OfflineDataManager's cached copy of a task in step with the server: on
 * success it updates the cache only when one exists, and on failure it treats a cached task as
 * handled offline, so the optional StatusView shows content instead of the error.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ItemListContract;

import java.util.List;

public class ItemListPresenter extends PatrolBasePresenter<ItemListContract.ItemListView>
        implements ItemListContract {
    public ItemListPresenter(ItemListContract.ItemListView view) {
        super(view);
    }

    /**
     * The server's ListResponse goes to the view as is, or the error text goes to
     * showItemListFailure.
     */
    public void loadItemList(String taskId, String conclusionType) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getInspectItemList(taskId, conclusionType),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ListResponse<InspectItemListBean>>>() {
                    @Override
                    public void onSuccess(ParentResponse<ListResponse<InspectItemListBean>> response) {
                        mView.showItemList(response.getData());
                    }

                    @Override
                    public void onFailure(String error) {
                        mView.showItemListFailure(error);
                    }
                });
    }

    /**
     * unconfirmed is sent as given and reused for the cache update; status may be null, in which
     * case no outcome is shown.
     */
    public void handleItem(String taskId, String loopId, List<String> unconfirmed, StatusView status) {
        RxUtils.subscribeWithTransform(patrolphoneSource.handleInspectionItem(taskId, loopId, unconfirmed),
                rxjavaLifecycle.bindToLifecycle(), new BaseObserver<ParentResponse<ListResponse<InspectItemListBean>>>() {
                    @Override
                    public void onSuccess(ParentResponse response) {
                        // Only a task already cached offline is updated, so applyItemResult is
                        // never called for a task without a cache.
                        if (OfflineDataManager.getInstance().hasCache(taskId)) {
                            OfflineDataManager.getInstance().applyItemResult(taskId, loopId, unconfirmed);
                        }
                        if (status != null) {
                            status.showContent();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // offline: keep the result locally when the task is cached
                        try {
                            if (OfflineDataManager.getInstance().hasCache(taskId)) {
                                OfflineDataManager.getInstance().applyItemResult(taskId, loopId, unconfirmed);
                                // Unlike the success path, the taskId, loopId and unconfirmed list
                                // are also saved through saveHandleItems.
                                OfflineDataManager.getInstance().saveHandleItems(taskId, loopId, unconfirmed);
                                if (status != null) {
                                    status.showContent();
                                }
                                // Returning here skips showTips, so the user sees no error for a
                                // cached task.
                                return;
                            }
                        } catch (Exception e) {
                            // Any exception from the cache calls is printed and then falls
                            // through, so the view shows the network error as if no cache existed.
                            e.printStackTrace();
                        }
                        if (status != null) {
                            status.showTips(error);
                        }
                    }
                });
    }
}
