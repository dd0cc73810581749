/*
 * Builds a row of tappable text segments, either two or three, from themed TextViews, each backed
 * by its own GradientDrawable wrapped in a LayerDrawable. The setup hooks create the views in
 * order, apply the selected look when the inherited selected flag is set, and install click
 * handlers. A tap reports the segment and its index to the listener, resets every enabled segment
 * to the unselected look through refreshSegments, then gives the tapped one the selected look.
 * setSegmentEnable stores the enable flags read by refreshSegments and dims disabled segments. The
 * middle segment is only touched when tabCount is 3.
 */
package com.dalsabex.hui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsabex.hui.utils.DensityUtils;
import com.dalsabex.huicommon.HuiCommonManager;

public class SegmentControllerText extends BaseSegmentController {

    private String logTag = "SegmentControllerText";

    private TextView leftTextView;
    private TextView middleTextView;
    private TextView rightTextView;

    private GradientDrawable leftBackground;
    private GradientDrawable middleBackground;
    private GradientDrawable rightBackground;

    /**
     * Texts are kept in fields as well as on the views, so a segment built later starts with the
     * current text and refreshSegments can restore it.
     */
    private String leftText = "分段1";
    private String middleText = "分段2";
    private String rightText = "分段3";

    /**
     * Also gates selection: every tab click handler does nothing, not even restyling, while this
     * is null.
     */
    private OnSegmentSelectListener selectListener;

    public SegmentControllerText(Context context) {
        super(context);
    }

    public SegmentControllerText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentControllerText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getTextviewLeft() {
        return leftTextView;
    }

    /**
     * Writes to the view directly, so setupLeftTab must have run first; the field copy is what
     * later restyles put back.
     */
    public void setTextLeft(String text) {
        leftText = text;
        leftTextView.setText(text);
    }

    public TextView getTextviewMiddle() {
        return middleTextView;
    }

    /**
     * middleTextView stays null until setupMiddleTab runs, so in that case only the field is
     * updated and the text is applied when the view is built.
     */
    public void setTextMiddle(String text) {
        middleText = text;
        if (middleTextView != null) {
            middleTextView.setText(text);
        }
    }

    public TextView getTextviewRight() {
        return rightTextView;
    }

    public void setTextRight(String text) {
        rightText = text;
        rightTextView.setText(text);
    }

    /**
     * Gives a segment the unselected look: fixed 32dp height with weight 1 so segments share the
     * width equally, brand-colored text on a neutralf fill, a 1dp brand border, and one ellipsized
     * line. Corner radii are not touched, so the rounded ends set up for the outer segments
     * survive each reset.
     */
    private void styleSegment(TextView tv, GradientDrawable bg) {
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.height_32dp), 1));
        tv.setTextColor(Color
                .parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        bg.setColor(Color.parseColor(
                HuiCommonManager.getInstance().getColorObject(getContext()).getNeutralf()));
        bg.setStroke(DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
        tv.setGravity(Gravity.CENTER);
    }

    @Override
    void setupLeftTab() {
        leftTextView = new TextView(getContext());
        leftTextView.setText(leftText);
        leftBackground = new GradientDrawable();
        styleSegment(leftTextView, leftBackground);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two left corners are rounded by 4dp.
        leftBackground.setCornerRadii(new float[]{getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp), 0, 0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                getResources().getDimensionPixelSize(R.dimen.corner_4dp)});
        // A segment preset as selected starts with the inverted colors; no click is needed.
        if (leftSelected) {
            applySelectedStyle(leftTextView, leftBackground);
        }

        Drawable[] drawables = {leftBackground};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // A right inset of -1 draws the background one pixel past the view's right edge, so its
        // border overlaps the neighbouring segment's border.
        layerDrawable.setLayerInset(0, 0, 0, -1, 0);
        leftTextView.setBackground(layerDrawable);
        addView(leftTextView);
        leftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSegmentSelected(leftTextView, 0);
                    Log.d(logTag, "onClick:left ");
                    // Order matters: refreshSegments resets every enabled segment, including this
                    // one, so the selected style must come after it or it would be wiped.
                    refreshSegments();
                    applySelectedStyle(leftTextView, leftBackground);
                }
            }
        });
    }

    /**
     * Same steps as styleSegment written inline; no corner radii are set, so the middle segment
     * has square corners.
     */
    @Override
    void setupMiddleTab() {
        middleTextView = new TextView(getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.height_32dp), 1);
        middleTextView.setLayoutParams(layoutParams);
        middleBackground = new GradientDrawable();
        middleBackground.setStroke(DensityUtils.dp2px(getContext(), 1), Color
                .parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
        middleBackground.setColor(Color.parseColor(
                HuiCommonManager.getInstance().getColorObject(getContext()).getNeutralf()));
        middleTextView.setTextColor(Color
                .parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
        middleTextView.setText(middleText);
        middleTextView.setEllipsize(TextUtils.TruncateAt.END);
        middleTextView.setSingleLine();
        middleTextView.setGravity(Gravity.CENTER);

        if (middleSelected) {
            applySelectedStyle(middleTextView, middleBackground);
        }

        Drawable[] drawables = {middleBackground};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Insets of -1 on both sides let the middle border overlap both neighbours by one pixel.
        layerDrawable.setLayerInset(0, -1, 0, -1, 0);
        middleTextView.setBackground(layerDrawable);
        addView(middleTextView);
        middleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSegmentSelected(middleTextView, 1);
                    Log.d(logTag, "onClick:middle ");
                    refreshSegments();
                    applySelectedStyle(middleTextView, middleBackground);
                }
            }
        });
    }

    /**
     * Builds the last segment, which reports index 2 when tapped.
     */
    @Override
    void setupRightTab() {
        rightTextView = new TextView(getContext());
        rightTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.height_32dp), 1));
        rightBackground = new GradientDrawable();
        rightBackground.setStroke(DensityUtils.dp2px(getContext(), 1), Color
                .parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
        // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the right-hand
        // corners get 4dp.
        rightBackground
                .setCornerRadii(new float[]{0, 0, getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                        getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                        getResources().getDimensionPixelSize(R.dimen.corner_4dp),
                        getResources().getDimensionPixelSize(R.dimen.corner_4dp), 0, 0});
        rightBackground.setColor(Color.parseColor(
                HuiCommonManager.getInstance().getColorObject(getContext()).getNeutralf()));
        rightTextView.setTextColor(Color
                .parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
        // Single-line and ellipsis are not set here; this segment gets them the first time
        // refreshSegments runs styleSegment on it.
        rightTextView.setText(rightText);
        rightTextView.setGravity(Gravity.CENTER);

        if (rightSelected) {
            applySelectedStyle(rightTextView, rightBackground);
        }

        Drawable[] drawables = {rightBackground};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.setLayerInset(0, -1, 0, -1, 0);
        rightTextView.setBackground(layerDrawable);
        addView(rightTextView);
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onSegmentSelected(rightTextView, 2);
                    Log.d(logTag, "onClick:right ");
                    refreshSegments();
                    applySelectedStyle(rightTextView, rightBackground);
                }
            }
        });
    }

    /**
     * Selected look is the unselected colors swapped: neutralf text on a brand fill.
     */
    private void applySelectedStyle(TextView tv, GradientDrawable background) {
        tv.setTextColor(Color
                .parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutralf()));
        background.setColor(Color
                .parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
    }

    /**
     * Resets enabled segments to the unselected look; disabled ones are skipped so their dimmed
     * look stays.
     */
    private void refreshSegments() {
        if (leftEnabled) {
            styleSegment(leftTextView, leftBackground);
        }
        // The middle view may not exist with two tabs, so it is restyled only when tabCount is 3.
        if (middleEnabled && tabCount == 3) {
            styleSegment(middleTextView, middleBackground);
            middleTextView.setText(middleText);
        }
        if (rightEnabled) {
            styleSegment(rightTextView, rightBackground);
        }
        // Outer texts are set again for every segment, enabled or not.
        leftTextView.setText(leftText);
        rightTextView.setText(rightText);
    }

    /**
     * Stores the flags first, because refreshSegments reads them on later taps to decide which
     * segments to reset.
     */
    @Override
    public void setSegmentEnable(boolean leftEnable, boolean middleEnable, boolean rightEnable) {
        this.leftEnabled = leftEnable;
        this.middleEnabled = middleEnable;
        this.rightEnabled = rightEnable;
        applyDisabledState(leftEnable, leftBackground, leftTextView, leftText, leftSelected);
        if (tabCount == 3) {
            // Passing the selected flag lets a disabled but selected segment keep its text color.
            applyDisabledState(middleEnable, middleBackground, middleTextView, middleText,
                    middleSelected);
        }
        applyDisabledState(rightEnable, rightBackground, rightTextView, rightText, rightSelected);
    }

    /**
     * Dims a segment when enabled is false; an enabled segment is left exactly as it is.
     */
    private void applyDisabledState(boolean enabled, GradientDrawable background, TextView tv,
                                    String text, boolean selected) {
        if (!enabled) {
            String newColor = DensityUtils.getColorWithAlpha(40,
                    HuiCommonManager.getInstance().getColorObject(getContext()).getBrand(), "");
            Log.d(logTag, "setSegmentEnable: " + background);
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            // Replaces the LayerDrawable with the bare GradientDrawable, so the one-pixel overlap
            // inset no longer applies to this segment.
            tv.setBackground(background);
            Log.d(logTag, "textView: " + tv.getBackground());
            if (tv.getBackground() != null) {
                // Alpha 40 out of 255 leaves the background at about 16% opacity.
                tv.getBackground().setAlpha(40);
            }
            if (!selected) {
                tv.setTextColor(Color.parseColor(newColor));
            }
            // A disabled view no longer delivers click events, so its listener and restyling stop
            // firing.
            tv.setEnabled(false);
        }
    }

    public void setOnSelectListener(OnSegmentSelectListener listener) {
        selectListener = listener;
    }

    /**
     * index is 0 for left, 1 for middle and 2 for right, whether or not the middle segment exists.
     */
    public interface OnSegmentSelectListener {
        void onSegmentSelected(TextView tab, int index);
    }
}
