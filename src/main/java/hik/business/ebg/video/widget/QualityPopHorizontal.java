/*
 * A side popup with a radio group of stream-quality choices. Callers pick which options appear
 * with setVisibleQualities and mark the current stream with selectQuality. When the user checks a
 * button, the popup dismisses itself and reports the matching StreamType to the
 * OnQualityChangeListener given at construction. The radio group's listener is attached only
 * inside selectQuality, so no choice is reported until selectQuality has run once.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import hik.business.ebg.video.R;
import hik.common.isms.player.bean.StreamType;

/**
 * 浮动画质选择菜单
 *
 */

public class QualityPopHorizontal extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup qualityGroup;
    private RadioButton fluentButton, standardButton, highButton, superHighButton;
    private OnQualityChangeListener listener;

    public QualityPopHorizontal(Context context, OnQualityChangeListener listener) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.ebg_video_popup_video_quality_horizontal, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width wraps the options and height fills the parent, which gives a full-height side
        // panel.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.ebg_video_anim_popup_riro);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // ColorDrawable(0) is a fully transparent colour, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));

        qualityGroup = view.findViewById(R.id.rg_quality_horizontal);
        fluentButton = view.findViewById(R.id.rb_fluent);
        standardButton = view.findViewById(R.id.rb_standard);
        highButton = view.findViewById(R.id.rb_high);
        superHighButton = view.findViewById(R.id.rb_super_high);
    }

    public void selectQuality(StreamType quality) {
        // The listener is detached while checking in code, so syncing with the current stream
        // neither dismisses the popup nor fires onQualityChange. A quality with no matching branch
        // leaves the previous check in place.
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
        // Every button is hidden first, and only those whose StreamType appears in qualities are
        // shown again. superHighButton has no branch, so it stays hidden. An empty array hides all
        // four, and duplicates just repeat VISIBLE.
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Dismissal comes before the null check, so the popup closes on any choice even without a
        // listener. A checkedId that matches no branch, such as rb_super_high, reports nothing.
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
