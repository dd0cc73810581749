/*
 * An EditText that shows a clear icon on the right while it has focus and holds text, and erases
 * the text when that icon is tapped. The icon is the right compound drawable set in layout, or a
 * bundled resource if there is none. It is added or removed through setCompoundDrawables as focus
 * and text change. The view registers itself as its own focus listener and text watcher, so
 * callers get focus changes through FocusChangeListener instead. With setEnableIOSFeature on, the
 * first draw centres the left icon and text through left padding, then animates between that and
 * the original padding on focus changes.
 */
package hik.business.bbg.hipublic.widget.text;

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

import hik.business.bbg.hipublic.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
  /**
   * Receives the focus changes forwarded by onFocusChange, because the view's single
   * OnFocusChangeListener slot is taken by this view itself.
   */
  private FocusChangeListener focusChangeListener;
  private Drawable clearDrawable;
  private boolean iosFeatureEnabled;
  /**
   * Built once, on the first draw with the feature on, and only used by onFocusChange after that.
   */
  private ValueAnimator paddingAnimator;
  /**
   * Mirrors focus so that onTextChanged only toggles the icon while focused.
   */
  private boolean focused;

  public ClearEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    // getClearDrawable runs first here, so any right drawable from layout is captured before this
    // call removes it.
    setClearIconVisible(false);
    setOnFocusChangeListener(this);
    addTextChangedListener(this);
  }

  public FocusChangeListener getFocusChangeListener() {
    return focusChangeListener;
  }

  public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
    this.focusChangeListener = focusChangeListener;
  }

  /**
   * If no animator exists yet, this takes effect on the next draw. Turning it off later leaves the
   * current padding where it is.
   */
  public void setEnableIOSFeature(boolean enable) {
    iosFeatureEnabled = enable;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (iosFeatureEnabled && paddingAnimator == null) {
      int cpl = getPaddingLeft();
      Drawable[] ds = getCompoundDrawables();
      Drawable leftD = ds[0];
      int leftW = leftD == null ? 0 : leftD.getIntrinsicWidth();
      CharSequence tips = getText() == null || getText().length() == 0 ? getHint() : getText();
      // Measures the text, or the hint when the text is empty, rounded to the nearest pixel. This
      // happens only once, so later text or width changes do not recompute the centre.
      int tipsW = tips == null ? 0 : (int) (getPaint().measureText(tips, 0, tips.length()) + 0.5f);
      int pad = getCompoundDrawablePadding();
      int w = getWidth();
      // left padding that centres the left icon and the text
      int np = (int) (((w - leftW - pad - tipsW) / 2f) + 0.5f);
      // Example: width 400, left icon 40, padding 10 and text 150 give (400 - 40 - 10 - 150) / 2 =
      // 100. The animator runs from the old padding, say 16, to 100, and the padding is set to 100
      // at once.
      paddingAnimator = ValueAnimator.ofInt(cpl, np).setDuration(300);
      paddingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      paddingAnimator.addUpdateListener(this::updatePaddingFromAnimator);
      setPadding(np, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }
    super.onDraw(canvas);
  }

  private void updatePaddingFromAnimator(ValueAnimator va) {
    int left = (int) va.getAnimatedValue();
    setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom());
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // The right drawable is null whenever the clear icon is hidden, so taps there do nothing
      // then.
      Drawable drawable = getCompoundDrawables()[2];
      //如果右边没有图片，不再处理
      if (drawable != null) {
        //检查是否点在清除图标上
        boolean show = (event.getX() > (getWidth() - getTotalPaddingRight()))
            && (event.getX() < ((getWidth() - getPaddingRight())));
        // The band runs from the start of the right drawable area to the inner edge of the right
        // padding, so it covers the icon and its compound padding.
        if (show) {
          setText("");
        }
      }
    }
    return super.onTouchEvent(event);
  }


  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // do nothing
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (focused) {
      // A tap on the icon calls setText(""), which arrives here with length 0 and hides the icon
      // again.
      setClearIconVisible(s.length() > 0);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    this.focused = hasFocus;
    if (hasFocus) {
      // Gaining focus shows the icon only for non-empty text; losing focus always hides it.
      setClearIconVisible(getText() != null && getText().length() > 0);
    } else {
      setClearIconVisible(false);
    }
    if (iosFeatureEnabled && paddingAnimator != null) {
      if (!hasFocus) {
        // Losing focus animates towards the centred padding, and gaining focus reverses back to
        // the original padding.
        paddingAnimator.start();
      } else {
        paddingAnimator.reverse();
      }
    }
    if (focusChangeListener != null) {
      focusChangeListener.onFocusChange(v, hasFocus);
    }
  }

  private void setClearIconVisible(boolean visible) {
    Drawable clear = getClearDrawable();
    Drawable right = visible ? clear : null;
    // The other three drawables are kept. setCompoundDrawables draws with the bounds the drawable
    // already has, which getClearDrawable sets.
    setCompoundDrawables(getCompoundDrawables()[0],
        getCompoundDrawables()[1],
        right,
        getCompoundDrawables()[3]);
  }

  private Drawable getClearDrawable() {
    if (clearDrawable == null) {
      // Cached after the first call, so the layout's right drawable is read only once, before
      // anything replaces it.
      clearDrawable = getCompoundDrawables()[2];
      if (clearDrawable == null) {
        clearDrawable = getResources().getDrawable(R.mipmap.bbg_public_icon_cancel);
      }
      clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
    }
    return clearDrawable;
  }

  public interface FocusChangeListener {
    void onFocusChange(View v, boolean hasFocus);
  }
}
