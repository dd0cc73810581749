/*
 * Wraps an inflated EditText and a counter TextView, showing the count as "typed/max" in two
 * colours and keeping the text within maxCount characters. The limit comes from the XML
 * attributes, with a default of 200, and is read before the watcher and filters are installed so
 * that all of them use the same value. Input passes through a character filter and a LengthFilter.
 * The watcher then trims any excess and redraws the counter. setFilters swaps in a pattern-based
 * character filter but keeps the same length cap.
 */
package hik.common.ebg.custom.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.bbg.hipublic.base.filter.FileNameInputFilter;
import hik.common.ebg.custom.R;
import hik.common.ebg.custom.utils.SensitiveCharFilter;

/**
 * Description :    编辑框.自带限制字符数
 */
public class AutoCountEditText extends RelativeLayout {

    private EditText editText;
    private TextView countView;
    /**
     * Used when the layout gives no auto_maxCount attribute.
     */
    private final int defaultMaxCount = 200;

    private int maxCount = defaultMaxCount;


    public AutoCountEditText(Context context) {
        this(context, null);
    }


    public AutoCountEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AutoCountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View certifyView = LayoutInflater.from(context).inflate(R.layout.ebg_custom_view_auto_count_edittext, this);


        editText = certifyView.findViewById(R.id.edt_content);
        countView = certifyView.findViewById(R.id.tv_count);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EBG_Custom_AutoCountEditText);

        //提示信息
        editText.setHint(array.getString(R.styleable.EBG_Custom_AutoCountEditText_auto_hint));
        // Must be read before the counter text and before applyFilters, because the LengthFilter
        // captures the value at creation time.
        maxCount = array.getInt(R.styleable.EBG_Custom_AutoCountEditText_auto_maxCount, defaultMaxCount);
        // Initial counter, for example "0/200", with the number dark grey and "/200" light grey.
        String hintCount = "<font color=\"#333333\">0</font><font color=\"#999999\">/" + maxCount + "</font>";
        countView.setText(Html.fromHtml(hintCount));

        array.recycle();
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Second guard behind the LengthFilter. For example, 205 characters with a max of
                // 200 deletes indices 200 to 204. That edit re-enters this watcher, which then
                // only refreshes the counter.
                if (s.length() > maxCount) {
                    //删除多余字符
                    s.delete(maxCount, s.length());
                }

                String content = "<font color=\"#333333\">" + s.length() + "</font><font color=\"#999999\">/" + maxCount + "</font>";
                countView.setText(Html.fromHtml(content));

            }
        });
        applyFilters();
    }

    /**
     * Called once at the end of construction, after maxCount is final.
     */
    private void applyFilters() {
        SensitiveCharFilter sensitiveCharFilter = new SensitiveCharFilter();
        editText.setFilters(new InputFilter[]{sensitiveCharFilter, new InputFilter.LengthFilter(maxCount)});
    }

    /**
     * Replaces the whole filter array, so the filter set by applyFilters is dropped. words becomes
     * the FileNameInputFilter pattern, and the length cap is rebuilt from the current maxCount.
     */
    public void setFilters(String words) {
        FileNameInputFilter sensitiveCharFilter = new FileNameInputFilter();
        sensitiveCharFilter.setPattern(words);
        editText.setFilters(new InputFilter[]{sensitiveCharFilter, new InputFilter.LengthFilter(maxCount)});
    }

    public Editable getText() {
        return editText.getText();
    }


    public EditText getTextView() {
        return editText;
    }

    /**
     * Disabling hides the counter and clears the hint. Enabling shows the counter again but does
     * not restore the hint.
     */
    public void setEdtEnabled(boolean enabled) {
        editText.setEnabled(enabled);
        if (enabled) {
            countView.setVisibility(VISIBLE);
        } else {
            countView.setVisibility(GONE);
            editText.setHint("");
        }
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setImeOptions(int imeOptions) {
        // Overwrites any input type set in the layout with single-line plain text before the IME
        // options are applied.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(imeOptions);
    }
}
