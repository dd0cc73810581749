/*
 * Shows a key label and a value label, with optional top and bottom divider lines, inflated from a
 * layout and configured either from XML attributes or through setters. The constructor applies the
 * background first. It then visits only the attributes written in the XML and routes each one to
 * its setter, so unset attributes leave the layout's own styling in place. Setters return this so
 * calls can be chained. Empty values display as "-", and the getters turn empty text into ""
 * rather than null.
 */
package hik.common.ebg.custom.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import hik.common.ebg.custom.R;

/**
 * 表单组件
 *
 */
public class FormTextView extends ConstraintLayout {

    private TextView keyView;

    private TextView valueView;
    /**
     * Kept so the constructor can resolve default colours through ContextCompat.
     */
    private Context context;
    private View topLine;
    private View bottomLine;

    public FormTextView(Context context) {
        this(context, null);
    }

    public FormTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.ebg_custom_view_form_text, this);
        keyView = v.findViewById(R.id.tv_key);
        valueView = v.findViewById(R.id.tv_value);
        topLine = v.findViewById(R.id.line_top);
        bottomLine = v.findViewById(R.id.line_bottom);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EBG_Custom_FormTextView);
        // Applied before the loop and independent of it. Without form_bg, the background falls
        // back to the form background colour resource.
        setBackgroundResource(array.getResourceId(R.styleable.EBG_Custom_FormTextView_form_bg, R.color.ebg_custom_color_form_bg));
        // 处理布局中指定的每个属性
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attrId = array.getIndex(i);
            if (attrId == R.styleable.EBG_Custom_FormTextView_form_key) {
                setKey(array.getString(attrId));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_key_color) {
                setKeyColor(array.getColor(attrId, ContextCompat.getColor(this.context, R.color.hui_neutral_70)));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_key_size) {
                // getDimension returns pixels, which is why setKeySize and setValueSize use
                // COMPLEX_UNIT_PX.
                setKeySize(array.getDimension(attrId, R.dimen.sp16));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_value) {
                setValue(array.getString(attrId));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_value_color) {
                setValueColor(array.getColor(attrId, ContextCompat.getColor(this.context, R.color.hui_neutral_40)));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_value_size) {
                setValueSize(array.getDimension(attrId, R.dimen.sp14));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_key_drawable) {
                setKeyDrawable(array.getResourceId(attrId, 0));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_value_drawable) {
                setValueDrawable(array.getResourceId(attrId, 0));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_hint) {
                setHint(array.getString(attrId));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_hint_color) {
                setHintColor(array.getColor(attrId, ContextCompat.getColor(this.context, R.color.hui_neutral_20)));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_value_maxLines) {
                // -1 is the "unlimited" marker that setValueMaxLines maps to Integer.MAX_VALUE.
                setValueMaxLines(array.getInteger(attrId, -1));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_line_top) {
                // The attribute's integer is passed straight to setVisibility, so it must hold a
                // View visibility constant.
                setViewVisibility(topLine, array.getInt(attrId, View.VISIBLE));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_line_bottom) {
                setViewVisibility(bottomLine, array.getInt(attrId, View.VISIBLE));
            } else if (attrId == R.styleable.EBG_Custom_FormTextView_form_value_gravity) {
                // The default is RIGHT; setValueGravity adds vertical centring to whatever is
                // given.
                setValueGravity(array.getInteger(attrId, Gravity.RIGHT));
            }
        }
        array.recycle();
    }


    public FormTextView setKey(String key) {
        // null leaves the previous key untouched, while an empty string does clear it.
        if (key == null) return this;
        keyView.setText(key);
        return this;
    }

    public FormTextView setKeyColor(@ColorInt int keyColor) {
        keyView.setTextColor(keyColor);
        return this;
    }

    public FormTextView setKeySize(float size) {
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public FormTextView setValue(String value) {
        String valueString = value;
        // null and "" both display as "-". For example, after setValue(null), getValue() returns
        // "-" rather than "".
        if (TextUtils.isEmpty(value)) {
            valueString = "-";
        }
        valueView.setText(valueString);
        return this;
    }

    public FormTextView setValueColor(@ColorInt int valueColor) {
        valueView.setTextColor(valueColor);
        return this;
    }

    public FormTextView setValueSize(float size) {
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public FormTextView setHint(String hint) {
        // null is ignored, so the hint set from XML stays.
        if (hint == null) return this;
        valueView.setHint(hint);
        return this;
    }

    public FormTextView setHintColor(@ColorInt int hintColor) {
        valueView.setHintTextColor(hintColor);
        return this;
    }

    private FormTextView setValueMaxLines(int maxLine) {
        // -1 becomes Integer.MAX_VALUE, which removes the line limit; any other number is applied
        // as given.
        valueView.setMaxLines(maxLine == -1 ? Integer.MAX_VALUE : maxLine);
        return this;
    }

    private FormTextView setValueGravity(int gravity) {
        // For example, LEFT becomes LEFT | CENTER_VERTICAL.
        valueView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return this;
    }

    public FormTextView setKeyDrawable(@DrawableRes int resource) {
        // Puts the icon in the left slot and clears the other three. Passing 0 removes every
        // compound drawable.
        keyView.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
        return this;
    }

    public FormTextView setValueDrawable(@DrawableRes int resource) {
        valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
        return this;
    }

    /**
     * Public and applies to any view passed in, not only the two divider lines.
     */
    public FormTextView setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public String getKey() {
        CharSequence text = keyView.getText();
        // Empty key text yields "" instead of an empty CharSequence.
        return TextUtils.isEmpty(text) ? "" : text.toString();
    }

    public String getHint() {
        CharSequence hint = valueView.getHint();
        return TextUtils.isEmpty(hint) ? "" : hint.toString();
    }

    public String getValue() {
        CharSequence text = valueView.getText();
        return TextUtils.isEmpty(text) ? "" : text.toString();
    }

    public TextView getValueView() {
        return valueView;
    }

    public TextView getKeyView() {
        return keyView;
    }
}
