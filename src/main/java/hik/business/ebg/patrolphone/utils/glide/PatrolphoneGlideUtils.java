/*
 * Loads pictures and videos into an ImageView, a CustomBannerItemView or a PatrolphonePreview. A
 * value that starts with "/pic" or has no "/" is resolved to a real URL by a blocking
 * PatrolphoneSource call inside RxUtils.subscribeInBackground. The view work is then posted
 * through RxUtils.subscribeOnMain, where Glide loads the result. Any other value goes straight to
 * Glide. If resolution fails, the raw value is loaded instead. A URL containing ".mp4" is treated
 * as video.
 */
package hik.business.ebg.patrolphone.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.ImageUrlResponse;
import hik.business.ebg.patrolphone.widget.CustomBannerItemView;
import hik.business.ebg.patrolphone.widget.PatrolphonePreview;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

@Keep
public class PatrolphoneGlideUtils {
    /**
     * Fixed view id given to a ConstraintLayout parent so that the play icon can be constrained to
     * it.
     */
    private static final int PARENT_ID = 1193046;

    /**
     * A null value becomes a fixed local address. It contains "/" and does not start with "/pic",
     * so it skips resolution and Glide shows the error drawable.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView){
        if (imageUrl==null){
            //这是我传给Glide的URL地址
            imageUrl = "http://127.0.0.1/";
        }
        if (imageUrl.startsWith("/pic") || !imageUrl.contains("/")){
            // Copied into a new local so that the anonymous observer can capture it, since
            // imageUrl is reassigned above.
            String requestUrl = imageUrl;
            RxUtils.subscribeInBackground(new BaseObserver() {
                @Override
                public void onSuccess(Object o) {
                    showUrl((String) o);
                }

                @Override
                protected void onSubscribed(ObservableEmitter emitter) {
                    super.onSubscribed(emitter);
                    try {
                        // This chain throws if the image lookup fails or returns null data. The
                        // catch then retries the same value as a video id.
                        String url = PatrolphoneSource.getInstance().getImageDetail(requestUrl).blockingFirst().getData().getPicUrl();
                        if (url!=null){
                            showUrl(url);
                        }else {
                            // A null picUrl goes straight to failure. It does not try the video
                            // lookup, because no exception was thrown.
                            onFailure("获取图片url失败");
                        }
                    }catch (Exception e){
                        // The video lookup's data is used directly as the URL to show.
                        Observable<ParentResponse<String>> videoResponseObservable = PatrolphoneSource.getInstance().getVideoDetail(requestUrl);
                        if (videoResponseObservable.blockingFirst().getData()!=null){
                            showUrl(videoResponseObservable.blockingFirst().getData());
                        }else {
                            onFailure("获取图片url失败");
                        }
                    }
                }

                // Posts the view changes to subscribeOnMain. Each check and the load run inside
                // subscribeActual.
                public void showUrl(String url){
                    RxUtils.subscribeOnMain(new Observable() {
                        @Override
                        protected void subscribeActual(Observer observer) {
                            // The Activity check returns quietly, because Glide.with refuses to
                            // start a load for a destroyed Activity and would throw.
                            if (context==null){
                                return;
                            }
                            if (context instanceof Activity){
                                if (((Activity) context).isDestroyed()){
                                    return;
                                }
                            }
                            // For video, a play icon is added centred over the thumbnail. An
                            // icon left by an earlier call is removed first, and only
                            // ConstraintLayout and RelativeLayout parents get one.
                            if (imageView.getParent() instanceof ViewGroup){
                                ViewGroup iconParent = (ViewGroup) imageView.getParent();
                                // Earlier play icons are tagged with the ImageView itself, so this
                                // lookup finds the icon left by an earlier call on the same
                                // ImageView.
                                View oldPlay = iconParent.findViewWithTag(imageView);
                                if (oldPlay != null){
                                    iconParent.removeView(oldPlay);
                                }
                            }
                            // The icon is added before Glide starts the load, so it appears over
                            // the placeholder as well as the final frame.
                            if (url.contains(".mp4")){
                                //添加视频显示logo
                                ImageView videoPlay = new ImageView(context);
                                videoPlay.setTag(imageView);
                                // The parent is matched by simple class name, so a subclass of
                                // ConstraintLayout or RelativeLayout gets no icon.
                                if (imageView.getParent().getClass().getSimpleName().equals(ConstraintLayout.class.getSimpleName())){
                                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
                                    //设置ID
                                    ((ConstraintLayout)imageView.getParent()).setId(PARENT_ID);
                                    //设置居中摆放
                                    layoutParams.bottomToBottom = ((ConstraintLayout)imageView.getParent()).getId();
                                    // Tying all four edges to the parent's id with wrap_content
                                    // size centres the icon in the parent.
                                    layoutParams.topToTop = ((ConstraintLayout)imageView.getParent()).getId();
                                    layoutParams.leftToLeft = ((ConstraintLayout)imageView.getParent()).getId();
                                    layoutParams.rightToRight = ((ConstraintLayout)imageView.getParent()).getId();
                                    //设置播放图标
                                    videoPlay.setImageResource(R.mipmap.patrolphone_videoplay);
                                    //添加视图
                                    ((ConstraintLayout)imageView.getParent()).addView(videoPlay,layoutParams);
                                }else if (imageView.getParent().getClass().getSimpleName().equals(RelativeLayout.class.getSimpleName())){
                                    //设置播放图标
                                    videoPlay.setImageResource(R.mipmap.patrolphone_videoplay);
                                    //设置居中摆放
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    // -1 is RelativeLayout.TRUE, so these two rules centre the
                                    // icon both ways.
                                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
                                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
                                    ((RelativeLayout)imageView.getParent()).addView(videoPlay,layoutParams);
                                }
                            }
                            // Glide loads the URL, whether a picture or an .mp4, into the
                            // ImageView, with a placeholder and an error drawable.
                            Glide.with(context)
                                    .load(url)
                                    .placeholder(R.mipmap.ebg_common_nodata)
                                    .error(R.mipmap.ebg_common_loaderror)
                                    .into(imageView);
                        }
                    });
                }

                // Called both from the lookup above and possibly from BaseObserver. It falls back
                // to loading the unresolved value itself, with the same context checks.
                @Override
                public void onFailure(String msg) {
                    RxUtils.subscribeOnMain(new Observable() {
                        @Override
                        protected void subscribeActual(Observer observer) {
                            if (context==null){
                                return;
                            }
                            if (context instanceof Activity){
                                if (((Activity) context).isDestroyed()){
                                    return;
                                }
                            }
                            Glide.with(context)
                                    .load(requestUrl)
                                    .placeholder(R.mipmap.ebg_common_nodata)
                                    .error(R.mipmap.ebg_common_loaderror)
                                    .into(imageView);
                        }
                    });
                }
            });

        }else {
            // The direct path calls Glide at once on the caller's thread, with no null or
            // destroyed-context check.
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.mipmap.ebg_common_nodata)
                    .error(R.mipmap.ebg_common_loaderror)
                    .into(imageView);
        }
    }

    /**
     * This overload has the same resolution flow but no video lookup. It also adds no icon and
     * instead tells the banner item whether the content is a video.
     */
    public static void loadImage(Context context, String imageUrl, CustomBannerItemView bannerItemView){
        if (imageUrl==null){
            //这是我传给Glide的URL地址
            imageUrl = "http://127.0.0.1/";
        }

        if (imageUrl.startsWith("/pic") || !imageUrl.contains("/")){
            String requestUrl = imageUrl;
            RxUtils.subscribeInBackground(new BaseObserver() {
                @Override
                public void onSuccess(Object o) {
                    showUrl((String) o);
                }

                @Override
                protected void onSubscribed(ObservableEmitter emitter) {
                    super.onSubscribed(emitter);
                    try {
                        String url = PatrolphoneSource.getInstance().getImageDetail(requestUrl).blockingFirst().getData().getPicUrl();
                        if (url!=null){
                            showUrl(url);
                        }else {
                            onFailure("获取图片url失败");
                        }
                    }catch (Exception e){
                        // Any exception, including null data from the lookup, goes to failure with
                        // its message, which is not shown.
                        onFailure(e.getMessage());
                    }
                }

                public void showUrl(String url){
                    RxUtils.subscribeOnMain(new Observable() {
                        @Override
                        protected void subscribeActual(Observer observer) {
                            if (context==null){
                                return;
                            }
                            if (context instanceof Activity){
                                if (((Activity) context).isDestroyed()){
                                    return;
                                }
                            }
                            // The video flag is set on each load, so a reused banner item drops a
                            // flag left by an earlier video.
                            bannerItemView.setIdVideo(url.contains(".mp4"));
                            Glide.with(context)
                                    .load(url)
                                    .placeholder(R.mipmap.ebg_common_nodata)
                                    .error(R.mipmap.ebg_common_loaderror)
                                    .into(bannerItemView.getIvContent());
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    RxUtils.subscribeOnMain(new Observable() {
                        @Override
                        protected void subscribeActual(Observer observer) {
                            if (context==null){
                                return;
                            }
                            if (context instanceof Activity){
                                if (((Activity) context).isDestroyed()){
                                    return;
                                }
                            }
                            // On failure the flag is computed from the unresolved value. An id
                            // without ".mp4" is therefore shown as a picture.
                            bannerItemView.setIdVideo(requestUrl.contains(".mp4"));
                            Glide.with(context)
                                    .load(requestUrl)
                                    .placeholder(R.mipmap.ebg_common_nodata)
                                    .error(R.mipmap.ebg_common_loaderror)
                                    .into(bannerItemView.getIvContent());
                        }
                    });
                }
            });

        }else {
            // Direct URLs set the flag and load at once, again without the context checks.
            bannerItemView.setIdVideo(imageUrl.contains(".mp4"));
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.mipmap.ebg_common_nodata)
                    .error(R.mipmap.ebg_common_loaderror)
                    .into(bannerItemView.getIvContent());
        }
    }

    /**
     * This overload hands the final URL to initResource, which switches the preview between video
     * playback and photo display.
     */
    public static void loadImage(Context context, String imageUrl, PatrolphonePreview preview){
        if (imageUrl==null){
            //这是我传给Glide的URL地址
            imageUrl = "http://127.0.0.1/";
        }
        if (imageUrl.startsWith("/pic") || !imageUrl.contains("/")){
            String requestUrl = imageUrl;
            RxUtils.subscribeInBackground(new BaseObserver<ImageUrlResponse>() {
                @Override
                protected void onSubscribed(ObservableEmitter emitter) {
                    super.onSubscribed(emitter);
                    try {
                        // Non-null data is passed on whole; a null picUrl inside it is later
                        // ignored by initResource.
                        Observable<ParentResponse<ImageUrlResponse>> imageUrlResponseObservable = PatrolphoneSource.getInstance().getImageDetail(requestUrl);
                        if (imageUrlResponseObservable.blockingFirst().getData()!=null){
                            onSuccess(imageUrlResponseObservable.blockingFirst().getData());
                        }else {
                            onFailure("获取图片url失败");
                        }
                    }catch (Exception e){
                        // If the image lookup throws, the value is retried as a video id, and the
                        // returned URL is wrapped in an ImageUrlResponse.
                        Observable<ParentResponse<String>> videoResponseObservable = PatrolphoneSource.getInstance().getVideoDetail(requestUrl);
                        if (videoResponseObservable.blockingFirst().getData()!=null){
                            ImageUrlResponse imageUrlResponse = new ImageUrlResponse();
                            // The type is set to 1 for this video-derived response; only getPicUrl
                            // is read afterwards.
                            imageUrlResponse.setType(1);
                            imageUrlResponse.setPicUrl(videoResponseObservable.blockingFirst().getData());
                            onSuccess(imageUrlResponse);
                        }else {
                            onFailure("获取图片url失败");
                        }
                    }
                }
                @Override
                public void onSuccess(ImageUrlResponse imageUrlResponse) {
                    RxUtils.subscribeOnMain(new Observable() {
                        @Override
                        protected void subscribeActual(Observer observer) {
                            if (context==null){
                                return;
                            }
                            if (context instanceof Activity){
                                if (((Activity) context).isDestroyed()){
                                    return;
                                }
                            }
                            // Runs through subscribeOnMain and only while the context is usable.
                            initResource(context,imageUrlResponse.getPicUrl(),preview);
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    RxUtils.subscribeOnMain(new Observable() {
                        @Override
                        protected void subscribeActual(Observer observer) {
                            if (context==null){
                                return;
                            }
                            if (context instanceof Activity){
                                if (((Activity) context).isDestroyed()){
                                    return;
                                }
                            }
                            // The raw value is shown on failure. It plays as video only if it
                            // contains ".mp4".
                            initResource(context,requestUrl,preview);
                        }
                    });
                }
            });

        }else {
            // Direct URLs reach initResource without the context checks.
            initResource(context,imageUrl,preview);
        }
    }


    /**
     * A null URL leaves the preview unchanged. Any URL containing ".mp4" is played in the
     * preview's VideoView, and anything else goes to its photo view through Glide.
     */
    private static void initResource(Context context,String imageUrl,PatrolphonePreview preview){
        if (imageUrl==null){
            return;
        }
        if (imageUrl.contains(".mp4")){
            preview.showVideo();
            String url = imageUrl;
            if (imageUrl.startsWith("VIDEO")){
                url = imageUrl.substring(5);
            }
            VideoView videoView = preview.getVideoView();
            // Looping is switched on only when the first play finishes. That call restarts
            // playback, and later plays repeat because looping is now on.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.start();
                }
            });
            videoView.setVideoURI(Uri.parse(url));
            // A new MediaController is attached on each call, giving the user play and seek
            // controls for this URI.
            MediaController mc = new MediaController(context);
            videoView.setMediaController(mc);
        }else {
            preview.showPhoto();
            // The photo branch switches the preview to photo mode before loading, so the view that
            // Glide targets is the visible one.
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.mipmap.ebg_common_nodata)
                    .error(R.mipmap.ebg_common_loaderror)
                    .into(preview.getPhotoView());
        }
    }
}
