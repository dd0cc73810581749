/*
 * Hosts a full-width popup anchored to the bottom of an activity and places a subclass layout
 * inside a shared frame that has a cancel button. While the popup is open, the activity window is
 * dimmed. show starts an animator running from 1.0 down to 0.5, and each of its updates goes to
 * onAnimationUpdate, which writes the value into the window alpha. Dismissal runs the opposite
 * direction through the same callback. Subclasses supply their layout and pick up their views
 * through the two abstract hooks, which the constructor calls.
 */
package hik.common.hui.actionsheet;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public abstract class BaseActionSheet extends PopupWindow implements ValueAnimator.AnimatorUpdateListener{

    /**
     * Package-visible so subclasses can build views with it; it is also the window whose alpha is
     * changed.
     */
    Activity activity;

    private LinearLayout container;

    /**退出按钮*/
    private TextView cancelButton;

    /** 透明度动画 */
    private ValueAnimator alphaAnimator;

    /** 透明度动画时长 */
    private int animDuration;

    /** 背景不透明时的alpha值 */
    private float maxAlpha = 1.0f;

    /** 背景透明时的alpha值 */
    private float minAlpha = 0.5f;

    /** 当前alpha值 */
    private float currentAlpha;

    /** 目标alpha值 */
    private float targetAlpha;

    BaseActionSheet(Activity activity) {
        super(activity);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        this.activity = activity;
        this.setAnimationStyle(R.style.HUIActionSheetAnim);

        View mMenuView = View.inflate(activity, R.layout.hui_actionsheet_base,null);
        @SuppressLint("ResourceType") View contentView = View.inflate(activity, getContentLayoutId(), null);
        FrameLayout frame = (FrameLayout) mMenuView.findViewById(R.id.container);
        frame.addView(contentView);
        this.setContentView(mMenuView);

        //设置弹出窗体外部可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                currentAlpha = minAlpha;
                targetAlpha = maxAlpha;
                // The dismiss path builds a fresh reverse animator (0.5 to 1.0) to undim the
                // window; it is kept local, so a later show() still starts the dimming animator.
                ValueAnimator reverseAnimator = ValueAnimator.ofFloat(currentAlpha, targetAlpha);
                reverseAnimator.start();
                reverseAnimator.addUpdateListener(BaseActionSheet.this);
            }
        });

        // Runs from opaque down to half alpha; the duration is read once, here at construction.
        alphaAnimator = ValueAnimator.ofFloat(maxAlpha, minAlpha);
        alphaAnimator.setDuration(animDuration);
        alphaAnimator.addUpdateListener(this);

        // bindViews runs inside the super constructor, before the subclass's own field
        // initializers execute, so a field assigned there must not also carry an initializer,
        // which would overwrite it afterwards.
        bindViews(mMenuView);

        //退出按钮点击事件
        cancelButton = (TextView) mMenuView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //退出
                dismiss();
            }
        });

        // 获取布局容器
        container = (LinearLayout) mMenuView.findViewById(R.id.actionsheet_container);
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha 0为透明 1为不透明
     */
    private void setWindowAlpha(float alpha) {
        // The alpha applies to the whole activity window, so everything behind the popup fades;
        // FLAG_DIM_BEHIND is added again on every call.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    protected abstract int getContentLayoutId();
    protected abstract void bindViews(View mMenuView);

    public void show() {

        alphaAnimator.start();

        // Anchored to the activity's content root with bottom gravity, so with the match-parent
        // width the popup spans the bottom edge.
        showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        setWindowAlpha(alpha);
        // Reaching 0.5 marks the end of a dimming run, and the pair is reset to the opaque-to-dim
        // direction.
        if (alpha == minAlpha) {
            currentAlpha = maxAlpha;
            targetAlpha = minAlpha;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 15 dp at density 1.5 gives 22.5
     * + 0.5 = 23 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
