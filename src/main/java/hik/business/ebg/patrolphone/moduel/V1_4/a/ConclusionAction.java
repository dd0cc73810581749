/*
 * Uploads a stored conclusion's photos and videos, then posts the conclusion, and blocks execute
 * until an outcome arrives. picUploader is built with this action as its callback.
 * onResultWithFiles writes the returned URLs into the request and hands it to conclusionSubmitter,
 * with this action as the presenter. onFlaggedResult, submitConclusion and saveConclusion each
 * report through callback and release the shared latch.
 */
package hik.business.ebg.patrolphone.moduel.V1_4.a;

import hik.business.ebg.patrolphone.moduel.V1_4.OfflineDataManager;
import hik.business.ebg.patrolphone.moduel.V1_4.OfflineTaskExecutor;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.inspection.contract.ConclusionContract;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.InspectionConclusionPresenter;
import hik.business.ebg.patrolphone.moduel.issue.community.UploadContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.PicUploadPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ConclusionAction extends OfflineAction implements ConclusionContract.ConclusionPresenter, UploadContract.ExtraCallback<String> {

    PicUploadPresenter picUploader;
    InspectionConclusionPresenter conclusionSubmitter;
    /**
     * The count is one, so the first release ends the wait and an instance can run only once.
     */
    CountDownLatch latch;
    String patrolTaskId;
    ConclusionCreateRequest conclusionRequest;

    public ConclusionAction(OfflineTaskExecutor.TaskCallback callback, String patrolTaskId , ConclusionCreateRequest conclusionRequest) {
        super(callback);
        this.patrolTaskId = patrolTaskId;
        this.conclusionRequest = conclusionRequest;
        picUploader = new PicUploadPresenter(this);
        conclusionSubmitter = new InspectionConclusionPresenter(null);
        latch = new CountDownLatch(1);
    }

    @Override
    public void execute() {
        try {
            List<String> pics = new ArrayList<>();
            if(conclusionRequest.getPicUrl() != null) pics.addAll(Arrays.asList(conclusionRequest.getPicUrl().split(",")));
            if(conclusionRequest.getVideoUrlList()!=null){
                for(int i =0;i<conclusionRequest.getVideoUrlList().size();i++){
                    // Each video is inserted at index 0, which puts the videos before the photos
                    // in reverse order: videos [v1, v2] and photos [p1] give [v2, v1, p1].
                    pics.add(0,conclusionRequest.getVideoUrlList().get(i));
                }
            }
            if (pics.size() == 0) {
                // With no media the submit starts directly; if it answers synchronously, the latch
                // is already zero and await returns at once.
                onResultWithFiles(null, new String[0]);
                latch.await();
                return;
            }
            picUploader.uploadFiles(false, pics);
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    boolean first = true;
    @Override
    public void onResultWithFiles(String urls, String... strings) {
        conclusionRequest.setPicUrl(urls);
        // An empty array keeps the request's existing video list.
        if(strings.length > 0){
            conclusionRequest.setVideoUrlList(Arrays.asList(strings));
        }
        conclusionSubmitter.postConclusionWithCallback(conclusionRequest, this);
    }

    @Override
    public void onFlaggedResult(String flag, boolean... result) {
        // Failure is reported only on the first call, but the latch is released on every call.
        if(first)
            callback.onResult(false);
        first = false;
        latch.countDown();
    }

    /**
     * This is the success path. The stored request is removed under a key made of the object id
     * plus the first item result's task item id, so at least one item result must exist.
     */
    @Override
    public void submitConclusion(ConclusionCreateRequest conclusionRequest) {
        //删除数据
        OfflineDataManager.getInstance().removeOfflineRequest(patrolTaskId,
                conclusionRequest.getObjectId() + conclusionRequest.getItemResultList().get(0).getTaskItemId());
        callback.onResult(true);
        latch.countDown();
    }

    @Override
    public void saveConclusion(ConclusionCreateRequest conclusionCreateRequest) {
        callback.onResult(false);
        latch.countDown();
    }
}
