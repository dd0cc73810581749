/*
 * Builds and runs a centered modal dialog from settings gathered in the nested Build class.
 * Build.build() creates the instance, attaches the Build and calls init(), which inflates the
 * layout, looks up the views and then styles them from the Build's values. Spacing for the content
 * text and input box depends on which views above them ended up visible. The number of button
 * texts decides which of three button layouts is inflated from its ViewStub. After building,
 * callers use the getters, listeners, show() and dismiss() on the same instance.
 */
package hik.hui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

public class HuiModalDialog {
    private final Context mContext;
    /**
     * Holds every setting read during init(), so setBuild must run before init; Build.build()
     * keeps that order.
     */
    private Build mDialogBuild;
    private Dialog mDialog;

    private View mContentView;
    private ImageView mCloseImageView;
    private TextView mTitleView;
    private TextView mContentTextView;
    private EditText mInputView;
    /**
     * The button views stay null until setButtonLayoutViewStyle inflates a layout with at least
     * that many buttons, so later code null-checks them.
     */
    private TextView mButtonView1;
    private TextView mButtonView2;
    private TextView mButtonView3;
    private ImageView mTopImageView;
    private View mDivideLineView;

    /**
     * Only one of these stubs is inflated, picked by the number of button texts; the others are
     * never turned into views.
     */
    private ViewStub mButtonLayoutViewStub1;
    private ViewStub mButtonLayoutViewStub2;
    private ViewStub mButtonLayoutViewStub3;

    private HuiModalDialog(@NonNull Context context) {
        mContext = context;
    }

    /**
     * 初始化
     */
    private HuiModalDialog init() {
        // Styling needs the views found by initDialogView, so the two calls must stay in this
        // order.
        initDialogView();
        setViewStyle();
        return this;
    }

    /**
     * 初始化组件
     */
    private void initDialogView() {
        mDialog = new Dialog(mContext, mDialogBuild.mModalDialogTheme);
        // The view is inflated without a parent and is handed to the dialog right after, inside
        // setDialogStyle.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.hui_dialog_modal_layout, null);
        setDialogStyle(mContentView);

        LinearLayout dialogLayout = mContentView.findViewById(R.id.hui_dialog_layout);
        dialogLayout.setBackgroundResource(mDialogBuild.mBackgroundResource);
        // The width is written into the existing LayoutParams object without calling
        // setLayoutParams; it takes effect because the first layout pass has not yet run.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
        layoutParams.width = mDialogBuild.mWidth;

        FrameLayout addLayout = mContentView.findViewById(R.id.hui_dialog_add_layout);
        // A custom view from the Build goes into this frame in addition to the built-in title,
        // content and input views.
        if (mDialogBuild.mChildView != null) {
            addLayout.addView(mDialogBuild.mChildView);
        }

        mTopImageView = mContentView.findViewById(R.id.hui_dialog_img);
        mTitleView = mContentView.findViewById(R.id.hui_dialog_title);
        mContentTextView = mContentView.findViewById(R.id.hui_dialog_content);
        mInputView = mContentView.findViewById(R.id.hui_dialog_input);
        mDivideLineView = mContentView.findViewById(R.id.hui_dialog_divide_line);

        mButtonLayoutViewStub1 = mContentView.findViewById(R.id.hui_dialog_button_layout1);
        mButtonLayoutViewStub2 = mContentView.findViewById(R.id.hui_dialog_button_layout2);
        mButtonLayoutViewStub3 = mContentView.findViewById(R.id.hui_dialog_button_layout3);

        mCloseImageView = mContentView.findViewById(R.id.hui_dialog_close_img);
    }

    /**
     * 设置组件的样式
     */
    private void setViewStyle() {
        // A missing drawable hides the top image instead of leaving an empty space.
        mTopImageView.setVisibility(mDialogBuild.mDialogImg == null ? View.GONE : View.VISIBLE);
        mTopImageView.setImageDrawable(mDialogBuild.mDialogImg);

        mTitleView.setVisibility(TextUtils.isEmpty(mDialogBuild.mTitleText) ? View.GONE : View.VISIBLE);
        mTitleView.setText(mDialogBuild.mTitleText);
        mTitleView.setTextColor(mDialogBuild.mTitleTextColor);

        mContentTextView.setVisibility(TextUtils.isEmpty(mDialogBuild.mContentText) ? View.GONE : View.VISIBLE);
        mContentTextView.setText(mDialogBuild.mContentText);
        mContentTextView.setTextColor(mDialogBuild.mContentTextColor);

        mInputView.setVisibility(mDialogBuild.mDialogInputVisible ? View.VISIBLE : View.GONE);
        mInputView.setText(mDialogBuild.mInputText);
        mInputView.setTextColor(mDialogBuild.mInputTextColor);
        mInputView.setHint(mDialogBuild.mInputHintText);
        mInputView.setHintTextColor(mDialogBuild.mInputHintTextColor);
        // A negative maximum skips the filter, so input length is unlimited; the Build default is
        // 32.
        if (mDialogBuild.mInputMaxLength >= 0) {
            mInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mDialogBuild.mInputMaxLength) });
        }
        // Applies the shape drawable as the input cursor, which needs reflection because this
        // cursor is not set through a public call here.
        setTextCursor(R.drawable.hui_dialog_cursor_shape);

        mCloseImageView.setVisibility(mDialogBuild.mDialogCloseImg != null ? View.VISIBLE : View.GONE);
        mCloseImageView.setImageDrawable(mDialogBuild.mDialogCloseImg);
        // The close icon only dismisses when the dialog is currently showing.
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });

        // 不同存在样式的修改
        setContentTextViewStyle();
        // These three steps read the visibility that was just set above, so they have to run after
        // it.
        setInputViewStyle();
        setButtonLayoutViewStyle();
    }

    private void setTextCursor(@DrawableRes int drawableId) {
        // Writes the drawable id into TextView's private cursor field, then puts the same drawable
        // into both slots of the editor's cursor array. Any exception is caught and printed, and
        // the default cursor stays.
        try {
            Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            if (field == null) {
                return;
            }

            field.setAccessible(true);
            field.set(mInputView, drawableId);
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object object = field.get(mInputView);
            if (object == null) {
                return;
            }

            field = object.getClass().getDeclaredField("mCursorDrawable");
            if (field == null) {
                return;
            }

            field.setAccessible(true);
            field.set(object, new Drawable[]{drawable, drawable});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 设置信息文本的样式
     */
    private void setContentTextViewStyle() {
        // Margins are only adjusted for a visible content text.
        if (mContentTextView.getVisibility() != View.VISIBLE) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mContentTextView.getLayoutParams();
        layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_24dp);
        // This replaces the color set from the Build in setViewStyle: neutral 70 when the content
        // text stands alone, neutral 40 with a 8dp margin when a title is shown above it.
        mContentTextView.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_70));

        if (mTitleView.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_8dp);
            mContentTextView.setTextColor(ContextCompat.getColor(mContext, R.color.hui_neutral_40));
        }

        mContentTextView.setLayoutParams(layoutParams);
    }

    /**
     * 设置输入框控件的样式
     */
    private void setInputViewStyle() {
        if (mInputView.getVisibility() != View.VISIBLE) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mInputView.getLayoutParams();
        layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_24dp);

        // The input box sits 24dp below the top image area when nothing is above it, or 8dp below
        // a visible title or content text.
        if (mTitleView.getVisibility() == View.VISIBLE || mContentTextView.getVisibility() == View.VISIBLE) {
            layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.hui_dialog_8dp);
        }

        mInputView.setLayoutParams(layoutParams);
    }

    /**
     * 初始化button布局的样式
     */
    private void setButtonLayoutViewStyle() {
        // A null text array counts as zero buttons, and an empty color array falls back to a
        // single neutral 70 color.
        String[] buttonText = mDialogBuild.mButtonText == null ? new String[0] : mDialogBuild.mButtonText;
        int[] textColor = mDialogBuild.mButtonTextColor == null || mDialogBuild.mButtonTextColor.length == 0 ?
                new int[]{ContextCompat.getColor(mContext, R.color.hui_neutral_70)} : mDialogBuild.mButtonTextColor;

        // More than three texts still use the three-button layout, and the extra texts are
        // ignored.
        if (buttonText.length >= 3) {
            View buttonLayout3 = mButtonLayoutViewStub3.inflate();
            mButtonView1 = buttonLayout3.findViewById(R.id.hui_dialog_layout3_button1);
            mButtonView2 = buttonLayout3.findViewById(R.id.hui_dialog_layout3_button2);
            mButtonView3 = buttonLayout3.findViewById(R.id.hui_dialog_layout3_button3);
        } else if (buttonText.length == 2) {
            View buttonLayout2 = mButtonLayoutViewStub2.inflate();
            mButtonView1 = buttonLayout2.findViewById(R.id.hui_dialog_layout2_button1);
            mButtonView2 = buttonLayout2.findViewById(R.id.hui_dialog_layout2_button2);
            // Each of the two buttons takes half of the dialog width, for example 300px each when
            // the width is 600px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mButtonView1.getLayoutParams();
            layoutParams.width = mDialogBuild.mWidth / 2;
            layoutParams = (RelativeLayout.LayoutParams) mButtonView2.getLayoutParams();
            layoutParams.width = mDialogBuild.mWidth / 2;
        } else if (buttonText.length == 1) {
            View buttonLayout1 = mButtonLayoutViewStub1.inflate();
            mButtonView1 = buttonLayout1.findViewById(R.id.hui_dialog_layout1_button1);
        } else {
            // With no buttons the divider above the button row is hidden as well.
            mDivideLineView.setVisibility(View.GONE);
        }
        // Buttons that exist always get a text because the branch above inflates only as many as
        // there are texts.
        if (mButtonView1 != null) {
            mButtonView1.setText(buttonText[0]);
            mButtonView1.setTextColor(textColor[0]);
        }
        if (mButtonView2 != null) {
            mButtonView2.setText(buttonText[1]);
            // Buttons beyond the color array reuse the first color. With the Build defaults of
            // neutral 70 and brand, two buttons are neutral and brand, and a third button becomes
            // neutral.
            mButtonView2.setTextColor(textColor.length >= 2 ? textColor[1] : textColor[0]);
        }
        if (mButtonView3 != null) {
            mButtonView3.setText(buttonText[2]);
            mButtonView3.setTextColor(textColor.length >= 3 ? textColor[2] : textColor[0]);
        }
    }

    /**
     * 设置Dialog的样式
     */
    private void setDialogStyle(View contentView) {
        // When the window is null, nothing here is applied, including the content view.
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setDimAmount(mDialogBuild.mDimAccount);
        // Both cancel flags default to false in Build, so by default neither back press nor an
        // outside touch closes the dialog.
        mDialog.setContentView(contentView);
        mDialog.setCancelable(mDialogBuild.mCancelable);
        mDialog.setCanceledOnTouchOutside(mDialogBuild.mCanceledOnTouchOutside);
    }

    /**
     * 设置传入参数构造器
     */
    private HuiModalDialog setBuild(Build build) {
        // Returns this so build() can chain straight into init().
        this.mDialogBuild = build;
        return this;
    }

    /**
     * 显示Dialog
     */
    public void show() {
        // The layout and all views are ready after build(), so showing needs no further setup.
        mDialog.show();
    }

    /**
     * Dialog是否正在显示
     */
    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * 返回dialog的父布局
     * @return 返回dialog的父布局
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * 获取输入框控件
     * @return 输入框控件
     */
    public EditText getEditTextView() {
        return mInputView;
    }

    /**
     * 获取标题控件
     * @return 标题控件
     */
    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * 获取信息文本控件
     * @return 信息文本控件
     */
    public TextView getContentTextView() {
        return mContentTextView;
    }

    public ImageView getTopImageView() {
        return mTopImageView;
    }

    /**
     * 获取button控件
     */
    @Nullable
    public TextView getButtonView(int index) {
        // Returns null for an index outside 0 to 2, or for a button that was not inflated for the
        // given number of texts.
        if (index == 0) {
            return mButtonView1;
        } else if (index == 1) {
            return mButtonView2;
        } else if (index == 2) {
            return mButtonView3;
        } else {
            return null;
        }
    }

    /**
     * 设置Dialog消失监听
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    /**
     * 设置Dialog显示监听
     */
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        mDialog.setOnShowListener(listener);
    }

    /**
     * 设置按钮的点击事件，按钮的数量及传入的点击事件的数量要保持一致
     */
    public void setOnButtonClickListener(View.OnClickListener... listeners) {
        // A null or empty listener array leaves all buttons untouched.
        if (listeners == null || listeners.length == 0) {
            return;
        }
        // Listeners are matched to buttons by position; fewer listeners leave later buttons
        // without one, and extra listeners are ignored.
        if (mButtonView1 != null) {
            mButtonView1.setOnClickListener(listeners[0]);
        }
        if (mButtonView2 != null && listeners.length >= 2) {
            mButtonView2.setOnClickListener(listeners[1]);
        }
        if (mButtonView3 != null && listeners.length >= 3) {
            mButtonView3.setOnClickListener(listeners[2]);
        }
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        // Calling this when the dialog is not showing does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Collects the dialog settings through chained setters; nothing is inflated until build() is
     * called.
     */
    public static class Build {
        private final Context mContext;
        private @StyleRes final int mModalDialogTheme;
        private String mTitleText;
        private @ColorInt int mTitleTextColor;
        private String mContentText;
        private @ColorInt int mContentTextColor;
        private String[] mButtonText;
        int[] mButtonTextColor;
        private boolean mDialogInputVisible;
        private String mInputText;
        private @ColorInt int mInputTextColor;
        private String mInputHintText;
        private @ColorInt int mInputHintTextColor;
        /**
         * Default input limit of 32 characters; a negative value removes the limit.
         */
        private int mInputMaxLength = 32;
        private Drawable mDialogImg;
        private Drawable mDialogCloseImg;
        /**
         * Default dim of 0.5 for the area behind the dialog window.
         */
        private float mDimAccount = 0.5f;
        private int mWidth;
        private View mChildView;
        private boolean mCancelable;
        private boolean mCanceledOnTouchOutside;
        private int mBackgroundResource;

        public Build(Context context, @StyleRes int modalDialogTheme) {
            mContext = context;
            mModalDialogTheme = modalDialogTheme;

            // Title, content and input text share the neutral 70 default; the default button
            // colors are neutral for the first and brand for the second.
            mTitleTextColor = mContentTextColor = mInputTextColor = ContextCompat.getColor(mContext, R.color.hui_neutral_70);
            mButtonTextColor = new int[] {ContextCompat.getColor(mContext, R.color.hui_neutral_70),
                    ContextCompat.getColor(mContext, R.color.hui_brand)};
            mInputHintTextColor = ContextCompat.getColor(mContext, R.color.hui_neutral_20);

            // Default width comes from a dimension resource in pixels, and the two-button layout
            // also uses it to size each button.
            mWidth = context.getResources().getDimensionPixelSize(R.dimen.hui_dialog_default_width);
            mBackgroundResource = R.drawable.hui_dialog_corner_shape;
        }

        public Build(@NonNull Context context) {
            this(context, R.style.HuiModalDialogTheme);
        }

        /**
         * 设置标题文本
         *
         * @param title 文本标题
         */
        public Build setTitle(String title) {
            mTitleText = title;
            return this;
        }

        public Build setTitleTextColor(int color) {
            mTitleTextColor = color;
            return this;
        }

        /**
         * 设置信息文本
         *
         * @param info 信息文本
         */
        public Build setContentText(String info) {
            mContentText = info;
            return this;
        }

        public Build setContentTextColor(int color) {
            mContentTextColor = color;
            return this;
        }

        /**
         * 按钮上显示的文字
         */
        public Build setButtonText(String... text) {
            mButtonText = text;
            return this;
        }

        /**
         * 按钮上显示的文字颜色
         */
        public Build setButtonTextColor(@ColorInt int... color) {
            mButtonTextColor = color;
            return this;
        }

        /**
         * 是否使用输入框
         */
        public Build setDialogInputVisible(boolean visible) {
            mDialogInputVisible = visible;
            return this;
        }

        /**
         * 输入框提示信息
         */
        public Build setInputHintText(String hintText) {
            mInputHintText = hintText;
            return this;
        }

        /**
         * 输入框提示信息颜色
         */
        public Build setInputHintTextColor(int color) {
            mInputHintTextColor = color;
            return this;
        }

        /**
         * 输入框初始化的文字
         */
        public Build setInputText(String inputText) {
            mInputText = inputText;
            return this;
        }

        /**
         * 输入框文字颜色
         */
        public Build setInputTextColor(int color) {
            mInputTextColor = color;
            return this;
        }

        /**
         * dialog顶部图片
         */
        public Build setDialogImg(Drawable drawable) {
            mDialogImg = drawable;
            return this;
        }

        /**
         * 设置关闭图片
         */
        public Build setDialogCloseImg(Drawable drawable) {
            mDialogCloseImg = drawable;
            return this;
        }

        /**
         * 设置背景暗度
         */
        public Build setDimAcount(float dim) {
            mDimAccount = dim;
            return this;
        }

        /**
         * 设置内容宽度
         */
        public Build setWidth(@DimenRes int widthId) {
            // Takes a dimension resource id, not a pixel value, and converts it to pixels at once
            // using the context given to the constructor.
            mWidth = mContext.getResources().getDimensionPixelSize(widthId);
            return this;
        }

        /**
         * 添加自定义控件
         */
        public Build setChildView(View view) {
            mChildView = view;
            return this;
        }

        /**
         * 设置dialog是否可取消，默认为false
         */
        public Build setCancleable(boolean cancel) {
            // Applied as the dialog's cancelable flag, which controls closing with the back key.
            mCancelable = cancel;
            return this;
        }

        /**
         * 设置dialog点击外部是否取消，默认为false
         */
        public Build setCanceledOnTouchOutside(boolean cancle) {
            mCanceledOnTouchOutside = cancle;
            return this;
        }

        /**
         * 设置dialog的背景
         */
        public Build setBackgroundResource(int backgroundResource) {
            mBackgroundResource = backgroundResource;
            return this;
        }

        /**
         * 设置dialog的最大输入长度
         * @param maxInputLength 输入数字
         */
        public void setInputMaxLength(int maxInputLength) {
            // Returns void, so it cannot be part of a setter chain and has to be called as a
            // separate statement before build().
            mInputMaxLength = maxInputLength;
        }

        /**
         * 创建对象并初始化
         */
        public HuiModalDialog build() {
            // Each call creates a new dialog with its own views from the current settings, so one
            // Build can produce several dialogs.
            HuiModalDialog instances = new HuiModalDialog(mContext);
            instances.setBuild(this);
            return instances.init();
        }
    }
}
