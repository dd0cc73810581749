/*
 * Vertical, centred image-over-text placeholder with two modes: showEmpty sets the no-data image
 * and text, showError the load-error image and retry text. The error flag gates the text's click,
 * so the listener from setErrorTextClickListener runs only in error mode. setEmptyText and
 * setEmptyImageRes change the content without changing the mode.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import hik.common.isms.basic.R;

/**
 * 列表的空状态/错误状态：图片加文字，错误状态下文字可点击重试
 */
public class ISMSEmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;
    private OnClickListener errorClickListener;
    private boolean error;

    public ISMSEmptyView(Context context) {
        this(context, null);
    }

    public ISMSEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // The image is 96 dp square; the text below it gets a top padding of a sixth of that, 16
        // dp.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        addView(imageView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, size / 6, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Attached once; setErrorTextClickListener only swaps the field read here.
        textView.setOnClickListener(v -> {
            if (error && errorClickListener != null) {
                errorClickListener.onClick(v);
            }
        });
        // Every new view starts in empty mode.
        showEmpty();
    }

    /** 无数据 */
    public void showEmpty() {
        error = false;
        imageView.setImageResource(R.drawable.isms_default_no_data_md);
        textView.setText(R.string.isms_no_data);
    }

    /** 加载失败，点击文字重试 */
    public void showError() {
        error = true;
        imageView.setImageResource(R.drawable.isms_default_load_error_md);
        textView.setText(R.string.isms_load_error_retry);
    }

    public void setEmptyText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setEmptyImageRes(@DrawableRes int resId) {
        imageView.setImageResource(resId);
    }

    public void setErrorTextClickListener(OnClickListener listener) {
        this.errorClickListener = listener;
    }
}
