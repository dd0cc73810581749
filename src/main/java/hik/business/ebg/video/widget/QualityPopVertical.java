/*
 * A stream-quality popup that wraps its content and is placed just above an anchor view by
 * showAtAnchor. The rest of the flow matches the horizontal popup. setVisibleQualities picks the
 * shown options and selectQuality marks the current one and attaches the radio listener. A user
 * choice dismisses the popup and reports a StreamType to the listener. The inflated view is kept
 * so showAtAnchor can work out its height before the popup has ever been laid out.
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

import com.blankj.utilcode.util.h;

import hik.business.ebg.video.R;
import hik.common.isms.player.bean.StreamType;

/**
 * 浮动画质选择菜单
 *
 */

public class QualityPopVertical extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup qualityGroup;
    private RadioButton fluentButton, standardButton, highButton, superHighButton;
    private OnQualityChangeListener listener;
    /**
     * Kept as a field because showAtAnchor needs its height to place the popup above the anchor.
     */
    private final View contentView;

    public QualityPopVertical(Context context, OnQualityChangeListener listener) {
        super(context);
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.ebg_video_popup_video_quality, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.ebg_video_anim_popup_bibo);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(0));

        qualityGroup = (RadioGroup) contentView.findViewById(R.id.rg_quality_vertical);
        fluentButton = (RadioButton) contentView.findViewById(R.id.rb_fluent);
        standardButton = (RadioButton) contentView.findViewById(R.id.rb_standard);
        highButton = (RadioButton) contentView.findViewById(R.id.rb_high);
        superHighButton = (RadioButton) contentView.findViewById(R.id.rb_super_high);
    }

    public void selectQuality(StreamType quality) {
        // Detaching the listener stops the programmatic check from dismissing the popup or calling
        // onQualityChange. It is reattached once the check is done.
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

    public void setVisibleQualities(@NonNull StreamType[] qualities) {
        // All buttons are hidden and then re-shown only for the listed qualities. superHighButton
        // has no branch and never becomes visible, and an empty array hides everything.
        fluentButton.setVisibility(View.GONE);
        standardButton.setVisibility(View.GONE);
        highButton.setVisibility(View.GONE);
        superHighButton.setVisibility(View.GONE);
        for (StreamType quality : qualities) {
            if (quality == StreamType.SUB_STREAM_LOW) {
                fluentButton.setVisibility(View.VISIBLE);
            } else if (quality == StreamType.SUB_STREAM_STANDARD) {
                standardButton.setVisibility(View.VISIBLE);
            } else if (quality == StreamType.MAIN_STREAM_HIGH) {
                highButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Puts the popup's bottom edge at the anchor's top edge on screen, then shifts it by xOff and
     * yOff. For example, an anchor at screen y 800 with a content height of 300 and yOff 0 places
     * the popup at y 500.
     */
    public void showAtAnchor(View anchor, int xOff, int yOff) {
        int[] location = new int[2]; // 获取anchor view在屏幕上的位置
        anchor.getLocationOnScreen(location);
        // Before its first layout the content view reports height 0, so the height comes from
        // layout params or from an explicit measure.
        int height = contentView.getHeight();
        if (height == 0) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            if (params != null) {
                height = params.height;
                // WRAP_CONTENT and MATCH_PARENT are negative markers, not pixel sizes, so they
                // force a measure. A fixed params height is used as it is.
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    contentView.measure(getWidthMeasureSpec(), getHeightMeasureSpec());
                    height = contentView.getMeasuredHeight();
                }
            } else {
                // A view inflated with a null root has no layout params, so it is measured
                // directly.
                contentView.measure(getWidthMeasureSpec(), getHeightMeasureSpec());
                height = contentView.getMeasuredHeight();
            }
        }
        // With NO_GRAVITY, the x and y are taken as absolute screen coordinates computed from the
        // anchor's location.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + xOff, location[1] - height + yOff);
    }

    /**
     * AT_MOST caps the measured width at the value from h.a() but still lets the content wrap
     * smaller.
     */
    protected int getWidthMeasureSpec() {
        int widthSize = h.a();
        return View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.AT_MOST);
    }

    /**
     * The height spec is capped the same way, by the value from h.b().
     */
    protected int getHeightMeasureSpec() {
        int heightSize = h.b();
        return View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Closes the popup before checking the listener, so any choice dismisses it. An id that
        // matches no branch, such as rb_super_high, sends no callback.
        dismiss();
        if (listener == null) {
            return;
        }
        if (checkedId == R.id.rb_fluent) {
            listener.onQualityChange(StreamType.SUB_STREAM_LOW);
        } else if (checkedId == R.id.rb_standard) {
            listener.onQualityChange(StreamType.SUB_STREAM_STANDARD);
        } else if (checkedId == R.id.rb_high) {
            listener.onQualityChange(StreamType.MAIN_STREAM_HIGH);
        }
    }

    public interface OnQualityChangeListener {
        void onQualityChange(@NonNull StreamType quality);
    }
}
