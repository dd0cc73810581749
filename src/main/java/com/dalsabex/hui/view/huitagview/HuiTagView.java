/*
 * A tag TextView whose look, meaning border, fill, text color, optional icon and corner radius,
 * comes from an integer style 0 to 5, and whose height class 0 to 2 fixes the measured height,
 * horizontal padding and text size. Only the two-argument constructor reads these from XML
 * attributes, applies the style and installs the click handler. A tap flips the selected flag,
 * reports it to the listener, and hides the tag when it is deleteable. The public state setters
 * restyle through setLaybelCorner but leave labelStyle, the XML value setDrawble tests, unchanged.
 */
package com.dalsabex.hui.view.huitagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalsabex.hui.view.huitagview.utils.TagStyleUtils;
import com.dalsabex.huicommon.HuiCommonManager;

public class HuiTagView extends AppCompatTextView {

    private String logTag = "HuiTagView";
    /**
     * Flipped on each tap and overwritten by setSelectedState; nothing here restyles the tag from
     * it.
     */
    private boolean selected;
    /**
     * 设置标签是否可删除
     */
    private boolean deleteable;
    /**
     * 设置标签的颜色类型
     */
    private int labelStyle;
    /**
     * 设置标签的圆角类型
     */
    private int round;
    /**
     * 设置标签的高度类型
     */
    private int heightType;
    /**
     * When null, taps still flip selected but nothing is reported and visibility is untouched.
     */
    private OnTagSelectListener selectListener;

    /**
     * Fields keep Java defaults here: heightType 0 makes onMeasure force the 20dp height, no style
     * is applied and no click handler is installed.
     */
    public HuiTagView(Context context) {
        super(context);
    }

    /**
     * XML defaults are deleteable true, style 0, round -1 and heightType -1; -1 leaves onMeasure's
     * height alone, and round -1 gives 32dp corners.
     */
    public HuiTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomLaybel);
        deleteable = typedArray.getBoolean(R.styleable.CustomLaybel_deleteable, true);
        labelStyle = typedArray.getInt(R.styleable.CustomLaybel_laybel_style, 0);
        round = typedArray.getInt(R.styleable.CustomLaybel_round, -1);
        heightType = typedArray.getInt(R.styleable.CustomLaybel_height_type, -1);
        setLabelStyle(labelStyle);
        // The TypedArray is recycled only after every attribute is read.
        typedArray.recycle();
        setupClickListener();
    }

    public HuiTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets this view's own click listener, so a later setOnClickListener call replaces this
     * behaviour.
     */
    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggled before the listener check, so the state changes even with no listener.
                selected = !selected;
                if (selectListener == null) {
                    return;
                }
                selectListener.onTagSelected((HuiTagView) view, selected);
                // INVISIBLE hides the tag but keeps its space in the layout.
                if (deleteable) {
                    setVisibility(View.INVISIBLE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * States 0, 2 and 3 are outlined, light-brand and solid-brand looks; labelStyle keeps its
     * earlier value.
     */
    public void setNormalState() {
        setLabelStyle(0);
    }

    public void setLightSelectedState() {
        setLabelStyle(2);
    }

    public void setHeavySelectedState() {
        setLabelStyle(3);
    }

    /**
     * Each case forwards the same number; values outside 0 to 5 apply no background or color.
     */
    private void setLabelStyle(int style) {
        switch (style) {
            case 0:
                setLaybelCorner(0);
                break;
            case 1:
                setLaybelCorner(1);
                break;
            case 2:
                setLaybelCorner(2);
                break;
            case 3:
                setLaybelCorner(3);
                break;
            case 4:
                setLaybelCorner(4);
                break;
            case 5:
                setLaybelCorner(5);
                break;
        }
    }

    /**
     * Acts only when the XML style is 4 or 5, whatever style was last applied through the setters.
     */
    public void setDrawble(Drawable start) {
        if (labelStyle == 4 || labelStyle == 5) {
            // setCompoundDrawables draws with the drawable's own bounds, so a 16dp square is set
            // first.
            start.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.drawble_16dp),
                    getResources().getDimensionPixelSize(R.dimen.drawble_16dp));
            setClickable(true);
            setGravity(Gravity.CENTER_VERTICAL);
            setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_8dp));
            // Deleteable tags show the icon after the text, others before it. The background color
            // set here is replaced when setLaybelCorner installs its drawable.
            if (deleteable) {
                setCompoundDrawables(null, null, start, null);
                setBackgroundColor(Color.parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral9()));
            } else {
                setCompoundDrawables(start, null, null, null);
            }
        }
    }

    private int getLaybelStyle() {
        return labelStyle;
    }

    /**
     * Each call builds a fresh GradientDrawable, so nothing carries over from the previous style.
     */
    private void setLaybelCorner(int type) {
        GradientDrawable background = new GradientDrawable();
        switch (type) {
            // Outline only: with no color set, the fill stays transparent.
            case 0:
                background.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp), Color.parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral6()));
                setTextColor(Color.parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral2()));
                break;
            case 1:
                background.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp), Color.parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral6()));
                background.setColor(Color.parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral9()));
                setTextColor(Color.parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral2()));
                break;
            case 2:
                String brand = HuiCommonManager.getInstance().getColorObject(getContext()).getBrand();
                background.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp), Color.parseColor(
                        brand));
                // Fill comes from TagStyleUtils with the brand color and 8 as its first argument;
                // border and text stay the full brand color.
                background.setColor(Color.parseColor(TagStyleUtils.getColorWithAlpha(8, brand, brand)));
                setTextColor(Color
                        .parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
                break;
            case 3:
                background.setColor(Color
                        .parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getBrand()));
                setTextColor(Color
                        .parseColor(HuiCommonManager.getInstance().getColorObject(getContext()).getNeutralf()));
                break;
            // No stroke or fill, so only the dot icon and text are visible.
            case 4:
                setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagdot));
                setTextColor(Color.parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral2()));
                break;
            case 5:
                // Style 5 adds a delete icon with a bordered neutral9 fill when deleteable,
                // otherwise a camera icon on a transparent background.
                if (deleteable) {
                    setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagdelete));
                    background.setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_1dp), Color.parseColor(
                            HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral6()));
                    background.setColor(Color.parseColor(
                            HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral9()));
                } else {
                    setDrawble(getContext().getResources().getDrawable(R.drawable.ic_tagcamera));
                }
                setTextColor(Color.parseColor(
                        HuiCommonManager.getInstance().getColorObject(getContext()).getNeutral2()));
                break;
        }

        background.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.corner_2dp));
        Log.d(logTag, "setLaybelCorner: " + round);
        // round 0 gives 2dp corners; any other value, including the XML default -1, gives 32dp
        // corners. For a 24dp-high tag, 32dp is more than half the height, so the ends come out
        // fully rounded.
        if (round == 0) {
            background.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.corner_2dp));
        } else {
            background.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.corner_32dp));
        }
        setBackground(background);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightType == 0) {
            setMeasuredDimension(getMeasuredWidth(),
                    getResources().getDimensionPixelSize(R.dimen.height_20dp));
            setPadding(getResources().getDimensionPixelSize(R.dimen.padding_4dp), 0,
                    getResources().getDimensionPixelSize(R.dimen.padding_4dp), 0);
            // px2sp converts the pixel dimension back to sp because setTextSize here takes sp
            // units.
            setTextSize(TagStyleUtils.px2sp(getContext(),
                    getResources().getDimensionPixelSize(R.dimen.text_size_10sp)));

        } else if (heightType == 1) {
            setMeasuredDimension(getMeasuredWidth(),
                    getResources().getDimensionPixelSize(R.dimen.height_24dp));
            setPadding(getResources().getDimensionPixelSize(R.dimen.padding_8dp), 0,
                    getResources().getDimensionPixelSize(R.dimen.padding_8dp), 0);
            setTextSize(TagStyleUtils.px2sp(getContext(),
                    getResources().getDimensionPixelSize(R.dimen.text_size_12sp)));
        } else if (heightType == 2) {
            setMeasuredDimension(getMeasuredWidth(),
                    getResources().getDimensionPixelSize(R.dimen.height_32dp));
            setPadding(getResources().getDimensionPixelSize(R.dimen.padding_12dp), 0,
                    getResources().getDimensionPixelSize(R.dimen.padding_12dp), 0);
            setTextSize(TagStyleUtils.px2sp(getContext(),
                    getResources().getDimensionPixelSize(R.dimen.text_size_14sp)));
        }
    }

    /**
     * Stores the flag only; the look changes through setNormalState and the other state setters.
     */
    public void setSelectedState(boolean state) {
        this.selected = state;
    }

    public void setOnSelectListener(OnTagSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * isSelected is the flag's value after the tap toggled it.
     */
    public interface OnTagSelectListener {
        void onTagSelected(HuiTagView tag, boolean isSelected);
    }
}
