/*
 * Compound text box that inflates an edit field and a counter, keeps the counter showing current
 * length over the maximum, and strips emoji-range and listed special characters as text is
 * entered. The maximum length and hint are read from XML attributes at construction. setMaxLength
 * then installs the character filter ahead of a length filter on the field.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import hik.business.ebg.patrolphone.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 长文本录入框，带字数统计和特殊字符过滤
 */
@Keep
public class TabLongEditText extends RelativeLayout implements TextWatcher {

    /**
     * Matches surrogate pairs in two emoji ranges, the U+2600 to U+27FF symbol block, and
     * punctuation such as slash, colon, asterisk, question mark, quotes, angle brackets, bar,
     * percent and ampersand, plus tab, newline and backslash.
     */
    public static final String REG_SPECIAL_CHAR_AND_FACE = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\\/\\:\\*\\?\"\\<\\|\\'\\>\\%\\&\\\t\\\n\\\\]";
    private Context mContext;
    private EditText mEtReason;
    private TextView mTvCount;
    /**
     * Holds 200 only until the styled attribute is read in the constructor.
     */
    private int mMaxLength = DEFAULT_LENGTH;
    private static final int DEFAULT_LENGTH = 200;
    private String editHint;
    /**
     * 表情及特殊字符过滤器
     */
    private InputFilter emojiFilter;

    public TabLongEditText(Context context) {
        this(context, null);
    }

    public TabLongEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLongEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.patrolphone_layout_long_edittext, this);
        mEtReason = findViewById(R.id.et_reason);
        mTvCount = findViewById(R.id.tv_count);

        mEtReason.addTextChangedListener(this);
        // Must run after the views are found, because it writes the counter and sets the field's
        // filters and hint.
        loadAttributeSet(attrs);
    }

    private void loadAttributeSet(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.patrolphone_LongEditText);
        // A missing attribute gives 200.
        mMaxLength = ta.getInt(R.styleable.patrolphone_LongEditText_patrolphone_edit_maxLength, DEFAULT_LENGTH);
        editHint = ta.getString(R.styleable.patrolphone_LongEditText_patrolphone_edit_hint);
        ta.recycle();
        setMaxLength(mMaxLength);
        mEtReason.setHint(editHint);
    }


    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        // Counts UTF-16 chars, the same measure the length filter uses; 12 chars with a maximum of
        // 200 shows 12/200.
        mTvCount.setText(String.format("%d/%d", len, mMaxLength));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public String getEditTextStr() {
        // Leading and trailing whitespace is trimmed, so the result can be shorter than the
        // counter says.
        return mEtReason.getText().toString().trim();
    }


    public void setEditText(String content) {
        // setText runs through the field's filters, so special characters and text past the
        // maximum are removed, and afterTextChanged updates the counter.
        mEtReason.setText(content);
    }

    /**
     * 设置最大输入长度，小于等于0时沿用当前最大长度
     *
     * @param maxLength
     */
    private void setMaxLength(int maxLength) {
        if (maxLength <= 0) {
            maxLength = mMaxLength;
        }
        mMaxLength = maxLength;

        mTvCount.setText(String.format("%d/%d", mEtReason.getText().length(), mMaxLength));
        emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning the source with matches removed replaces the inserted text; returning
                // null keeps the insert unchanged.
                Pattern emoji = Pattern.compile(REG_SPECIAL_CHAR_AND_FACE, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return emojiMatcher.replaceAll("");
                }
                return null;
            }
        };
        // The character filter runs first, so characters it removes never count toward the length
        // limit.
        mEtReason.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(mMaxLength)});
    }

    public static float dp2px(Context ctx, float dp) {
        // Adds 0.5 so a caller that truncates gets a rounded value: density 2 and 10 dp give 20.5.
        return ctx.getResources().getDisplayMetrics().density * dp + 0.5f;
    }

    public static float px2dp(Context ctx, float px) {
        // Same rounding offset: 30 px at density 2 gives 15.5.
        return px / ctx.getResources().getDisplayMetrics().density + 0.5f;
    }

}
