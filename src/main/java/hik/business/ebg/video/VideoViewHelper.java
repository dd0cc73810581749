package hik.business.ebg.video;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.SizeUtils;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import hik.business.ebg.video.bean.CameraInfo;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

/** View and bean helpers of the video windows. */
public class VideoViewHelper {

    /**
     * Shows the empty view with an image of the given size (dp when given as small numbers, as the
     * callers pass them) above a text; margins are left and top of the image.
     */
    public static void showEmptyView(QMUIEmptyView emptyView, String text, @DrawableRes int imageRes,
                                     int marginLeft, int marginTop, int width, int height) {
        // Clears everything the view held, so repeated calls replace the content instead of
        // stacking it.
        emptyView.removeAllViews();
        LinearLayout content = new LinearLayout(emptyView.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(emptyView.getContext());
        image.setImageResource(imageRes);
        // Width, height and the left and top margins are used as pixels exactly as given. Only the
        // 8 dp gap under the image is converted.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
        imageParams.setMargins(marginLeft, marginTop, 0, SizeUtils.dp2px(8));
        content.addView(image, imageParams);
        TextView textView = new TextView(emptyView.getContext());
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        content.addView(textView);
        emptyView.addView(content, new QMUIEmptyView.LayoutParams(QMUIEmptyView.LayoutParams.MATCH_PARENT,
                QMUIEmptyView.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Makes the view visible even if it was hidden before.
        emptyView.setVisibility(View.VISIBLE);
    }

    /** The camera as the player presenters take it. */
    public static ResourceBean toResourceBean(CameraInfo cameraInfo) {
        // The device uuid becomes the parent index code. The camera type is passed as its decimal
        // string, e.g. 1 becomes "1".
        ResourceBean bean = new ResourceBean();
        bean.setIndexCode(cameraInfo.getIndexCode());
        bean.setName(cameraInfo.getCameraName());
        bean.setParentIndexCode(cameraInfo.getDeviceUuid());
        bean.setDecodeTag(cameraInfo.getDecodeTag());
        bean.setTransType(cameraInfo.getTransType());
        bean.setChannelNo(cameraInfo.getChannelNo());
        bean.setCameraType(String.valueOf(cameraInfo.getCameraType()));
        bean.setStatus(cameraInfo.getOnlineStatus());
        return bean;
    }
}
