/*
 * Image loader for ImagePickView that loads every url through the Glide helper and, for video
 * entries, lays a centred play icon over the thumbnail in its ConstraintLayout parent. A url
 * counts as video when it starts with VIDEO or contains .mp4, and the VIDEO prefix is stripped
 * before loading. For any other url the icon is removed again.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.utils.glide.PatrolphoneGlideUtils;
import hik.common.ebg.imagepickview.ImagePickView;

/**
 * 视频文件本地图片预览工具
 */
public class VideoThumbnailLoader implements ImagePickView.ImageLoader {

    private Context context;

    public VideoThumbnailLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(@NonNull String url, @NonNull ImageView target, int position) {
        // The target's parent must be a ConstraintLayout, or the casts throw ClassCastException.
        if (url != null && (url.startsWith("VIDEO") || url.contains(".mp4"))) {
            //添加一次则不再添加
            if (((ConstraintLayout) target.getParent()).getChildCount() <= 2) {
                ImageView icon = new ImageView(context);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((ConstraintLayout) target.getParent()).setId(1193046);
                // The parent gets an id just above so that all four edge constraints can point to
                // it, which centres the icon.
                layoutParams.bottomToBottom = ((ConstraintLayout) target.getParent()).getId();
                layoutParams.topToTop = ((ConstraintLayout) target.getParent()).getId();
                layoutParams.leftToLeft = ((ConstraintLayout) target.getParent()).getId();
                layoutParams.rightToRight = ((ConstraintLayout) target.getParent()).getId();
                icon.setImageResource(R.mipmap.patrolphone_videoplay);
                ((ConstraintLayout) target.getParent()).addView(icon, layoutParams);
            }
            // substring(5) drops the five letters of VIDEO; a .mp4 url without the prefix is
            // loaded unchanged.
            if (url.startsWith("VIDEO")) {
                //去掉前缀
                url = url.substring(5);
            }
        } else {
            //删除视频播放标志
            if (((ConstraintLayout) target.getParent()).getChildCount() > 2) {
                ((ConstraintLayout) target.getParent()).removeViewAt(2);
            }
        }
        // Runs in both branches, using the stripped url for prefixed videos.
        PatrolphoneGlideUtils.loadImage(context, url, target);
    }

}
