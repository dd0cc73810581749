/*
 * Search bar with a text field, a clear button and a search button on the right, reporting events
 * through SearchBarListener. Typing shows or hides the clear button, and a field that becomes
 * empty fires onTextCleared. The right button fires onSearch and the keyboard search action fires
 * onSearchSubmit, both with trimmed text. The child views are found during construction, so the
 * public setters can restyle them at any time after that.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.ebg.patrolphone.R;

/*================================================================================
 * <pre>
 *     模块描述：     搜索条，自定义搜索条，可以通过设置外部实现常用自定义
 * </pre>
 ================================================================================*/
public class PatrolSearchBar extends LinearLayout {
    /**
     * 输入框
     */
    private ForbidEmojiEditText searchEditText;
    /**
     * 右侧的搜索按钮
     */
    private TextView sendView;
    /**
     * 整个界面的背景容器
     */
    private LinearLayout bodyLayout;
    /**
     * 下方的分割线
     */
    private View cutLineView;
    /**
     * 清除按钮
     */
    private ImageView deleteView;
    /**
     * 右侧的占位符view
     */
    private View rightView;
    /**
     * Optional; every callback site checks for null, so events are dropped while no listener is
     * set.
     */
    private SearchBarListener listener;
    /**
     * Kept so onEditorAction can show the empty-input message.
     */
    private Context context;

    public PatrolSearchBar(Context context) {
        this(context, null);
    }

    public PatrolSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatrolSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * 初始化view
     */
    private void initViews(final Context context) {
        // Inflates into this layout, so the findViewById calls below search this view's children.
        inflate(context, R.layout.patrolphone_layout_common_search, this);
        searchEditText = findViewById(R.id.et_send_message_eb);
        sendView = findViewById(R.id.tv_send);
        bodyLayout = findViewById(R.id.rl_body);
        cutLineView = findViewById(R.id.view_cut_line);
        deleteView = findViewById(R.id.iv_delete);
        rightView = findViewById(R.id.view_right);
        sendView.setOnClickListener(this::onSendClick);
        deleteView.setOnClickListener(this::onDeleteClick);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //  所有文字都被删除了需要重置搜索结果
                if (s.length() > 0) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(GONE);
                    if (listener != null) {
                        listener.onTextCleared();
                    }
                }
            }
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(context, v, actionId, event));
    }

    /**
     * 点击了搜索
     *
     * @param view
     */
    private void onSendClick(View view) {
        if (listener != null) {
            // The right button passes the trimmed text even when it is empty; only the keyboard
            // search action checks for empty input.
            listener.onSearch(searchEditText.getText().toString().trim());
        }
    }

    private void onDeleteClick(View view) {
        // Setting empty text triggers the watcher, which also hides this button and calls
        // onTextCleared.
        searchEditText.setText("");
        deleteView.setVisibility(GONE);
    }

    private boolean onEditorAction(Context context, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Whitespace-only input counts as empty because of trim, e.g. "  " shows the prompt
            // and sends nothing.
            if (searchEditText.getText().toString().trim().length() <= 0) {
                MessageDialogHelper.with(this.context).setMessage(context.getString(R.string.patrolphone_please_input_search_content)).show();
            } else if (listener != null) {
                //  需要传递回调进行搜索
                listener.onSearchSubmit(searchEditText.getText().toString().trim());
            }
        }
        // Returns true for every action, so the keyboard's default handling is consumed even for
        // actions other than search.
        return true;
    }

    /**
     * 下面的方法是属性设置
     *
     * @param hint
     */
    public void setHint(String hint) {
        searchEditText.setHint(hint);
    }

    public void setHintColor(int color) {
        searchEditText.setHintTextColor(color);
    }

    public void setEditText(String text) {
        searchEditText.setText(text);
        // Puts the cursor at the end of the new text.
        searchEditText.setSelection(text.length());
    }

    public void setSearchBarTextColor(int color) {
        searchEditText.setTextColor(color);
    }

    public void setRightText(String rightText) {
        sendView.setText(rightText);
    }

    public void setRightViewVisible(boolean rightViewVisible) {
        sendView.setVisibility(rightViewVisible ? VISIBLE : GONE);
        // Exactly one of the search button and the placeholder is visible, so the right side of
        // the bar always holds a view.
        rightView.setVisibility(rightViewVisible ? GONE : VISIBLE);
    }

    public EditText getEt() {
        return searchEditText;
    }

    public void setRightColor(int color) {
        sendView.setTextColor(color);
    }

    public void setBackground(int color) {
        // Overloads View.setBackground with a colour int and colours only the inner body layout,
        // not this view itself.
        bodyLayout.setBackgroundColor(color);
    }

    public void setCutLineVisible(int visible) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        cutLineView.setVisibility(visible);
    }

    public void setSearchBarListener(SearchBarListener listener) {
        this.listener = listener;
    }

    public interface SearchBarListener {
        /**
         * 点击了搜索按钮
         *
         * @param text 搜索的文字
         */
        void onSearch(String text);

        /**
         * 点击了键盘的搜索按钮
         *
         * @param text 搜索的文字
         */
        void onSearchSubmit(String text);

        /**
         * 搜索栏的文字被清空了
         */
        void onTextCleared();
    }
}
