/*
 * Runs offline conclusion commits one at a time on a single-thread executor. Each
 * OfflineItemCommitTask uploads the request's picture and video files through IssueUploadPresenter
 * and writes the returned identifiers back into the request. It then commits the request through
 * InspectionItemDetailsPresenter and blocks its worker thread on a one-count latch until a success
 * or failure callback counts it down. Outcomes go to an IItemCommitListener, and on success the
 * item is also marked committed in OfflineDataManager under the task's key.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.IInspectionItemDetailsPresenter;
import hik.business.ebg.patrolphone.moduel.inspection.presenter.impl.InspectionItemDetailsPresenter;
import hik.business.ebg.patrolphone.moduel.issue.presenter.IUploadResourcePresenter;
import hik.business.ebg.patrolphone.moduel.issue.presenter.impl.IssueUploadPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * @description :离线数据上传工具类
 */
public class OfflineThreadPoolManager {

    /**
     * Single thread, so queued tasks run in submission order, and a task blocked on its latch
     * holds back every later one.
     */
    Executor executor = Executors.newFixedThreadPool(1);

    void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 巡检事项提交
     */
    public static class OfflineItemCommitTask implements IInspectionItemDetailsPresenter.IOfflineInspectionItemView, IUploadResourcePresenter.IUploadResourceView, Runnable {
        String key;
        ConclusionCreateRequest request;
        IItemCommitListener listener;
        IssueUploadPresenter resourceUploader;
        /**
         * Counted down by commitSuccess, commitFailed or onFlaggedResult; run() waits on it so the
         * worker thread stays busy until the commit has an outcome.
         */
        CountDownLatch latch;
        /**
         * Lets onFlaggedResult report failure to the listener only once; it is set to false after
         * the first call.
         */
        boolean reported = true;
        InspectionItemDetailsPresenter conclusionPresenter;

        public OfflineItemCommitTask(String key, ConclusionCreateRequest request, IItemCommitListener listener) {
            this.listener = listener;
            this.key = key;
            this.request = request;
            resourceUploader = new IssueUploadPresenter(this);
            // Built with a null argument; this task itself is passed later to each
            // commitConclusion call.
            conclusionPresenter = new InspectionItemDetailsPresenter(null);
            latch = new CountDownLatch(1);
        }

        @Override
        public void run() {
            try {
                List<String> files = new ArrayList<>();
                if (request.getPicUrl() != null) {
                    // picUrl holds a comma-separated list, so "a.jpg,b.jpg" gives two entries.
                    files.addAll(Arrays.asList(request.getPicUrl().split(",")));
                }
                //再插入视频文件，保证视频文件优先上传
                if (request.getVideoUrlList() != null) {
                    for (int i = 0; i < request.getVideoUrlList().size(); i++) {
                        // Each video is inserted at index 0, so videos come before pictures but in
                        // reverse order: videos [v1, v2] with picture [p1] give [v2, v1, p1].
                        files.add(0, request.getVideoUrlList().get(i));
                    }
                }
                if (files.size() == 0) {
                    // With no files, the request is committed straight away: the single null
                    // argument sets picUrl to null, and the empty urls array leaves the video list
                    // unchanged.
                    onResultWithFiles(null);
                    // An upload failure also counts down the latch, so when the upload fails
                    // this thread does not stay blocked here.
                    latch.await();
                    return;
                }
                resourceUploader.uploadResources(false, files);
                // Holds the pool thread until a result callback releases the latch, which keeps
                // later tasks queued.
                latch.await();
            } catch (InterruptedException e) {
                // An interrupt ends the wait; the exception is only printed.
                e.printStackTrace();
            }

        }

        @Override
        public void uploadSuccess(Object uuid, String[] urls) {
            // The upload's uuid becomes the request's picUrl, and the returned urls become its
            // video list.
            onResultWithFiles((String) uuid, urls);
        }

        public void onResultWithFiles(String uuid, String... urls) {
            request.setPicUrl(uuid);
            // Only a non-empty urls array replaces the video list, so the no-file path keeps the
            // list as it was.
            if (urls.length > 0) {
                request.setVideoUrlList(Arrays.asList(urls));

            }
            conclusionPresenter.commitConclusion(request, this);
        }

        @Override
        public void onFlaggedResult(String message, boolean... flag) {
            //失败结果只回调一次
            if (reported) {
                listener.itemCommitResult(false);
            }
            reported = false;
            latch.countDown();
        }

        @Override
        public void commitSuccess(ConclusionCreateRequest request) {
            // The committed key joins objectId and the first result item's taskItemId as strings,
            // so "obj1" + "item7" gives "obj1item7". The request must hold at least one item
            // result.
            final String taskId = request.getObjectId() + request.getItemResultList().get(0).getTaskItemId();
            OfflineDataManager.getInstance().markItemCommitted(key, taskId);
            listener.itemCommitResult(true);
            latch.countDown();
        }

        @Override
        public void commitFailed(ConclusionCreateRequest request) {
            // Reports failure and releases the waiting worker thread.
            listener.itemCommitResult(false);
            latch.countDown();
        }

    }


    /**
     * Called with the outcome of a commit: true on success, false on failure.
     */
    interface IItemCommitListener {
        void itemCommitResult(boolean isSuccess);
    }
}
