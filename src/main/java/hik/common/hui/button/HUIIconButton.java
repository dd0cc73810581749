/*
 * Draws an icon and one line of text in one of four arrangements picked by textAlign: 0 text above
 * the icon, 1 below it, 2 to its left, 3 to its right. setup reads the attributes and copies text
 * size and colour into a private textPaint. onMeasure sizes the view, then truncateText fixes
 * displayText and textWidth once per text, shortening vertical layouts with "...". onDraw scales
 * the icon, asks computeIconBounds for positions and draws both without calling super.onDraw.
 * textWidth, textHeight and displayText are produced during measuring and read while drawing, so
 * layout must run before drawing gives correct positions.
 */
package hik.common.hui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import hik.common.hui.button.base.HUIButton;
import hik.common.hui.button.widget.BaseHUIButton;

/**
 * 此控件已废弃。
 */
@Deprecated
@SuppressLint("AppCompatCustomView")
public class HUIIconButton extends HUIButton {

    private int iconWidth;
    private int iconHeight;
    private int marginText;
    private Bitmap icon;
    /**
     * Any value outside 0–3 leaves computeIconBounds returning all zeros and truncateText leaving
     * displayText as it was.
     */
    private int textAlign;
    /**
     * Copy of the view text used for measuring; replaced in onTextChanged and refreshed in setup.
     */
    private CharSequence text;
    /**
     * Pixel width of displayText for vertical layouts (after truncation), or of the full text for
     * horizontal ones.
     */
    private float textWidth;
    /**
     * Ascent plus descent of textPaint, stored by measureHeight and used to centre text in the
     * horizontal layouts.
     */
    private int textHeight;
    /**
     * Paints both the icon and the text, so state alpha changes affect both.
     */
    private Paint textPaint = new Paint();
    /**
     * Average character width (textWidth divided by character count), used to decide where to cut
     * the text.
     */
    private float charWidth;
    private String displayText;
    /**
     * True once truncateText has run for the current text; onTextChanged clears it so the next
     * measure recomputes.
     */
    private boolean textTruncated = false;

    public HUIIconButton(Context context) {
        this(context, null);
    }

    public HUIIconButton(Context context, AttributeSet attrs) {
        // The one-argument constructor reaches here with null attrs, so every styleable read uses
        // its default.
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public HUIIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);
    }

    protected void setup(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.huiiconbutton);

        int res = ta.getResourceId(R.styleable.huiiconbutton_hui_button_icon, 0);
        if (res != 0) {
            icon = BaseHUIButton.drawableToBitmap(getContext(), res);
        }
        iconWidth = ta.getDimensionPixelSize(R.styleable.huiiconbutton_hui_button_iconWidth, getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_width));
        iconHeight = ta.getDimensionPixelSize(R.styleable.huiiconbutton_hui_button_iconHeight, getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_height));
        marginText = ta.getDimensionPixelSize(R.styleable.huiiconbutton_hui_button_marginText, 0);
        textAlign = ta.getInt(R.styleable.huiiconbutton_hui_button_textAlign, 0);

        // The default text colour is an opaque grey.
        setPrimaryTextColor(ta.getColor(R.styleable.huiiconbutton_hui_button_primaryTextColor, 0xFF505050));
        ta.recycle();

        // Size and colour are copied into textPaint only here, so later text size, text colour or
        // setPrimaryTextColor calls do not change how text is drawn.
        text = getText();
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
    }

    /**
     * icon图标设置.
     *
     * @param icon
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
        postInvalidate();
    }

    /**
     * icon图标设置.
     *
     * @param iconResId
     */
    public void setIcon(int iconResId) {
        this.icon = BaseHUIButton.drawableToBitmap(getContext(), iconResId);
        postInvalidate();
    }

    /**
     * hui_button_marginText.
     *
     * @param marginText
     */
    public void setMarginText(int marginText) {
        this.marginText = marginText;
        postInvalidate();
    }

    /**
     * hui_button_primaryTextColor.
     *
     * @param color
     */
    public void setPrimaryTextColor(@ColorInt int color) {
        normalTextColor = color;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        // Pressed keeps the RGB at alpha 102; disabled is black at alpha 102 (0x66000000),
        // whatever the input.
        pressedTextColor = Color.argb((int) (0.4 * 255), r, g, b);
        unableTextColor = Color.argb((int) (0.4 * 255), 0, 0, 0);
        setStateTextColor(normalTextColor, pressedTextColor, unableTextColor);
    }

    /**
     * Returns a new bitmap on every call; truncateText and onDraw each make their own.
     */
    private Bitmap getIcon() {
        if (icon == null) {
            return null;
        }
        float w = icon.getWidth();
        float h = icon.getHeight();
        Matrix m = new Matrix();
        if (iconHeight != 0 && iconWidth != 0) {
            float scaleWidth = (iconWidth * 1.f) / w;
            float scaleHeight = (iconHeight * 1.f) / h;
            m.postScale(scaleWidth, scaleHeight);
        }
        return Bitmap.createBitmap(icon, 0, 0, (int) w, (int) h, m, true);
    }

    @Override
    protected void onTextChanged(CharSequence newText, int start, int lengthBefore, int lengthAfter) {
        // Unchanged text keeps the cached truncation; new text clears the flag so the next
        // onMeasure redoes it.
        if (newText.equals(text)) {
            return;
        }
        text = newText;
        textTruncated = false;
    }

    private void truncateText(CharSequence text, int width) {
        // Without an icon nothing is computed and the flag stays false, so it retries on the next
        // measure.
        final Bitmap bitmap = getIcon();
        if (bitmap == null || textTruncated) {
            return;
        }
        textTruncated = true;
        // Empty text zeroes both widths but leaves displayText as it was.
        if (TextUtils.isEmpty(text)) {
            textWidth = 0;
            charWidth = 0;
            return;
        }
        switch (textAlign) {
            case 0:
            case 1:
                textWidth = textPaint.measureText(text.toString());
                charWidth = textWidth / text.length();
                float availableWidth = width;
                // Text is cut only when it exceeds the width by more than one average character.
                // Example: 20 chars measuring 200 px give charWidth 10; at width 120, 200 > 130,
                // so 12 chars drop to 11 and "..." is appended.
                if (textWidth > availableWidth + charWidth) {
                    int charCount = (int) ((width) / charWidth);
                    if (charCount > 1) {
                        charCount--;
                    }
                    String substring = text.subSequence(0, charCount).toString();
                    displayText = substring + "...";
                } else {
                    displayText = text.toString();
                }
                // The width is measured again so the centring in the vertical layouts uses the
                // shortened string.
                textWidth = textPaint.measureText(displayText);
                break;
            case 2:
            case 3:
                // Side-by-side layouts never truncate.
                textWidth = textPaint.measureText(text.toString());
                charWidth = textWidth / text.length();
                displayText = text.toString();
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, and setMeasuredDimension then replaces its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();
        width = measureWidth(width, widthMeasureSpec);
        height = measureHeight(height, heightMeasureSpec);

        setMeasuredDimension(width, height);
        // Truncation runs after the size is fixed and uses the full width, padding included.
        truncateText(text, width);
    }

    /**
     * 从度量规范确定视图的度量宽度。
     */
    private int measureWidth(int size, int measureSpec) {
        // AT_MOST sums icon, text, margin and padding for side-by-side layouts, or takes the wider
        // of icon and text plus padding for stacked ones, capped at specSize. Example: icon 48,
        // text 100, margin 8 and padding 16 each side give 188 for 2/3 and 132 for 0/1. EXACTLY
        // takes specSize, and UNSPECIFIED the larger of size and specSize. The untruncated text is
        // measured here.
        int result = size;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                if (textAlign == 2 || textAlign == 3) {
                    float textWidth = textPaint.measureText(text.toString());
                    result = (int) (iconWidth + textWidth) + getPaddingLeft() + getPaddingRight() + marginText;
                } else {
                    result = (int) Math.max(iconWidth, textPaint.measureText(text.toString())) + getPaddingRight() + getPaddingLeft();
                }
                result = Math.min(result, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = Math.max(size, specSize);
        }
        return result;
    }

    /**
     * 从度量规范确定视图的度量高度。
     */
    private int measureHeight(int size, int measureSpec) {
        // AT_MOST stacks text, icon and margin for layouts 0/1, or takes the taller of icon and
        // text for the others, plus vertical padding; unlike measureWidth, this value is not
        // capped at specSize.
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Also stores textHeight for the side-by-side layouts, in every mode.
        textHeight = (int) (-textPaint.ascent() + textPaint.descent());
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                switch (textAlign) {
                    case 0:
                    case 1:
                        result = textHeight + getPaddingTop() + getPaddingBottom() + iconHeight + marginText;
                        break;
                    default:
                        result = Math.max(iconHeight, textHeight) + getPaddingTop() + getPaddingBottom();
                        break;
                }
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = Math.max(size, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn only when an icon exists; with no icon nothing is drawn at all.
        int count = canvas.getSaveCount();
        canvas.save();
        Bitmap bitmap = getIcon();
        if (bitmap != null) {
            int[] position = computeIconBounds(bitmap);
            // Disabled and pressed both use alpha 102 and enabled-unpressed uses 255, applied to
            // icon and text alike.
            if (!isEnabled()) {
                textPaint.setAlpha((int) (0.4 * 255));
            } else if (isEnabled() && isPressed()) {
                textPaint.setAlpha((int) (0.4 * 255));
            } else if (isEnabled() && !isPressed()) {
                textPaint.setAlpha(255);
            }
            canvas.drawBitmap(bitmap, position[0], position[1], textPaint);
            if (!TextUtils.isEmpty(displayText)) {
                // positions[3] is the text baseline, as drawText expects.
                canvas.drawText(displayText, position[2], position[3], textPaint);
            }
        }
        canvas.restoreToCount(count);
        // 图标和文字均在此绘制，不调用父类 onDraw
    }

    /**
     * 计算图标与文字的绘制位置：{图标x, 图标y, 文字x, 文字y}.
     */
    private int[] computeIconBounds(Bitmap bitmap) {
        // With empty text the icon is centred using iconWidth and iconHeight, not the bitmap's own
        // size, and the text coordinates stay 0.
        int[] positions = new int[4];
        if (bitmap == null) {
            return positions;
        }
        if (TextUtils.isEmpty(text)) {
            positions[0] = (getMeasuredWidth() - iconWidth) / 2;
            positions[1] = (getMeasuredHeight() - iconHeight) / 2;
            return positions;
        }
        switch (textAlign) {
            case 0:// 文字在上，图标在下
                positions = layoutTextAbove();
                break;
            case 1:// 图标在上，文字在下
                positions = layoutTextBelow();
                break;
            case 2:// 文字在左，图标在右
                positions = layoutTextLeft();
                break;
            case 3:// 图标在左，文字在右
                positions = layoutTextRight();
                break;
        }
        return positions;
    }

    /**
     * 文字在上、图标在下的布局.
     */
    private int[] layoutTextAbove() {
        // Example: height 120, iconHeight 48, bottom padding 8 give icon y 64 and a text baseline
        // at 56, marginText 8 above the icon top.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int x = (w - iconWidth) / 2;
        int y = h - iconHeight - getPaddingBottom();
        int bx = (int) (w - textWidth) / 2;
        int by = y - marginText;
        return new int[]{x, y, bx, by};
    }

    /**
     * 图标在上、文字在下的布局.
     */
    private int[] layoutTextBelow() {
        // Bottom padding is used as the icon's top offset. With padding 8, margin 8, icon 48 and
        // text size 28, the baseline is at 92.
        int w = getMeasuredWidth();
        int x = (w - iconWidth) / 2;
        int y = getPaddingBottom();
        int textX = (int) (w - textWidth) / 2;
        int textY = y + marginText + (iconHeight) + (int) getTextSize();
        return new int[]{x, y, textX, textY};
    }

    /**
     * 文字在左、图标在右的布局.
     */
    private int[] layoutTextLeft() {
        // Text starts at the left padding and the icon follows after textWidth plus marginText.
        // The baseline centres the text box: height 80, textHeight 33 and ascent -26 give 23 + 26
        // = 49.
        int h = getMeasuredHeight();
        int bx = getPaddingLeft() + marginText + (int) textWidth;
        int by = (h - iconHeight) / 2;

        int tx = (getPaddingLeft());
        int ty = (int) (((h - textHeight) / 2) - textPaint.ascent());
        return new int[]{bx, by, tx, ty};
    }

    /**
     * 图标在左、文字在右的布局.
     */
    private int[] layoutTextRight() {
        // The icon sits at the left padding and the text starts after iconWidth plus marginText,
        // with the same baseline formula as layoutTextLeft.
        int h = getMeasuredHeight();
        int bx = getPaddingLeft();
        int by = (h - iconHeight) / 2;

        int tx = getPaddingLeft() + marginText + iconWidth;
        int ty = (int) (((h - textHeight) / 2) - textPaint.ascent());
        return new int[]{bx, by, tx, ty};
    }
}
