/*
 * Uploads a batch of attachments, a single video first and then pictures, and reports one
 * comma-joined result to the bound ExtraCallback. uploadFiles splits the paths and uploads the
 * video, fetching and caching upload parameters if none are cached. It then calls uploadPictures,
 * which compresses local images in the background and sends each one through uploadPicFile.
 * totalCount, doneCount, picIds and videoId are instance fields shared by these asynchronous
 * callbacks, and the result fires when doneCount reaches totalCount. doneCount is cleared only by
 * reset, so each new batch expects reset to have been called first.
 */
package hik.business.ebg.patrolphone.moduel.issue.community.presenter;

import android.graphics.Bitmap;
import android.os.Environment;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.log.Analytics;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.ResultSubscriber;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.common.utils.ErrorLogger;
import hik.business.ebg.patrolphone.common.utils.ImageCompressor;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.UploadAswParamResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.UploadPicResponse;
import hik.business.ebg.patrolphone.moduel.issue.community.UploadContract;
import hik.business.ebg.patrolphone.utils.upload.VideoUploader;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.hui.toast.ToastUtils;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicUploadPresenter extends PatrolBasePresenter<UploadContract.ExtraCallback<String>>
        implements UploadContract {
    /**
     * Number of pictures in the current uploadPictures call; each callback compares it with
     * doneCount to tell whether it is the last one.
     */
    private int totalCount;
    /**
     * Pictures finished so far, including successes, failures ignored under ignoreError, and paths
     * that are passed through without upload.
     */
    private int doneCount;
    /**
     * Comma-joined result built in the order callbacks arrive, which may differ from list order;
     * it is recreated on each uploadPictures call.
     */
    private StringBuilder picIds;
    /**
     * Uploaded video id, or the local video path when the upload failed under ignoreError; null
     * when the batch has no video.
     */
    private String videoId;
    //保证带视频的结果只回调一次
    private volatile boolean videoReportPending = true;

    public PicUploadPresenter(UploadContract.ExtraCallback<String> view) {
        super(view);
    }

    /**
     * 上传接口，先判断是否有视频，有视频时一定是先传视频，视频传完再传图片
     *
     * @param ignoreError 为true时上传失败不中断流程
     * @param files 文件路径列表，视频以VIDEO前缀标记
     */
    public void uploadFiles(boolean ignoreError, List<String> files) {
        // Cleared first so that a batch without a video does not report the previous batch's id.
        videoId = null;
        List<File> fileList = new ArrayList<>();
        String videoFile = null;
        // Entries with the VIDEO prefix lose its 5 characters, so VIDEO/sdcard/a.mp4 becomes
        // /sdcard/a.mp4; if several entries carry the prefix, only the last is kept.
        for (int i = 0; i < files.size(); i++) {
            try {
                String file = files.get(i);
                if (file.startsWith("VIDEO")) {
                    videoFile = file.substring(5);
                } else {
                    fileList.add(new File(file));
                }
            } catch (Exception e) {
                // An entry that throws, such as a null element, is skipped and the rest of the
                // batch continues.
                e.printStackTrace();
            }
        }
        if (videoFile != null) {
            // Kept so that, when failures are ignored, the local video path is reported in place
            // of an id.
            final String failureVideoId = videoFile;
            uploadVideo(videoFile, new UploadListener() {
                @Override
                public void onUploadSuccess(String id) {
                    videoId = id;
                    // With no pictures, the result is reported at once with null for the picture
                    // list.
                    if (fileList.size() == 0) {
                        mView.onResultWithFiles(null, videoId);
                    } else {
                        uploadPictures(ignoreError, fileList);
                    }
                }

                @Override
                public void onUploadFailure(String errorMessage) {
                    // With ignoreError, the flow continues as it does on success, but with the
                    // local path as the video value.
                    if (ignoreError) {
                        videoId = failureVideoId;
                        if (fileList.size() == 0) {
                            mView.onResultWithFiles(null, videoId);
                        } else {
                            uploadPictures(ignoreError, fileList);
                        }
                    } else {
                        // Without ignoreError the batch stops here. No pictures are uploaded, and
                        // onFlaggedResult gets the error with the flag set to true.
                        Analytics.getInstance().trackEvent("上传视频", errorMessage, false);
                        ToastUtils.show(HiFrameworkApplication.getInstance(), HiFrameworkApplication.getInstance().getString(R.string.patrolphone_failure_to_upload_video));
                        mView.onFlaggedResult(errorMessage, true);
                    }
                }
            });
        } else {
            // Without a video, videoId stays null and the result carries only pictures; an empty
            // list produces no callback, because the loop in uploadPictures never runs.
            uploadPictures(ignoreError, fileList);
        }
    }

    /**
     * 上传图片文件
     *
     * @param ignoreError 为true时上传失败不中断流程
     * @param files 文件对象列表
     */
    public void uploadPictures(final boolean ignoreError, final List<File> files) {
        // Resets the batch size and the builder but not doneCount.
        totalCount = files.size();
        picIds = new StringBuilder();
        for (int i = 0; i < totalCount; i++) {
            final File picFile = files.get(i);
            // Only absolute paths outside /pic are compressed and uploaded, for example
            // /storage/x.jpg; a path such as /pic/1, or a relative one, is not uploaded and its
            // text goes into the result unchanged.
            if (picFile.getPath().startsWith("/") && !picFile.getPath().startsWith("/pic")) {
                RxUtils.subscribeInBackground(new ResultSubscriber<File>() {
                    @Override
                    protected void onSubscribed(ObservableEmitter emitter) {
                        // Scales the image to fit 720 by 960 and writes a JPEG copy at quality 80
                        // into the public Pictures directory.
                        File newFile = new ImageCompressor.CompressorBuilder().setMaxWidth(720.0F).setMaxHeight(960.0F)
                                .setQuality(80).setFormat(Bitmap.CompressFormat.JPEG)
                                .setOutputPath(Environment
                                        .getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                .build().compressFile(picFile, HiModuleManager.getInstance()
                                        .getApplicationContext());
                        emitter.onNext(newFile);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed copy is uploaded with isDelete true, so it is removed
                        // after the upload whether or not the upload succeeds.
                        uploadPicFile(ignoreError, files, file, true);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // If compression fails, the original file is uploaded instead and left on
                        // disk.
                        uploadPicFile(ignoreError, files, picFile, false);
                    }
                });

            } else {
                // Pass-through entries count toward doneCount too, so a batch made only of them
                // still ends with a single callback.
                doneCount++;
                picIds.append(picFile.getPath());
                if (doneCount < totalCount) {
                    picIds.append(",");
                } else if (videoId != null) {
                    mView.onResultWithFiles(String.valueOf(picIds), videoId);
                } else {
                    mView.onResultWithFiles(String.valueOf(picIds));
                }

            }
        }
    }

    /**
     * 获取上传参数，缓存后初始化视频上传客户端
     */
    public void fetchUploadParam(final UploadView view) {
        // Gets the source lazily and calls the base onStart when this presenter is used before the
        // source has been set.
        if (patrolphoneSource == null) {
            patrolphoneSource = PatrolphoneSource.getInstance();
            onStart();
        }
        // Uses plain subscribe without the lifecycle binding, unlike the other requests in this
        // class.
        RxUtils.subscribe(
                patrolphoneSource.getAswUploadParam(),
                new BaseObserver<ParentResponse<UploadAswParamResponse>>() {
                    @Override
                    public void onSuccess(
                            ParentResponse<UploadAswParamResponse> uploadAswParamRes) {
                        // Cached so later uploadVideo calls skip this fetch; the client is
                        // initialised before the view callback runs, and in uploadVideo that
                        // callback starts the upload.
                        InspectionSessionCache.getInstance()
                                .setUploadParam(uploadAswParamRes.getData());
                        VideoUploader.getInstance().initClient();
                        view.showUploadAswParam(uploadAswParamRes.getData());
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        view.showUploadError(errorMessage);
                    }
                });
    }

    /**
     * 上传视频文件
     *
     * @param videoFilePath 文件路径
     * @param listener 上传监听器
     */
    public void uploadVideo(final String videoFilePath,
            final UploadListener listener) {
        // Fetches parameters first only when none are cached; a fetch failure reaches the listener
        // as an upload failure.
        if (InspectionSessionCache.getInstance().getUploadParam() == null) {
            fetchUploadParam(new UploadView() {
                @Override
                public void showUploadAswParam(UploadAswParamResponse uploadAswParamRes) {
                    uploadVideoFile(videoFilePath, listener);
                }

                @Override
                public void showUploadError(String errorMessage) {
                    listener.onUploadFailure(errorMessage);
                }
            });
        } else {
            uploadVideoFile(videoFilePath, listener);
        }
    }

    private void uploadVideoFile(String videoFilePath,
            final UploadListener listener) {
        if (patrolphoneSource == null) {
            patrolphoneSource = PatrolphoneSource.getInstance();
            onStart();
        }
        // The task id is the start time in milliseconds, written as text.
        String taskUuid = String.valueOf(System.currentTimeMillis());
        VideoUploader.getInstance().upload(taskUuid, videoFilePath, listener);
    }

    /**
     * 上传单张图片，全部处理完后回调图片id列表
     *
     * @param ignoreError 为true时上传失败不中断流程
     * @param files 文件对象列表
     * @param file 文件对象
     * @param isDelete 上传结束后是否删除该文件
     */
    private void uploadPicFile(final boolean ignoreError, final List<File> files,
            final File file, boolean isDelete) {
        if (patrolphoneSource == null) {
            patrolphoneSource = PatrolphoneSource.getInstance();
            onStart();
        }
        RxUtils.subscribeWithTransform(patrolphoneSource.uploadPicResource(file),
                rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<UploadPicResponse>>() {
                    @Override
                    public void onSuccess(
                            ParentResponse<UploadPicResponse> uploadPicRes) {
                        // If the returned id is null, the builder gets the text null; the batch
                        // counts as failed only when the whole result reads exactly null, and that
                        // failure goes through this observer's own onFailure, so the ignoreError
                        // rules apply.
                        doneCount++;
                        picIds.append(uploadPicRes.getData().getPicId());
                        if (doneCount < totalCount) {
                            picIds.append(",");
                        } else {
                            if (picIds == null || "null".equals(picIds.toString())) {
                                onFailure(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_upload_pic_failed));
                            } else {
                                if (videoId != null) {
                                    mView.onResultWithFiles(String.valueOf(picIds), videoId);
                                } else {
                                    mView.onResultWithFiles(String.valueOf(picIds));
                                }
                                ErrorLogger.info("uploadPicResource", "" + String.valueOf(picIds));
                            }
                        }
                        // The temporary copy is deleted after every success, not only after the
                        // last one.
                        if (isDelete && file.exists()) {
                            file.delete();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // The temporary copy is removed on failure as well.
                        if (isDelete && file.exists()) {
                            file.delete();
                        }
                        //当失败了不影响结果，能传几张传几张
                        if (ignoreError) {
                            // The failure counts as done so the batch can still reach totalCount.
                            ++doneCount;
                            if (doneCount < totalCount) {
                                //还有图片未处理完
                            } else {
                                // The result is rebuilt from the absolute paths of every file in
                                // the list and replaces any ids in picIds, so files /x/a.jpg and
                                // /x/b.jpg give /x/a.jpg,/x/b.jpg.
                                StringBuilder pics = new StringBuilder();
                                for (int i = 0; i < files.size(); i++) {
                                    pics.append(files.get(i).getAbsolutePath());
                                    if (i < files.size() - 1) {
                                        pics.append(",");
                                    }
                                }
                                // With a video, videoReportPending lets this branch report only
                                // once until reset sets the flag back.
                                if (videoId != null) {
                                    //只回调一次就算成功
                                    if (videoReportPending) {
                                        mView.onResultWithFiles(String.valueOf(pics), videoId);
                                    }
                                    videoReportPending = false;
                                } else {
                                    mView.onResultWithFiles(String.valueOf(pics));
                                }
                            }
                        } else {
                            // Without ignoreError, each failed picture shows a toast and calls
                            // onFlaggedResult, and doneCount does not advance for it, so the
                            // success result is never reported.
                            ToastUtils.show(HiFrameworkApplication.getInstance(), HiFrameworkApplication.getInstance().getString(R.string.patrolphone_failure_to_upload_pictures));
                            mView.onFlaggedResult(errorMessage);
                            Analytics.getInstance().trackEvent("上传图片", errorMessage, false);
                        }
                    }
                }
        );
    }

    /**
     * Clears the shared counter and re-arms the single video report; call it before each batch,
     * since neither upload method clears doneCount.
     */
    public void reset() {
        doneCount = 0;
        videoReportPending = true;
    }
}
