/*
 * A rounded horizontal panel with two focus buttons that turns press and release on each button
 * into calls to a FocusAction. A press sends true to the matching callback, and a release or
 * cancel sends false, so a listener can run a continuous action while a button is held.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import hik.business.ebg.video.R;

public class FocusView extends LinearLayout implements View.OnTouchListener {
    private View downView, upView;

    private FocusAction focusAction;

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ebg_video_focus_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.ebg_video_v_bg_round);
        setOrientation(HORIZONTAL);
        // This converts 10 dp to pixels and rounds to the nearest pixel. For example, a density of
        // 3 gives 30.5, which becomes 30.
        int padding = (int) (context.getResources().getDisplayMetrics().density * 10 + 0.5f);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        setFocusable(true);

        downView = findViewById(R.id.iv_focus_down);
        upView = findViewById(R.id.iv_focus_up);
        downView.setOnTouchListener(this);
        upView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no action set, the touch is not consumed, so neither button reports a press.
        if (focusAction == null) {
            return false;
        }

        // A cancelled gesture is reported like UP, so a press always ends with a release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The break inside this branch stops the upView check from running, so each event
                // reaches at most one callback.
                if (v == downView) {
                    focusAction.onDownChanged(true);
                    break;
                }
                if (v == upView) {
                    focusAction.onUpChanged(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (v == downView) {
                    focusAction.onDownChanged(false);
                    break;
                }
                if (v == upView) {
                    focusAction.onUpChanged(false);
                }
                break;
        }

        // The touch is consumed even for other actions such as MOVE, which keeps this view
        // receiving the rest of the gesture so the release is seen.
        return true;
    }

    public FocusAction getFocusAction() {
        return focusAction;
    }

    public void setFocusAction(FocusAction focusAction) {
        this.focusAction = focusAction;
    }

    public interface FocusAction {
        void onDownChanged(boolean down);

        void onUpChanged(boolean up);
    }
}
