/*
 * A view that inflates four arrow images, one for each side, and shows them in single or diagonal
 * combinations. Every show method first hides all four, so each call shows only the arrows it
 * names and nothing stays visible from an earlier call.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import hik.business.ebg.video.R;

/**
 * Shows the PTZ direction arrows.
 */
public class ArrowView extends RelativeLayout {

    /**
     * These fields are package-private and hold the inflated arrow images. The constructor fills
     * them, and every show and hide method depends on them.
     */
    View bottomView, topView, leftView, rightView;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ebg_video_arrow_view, this);
        bottomView = findViewById(R.id.realplay_ptz_direction_iv_bottom);
        topView = findViewById(R.id.realplay_ptz_direction_iv_top);
        leftView = findViewById(R.id.realplay_ptz_direction_iv_left);
        rightView = findViewById(R.id.realplay_ptz_direction_iv_right);
    }

    public void showLeft() {
        hideAll();
        leftView.setVisibility(VISIBLE);
    }

    public void showRight() {
        hideAll();
        rightView.setVisibility(VISIBLE);
    }

    public void showTop() {
        hideAll();
        topView.setVisibility(VISIBLE);
    }

    public void showBottom() {
        hideAll();
        bottomView.setVisibility(VISIBLE);
    }

    /**
     * A diagonal shows the two arrows of its sides together. For example, top-left shows both the
     * top and the left arrows.
     */
    public void showTopLeft() {
        hideAll();
        topView.setVisibility(VISIBLE);
        leftView.setVisibility(VISIBLE);
    }

    public void showBottomLeft() {
        hideAll();
        bottomView.setVisibility(VISIBLE);
        leftView.setVisibility(VISIBLE);
    }

    public void showTopRight() {
        hideAll();
        topView.setVisibility(VISIBLE);
        rightView.setVisibility(VISIBLE);
    }

    public void showBottomRight() {
        hideAll();
        bottomView.setVisibility(VISIBLE);
        rightView.setVisibility(VISIBLE);
    }

    /**
     * The arrows use GONE rather than INVISIBLE, so a hidden arrow takes up no layout space.
     */
    public void hideAll() {
        bottomView.setVisibility(GONE);
        topView.setVisibility(GONE);
        leftView.setVisibility(GONE);
        rightView.setVisibility(GONE);
    }
}
