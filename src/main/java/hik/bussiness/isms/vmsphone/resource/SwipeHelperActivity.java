/*
 * Shows a swipe hint, a guide image with a caption, for expanding the resource tree, and closes
 * itself when the user taps it. The boolean extra "swipe_direction" picks one of two image and
 * text pairs when the activity is created. On a configuration change, the image's size is switched
 * between a fixed landscape size and wrap-content.
 */
package hik.bussiness.isms.vmsphone.resource;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import hik.bussiness.isms.vmsphone.R;

/**
 * <p>左右滑动展开目录树操作提示</p>
 */

public class SwipeHelperActivity extends Activity implements View.OnClickListener {

    protected ImageView guideImage;
    protected TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmsphone_activity_swipe_helper);
        // A missing extra reads as false, so the default is the next-level image with the
        // swipe-left caption.
        initViews(getIntent().getBooleanExtra("swipe_direction", false));
    }

    private void initViews(boolean isSwipeLeft) {
        LinearLayout hlAction = findViewById(R.id.swipe_help_layout);
        hlAction.setOnClickListener(this);
        guideImage = findViewById(R.id.swipe_help_imgView);
        nameView = findViewById(R.id.swipe_name_view);
        int drawableRes = R.drawable.vmsphone_img_guide_tree_next_level;
        int textRes = R.string.vmsphone_swipe_left;
        // The choice is inverted: true gives the previous-level image with the swipe-right
        // caption, and false keeps the next-level image with the swipe-left caption.
        if (isSwipeLeft) {
            drawableRes = R.drawable.vmsphone_img_guide_tree_previous_level;
            textRes = R.string.vmsphone_swipe_right;
        }
        guideImage.setImageResource(drawableRes);
        nameView.setText(textRes);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // guideImage is assigned in initViews during onCreate, so it is set by the time any
        // configuration change arrives.
        ViewGroup.LayoutParams layoutParams = guideImage.getLayoutParams();
        // If neither check holds, the earlier size stays. Otherwise the image is sized to 100 by
        // 140, or WRAP_CONTENT for both.
        if (ScreenUtils.isLandscape()) {
            layoutParams.width = SizeUtils.dp2px(100);
            layoutParams.height = SizeUtils.dp2px(140);
        } else if (ScreenUtils.isPortrait()) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the root hint layout registers this listener, so a tap anywhere on the hint closes
        // the activity.
        if (v.getId() == R.id.swipe_help_layout) {
            finish();
        }
    }
}
