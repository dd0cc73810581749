/*
 * Reads local media files through the shared media manager, turns them into picture groups with
 * the newest date first, and deletes chosen pictures by mapping them back to media files. Loading
 * runs on an RxJava io thread and reports on the Android main thread, while deleting runs
 * synchronously on the caller's thread. The two private converters mirror each other: type 0 is
 * PICTURE, type 1 is VIDEO, and a video's cover is kept as its image path.
 */
package hik.bussiness.isms.filemanager.data;

import com.gxlog.GLog;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.util.TimeUtils2;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 本地文件数据源
 */

public class LocalFileDataSourceImpl implements LocalFileDataSource {

    private static final String TAG = "LocalFileDataSource";

    /**
     * 加载本地媒体文件
     *
     * @param callback 成功或失败回调
     */
    @Override
    public void loadPictureGroups(final LoadCallback callback) {
        // The load and the read-back both run inside subscribe, so they happen on the io scheduler
        // set below, and the map is read only after loading was requested; any exception thrown
        // here reaches the error consumer.
        Single.create(new SingleOnSubscribe<TreeMap<String, List<HiMediaFile>>>() {
            @Override
            public void subscribe(SingleEmitter<TreeMap<String, List<HiMediaFile>>> emitter) throws Exception {
                HiMediaManager.getInstance().loadMediaFiles();
                emitter.onSuccess(HiMediaManager.getInstance().getMediaFiles());
            }
        })
                .map(new Function<TreeMap<String, List<HiMediaFile>>, List<PictureGroup>>() {
                    @Override
                    public List<PictureGroup> apply(TreeMap<String, List<HiMediaFile>> treeMap) throws Exception {
                        List<PictureGroup> groups = toPictureGroups(treeMap);
                        // RxJava 2 rejects null from a map function, so the null that
                        // toPictureGroups returns for no files becomes an empty list here.
                        return groups == null ? new ArrayList<PictureGroup>() : groups;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PictureGroup>>() {
                    @Override
                    public void accept(List<PictureGroup> pictureGroups) throws Exception {
                        // The empty list is turned back into null, so onSuccess receives null
                        // rather than an empty list when there are no pictures.
                        callback.onSuccess(pictureGroups.isEmpty() ? null : pictureGroups);
                        GLog.i(TAG, "get mediaFile list success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures in loading, reading or converting all land here; the callback
                        // gets no detail and the message is only logged.
                        callback.onError();
                        GLog.e(TAG, throwable.getMessage());
                    }
                });
    }

    /**
     * 删除文件
     *
     * @param callback 完成回调
     */
    @Override
    public void deletePictures(List<LocalPicture> pictures, DeleteCallback callback) {
        // Pictures are converted and deleted one at a time; a failed deletion is only logged and
        // the loop goes on. The list must not be null.
        for (LocalPicture picture : pictures) {
            HiMediaFile hiMediaFile = toMediaFile(picture);
            if (HiMediaManager.getInstance().deleteMediaFile(hiMediaFile)) {
                GLog.i(TAG, "deleteImage success");
            } else {
                HiError error = HiErrorManager.getLastError();
                GLog.e(TAG, "[0]"
                        + (error == null ? "deleteImage failed" : error.getErrorMessage()));
            }
        }
        // Called once after the loop, whether or not the deletions succeeded.
        callback.onComplete();
    }


    /**
     * 将媒体文件整合成图片分组，按日期从新到旧排序。
     *
     * @param treeMap 媒体文件，key为分组的日期信息
     * @return 图片分组数据，没有文件时为null
     */
    private List<PictureGroup> toPictureGroups(TreeMap<String, List<HiMediaFile>> treeMap) {
        if (treeMap.isEmpty()) {
            return null;
        }

        List<PictureGroup> groups = new ArrayList<>();
        for (Map.Entry<String, List<HiMediaFile>> entry : treeMap.entrySet()) {
            String dateInfo = entry.getKey();
            List<HiMediaFile> hiMediaFiles = entry.getValue();
            // Empty entries are skipped, so a non-empty map whose lists are all empty still yields
            // null below.
            if (hiMediaFiles.isEmpty()) {
                continue;
            }

            List<LocalPicture> pictures = new ArrayList<>();
            for (HiMediaFile mediaFile : hiMediaFiles) {
                LocalPicture picture = new LocalPicture();
                picture.setTag(mediaFile.getTag());
                picture.setName(mediaFile.getFileName());
                picture.setDate(mediaFile.getDate());
                picture.setLastModified(mediaFile.getLastModified());
                picture.setThumbnailsPath(mediaFile.getThumbnailFilePath());
                // Type 0 uses the media path as image path; type 1 uses the cover as image path
                // and the media path as video path. Any other type is still added, with type and
                // image path left null.
                switch (mediaFile.getType()) {
                    case 0:
                        picture.setType(LocalPicture.ImageType.PICTURE);
                        picture.setImagePath(mediaFile.getMediaFilePath());
                        break;
                    case 1:
                        picture.setType(LocalPicture.ImageType.VIDEO);
                        picture.setImagePath(mediaFile.getVideoCoverFilePath());
                        picture.setVideoPath(mediaFile.getMediaFilePath());
                        break;
                    default:
                        break;
                }
                pictures.add(picture);
            }

            groups.add(new PictureGroup(dateInfo, pictures));
        }
        if (groups.isEmpty()) {
            return null;
        } else {
            // Replaces the map's key order with parsed date order. The result is signum(start2 -
            // start1), so later dates come first: comparing 200 with 100 gives signum(-100) = -1,
            // placing 200 first. A key that parses to null or throws compares equal to the other.
            Collections.sort(groups, new Comparator<PictureGroup>() {
                @Override
                public int compare(PictureGroup o1, PictureGroup o2) {
                    String starTime1 = o1.getDateInfo();
                    String startTime2 = o2.getDateInfo();
                    try {
                        Date start1 = TimeUtils2.parseDate(starTime1);
                        Date start2 = TimeUtils2.parseDate(startTime2);
                        if (start1 != null && start2 != null) {
                            long differTime = start2.getTime() - start1.getTime();
                            return Long.signum(differTime);
                        } else {
                            return 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }

                }
            });
            return groups;
        }
    }

    /**
     * Reverses toPictureGroups so the manager can identify the file to delete: a picture's image
     * path becomes the media path with an empty cover, and a video's image path becomes the cover.
     * A null type makes the enum switch throw NullPointerException.
     */
    private HiMediaFile toMediaFile(LocalPicture localPicture) {
        String tag = localPicture.getTag();
        String date = localPicture.getDate();
        String imagePath = localPicture.getImagePath();
        long lastModified = localPicture.getLastModified();
        String filename = localPicture.getName();
        String thumbnailPath = localPicture.getThumbnailsPath();
        String mediaFilePath = localPicture.getVideoPath();
        int type;
        String videoCoverFilePath = "";
        switch (localPicture.getType()) {
            case PICTURE:
                type = 0;
                mediaFilePath = imagePath;
                break;
            case VIDEO:
                type = 1;
                videoCoverFilePath = imagePath;
                break;
            // The enum has only PICTURE and VIDEO, so only a new constant would get here; it would
            // be treated as a picture.
            default:
                type = 0;
                mediaFilePath = imagePath;
                break;
        }
        return new HiMediaFile(tag, type, filename, mediaFilePath, thumbnailPath, videoCoverFilePath, date, lastModified);
    }
}
