/*
 * Lays out a horizontal bar with a rounded single-line input that takes the spare width and a
 * cancel text on the right. The keyboard shows a search action. Both that action and a tap on the
 * cancel text go to listeners the caller sets, and neither does anything until one is set. The
 * input's background drawable is kept in a field so its color can be changed later.
 */
package hik.hui.searchbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import hik.hui.searchbar.R;

/**
 * Search bar: a rounded input that sends the keyboard's search action to its listener, and a
 * text button ("取消") on the right.
 */
public class HuiBaseSearchBar extends LinearLayout {

    private final EditText editText;
    private final TextView rightText;
    private final GradientDrawable inputBackground = new GradientDrawable();

    public HuiBaseSearchBar(Context context) {
        this(context, null);
    }

    public HuiBaseSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        // There is no right padding because the cancel text's own 16 dp side padding spaces it
        // from the edge.
        setPadding(padding, (int) (8 * density), 0, (int) (8 * density));

        // A radius of 16 dp is half the 32 dp input height, so both ends are fully round.
        inputBackground.setCornerRadius(16 * density);
        inputBackground.setColor(ContextCompat.getColor(context, R.color.hui_neutral_4));
        editText = new AppCompatEditText(context);
        editText.setId(R.id.hui_searchbar_edit);
        editText.setBackground(inputBackground);
        editText.setSingleLine(true);
        // With a single line, the keyboard's action key becomes a search key, and the listener
        // receives IME_ACTION_SEARCH.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint(R.string.hui_searchbar_hint);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 gives the input whatever width the cancel text leaves.
        addView(editText, new LayoutParams(0, (int) (32 * density), 1));

        rightText = new TextView(context);
        rightText.setText(R.string.hui_searchbar_cancel);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(ContextCompat.getColor(context, R.color.hui_brand));
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(padding, 0, padding, 0);
        // The cancel text wraps its width and fills the bar's height, so its whole height can be
        // tapped.
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setInputLayoutBackgroundColor(int color) {
        inputBackground.setColor(color);
        editText.setBackground(inputBackground);
    }

    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
