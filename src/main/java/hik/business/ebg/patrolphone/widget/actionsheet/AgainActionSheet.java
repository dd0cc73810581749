/*
 * Confirmation action sheet with a title, a description and positive and negative buttons, all
 * hidden until a setter supplies non-empty text. Instances come from create, and setters return
 * the same sheet so calls can be chained. A button click passes the button's current text to its
 * listener and dismisses the sheet, but only when that listener is set.
 */
package hik.business.ebg.patrolphone.widget.actionsheet;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;

public class AgainActionSheet extends BaseActionSheet implements View.OnClickListener {
    private TextView titleView, descriptionView, positiveView, negativeView;
    private PositiveClickListener positiveListener;
    private NegativeClickListener negativeListener;

    /**
     * Private so instances come from create; the base constructor runs initViews, so the views
     * exist before create returns.
     */
    private AgainActionSheet(Activity activity) {
        super(activity);
    }

    public static AgainActionSheet create(Activity activity) {
        return new AgainActionSheet(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_actionsheet_again;
    }

    /**
     * The view passed in is the whole base layout, so lookups find views inside the added content
     * container as well.
     */
    @Override
    public void initViews(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
        descriptionView = contentView.findViewById(R.id.tv_title_description);
        positiveView = contentView.findViewById(R.id.tv_positive);
        negativeView = contentView.findViewById(R.id.tv_negative);

        titleView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        negativeView.setVisibility(View.GONE);

        positiveView.setOnClickListener(this);
        negativeView.setOnClickListener(this);

        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_positive) {
            // Without a listener the click is ignored and the sheet stays open.
            if (positiveListener != null) {
                positiveListener.onPositiveClick(positiveView.getText().toString());
                dismiss();
            }
        } else if (id == R.id.tv_negative) {
            if (negativeListener != null) {
                negativeListener.onNegativeClick(negativeView.getText().toString());
                dismiss();
            }
        }
    }
    public AgainActionSheet setDescription(String description) {
        // Empty or null text leaves the description hidden and keeps any earlier text.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        }
        return AgainActionSheet.this;
    }

    /**
     * 设置确认按钮的文字及点击监听
     */
    public AgainActionSheet setPositive(String title, final PositiveClickListener listener) {
        // The listener is stored even when the title is empty, but the button then stays hidden
        // and cannot be clicked.
        this.positiveListener = listener;
        if (!TextUtils.isEmpty(title)) {
            positiveView.setText(title);
            positiveView.setVisibility(View.VISIBLE);
        }
        return AgainActionSheet.this;
    }

    public AgainActionSheet setPositiveTextColor(int textColor) {
        positiveView.setTextColor(textColor);
        return AgainActionSheet.this;
    }
    public interface PositiveClickListener {
        void onPositiveClick(String name);
    }

    public interface NegativeClickListener {
        void onNegativeClick(String name);
    }
}
