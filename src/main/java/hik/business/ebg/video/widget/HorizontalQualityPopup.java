/*
 * Shows a full-height popup of radio buttons for choosing a video stream quality and reports the
 * choice through HorizontalQualityListener. A caller uses setAvailableQualities to hide buttons
 * for stream types that are not offered, and setQuality to mark the current one without triggering
 * a callback. When the user then checks a button, the popup dismisses itself and maps the button
 * id back to a StreamType.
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

public class HorizontalQualityPopup extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup qualityGroup;
     private RadioButton fluentButton;
     private RadioButton standardButton;
     private RadioButton highButton;
     private RadioButton superHighButton;
    private HorizontalQualityListener qualityListener;
    public HorizontalQualityPopup(Context context, HorizontalQualityListener listener) {
        super(context);
       qualityListener = listener;
       View contentView = LayoutInflater.from(context).inflate(R.layout.ebg_video_popup_video_quality_horizontal, null);
       setContentView(contentView);
       setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
       setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
       setOutsideTouchable(true);
       setFocusable(true);
       setAnimationStyle(R.style.ebg_video_anim_popup_riro);
       setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
       // A fully transparent ColorDrawable is the window background, so only the inflated layout
       // is visible.
       setBackgroundDrawable(new ColorDrawable(0));
       qualityGroup = contentView.findViewById(R.id.rg_quality_horizontal);
       fluentButton = contentView.findViewById(R.id.rb_fluent);
       standardButton = contentView.findViewById(R.id.rb_standard);
       highButton = contentView.findViewById(R.id.rb_high);
       superHighButton = contentView.findViewById(R.id.rb_super_high);
    }
    public void setQuality(StreamType quality) {
        // The check listener is detached while a button is checked from code. Syncing the current
        // quality therefore neither dismisses the popup nor sends the same quality back to the
        // listener. A quality matching none of the three branches leaves the previous check in
        // place.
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
       // Every button is hidden first, so each call starts from nothing and only types matched in
       // the loop are shown again. An empty array leaves all four hidden.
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
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
       // The popup closes before the listener check, so a selection dismisses it even with no
       // listener. An id other than the three known buttons sends nothing.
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
    public interface HorizontalQualityListener {
        void onQualityChange(@NonNull StreamType streamType);
    }
}
