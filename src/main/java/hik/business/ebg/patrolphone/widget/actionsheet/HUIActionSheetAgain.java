/*
 * A bottom action sheet built on BaseActionSheet, with a title, a description and two text
 * buttons. create builds the sheet, and initViews finds the views, hides all four and sends both
 * button clicks to onClick. The chained setters then fill in text and show the description or the
 * positive button. A button click passes that button's current label to its listener and closes
 * the sheet.
 */
package hik.business.ebg.patrolphone.widget.actionsheet;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;

public class HUIActionSheetAgain extends BaseActionSheet implements View.OnClickListener {
    private TextView titleView;
    private TextView descriptionView;
    private TextView positiveView;
    private TextView negativeView;

    private OnPositiveClickListener positiveListener;
    private OnNegativeClickListener negativeListener;

    /**
     * The constructor is private, so instances are made only through create.
     */
    private HUIActionSheetAgain(Activity activity) {
        super(activity);
    }

    public static HUIActionSheetAgain create(Activity activity) {
        return new HUIActionSheetAgain(activity);
    }

    @Override protected int getLayoutId() {
        return R.layout.patrolphone_actionsheet_again;
    }

    /**
     * All four views are hidden here, so a sheet left unconfigured shows no button at all. The
     * setters below depend on these fields, so they must run after initViews.
     */
    @Override public void initViews(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        descriptionView = (TextView) contentView.findViewById(R.id.tv_title_description);
        positiveView = (TextView) contentView.findViewById(R.id.tv_positive);
        negativeView = (TextView) contentView.findViewById(R.id.tv_negative);

        titleView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);

        descriptionView.setVisibility(View.GONE);
        negativeView.setVisibility(View.GONE);

        positiveView.setOnClickListener(this);
        negativeView.setOnClickListener(this);

        setContentView(contentView);
    }

    /**
     * Clicks are routed by view id. When the matching listener is null the sheet stays open,
     * because dismiss is called only inside the null check.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_positive) {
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

    /**
     * Null or empty text leaves the description hidden and its earlier text unchanged. Returns
     * this so calls can be chained.
     */
    public HUIActionSheetAgain setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * The listener is stored even when the text is empty. In that case the button stays hidden
     * from initViews, so it cannot be clicked.
     */
    public HUIActionSheetAgain setPositiveButton(String text, OnPositiveClickListener listener) {
        this.positiveListener = listener;
        if (!TextUtils.isEmpty(text)) {
            positiveView.setText(text);
            positiveView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * The color is applied whether or not the button is currently visible.
     */
    public HUIActionSheetAgain setPositiveTextColor(int color) {
        positiveView.setTextColor(color);
        return this;
    }

    /**
     * 点击确定按钮后的回调
     */
    public interface OnPositiveClickListener {
        public void onPositiveClick(String text);
    }

    /**
     * 点击取消按钮后的回调
     */
    public interface OnNegativeClickListener {
        public void onNegativeClick(String text);
    }
}
