/*
 * Shows a quality picker popup that wraps its content, can be placed directly above an anchor
 * view, and reports the chosen StreamType through VerticalQualityListener. setAvailableQualities
 * hides unsupported buttons, and setQuality marks the current one without a callback. showAbove
 * computes a position where the content's bottom edge meets the anchor's top edge. A user check
 * dismisses the popup before notifying.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;

import hik.business.ebg.video.R;
import hik.common.isms.player.bean.StreamType;

public class VerticalQualityPopup extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
     /**
      * Kept as a field because showAbove needs its height to place the popup.
      */
     private final View contentView;
    private RadioGroup qualityGroup;
    private RadioButton fluentButton;
    private RadioButton standardButton;
    private RadioButton highButton;
    private RadioButton superHighButton;
    private VerticalQualityListener qualityListener;
    public VerticalQualityPopup(Context context, VerticalQualityListener listener) {
        super(context);
        qualityListener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.ebg_video_popup_video_quality, null);
       setContentView(contentView);
       setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
       setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
       setOutsideTouchable(true);
       setFocusable(true);
       setAnimationStyle(R.style.ebg_video_anim_popup_bibo);
       setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
       setBackgroundDrawable(new ColorDrawable(0));
       qualityGroup = contentView.findViewById(R.id.rg_quality_vertical);
       fluentButton = contentView.findViewById(R.id.rb_fluent);
       standardButton = contentView.findViewById(R.id.rb_standard);
       highButton = contentView.findViewById(R.id.rb_high);
       superHighButton = contentView.findViewById(R.id.rb_super_high);
    }
    public void setQuality(StreamType quality) {
        // Detaching the listener keeps the programmatic check from dismissing the popup or calling
        // back with the quality the caller just set.
        qualityGroup.setOnCheckedChangeListener(null);
        if (quality == StreamType.SUB_STREAM_LOW) {
           fluentButton.setChecked(true);
        } else if (quality == StreamType.SUB_STREAM_STANDARD) {
           standardButton.setChecked(true);
        } else if (quality == StreamType.MAIN_STREAM_HIGH) {
           highButton.setChecked(true);
        }
       qualityGroup.setOnCheckedChangeListener(this);
    }
    public void setAvailableQualities(@NonNull StreamType[] qualities) {
       // Hiding all four first means only types found in the array become visible; an empty array
       // leaves no button shown.
       fluentButton.setVisibility(View.GONE);
       standardButton.setVisibility(View.GONE);
       highButton.setVisibility(View.GONE);
       superHighButton.setVisibility(View.GONE);
        for (StreamType type : qualities) {
            if (type == StreamType.SUB_STREAM_LOW) {
               fluentButton.setVisibility(View.VISIBLE);
            } else if (type == StreamType.SUB_STREAM_STANDARD) {
               standardButton.setVisibility(View.VISIBLE);
            } else if (type == StreamType.MAIN_STREAM_HIGH) {
               highButton.setVisibility(View.VISIBLE);
            }
        }
    }
    public void showAbove(View anchor, int xOff, int yOff) {
        // Receives the screen coordinates of the anchor's top-left corner.
        int[] anchorCoor = new int[2];
        anchor.getLocationOnScreen(anchorCoor);
        int contentViewHeight;
        // Before the content has been laid out its height reads 0. The height is then taken from
        // an exact layout height if one is set, and otherwise measured against the screen size.
        if (contentView.getHeight() == 0) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams != null) {
                contentViewHeight = layoutParams.height;
                // WRAP_CONTENT and MATCH_PARENT are negative constants rather than sizes, so they
                // fall through to measuring.
                if (contentViewHeight == ViewGroup.LayoutParams.WRAP_CONTENT || contentViewHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                   contentView.measure(widthMeasureSpec(), heightMeasureSpec());
                   contentViewHeight = contentView.getMeasuredHeight();
                }
            } else {
               contentView.measure(widthMeasureSpec(), heightMeasureSpec());
               contentViewHeight = contentView.getMeasuredHeight();
            }
        } else {
           contentViewHeight = contentView.getHeight();
        }
       // The popup's top is placed one content height above the anchor's top, so its bottom
       // touches the anchor. An anchor at y 1500 with 300 px of content gives y 1200 before yOff
       // is added.
       showAtLocation(anchor, Gravity.NO_GRAVITY, anchorCoor[0] + xOff,
             anchorCoor[1] - contentViewHeight + yOff);
    }
    /**
     * AT_MOST lets the content take its wrapped size, capped at the full screen width;
     * heightMeasureSpec does the same with the screen height. Both are protected, so a subclass
     * can change the limits.
     */
    protected int widthMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST);
    }
    protected int heightMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(), View.MeasureSpec.AT_MOST);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
       // The popup closes first, even without a listener; ids other than the three known buttons
       // are ignored.
       dismiss();
        if (qualityListener == null) {
            return;
        }
        if (checkedId == R.id.rb_fluent) {
           qualityListener.onQualityChange(StreamType.SUB_STREAM_LOW);
        } else if (checkedId == R.id.rb_standard) {
           qualityListener.onQualityChange(StreamType.SUB_STREAM_STANDARD);
        } else if (checkedId == R.id.rb_high) {
           qualityListener.onQualityChange(StreamType.MAIN_STREAM_HIGH);
        }
    }
    public interface VerticalQualityListener {
        void onQualityChange(@NonNull StreamType streamType);
    }
}
