/*
 * EditText that shows a clear icon at its right end while focused and non-empty, and empties
 * itself when that icon is tapped. When enabled, it also animates its left padding so the content
 * sits centred while unfocused and slides back on focus. The view registers itself as its own
 * focus and text listener, and those two callbacks drive the icon's visibility. onTouchEvent
 * checks the right drawable slot to tell whether a tap can hit the icon. The padding animator is
 * built on the first draw after the feature is enabled. It runs forward on blur and in reverse on
 * focus or on inserted text. Focus changes are also forwarded to an optional listener.
 */
package hik.common.ebg.custom.widget.text;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatEditText;

import hik.business.bbg.hipublic.widget.text.ClearEditText;
import hik.common.ebg.custom.R;

public class CustomClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    public interface InputClearListener {
        /**
         * Called right after a tap on the clear icon has emptied the text.
         */
        void onInputClear();
    }

    private Drawable clearIcon;
    /**
     * Last focus state seen by onFocusChange; onTextChanged uses it to pick between icon handling
     * and animation.
     */
    private boolean focused;
    private ClearEditText.FocusChangeListener focusChangeListener;
    private InputClearListener inputClearListener;

    /**
     * Null until the first onDraw with the feature enabled. Its forward direction goes from the
     * original left padding to the centred padding.
     */
    private ValueAnimator paddingAnimator;
    //ios特性.获取焦点,文字居左,失去焦点居中.
    private boolean enableIosFeature;

    public ClearEditText.FocusChangeListener getFocusChangeListener() {
        return focusChangeListener;
    }

    public void setFocusChangeListener(ClearEditText.FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setInputClearListener(InputClearListener listener) {
        this.inputClearListener = listener;
    }

    /**
     * Read only in onDraw and the listeners, so it takes effect on the next draw. Once the
     * animator exists, switching this off stops further animation but leaves the current padding.
     */
    public void setEnableIOSFeature(boolean enable) {
        this.enableIosFeature = enable;
    }

    public CustomClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right slot. A drawable given in XML is reused, and only when none is
        // given is the default icon loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.bbg_public_icon_cancel);
        }
        // Alpha 50 of 255 dims the icon. Explicit bounds are needed because setCompoundDrawables
        // draws with the drawable's own bounds.
        clearIcon.setAlpha(50);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);

        setOnFocusChangeListener(this);
        addTextChangedListener(this);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        //进行动画的初始化
        if (enableIosFeature && paddingAnimator == null) {
            final int left = getPaddingLeft();
            Drawable drawableLeft = getCompoundDrawables()[0];
            int leftDrawableWidth = 0;

            if (drawableLeft != null) {
                leftDrawableWidth = drawableLeft.getIntrinsicWidth();
            }

            CharSequence text = null;

            // An empty field displays its hint, so the hint's width is measured instead of the
            // text.
            if (getText() == null || getText().length() == 0) {
                text = getHint();
            } else {
                text = getText();
            }

            int textWidth = 0;

            if (text != null) {
                textWidth = (int) (getPaint().measureText(text, 0, text.length()) + 0.5f);
            }

            int drawablePadding = getCompoundDrawablePadding();
            // Half of the free width, rounded. For example, width 600, drawable 40, drawable
            // padding 10 and text 150 give (600 - 40 - 10 - 150) / 2 = 200.
            final int distance = (int) (((float) (getWidth() - leftDrawableWidth - drawablePadding - textWidth) / 2f) + 0.5f);


            paddingAnimator = ValueAnimator.ofInt(left, distance)
                    .setDuration(300);
            paddingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            paddingAnimator.addUpdateListener(this::applyAnimatedPadding);
            // Starts the view already centred, matching the animator's end state, so a later
            // reverse() slides it back to the original padding.
            setPadding(distance, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        super.onDraw(canvas);
    }

    private void applyAnimatedPadding(ValueAnimator animation) {
        setPadding((Integer) animation.getAnimatedValue(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handled only on release. The hit zone lies between the total right padding edge and the
        // plain right padding edge, which covers the icon and its drawable padding.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The slot is null whenever setClearIconVisible(false) has run, so taps on a hidden
            // icon do nothing.
            if (getCompoundDrawables()[2] != null) {
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    this.setText("");
                    if (inputClearListener != null) {
                        inputClearListener.onInputClear();
                    }
                }
            }
        }

        // Always passed to super, so cursor placement and focus still work after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While focused, the icon follows emptiness: it shows at length 1 and hides at length 0.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        } else if (enableIosFeature && paddingAnimator != null) {
            // When unfocused and characters were inserted without replacing any (before 0, count >
            // 0), as with setText on an empty field, the padding slides back to its original value
            // unless an animation is already running.
            if (!paddingAnimator.isRunning() && before == 0 && count > 0) {
                paddingAnimator.reverse();
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText() != null && getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (enableIosFeature && paddingAnimator != null) {
            // Animates only for an empty field. A field with text keeps its current padding across
            // focus changes.
            if (getText() == null || getText().length() == 0) {

                if (hasFocus) {
                    // Gaining focus reverses to the original padding; losing focus starts the
                    // slide to the centred padding.
                    paddingAnimator.reverse();
                } else {
                    paddingAnimator.start();
                }
            }
        }


        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    private void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the left, top and bottom drawables are read back and kept.
        Drawable drawable = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                drawable, getCompoundDrawables()[3]);
    }

}
