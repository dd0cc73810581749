/*
 * Draws an icon bitmap and a one-line label itself, with the icon left of, above, right of or
 * below the text as iconType 1, 2, 3 or 4 selects. readAttributes and initStyle load the icon,
 * sizes and label, and applyCornerRadius picks the size the icon is scaled to. onMeasure sizes the
 * view from that icon size and the label's width and line height, and ellipsizeText caches the
 * label width and a possibly shortened label. onDraw places both with the bounds helpers and never
 * calls super.onDraw, so TextView's own text drawing is replaced and nothing at all is drawn while
 * no icon bitmap is set.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.hui.button.R;
import hik.common.hui.common.HUICommonManager;
import hik.common.hui.common.color.HUIColorNeutralEnum;

public class HUIIconButton extends BaseHUIButton {
    private boolean zoomEnabled;
    /**
     * 1 left, 2 top, 3 right, 4 bottom, as the icon setters assign; the default 0 matches no
     * layout case, so icon and text are drawn from (0, 0).
     */
    private int iconType;
    /**
     * -1 marks that no drawable attribute was given.
     */
    private int iconResId;
    private Bitmap iconBitmap;
    /**
     * Size the bitmap is scaled to when drawn and the size used in measuring; chosen by
     * applyCornerRadius.
     */
    private int iconWidth;
    private int iconHeight;
    /**
     * Configured icon size from attributes, falling back to library dimensions; also used when
     * there is no bitmap.
     */
    private int defaultIconWidth;
    private int defaultIconHeight;
    private int textMargin;
    private CharSequence labelText;
    /**
     * Label that onDraw shows, shortened with "..." for top and bottom layouts; it holds while
     * textLayoutValid is true.
     */
    private String ellipsizedText;
    /**
     * Pixel width of ellipsizedText, and the average pixel width per character of the full label
     * used for truncation.
     */
    private float textWidth;
    private float charWidth;
    private int textLineHeight;
    /**
     * Cleared by onTextChanged so the next measure recomputes the cached label; it stays set
     * across width or icon changes.
     */
    private boolean textLayoutValid = false;
    /**
     * One paint draws both icon and label; onMeasure copies the TextView's text size and color
     * into it.
     */
    private Paint textPaint;

    public HUIIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textPaint = new Paint();
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUIIconButton);
        this.iconType = typedArray.getInt(R.styleable.HUIIconButton_hui_btn_icon_button_type, 0);
        this.iconResId = typedArray.getResourceId(R.styleable.HUIIconButton_hui_btn_icon_drawable, -1);
        this.zoomEnabled = typedArray.getBoolean(R.styleable.HUIIconButton_hui_btn_icon_zoom, false);
        this.defaultIconWidth = typedArray.getDimensionPixelSize(R.styleable.HUIIconButton_hui_btn_iconWidth, this.getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_width));
        this.defaultIconHeight = typedArray.getDimensionPixelSize(R.styleable.HUIIconButton_hui_btn_iconHeight, this.getContext().getResources().getDimensionPixelSize(R.dimen.hui_button_img_height));
        this.textMargin = typedArray.getDimensionPixelSize(R.styleable.HUIIconButton_hui_btn_marginText, 0);
        // The default label color comes from the shared HUI color manager's neutral palette.
        this.setTextColorWithState(typedArray.getColor(R.styleable.HUIIconButton_hui_btn_primaryTextColor, HUICommonManager.getInstance(context).getHUIColor().getNeutralAlpha(HUIColorNeutralEnum.NEUTRAL2)));
        typedArray.recycle();
    }

    @Override
    protected void initStyle() {
        // Recording the current text lets onTextChanged ignore calls that do not change it.
        this.labelText = this.getText();
        if (this.iconResId != -1) {
            this.iconBitmap = this.drawableToBitmap(this.getContext(), this.iconResId);
        }

        this.applyCornerRadius();
    }

    private void applyCornerRadius() {
        // With no text and zoom off, the icon keeps the bitmap's own size. Otherwise the
        // configured size is used. This must run again whenever the bitmap or the text changes.
        // The icon setters and onTextChanged do that.
        if (!this.zoomEnabled && TextUtils.isEmpty(this.getText())) {
            this.iconWidth = this.getIconWidth();
            this.iconHeight = this.getIconHeight();
        } else {
            this.iconWidth = this.defaultIconWidth;
            this.iconHeight = this.defaultIconHeight;
        }

    }

    @Override
    protected ColorStateList getTextColorStateList() {
        return this.createTextColorStateList(this.normalTextColor, this.pressedTextColor, this.unableTextColor);
    }

    @Nullable
    @Override
    protected StateListDrawable getStateListBackgroundDrawable() {
        return null;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Returns early when the text equals the recorded label, so the cache and the icon size
        // stay as they are.
        if (text.equals(this.labelText)) {
            return;
        }

        this.labelText = text;
        this.textLayoutValid = false;
        this.applyCornerRadius();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so TextView's state is current; its result is then replaced
        // through setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The paint must match the view's text size before measureWidth and measureHeight measure
        // the label with it.
        this.textPaint.setTextSize(this.getTextSize());
        this.textPaint.setColor(this.getCurrentTextColor());
        int minW = this.getSuggestedMinimumWidth();
        int minH = this.getSuggestedMinimumHeight();
        int w = this.measureWidth(minW, widthMeasureSpec);
        int h = this.measureHeight(minH, heightMeasureSpec);
        this.setMeasuredDimension(w, h);
        // Uses the final width, so top and bottom labels are shortened to fit it.
        this.ellipsizeText(this.labelText, w);
    }

    private int getIconWidth() {
        // Returns the bitmap's own size, or the configured default when no bitmap is set.
        return this.iconBitmap == null ? this.defaultIconWidth : this.iconBitmap.getWidth();
    }

    private int getIconHeight() {
        return this.iconBitmap == null ? this.defaultIconHeight : this.iconBitmap.getHeight();
    }

    private int measureWidth(int defaultWidth, int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            // Example with icon 24, text 60, padding 8+8
            // and margin 4: left/right gives 24+60+16+4=104, and top/bottom gives
            // max(24,60)+16=76.
            case MeasureSpec.AT_MOST:
                // With no text and zoom off, the width is the bitmap's own width without padding.
                if (!this.zoomEnabled && TextUtils.isEmpty(this.getText())) {
                    result = this.getIconWidth();
                } else if (this.iconType != 1 && this.iconType != 3) {
                    // Top and bottom layouts, and type 0, take the wider of icon and text; left
                    // and right layouts add both plus the margin.
                    result = (int) Math.max(this.iconWidth, this.textPaint.measureText(this.labelText.toString())) + this.getPaddingRight() + this.getPaddingLeft();
                } else {
                    result = (int) (this.iconWidth + this.textPaint.measureText(this.labelText.toString())) + this.getPaddingLeft() + this.getPaddingRight() + this.textMargin;
                }
                // Never wider than the parent allows.
                result = Math.min(result, specSize);
                break;
            // The result is the larger of the minimum and the spec size.
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(defaultWidth, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                result = defaultWidth;
        }

        return result;
    }

    private int measureHeight(int defaultHeight, int measureSpec) {
        int result;
        // textLineHeight is updated for every mode, and the left and right bounds reuse it when
        // drawing.
        this.textLineHeight = (int) (-this.textPaint.ascent() + this.textPaint.descent());
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                if (!this.zoomEnabled && TextUtils.isEmpty(this.getText())) {
                    result = this.getIconHeight();
                } else {
                    if (this.iconType != 2 && this.iconType != 4) {
                        result = this.getPaddingTop() + this.getPaddingBottom() + Math.max(this.iconHeight, this.textLineHeight);
                    } else {
                        result = this.textLineHeight + this.getPaddingTop() + this.getPaddingBottom() + this.iconHeight + this.textMargin;
                    }
                }
                break;
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(defaultHeight, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                result = defaultHeight;
        }

        return result;
    }

    @Override
    protected void applyStyle() {
    }

    private void ellipsizeText(CharSequence text, int width) {
        // Runs only when an icon exists and the cache is stale; without an icon the work waits for
        // a later measure.
        if (this.getIcon() != null && !this.textLayoutValid) {
            this.textLayoutValid = true;
            // Empty text zeroes both widths; ellipsizedText keeps what it held, but onDraw skips
            // empty labels.
            if (TextUtils.isEmpty(text)) {
                this.textWidth = 0.0F;
                this.charWidth = 0.0F;
            } else {
                if (this.iconType == 2 || this.iconType == 4) {
                    this.textWidth = this.textPaint.measureText(text.toString());
                    this.charWidth = this.textWidth / text.length();
                    // Width here is the whole measured width, padding included. Shortening happens
                    // only when the text is wider by more than one average character; then one
                    // character fewer than fits is kept before "...". E.g. 20 characters measuring
                    // 200 px give charWidth 10; at width 120, 200 > 130, so 12 fit and the first
                    // 11 plus "..." are kept.
                    if (this.textWidth > width + this.charWidth) {
                        int charCount = (int) (width / this.charWidth);
                        this.ellipsizedText = text.subSequence(0, charCount > 1 ? charCount - 1 : charCount) + "...";
                    } else {
                        this.ellipsizedText = text.toString();
                    }

                    // Remeasured so the centering in the top and bottom bounds uses the shortened
                    // width.
                    this.textWidth = this.textPaint.measureText(this.ellipsizedText);
                } else if (this.iconType == 1 || this.iconType == 3) {
                    // Left and right layouts keep the full text and are never shortened.
                    this.textWidth = this.textPaint.measureText(text.toString());
                    this.charWidth = this.textWidth / text.length();
                    this.ellipsizedText = text.toString();
                }

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int sc = canvas.getSaveCount();
        canvas.save();
        Bitmap icon = this.getIcon();
        if (icon != null) {
            int[] points = this.computeIconBounds(icon);
            // Disabled and pressed both dim the icon to alpha 102 of 255; any other state uses
            // 255.
            if (!this.isEnabled()) {
                this.textPaint.setAlpha(102);
            } else if (this.isPressed()) {
                this.textPaint.setAlpha(102);
            } else if (this.isEnabled() && !this.isPressed()) {
                this.textPaint.setAlpha(255);
            }

            canvas.drawBitmap(icon, points[0], points[1], this.textPaint);
            if (!TextUtils.isEmpty(this.labelText)) {
                // setColor also replaces the paint's alpha with the text color's own, so the
                // dimming above applies only to the icon and the label's state look comes from
                // getCurrentTextColor.
                this.textPaint.setColor(this.getCurrentTextColor());
                // Falls back to the raw label when no cached text exists, as for type 0.
                canvas.drawText(this.ellipsizedText != null ? this.ellipsizedText : this.labelText.toString(), points[2], points[3], this.textPaint);
            }
        }

        canvas.restoreToCount(sc);
        // Re-applies the state color list after each draw; getCurrentTextColor above reads the
        // current color from it.
        this.setTextColor(this.getTextColorStateList());
    }

    private int[] computeIconBounds(Bitmap icon) {
        // Returns {iconLeft, iconTop, textLeft, textBaseline}; a type outside 1 to 4 leaves all
        // four at 0.
        int[] points = new int[4];
        if (icon == null) {
            return points;
        } else {
            switch (this.iconType) {
                case 1:
                    points = this.leftIconBounds();
                    break;
                case 2:
                    points = this.topIconBounds();
                    break;
                case 3:
                    points = this.rightIconBounds();
                    break;
                case 4:
                    points = this.bottomIconBounds();
            }

            return points;
        }
    }

    private Bitmap getIcon() {
        if (this.iconBitmap == null) {
            return null;
        } else {
            float width = this.iconBitmap.getWidth();
            float height = this.iconBitmap.getHeight();
            Matrix matrix = new Matrix();
            if (this.iconHeight != 0 && this.iconWidth != 0) {
                float scaleW = this.iconWidth / width;
                float scaleH = this.iconHeight / height;
                matrix.postScale(scaleW, scaleH);
            }

            return Bitmap.createBitmap(this.iconBitmap, 0, 0, (int) width, (int) height, matrix, true);
        }
    }

    private int[] bottomIconBounds() {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // The icon sits on the bottom padding, centered horizontally, and the text baseline lies
        // textMargin above it; width 100, height 63, icon 24, text width 40, bottom padding 8 and
        // margin 4 give icon (38, 31), text x 30 and baseline 27.
        int left = (width - this.iconWidth) / 2;
        int top = height - this.iconHeight - this.getPaddingBottom();
        int textLeft = (int) (width - this.textWidth) / 2;
        int textBaseline = top - this.textMargin;
        return new int[]{left, top, textLeft, textBaseline};
    }

    private int[] topIconBounds() {
        int width = this.getMeasuredWidth();
        int left = (width - this.iconWidth) / 2;
        int top = this.getPaddingBottom();
        int textLeft = (int) (width - this.textWidth) / 2;
        // The text size serves as the distance from the text top to its baseline; offset 8, icon
        // 24, margin 4 and size 14 give a baseline of 50.
        int textBaseline = top + this.iconHeight + this.textMargin + (int) this.getTextSize();
        return new int[]{left, top, textLeft, textBaseline};
    }

    private int[] rightIconBounds() {
        int height = this.getMeasuredHeight();
        // The label starts at the left padding, and the icon follows after the label's measured
        // width and the margin.
        int left = this.getPaddingLeft() + this.textMargin + (int) this.textWidth;
        int top = (height - this.iconHeight) / 2;
        int startLeft = this.getPaddingLeft();
        // Centers the line box vertically, then moves down by the ascent to reach the baseline;
        // with height 40, ascent -15 and descent 4 the line is 19, (40-19)/2 = 10, and the
        // baseline is 25.
        int textBaseline = (int) ((height - this.textLineHeight) / 2 - this.textPaint.ascent());

        return new int[]{left, top, startLeft, textBaseline};
    }

    private int[] leftIconBounds() {
        int height = this.getMeasuredHeight();
        int left = this.getPaddingLeft();
        int top = (height - this.iconHeight) / 2;
        int startLeft = left + this.iconWidth;
        // Text starts after the icon and the margin; the baseline uses the same vertical centering
        // as rightIconBounds.
        int end = startLeft + this.textMargin;
        int textBaseline = (int) ((height - this.textLineHeight) / 2 - this.textPaint.ascent());

        return new int[]{left, top, end, textBaseline};
    }

    /**
     * Each icon setter sets the layout type, replaces the bitmap, picks the icon size again and
     * requests a new layout; the cached label is not invalidated, so its width stays from the last
     * text change.
     */
    public void setLeftIcon(@DrawableRes int resId) {
        this.iconType = 1;
        this.iconBitmap = this.drawableToBitmap(this.getContext(), resId);
        this.applyCornerRadius();
        this.requestLayout();
    }

    public void setLeftIcon(@Nullable Drawable icon) {
        this.iconType = 1;
        this.setIconDrawable(icon);
    }

    public void setRightIcon(@DrawableRes int resId) {
        this.iconType = 3;
        this.iconBitmap = this.drawableToBitmap(this.getContext(), resId);
        this.applyCornerRadius();
        this.requestLayout();
    }

    public void setRightIcon(@Nullable Drawable icon) {
        this.iconType = 3;
        this.setIconDrawable(icon);
    }

    public void setTopIcon(@DrawableRes int resId) {
        this.iconType = 2;
        this.iconBitmap = this.drawableToBitmap(this.getContext(), resId);
        this.applyCornerRadius();
        this.requestLayout();
    }

    public void setTopIcon(@Nullable Drawable icon) {
        this.iconType = 2;
        this.setIconDrawable(icon);
    }

    public void setBottomIcon(@DrawableRes int resId) {
        this.iconType = 4;
        this.iconBitmap = this.drawableToBitmap(this.getContext(), resId);
        this.applyCornerRadius();
        this.requestLayout();
    }

    public void setBottomIcon(@Nullable Drawable icon) {
        this.iconType = 4;
        this.setIconDrawable(icon);
    }

    private void setIconDrawable(@Nullable Drawable icon) {
        // A null drawable clears the icon, after which onDraw draws neither icon nor label.
        if (icon == null) {
            this.iconBitmap = null;
        } else {
            this.iconBitmap = drawableToBitmap(icon);
        }

        this.applyCornerRadius();
        this.requestLayout();
    }

    @Nullable
    public Bitmap getIconBitmap() {
        return this.iconBitmap;
    }

    /**
     * Renders the drawable at its intrinsic size; a drawable whose getOpacity returns -1 gets
     * RGB_565, which has no alpha channel, and all others get ARGB_8888. A drawable with no
     * intrinsic size reports -1, which makes Bitmap.createBitmap throw.
     */
    public static Bitmap drawableToBitmap(@NonNull Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the bounds of the drawable passed in, and it keeps them afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
