/*
 * Draws a bitmap icon together with one line of text itself, placing the text above, below, left
 * or right of the icon by textAlign, on top of HUIButton's per-state colors. Constructors funnel
 * into the three-argument one, whose setup reads icon, sizes, spacing, alignment and text color
 * from the huiiconbutton attributes and copies the TextView's text size and color into a private
 * paint. onMeasure sizes the view from icon and text, then updateDisplayText measures the text
 * once per change and shortens stacked text with an ellipsis. onDraw takes icon and text
 * coordinates from calculatePositions and draws both with one paint whose alpha follows the
 * pressed and enabled state.
 */
package hik.hui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.R;
import hik.common.hui.button.widget.BaseHUIButton;
import hik.hui.button.base.HUIButton;

/**
 * <p><b>Package</b> hik.hui.button
 * <p><b>Project</b> HUI
 * <p><b>Classname</b> HUIIconButton
 * <p><b>Description</b> 带图标按钮
 */
@SuppressLint("AppCompatCustomView")
@Deprecated
public class HUIIconButton extends HUIButton {

    /**
     * 图标
     */
    private Bitmap icon;

    /**
     * 宽度
     */
    private int iconWidth;

    /**
     * 高度
     */
    private int iconHeight;

    /**
     * 上下图片文字间隔
     */
    private int marginText;


    /**
     * Last text seen by setup or onTextChanged; a change clears textMeasured.
     */
    private CharSequence text;

    /**
     * 测量的单个字符宽度
     */
    private float charWidth;

    /**
     * 字体总宽度（测量）
     */
    private float textWidth;

    /**
     * 文字高度（测量）
     */
    private int textHeight;

    /**
     * 对其方式  文字展示（0 上，1 下，2 左，3 右）
     */
    private int textAlign;

    /**
     * 是否测量过文字
     */
    private boolean textMeasured = false;

    /**
     * 展示的文字（可能不全）
     */
    private String displayText;


    /**
     * Shared by icon and text drawing and used for all text measurement, so the alpha set in
     * onDraw fades both.
     */
    private Paint paint = new Paint();


    /**
     * Both shorter constructors end here, so setup runs exactly once on every construction path.
     */
    public HUIIconButton(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        setup(attributeSet);
    }

    public HUIIconButton(Context context) {
        this(context, null);
    }

    public HUIIconButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.imageButtonStyle);
    }


    protected void setup(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.huiiconbutton);

        // Resource id 0 means no icon; with no icon, updateDisplayText returns early and onDraw
        // draws nothing.
        int iconResId = typedArray.getResourceId(R.styleable.huiiconbutton_hui_button_icon, 0);
        if (iconResId != 0) {
            icon = BaseHUIButton.drawableToBitmap(getContext(), iconResId);
        }

        iconWidth = typedArray.getDimensionPixelSize(R.styleable.huiiconbutton_hui_button_iconWidth,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_width));
        iconHeight = typedArray.getDimensionPixelSize(R.styleable.huiiconbutton_hui_button_iconHeight,
                getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_height));

        // marginText defaults to 0 and textAlign to 0, which places the text above the icon.
        marginText = typedArray.getDimensionPixelSize(R.styleable.huiiconbutton_hui_button_marginText, 0);
        textAlign = typedArray.getInt(R.styleable.huiiconbutton_hui_button_textAlign, 0);

        int primaryTextColor = typedArray.getColor(R.styleable.huiiconbutton_hui_button_primaryTextColor, 0xFF505050);
        setPrimaryTextColor(primaryTextColor);

        typedArray.recycle();

        // Read after the attributes, so the cached text and the paint reflect the TextView at this
        // point; this class copies text size and color into paint only here.
        text = getText();
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());

    }


    /**
     * 设置图标  可以用BitmapFactory.decodeResource进行解析
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
        postInvalidate();
    }

    public void setIcon(int id) {
        this.icon = BaseHUIButton.drawableToBitmap(getContext(), id);
        postInvalidate();
    }


    /**
     * 设置上下图片文字间隔
     */
    public void setMarginText(int margin) {
        this.marginText = margin;
        postInvalidate();
    }


    /**
     * 设置文字颜色
     */
    public void setPrimaryTextColor(@ColorInt int textColor) {
        // Pressed keeps the input RGB at alpha 102 (0x66): 0xFF336699 becomes 0x66336699.
        normalTextColor = textColor;
        //乘以透明度
        pressedTextColor = (int) (0.4f * 255) << 24 | ((textColor >> 16) & 0xFF) << 16 | ((textColor >> 8) & 0xFF) << 8 | (textColor & 0xFF);
        // Disabled text is black at that same alpha, 0x66000000, whatever the input.
        unableTextColor = (int) (0.4f * 255) << 24 | 0x00 << 16 | 0x00 << 8 | 0x00;

        setStateTextColor(normalTextColor, pressedTextColor, unableTextColor);
    }


    /**
     * 获取图标
     */
    private Bitmap getIcon() {
        // Scales to iconWidth by iconHeight only when both are non-zero and builds a new bitmap on
        // every call, including the null checks in updateDisplayText and onDraw.
        if (this.icon == null) {
            return null;
        }
        float w = this.icon.getWidth();
        float h = this.icon.getHeight();
        Matrix matrix = new Matrix();
        if (iconHeight != 0 && iconWidth != 0) {
            matrix.postScale(iconWidth / w, iconHeight / h);
        }
        return Bitmap.createBitmap(this.icon, 0, 0, (int) w, (int) h, matrix, true);
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Equal content returns early and keeps the cached measurement; any other text resets
        // textMeasured so the next onMeasure recomputes displayText.
        if (text.equals(this.text)) {
            return;
        }

        this.text = text;
        textMeasured = false;
    }


    /**
     * 更新展示的文字
     */
    private void updateDisplayText(CharSequence text, int suggestWidth) {
        //图标为空  或者已经测量过文字 则返回
        if (getIcon() == null || textMeasured) {
            return;
        }

        // Set before the empty check, so empty text is also handled only once until the text
        // changes.
        textMeasured = true;

        if (TextUtils.isEmpty(text)) {
            textWidth = 0;
            charWidth = 0;
            return;
        }
        //上下
        if (textAlign == 0 || textAlign == 1) {
            // charWidth is the average advance per character, used as the truncation step.
            textWidth = paint.measureText(text.toString());
            charWidth = textWidth / text.length();
            //超出  就截取   截取的时候最后一位显示...
            if (textWidth > suggestWidth + (charWidth)) {
                // Truncation starts only when the text overruns suggestWidth by more than one
                // average character: 10 characters measuring 200 px give charWidth 20, and with
                // suggestWidth 100, 200 > 120, so length = 5, reduced to 4, and displayText
                // becomes the first four characters plus "...".
                int length = (int) (suggestWidth / charWidth);
                if (length > 1) {
                    length -= 1;
                }
                displayText = text.subSequence(0, length) + "...";
            } else {
                displayText = text.toString();
            }
            //重新测量新的显示的 文字的宽度
            textWidth = paint.measureText(displayText);
        } else if (textAlign == 2 || textAlign == 3) {  //出现在左右，不换行
            // Side-by-side text is never shortened here; its width is measured as is.
            textWidth = paint.measureText(text.toString());
            charWidth = textWidth / text.length();
            displayText = text.toString();
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first and its result is then replaced by setMeasuredDimension
        // with this class's own sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int fwidthS = getSuggestedMinimumWidth();
        int fheightS = getSuggestedMinimumHeight();
        int realWidth = measureWidth(fwidthS, widthMeasureSpec);
        int realHeight = measureHeight(fheightS, heightMeasureSpec);

        setMeasuredDimension(realWidth, realHeight);
        // Runs after the size is fixed and passes the full measured width, padding included, as
        // the width budget for truncation.
        updateDisplayText(text, realWidth);
    }


    /**
     * 测量宽度
     */
    private int measureWidth(int size, int measureSpec) {
        // size starts as the suggested minimum; EXACTLY takes the spec size, AT_MOST builds the
        // content width and caps it at the spec, UNSPECIFIED takes the larger of the minimum and
        // the spec size.
        int mode = MeasureSpec.getMode(measureSpec);
        int realSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {

            case MeasureSpec.EXACTLY:
                size = realSize;
                break;
            case MeasureSpec.AT_MOST:
                //左右排
                if (textAlign == 2 || textAlign == 3) {
                    // With iconWidth 24, text 60 px, padding 8 and 8 and marginText 4, side by
                    // side gives 104, which an AT_MOST limit of 100 cuts to 100.
                    size = (int) (iconWidth + paint.measureText(text.toString())) + getPaddingLeft() + getPaddingRight() + marginText;
                } else { //上下排
                    // Stacked layout needs only the wider of icon and text; marginText is vertical
                    // here, so it is left out.
                    size = (int) Math.max(iconWidth, paint.measureText(text.toString())) + getPaddingRight() + getPaddingLeft();
                }
                size = Math.min(size, realSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                size = Math.max(size, realSize);
                break;
            default:
                break;
        }
        return size;
    }

    /**
     * 测量高度
     */
    private int measureHeight(int size, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int realSize = MeasureSpec.getSize(measureSpec);
        // ascent is negative, so this sums the line's extent above and below the baseline; it is
        // refreshed on every measure and calculatePositions relies on it.
        this.textHeight = (int) (-paint.ascent() + paint.descent());
        switch (mode) {
            case MeasureSpec.EXACTLY:
                size = realSize;
                break;
            case MeasureSpec.AT_MOST:

                if (textAlign == 0 || textAlign == 1) {
                    // Stacked height adds the icon, one text line and the gap between them to the
                    // vertical padding.
                    size = getPaddingTop() + getPaddingBottom() + iconHeight + textHeight + marginText;
                } else {
                    // In side-by-side layout the height is max(icon, text) plus padding.
                    size = Math.max(iconHeight, textHeight) + getPaddingTop() + getPaddingBottom();
                }
                break;
            case MeasureSpec.UNSPECIFIED:
                // With no constraint the larger of the suggested minimum and the spec size is
                // kept.
                size = Math.max(size, realSize);
                break;
            default:
                break;
        }
        return size;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        final int saveCount = canvas.getSaveCount();
        canvas.save();

        Bitmap icon = getIcon();
        if (icon != null) {
            // Slots 0 and 1 are the icon's left and top, slots 2 and 3 the text's x and baseline
            // y.
            int[] positions = calculatePositions(icon);
            //禁用效果
            if (!isEnabled()) {
                // Alpha 102 for disabled and pressed, 255 otherwise; the same paint draws the
                // text, so both fade together.
                paint.setAlpha((int) (0.4f * 255));
            } else if (isEnabled() && isPressed()) {//如果按下的时候加一个透明度
                paint.setAlpha((int) (0.4f * 255));
            } else if (isEnabled() && !isPressed()) {//恢复原状
                paint.setAlpha(255);
            }

            //首先绘制图标
            canvas.drawBitmap(icon, positions[0], positions[1], paint);

            //绘制文字
            if (!TextUtils.isEmpty(displayText)) {
                // Text is drawn at a baseline, which is why the layout methods compute y from
                // ascent or text size rather than a top edge.
                canvas.drawText(displayText, positions[2], positions[3], paint);
            }

        }

        // super.onDraw is not called, so this method draws only the icon and displayText.
        canvas.restoreToCount(saveCount);
    }


    private int[] calculatePositions(Bitmap icon) {
        int[] positions = new int[4];
        if (icon == null) {
            return positions;
        }
        //无文字
        if (TextUtils.isEmpty(text)) {
            // Without text the icon is centered in the measured box and the text slots stay 0.
            positions[0] = (getMeasuredWidth() - iconWidth) / 2;
            positions[1] = (getMeasuredHeight() - iconHeight) / 2;
            return positions;
        }

        switch (textAlign) {
            case 0:
                positions = layoutTextAbove();
                break;
            case 1:
                positions = layoutTextBelow();
                break;
            case 2:
                positions = layoutTextLeft();
                break;
            case 3:
                positions = layoutTextRight();
                break;
            // An unrecognized textAlign keeps the zeroed array, so the icon is drawn at the
            // top-left corner.
            default:
                break;
        }
        return positions;


    }

    /**
     * 上下
     */
    private int[] layoutTextAbove() {
        int[] positions = new int[4];
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        positions[0] = (measuredWidth - iconWidth) / 2;
        // The icon sits on the bottom padding and the text baseline is marginText above the icon's
        // top, so the text line extends upward from there.
        positions[1] = measuredHeight - iconHeight - getPaddingBottom();
        positions[2] = (int) (measuredWidth - textWidth) / 2;
        positions[3] = positions[1] - marginText;
        return positions;
    }

    /**
     * 下上
     */
    private int[] layoutTextBelow() {
        int[] positions = new int[4];
        int measuredWidth = getMeasuredWidth();
        positions[0] = (measuredWidth - iconWidth) / 2;
        positions[1] = getPaddingBottom();
        positions[2] = (int) (measuredWidth - textWidth) / 2;
        // The text baseline lies marginText plus one text size below the icon's bottom edge, text
        // size standing in for the line height: icon top 4, marginText 4, iconHeight 24 and text
        // size 14 give 46.
        positions[3] = positions[1] + marginText + iconHeight + (int) getTextSize();
        return positions;
    }


    /**
     * 左右
     */
    private int[] layoutTextLeft() {
        int[] positions = new int[4];
        int measuredHeight = getMeasuredHeight();
        // Text starts at the left padding and the icon follows after the measured text width plus
        // marginText.
        positions[0] = getPaddingLeft() + marginText + (int) textWidth;
        positions[1] = (measuredHeight - iconHeight) / 2;
        positions[2] = getPaddingLeft();
        // Centers the text line vertically and shifts down by the ascent to reach the baseline:
        // height 48, textHeight 20 and ascent -15 give 14 + 15 = 29.
        positions[3] = (int) ((measuredHeight - textHeight) / 2 - paint.ascent());
        return positions;
    }

    /**
     * 右左
     */
    private int[] layoutTextRight() {
        int[] positions = new int[4];
        int measuredHeight = getMeasuredHeight();
        positions[0] = getPaddingLeft();
        positions[1] = (measuredHeight - iconHeight) / 2;
        // Icon starts at the left padding and the text follows after the icon width plus
        // marginText.
        positions[2] = positions[0] + iconWidth + marginText;
        positions[3] = (int) ((measuredHeight - textHeight) / 2 - paint.ascent());
        return positions;
    }
}
