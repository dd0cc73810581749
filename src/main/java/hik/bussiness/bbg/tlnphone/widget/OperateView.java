/*
 * Header bar with an edit/cancel toggle and a clear button that report taps to an
 * OnOperateClickListener. mIsEditMode decides whether an edit tap enters or leaves edit mode; the
 * mode and label change first, then onEditClick or onCancelClick fires. enterEditMode and
 * exitEditMode are public so the host can set the bar's state without a tap.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.bussiness.bbg.tlnphone.R;

public class OperateView extends RelativeLayout {

    private Context mContext;
    /**
     * Starts false, but the clear button's first visibility comes from the layout until one of the
     * mode methods runs.
     */
    private boolean mIsEditMode = false;

    private TextView mTvEdit;
    private TextView mTvClear;
    private OnOperateClickListener mOnOperateClickListener;

    public OperateView(Context context) {
        this(context, null);
    }

    public OperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.bbg_tlnphone_event_center_todo_operate, this);
        mTvEdit = findViewById(R.id.bbg_tlnphone_event_center_todo_tips_tv);
        mTvClear = findViewById(R.id.bbg_tlnphone_event_center_todo_clear_tv);

        mTvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap neither toggles the mode nor changes the label.
                if (mOnOperateClickListener != null) {
                    if (mIsEditMode) {
                        exitEditMode();
                        mOnOperateClickListener.onCancelClick();
                    } else {
                        enterEditMode();
                        mOnOperateClickListener.onEditClick();
                    }
                }
            }
        });

        // A clear tap leaves the mode as it is and only notifies the listener.
        mTvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperateClickListener != null) {
                    mOnOperateClickListener.onClearClick();
                }
            }
        });

    }

    public interface OnOperateClickListener {
        void onEditClick();

        void onCancelClick();

        void onClearClick();
    }

    public void setOnOperateClickListener(OnOperateClickListener onOperateClickListener) {
        this.mOnOperateClickListener = onOperateClickListener;
    }


    /**
     * Disabling makes the toggle unclickable and draws its text in hui_neutral5; enabling restores
     * hui_neutral.
     */
    public void setEditEnabled(boolean enable) {
        mTvEdit.setClickable(enable);
        mTvEdit.setTextColor(enable ? mContext.getResources().getColor(R.color.hui_neutral) : mContext.getResources().getColor(R.color.hui_neutral5));
    }


    public void enterEditMode() {
        mIsEditMode = true;
        mTvEdit.setText(mContext.getResources().getString(R.string.bbg_tlnphone_event_center_cancel));
        // Clear is visible only while in edit mode; exitEditMode hides it again.
        mTvClear.setVisibility(VISIBLE);
    }

    public void exitEditMode() {
        mIsEditMode = false;
        mTvEdit.setText(mContext.getResources().getString(R.string.bbg_tlnphone_event_center_edit));
        mTvClear.setVisibility(GONE);
    }
}
