/*
 * Title bar of a time picker with a title text and cancel and confirm buttons: it inflates its
 * layout, paints a white background and forces its height to the title height dimension, which
 * BaseTimeView also adds into its own height.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.common.bbg.picktime.R;

public class DialogTitleView extends RelativeLayout {

    private final int titleHeight;

    private TextView titleText;
    private TextView cancelButton;
    private TextView confirmButton;

    public DialogTitleView(Context context) {
        this(context, null);
    }

    public DialogTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleHeight = context.getResources().getDimensionPixelSize(R.dimen.bbg_picktime_title_height);
        inflate(context, R.layout.bbg_picktime_view_dialog_title, this);
        setBackgroundColor(Color.WHITE);

        // The setters below use these views without null checks, so the inflated layout must
        // contain all three ids.
        titleText = findViewById(R.id.tv_title_text);
        cancelButton = findViewById(R.id.tv_cancel_pick);
        confirmButton = findViewById(R.id.tv_confirm_pick);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, so the bar is exactly titleHeight pixels tall.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 设置取消按钮的点击事件
     */
    public void setCancelAction(OnClickListener listener) {
        // Passing null removes the current listener.
        cancelButton.setOnClickListener(listener);
    }

    /**
     * 设置确认按钮的点击事件
     */
    public void setConfirmAction(OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
