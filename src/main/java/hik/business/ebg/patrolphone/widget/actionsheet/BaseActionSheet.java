/*
 * Base for bottom action sheets: a full-width popup that nests a subclass layout inside a shared
 * frame holding a cancel button. show dims the activity window from alpha 1 to 0.5 over 300 ms and
 * places the sheet at the bottom of the content view. On dismiss a second animator brings the
 * alpha back to 1. The cancel button dismisses the sheet first and then notifies the cancel
 * listener.
 */
package hik.business.ebg.patrolphone.widget.actionsheet;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;

public abstract class BaseActionSheet extends PopupWindow implements ValueAnimator.AnimatorUpdateListener {
    protected Activity activity;
    /**
     * Built once in the constructor from the values 1 and 0.5, so later changes to fromAlpha and
     * toAlpha do not alter it.
     */
    private ValueAnimator alphaAnimator;
    private float fromAlpha=1f;
    private float toAlpha=0.5f;
    private OnCancelClickListener cancelListener;

    BaseActionSheet(Activity activity) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        this.activity = activity;
        setAnimationStyle(R.style.PatrolphoneActionSheetAnim);
        View view = View.inflate(activity, R.layout.patrolphone_actionsheet_base, null);
        // getLayoutId and initViews run inside this constructor, before the subclass constructor
        // body, so their overrides cannot rely on anything the subclass constructor sets.
        View contentView = View.inflate(activity, getLayoutId(), null);
        FrameLayout container = view.findViewById(R.id.container);

        container.addView(contentView);
        setContentView(view);
        setBackgroundDrawable(null);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);

        // Each dismissal creates a new animator from 0.5 back to 1 that shares onAnimationUpdate,
        // which writes every value to the window alpha.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                fromAlpha = 0.5f;
                toAlpha = 1f;
                ValueAnimator dismissAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
                dismissAnimator.addUpdateListener(BaseActionSheet.this);
                dismissAnimator.start();
            }
        });

        alphaAnimator = ValueAnimator.ofFloat(fromAlpha, toAlpha);
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(this);

        initViews(view);

        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null)
                    cancelListener.onCancel();
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View contentView);

    /**
     * Changes the alpha of the whole activity window; the popup is a separate window and keeps its
     * own alpha.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }

    public void show() {
        alphaAnimator.start();
        showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float tempAlpha = (float) animation.getAnimatedValue();
        setWindowAlpha(tempAlpha);
        // When the animated value reaches exactly 0.5, the fields are reset to the values for
        // dimming.
        if (tempAlpha == 0.5f) {
            fromAlpha = 1f;
            toAlpha = 0.5f;
        }
    }

    public void setOnCancelClickListener(OnCancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
