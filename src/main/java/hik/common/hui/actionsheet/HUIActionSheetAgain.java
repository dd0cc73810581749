/*
 * Shows a confirm-again action sheet and reports which of its two buttons was tapped through one
 * boolean callback. It gives the base sheet its layout id, binds a title, a description and a
 * positive and a negative button, and hides all four views, so none of them shows until something
 * else makes it visible.
 */
package hik.common.hui.actionsheet;

import android.view.View;
import android.widget.TextView;

/**
 * 二次确认列表
 *
 */
public class HUIActionSheetAgain extends BaseActionSheet implements View.OnClickListener {

    private TextView titleView;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView descriptionView;

    /**
     * Receives true for the positive button and false for the negative one.
     */
    private HUIActioNSheetAgainClickListener listener;
    public interface HUIActioNSheetAgainClickListener{
        void actionSheetAgainClick(boolean positive);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.hui_actionsheet_again;
    }

    @Override
    protected void bindViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_title_description);
        positiveButton = (TextView) rootView.findViewById(R.id.tv_positive);
        negativeButton = (TextView) rootView.findViewById(R.id.tv_negative);

        titleView.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the two buttons use this click handler. A click is forwarded, and the sheet
        // dismissed, only when a listener is set; without one the sheet stays open.
        if (viewId == R.id.tv_positive){
            if (this.listener != null) {
                this.listener.actionSheetAgainClick(true);
                dismiss();
            }
        } else if (viewId == R.id.tv_negative){
            if (this.listener != null) {
                this.listener.actionSheetAgainClick(false);
                dismiss();
            }
        }
    }

    protected HUIActionSheetAgain() {
        super(null);
    }
}
