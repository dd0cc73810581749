/*
 * Sets up a multi-line text input whose text starts at the top left and that is at least three
 * lines high even when empty.
 */
package hik.hui.edittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Multi-line text input for longer remarks; text starts at the top left.
 */
public class HuiLongEditText extends AppCompatEditText {

    public HuiLongEditText(Context context) {
        this(context, null);
    }

    public HuiLongEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The multi-line flag lets the text run over several lines, and setSingleLine(false) keeps
        // wrapping on.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setSingleLine(false);
        setGravity(Gravity.TOP | Gravity.START);
        setMinLines(3);
    }
}
