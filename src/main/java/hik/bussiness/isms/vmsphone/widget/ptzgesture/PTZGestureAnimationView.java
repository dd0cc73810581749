/*
 * Shows animated arrow feedback for PTZ gestures: eight direction arrows and two groups of four
 * arrows, one for zooming in and one for zooming out, all inflated from one layout. Each arrow's
 * background is an AnimationDrawable that is started when shown and reset to frame 0 and stopped
 * when hidden. updateArrows turns a key code into a call to showCardinalArrow or showZoomArrows,
 * and directionToKeyCode turns a 0..7 sector index into such a key code, so the two are chained to
 * light the arrow for a drag direction.
 */
package hik.bussiness.isms.vmsphone.widget.ptzgesture;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hik.bussiness.isms.vmsphone.R;

public class PTZGestureAnimationView extends FrameLayout {

    /**
     * Through showCardinalArrow's direction - 1, key codes 21..24 light entries 0..3, 25 entry 4,
     * 27 entry 5, 26 entry 6 and 28 entry 7.
     */
    private ImageView[] cardinalArrows = new ImageView[8];
    private ImageView[] addArrows = new ImageView[4];
    private ImageView[] subArrows = new ImageView[4];
    private RelativeLayout enlargeLayout;
    private RelativeLayout shrinkLayout;

    /**
     * While true, the diagonal key codes 25..28 and the odd sectors 1, 3, 5 and 7 are ignored.
     */
    private boolean multiMode = false;

    public PTZGestureAnimationView(Context context) {
        super(context);
        initViews();
    }

    public PTZGestureAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PTZGestureAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The casts below need these ids to be ImageViews, and every later show or hide casts each
        // background to AnimationDrawable, so the layout must give them animation drawables.
        inflate(getContext(), R.layout.vmsphone_player_view_ptz_gesture, this);
        enlargeLayout = findViewById(R.id.arrow_enlargement_layout);
        shrinkLayout = findViewById(R.id.arrow_shrink_layout);
        cardinalArrows[0] = (ImageView) findViewById(R.id.arrow_up);
        cardinalArrows[1] = (ImageView) findViewById(R.id.arrow_down);
        cardinalArrows[2] = (ImageView) findViewById(R.id.arrow_left);
        cardinalArrows[3] = (ImageView) findViewById(R.id.arrow_right);
        cardinalArrows[4] = (ImageView) findViewById(R.id.arrow_left_up);
        cardinalArrows[5] = (ImageView) findViewById(R.id.arrow_left_down);
        cardinalArrows[6] = (ImageView) findViewById(R.id.arrow_right_up);
        cardinalArrows[7] = (ImageView) findViewById(R.id.arrow_right_down);
        addArrows[0] = (ImageView) findViewById(R.id.arrow_add_left_down);
        addArrows[1] = (ImageView) findViewById(R.id.arrow_add_left_up);
        addArrows[2] = (ImageView) findViewById(R.id.arrow_add_right_down);
        addArrows[3] = (ImageView) findViewById(R.id.arrow_add_right_up);
        subArrows[0] = (ImageView) findViewById(R.id.arrow_sub_left_down);
        subArrows[1] = (ImageView) findViewById(R.id.arrow_sub_left_up);
        subArrows[2] = (ImageView) findViewById(R.id.arrow_sub_right_down);
        subArrows[3] = (ImageView) findViewById(R.id.arrow_sub_right_up);
    }

    // 11 = zoom in, 12 = zoom out, 21..28 = one of the eight direction arrows
    public void updateArrows(int keyCode, boolean isCancel) {
        switch (keyCode) {
            case 11:
                // With 11, both calls pass type 11, so the zoom-in state is set twice with the
                // same result.
                showZoomArrows(isCancel, keyCode);
                // falls through
            case 12:
                showZoomArrows(isCancel, keyCode);
                break;
            case 21:
                showCardinalArrow(isCancel, 1);
                break;
            case 22:
                showCardinalArrow(isCancel, 2);
                break;
            case 23:
                showCardinalArrow(isCancel, 3);
                break;
            case 24:
                showCardinalArrow(isCancel, 4);
                break;
            case 25:
                // A dropped diagonal code leaves the arrows as they were.
                if (!multiMode) {
                    showCardinalArrow(isCancel, 5);
                }
                break;
            case 26:
                if (!multiMode) {
                    // 26 lights cardinalArrows[6] and 27 lights cardinalArrows[5], matching the
                    // order of the ids in the array.
                    showCardinalArrow(isCancel, 7);
                }
                break;

            case 27:
                if (!multiMode) {
                    showCardinalArrow(isCancel, 6);
                }
                break;
            case 28:
                if (!multiMode) {
                    showCardinalArrow(isCancel, 8);
                }
                break;
        }
    }

    /**
     * Returns -1 for a diagonal sector in multiMode or for an index outside 0..7; updateArrows
     * then matches no case and changes nothing.
     */
    public int directionToKeyCode(int arrowIndex) {
        int keyCode = -1;
        switch (arrowIndex) {
            // Sectors count clockwise from pointing right: 0 gives 24 (cardinalArrows[3]), 2
            // (down) gives 22, 4 (left) gives 23, 6 (up) gives 21, and the odd sectors give the
            // diagonals, e.g. 1 (down-right) gives 28.
            case 0:
                keyCode = 24;
                break;
            case 1:
                if (!multiMode) {
                    keyCode = 28;
                }
                break;
            case 2:
                keyCode = 22;
                break;
            case 3:
                if (!multiMode) {
                    keyCode = 27;
                }
                break;
            case 4:
                keyCode = 23;
                break;
            case 5:
                if (!multiMode) {
                    keyCode = 25;
                }
                break;
            case 6:
                keyCode = 21;
                break;
            case 7:
                if (!multiMode) {
                    keyCode = 26;
                }
                break;
        }
        return keyCode;
    }

    /**
     * direction is 1-based: the arrow at direction - 1 is shown and animated and every other one
     * is reset and hidden, so at most one direction arrow plays at a time.
     */
    private void showCardinalArrow(boolean isCancel, int direction) {
        if (!isCancel) {
            for (int i = 0; i <= 7; i++) {
                if (i == direction - 1) {
                    cardinalArrows[i].setVisibility(VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) cardinalArrows[i].getBackground();
                    animationDrawable.start();
                } else {
                    AnimationDrawable animationDrawable = (AnimationDrawable) cardinalArrows[i].getBackground();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    cardinalArrows[i].setVisibility(INVISIBLE);
                }
            }
        } else {
            // Cancel hides all eight, not only the one given.
            for (int i = 0; i <= 7; i++) {
                AnimationDrawable animationDrawable = (AnimationDrawable) cardinalArrows[i].getBackground();
                animationDrawable.selectDrawable(0);
                animationDrawable.stop();
                cardinalArrows[i].setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Type 11 means zoom in and any other value zoom out. Showing one group first stops and hides
     * the other group and its layout, so the two never play together.
     */
    public void showZoomArrows(boolean isCancel, int type) {
        if (!isCancel) {
            if (11 == type) {
                for (ImageView imageView : subArrows) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    imageView.setVisibility(INVISIBLE);
                }
                shrinkLayout.setVisibility(INVISIBLE);
                enlargeLayout.setVisibility(VISIBLE);
                for (ImageView imageView : addArrows) {
                    imageView.setVisibility(VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                    animationDrawable.start();
                }
            } else {
                for (ImageView imageView : addArrows) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    imageView.setVisibility(INVISIBLE);
                }
                enlargeLayout.setVisibility(INVISIBLE);
                shrinkLayout.setVisibility(VISIBLE);
                for (ImageView imageView : subArrows) {
                    imageView.setVisibility(VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                    animationDrawable.start();
                }
            }
        } else {
            // Cancel hides only the group for the given type and leaves the other as it is.
            if (11 == type) {
                for (ImageView imageView : addArrows) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    imageView.setVisibility(INVISIBLE);
                }
                enlargeLayout.setVisibility(INVISIBLE);
            } else {
                for (ImageView imageView : subArrows) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                    imageView.setVisibility(INVISIBLE);
                }
                shrinkLayout.setVisibility(INVISIBLE);
            }
        }
    }
}
