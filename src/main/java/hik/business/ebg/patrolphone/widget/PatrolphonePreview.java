/*
 * One preview slot with a fixed index that shows either a video player or a rotatable photo view,
 * never both. showVideo and showPhoto swap the two visibilities and then tell the registered
 * listener which mode is now shown, along with the slot index, so one listener can serve several
 * slots.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.Keep;

import hik.business.ebg.patrolphone.R;

@Keep
public class PatrolphonePreview extends RelativeLayout {

    private VideoView videoView;
    private PatrolphonePhotoView photoView;
    private PreviewSwitchListener callBack;
    /**
     * Set once in the constructor and passed back unchanged in every switch callback.
     */
    private int bindIndex;

    public PatrolphonePreview(Context context, int index) {
        super(context);
        bindIndex = index;
        // Inflated without attaching and then added, so the root keeps layout params generated for
        // this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_widget_preview, this, false);
        addView(view);
        videoView = view.findViewById(R.id.patrolphone_widget_preview_videoview);
        photoView = view.findViewById(R.id.patrolphone_widget_preview_photoview);
    }

    public void setPreviewCallBack(PreviewSwitchListener callBack){
        this.callBack = callBack;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public PatrolphonePhotoView getPhotoView() {
        return photoView;
    }

    public void showVideo(){
        videoView.setVisibility(VISIBLE);
        photoView.setVisibility(GONE);
        // With no callback set, the switch still happens silently.
        if(null != callBack){
            callBack.onPreviewSwitch(true, bindIndex);
        }
    }

    public void showPhoto(){
        videoView.setVisibility(GONE);
        photoView.setVisibility(VISIBLE);
        if(null != callBack){
            callBack.onPreviewSwitch(false, bindIndex);
        }
    }

    public interface PreviewSwitchListener{
        /**
         * 切换视频/图片
         */
        void onPreviewSwitch(boolean toVideo, int bindIndex);
    }
}
