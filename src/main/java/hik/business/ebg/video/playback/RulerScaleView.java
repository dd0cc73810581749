/*
 * Draws a vertical slider that starts collapsed to a single icon; tapping the icon expands it into
 * scale mode with plus and minus buttons and a draggable thumb. In scale mode, drags and button
 * taps move the thumb between limits derived from the view height. Each move reports the position
 * to the SlideListener as a value from 1 at the top, through 0 at the center, to -1 at the bottom.
 * Limits are computed only when scale mode is entered, so they reflect the size at that moment.
 */
package hik.business.ebg.video.playback;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hik.business.ebg.video.R;

/**
 * 数字尺度控件,竖直的滑动条.
 */
public class RulerScaleView extends ConstraintLayout {
    private static final String TAG = "RulerScaleView";

    /**
     * 初始状态引入的提示.
     */
    private ImageView iconView;
    /**
     * 滑动点view,可以移动的.
     */
    private ImageView sliderView;
    private ImageView plusView;
    private ImageView minusView;
    /**
     * sliderView的上限和下限.
     */
    private int topLimit;
    private int bottomLimit;

    /**
     * Slider Y that maps to 0 in the reported value, midway between topLimit and bottomLimit.
     */
    private int centerY;

    /**
     * True only while in scale mode; onTouchEvent handles touches itself only when this is set.
     */
    private boolean sliding = false;

    private SlideListener slideListener;

    public RulerScaleView(Context context) {
        super(context);
        initViews();
    }

    public RulerScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * 进入刻度模式,进入滑动模式
     */
    public void enterScaleMode() {
        sliding = true;
        iconView.setVisibility(View.GONE);
        sliderView.setVisibility(View.VISIBLE);
        plusView.setVisibility(View.VISIBLE);
        minusView.setVisibility(View.VISIBLE);
        setBackgroundResource(R.drawable.ebg_video_bg_ruler_scale_view);
        // Deferred with post so the heights are read on a later message-loop pass, after the views
        // just made visible have had a chance to be laid out.
        sliderView.post(() -> {
            computeLimits();
        });

    }

    /**
     * 根据控件高度和自己的tip高度计算边界.
     */
    private void computeLimits() {
        // Example: height 300, plus button 40 and slider 20 give range 300 - 40 * 2 - 20 = 200,
        // topLimit 40, bottomLimit 240 and centerY 140; the plus button's height is subtracted
        // once for each end.
        int range = getHeight() - plusView.getHeight() * 2 - sliderView.getHeight();
        topLimit = plusView.getHeight();
        bottomLimit = topLimit + range;
        centerY = topLimit + range / 2;
    }

    /**
     * 退出刻度模式,只保留图标.
     */
    public void exitScaleMode() {
        sliding = false;
        iconView.setVisibility(View.VISIBLE);
        sliderView.setVisibility(View.GONE);
        plusView.setVisibility(View.GONE);
        minusView.setVisibility(View.GONE);
        //背景换成透明
        setBackgroundResource(0);
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    private void initViews() {
        inflate(getContext(), R.layout.ebg_video_ruler_scale_view, this);
        iconView = findViewById(R.id.ivIcon);
        iconView.setOnClickListener(this::onIconClick);
        plusView = findViewById(R.id.ivPlus);
        plusView.setOnClickListener(this::onPlusClick);
        minusView = findViewById(R.id.ivMinus);
        minusView.setOnClickListener(this::onMinusClick);
        sliderView = findViewById(R.id.ivSlider);
        // Starts collapsed, with only the icon shown and a transparent background until the icon
        // is tapped.
        exitScaleMode();
    }

    private void onIconClick(View view) {
        enterScaleMode();
    }

    private void onPlusClick(View view) {
        if (sliderView.getY() == topLimit) {
            //已经到顶了
            return;
        }
        // Each tap moves one tenth of the range; with the example range of 200 the thumb rises 20
        // px, clamped at topLimit.
        float newY = sliderView.getY() - (bottomLimit - topLimit) / 10f;
        if (newY < topLimit) {
            newY = topLimit;
        }
        sliderView.setY(newY);
        // Moving from centerY 140 up to 120 reports (140 - 120) * 2 / 200 = 0.2; reaching topLimit
        // 40 reports 1.
        if (slideListener != null) {
            //转换一下,已中心为0,上正下负[-1,1]
            slideListener.onSlide((centerY - newY) * 2 / (bottomLimit - topLimit));
        }
    }

    private void onMinusClick(View view) {
        if (sliderView.getY() == bottomLimit) {
            //已经到底了
            return;
        }
        // Mirror of the plus step: moves down by one tenth of the range, clamped at bottomLimit,
        // where the reported value is -1.
        float newY = sliderView.getY() + (bottomLimit - topLimit) / 10f;
        if (newY > bottomLimit) {
            newY = bottomLimit;
        }
        sliderView.setY(newY);
        if (slideListener != null) {
            //转换一下,已中心为0,上正下负[-1,1]
            slideListener.onSlide((centerY - newY) * 2 / (bottomLimit - topLimit));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside scale mode, touches get the default ConstraintLayout handling.
        if (!sliding) {
            return super.onTouchEvent(event);
        }
        float newY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "ACTION_DOWN: " + event.getX() + "," + event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i(TAG, "ACTION_MOVE: " + event.getX() + "," + event.getY());

                // event.getY is relative to this view, the same space that setY uses for the
                // child, so after clamping the finger position becomes the slider's top edge.
                newY = event.getY();
                if (newY < topLimit) {
                    newY = topLimit;
                } else if (newY > bottomLimit) {
                    newY = bottomLimit;
                }
                sliderView.setY(newY);
                if (slideListener != null) {
                    //转换一下,已中心为0,上正下负[-1,1]
                    slideListener.onSlide((centerY - newY) * 2 / (bottomLimit - topLimit));
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "ACTION_UP: " + event.getX() + "," + event.getY());
                break;
        }
        // Returning true in scale mode claims the gesture, so later MOVE and UP events keep
        // arriving here.
        return true;
    }

    /**
     * Passing null stops notifications; every place that reports a move checks for null first.
     */
    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public interface SlideListener {
        /**
         * 已中心为0,上正下负[-1,1].
         *
         * @param value 返回取值范围
         */
        void onSlide(float value);
    }
}
