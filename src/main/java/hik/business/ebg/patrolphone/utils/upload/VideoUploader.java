/*
 * Uploads a local video file to the storage service on a background thread, through a single
 * shared instance. initClient must run first: it builds the VideoStorageClient from the session's
 * upload parameters. Each upload then requests a stream id, sends the file under it and deletes
 * the stream. Success reports a pool@resource@fileName@deviceId string to the callback on the main
 * thread, and any exception is reported as a failure with its message.
 */
package hik.business.ebg.patrolphone.utils.upload;

import hik.business.ebg.patrolphone.InspectionSessionCache;
import hik.business.ebg.patrolphone.common.rx.ResultSubscriber;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.issue.community.UploadContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class VideoUploader {

    /**
     * This stays null until initClient runs. Calling upload before that raises a
     * NullPointerException, which is caught and reported through onFailure.
     */
    private VideoStorageClient client;

    private VideoUploader() {
    }

    public void initClient() {
        String serverEndpoint = "http://" + InspectionSessionCache.getInstance().getUploadParam().getIp() + ":" + InspectionSessionCache.getInstance().getUploadParam().getPort();
        client = new VideoStorageClient(serverEndpoint, InspectionSessionCache.getInstance().getUploadParam().getAccessKey(), InspectionSessionCache.getInstance().getUploadParam().getSecretKey());
    }

    /**
     * Runs the upload through RxUtils.subscribeInBackground; the result is delivered to callback through
     * onSuccess or onFailure, each posted via subscribeOnMain.
     */
    public void upload(final String resourceId, final String filePath, final UploadContract.UploadListener callback) {
        RxUtils.subscribeInBackground(new ResultSubscriber() {
            @Override
            protected void onSubscribed(ObservableEmitter emitter) {
                InputStream inputStream = null;
                String streamId = null;
                try {
                    //请求headers
                    Map<String, String> requestHeaders = new HashMap<String, String>();
                    //请求服务端流式ID
                    inputStream = openInputStream(filePath);
                    // The lowercase key stops the header scan in VideoStorageClient, so every
                    // request is sent and signed with Content-Type binary/octet-stream.
                    requestHeaders.put("content-type", "binary/octet-stream");
                    // requestStreamId returns null on failure instead of throwing, so a null id
                    // still reaches the send step.
                    streamId = client.requestStreamId(InspectionSessionCache.getInstance().getUploadParam().getPoolName(), resourceId, requestHeaders);

                    // 发送流数据
                    int sendStreamDataRet = client.sendStreamData(InspectionSessionCache.getInstance().getUploadParam().getPoolName(), resourceId, requestHeaders, streamId, inputStream);
                    // deleteStream swallows its own errors, so the outcome reported below depends
                    // only on sendStreamData.
                    if (sendStreamDataRet == 1) {
                        //删除文件流
                        client.deleteStream(InspectionSessionCache.getInstance().getUploadParam().getPoolName(), resourceId, requestHeaders, streamId);
                    }
                    if (sendStreamDataRet == 1) {
                        onSuccess("success");
                    } else {
                        onFailure("upload video failed");
                    }
                } catch (Exception e) {
                    // The message can be null, for example for a NullPointerException, so callback
                    // may receive a null reason.
                    onFailure(e.getMessage());
                } finally {
                    // sendStreamData has already closed this stream. Closing a FileInputStream
                    // again does nothing.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(Object bean) {
                RxUtils.subscribeOnMain(new Observable() {
                    @Override
                    protected void subscribeActual(Observer observer) {
                        String[] streamArr = filePath.split("/");
                        StringBuilder sb = new StringBuilder();
                        sb.append(InspectionSessionCache.getInstance().getUploadParam().getPoolName()).append("@")
                                .append(resourceId).append("@")
                                .append(streamArr[streamArr.length - 1]).append("@")
                                .append(InspectionSessionCache.getInstance().getUploadParam().getDeviceId());
                        callback.onUploadSuccess(sb.toString());
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                RxUtils.subscribeOnMain(new Observable() {
                    @Override
                    protected void subscribeActual(Observer observer) {
                        callback.onUploadFailure(reason);
                    }
                });
            }
        });
    }

    private InputStream openInputStream(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The holder class is initialized on the first call, and class initialization creates exactly
     * one instance even when threads race.
     */
    public static VideoUploader getInstance() {
        return VideoUploader.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static VideoUploader instance = new VideoUploader();
    }

}
