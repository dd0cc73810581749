/*
 * Wraps a single-line EditText in a padded FrameLayout. The input gets a rounded, filled
 * GradientDrawable background, which is kept in a field so its color can be changed later. Sizes
 * are dp values multiplied by the display density.
 */
package hik.hui.edittext;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Single-line input on a rounded background.
 */
public class HuiCornerEditText extends FrameLayout {

    private final EditText editText;
    private final GradientDrawable background = new GradientDrawable();

    public HuiCornerEditText(Context context) {
        this(context, null);
    }

    public HuiCornerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2, the 4 dp radius becomes 8 px and the 40 dp input height becomes 80 px.
        background.setCornerRadius(4 * density);
        background.setColor(0xFFF5F5F5);
        editText = new AppCompatEditText(context);
        editText.setSingleLine(true);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setBackground(background);
        // 12 dp of side padding keeps the text off the rounded corners; top and bottom stay 0 so
        // gravity centers it vertically.
        int padding = (int) (12 * density);
        editText.setPadding(padding, 0, padding, 0);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density)));
        int margin = (int) (24 * density);
        // Outer padding is 24 dp on each side and 16 dp on top, with none below.
        setPadding(margin, (int) (16 * density), margin, 0);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputBackgroundColor(int color) {
        background.setColor(color);
        editText.setBackground(background);
    }

    public void setInputTextHintString(String hint) {
        editText.setHint(hint);
    }

    public void setInputMaxLength(int maxLength) {
        // Replaces every filter on the input with this one length limit, so any filter set earlier
        // is dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void addTextChangeListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
