/*
 * Reserves and paints separators between RecyclerView rows. In vertical orientation,
 * getItemOffsets adds half of size plus spacing to the left and to the right of each item;
 * otherwise it adds size plus spacing below each item. onDraw then paints a full-height strip to
 * the right of each child in the vertical case, and otherwise an inset line under each child
 * except the last. Each strip is drawn with the drawable, the paint, or both, whichever are set.
 */
package hik.common.hui.popover.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.common.util.HUICommonUtils;

/**
 * RecyclerView分割线
 */

public class HUIRecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Compared only against LinearLayoutManager.VERTICAL; any other value takes the
     * horizontal-line path.
     */
    private int orientation;

    // 分割线大小
    private int dividerSize;

    private int spacing;

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    private Paint paint;

    private Context context;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Example: with dividerSize 2 and spacing 10, each item gets 6 px on both sides, so
            // neighbours sit 12 px apart; when the sum is odd, integer halving drops a pixel.
            outRect.set((dividerSize + spacing) / 2, 0, (dividerSize + spacing) / 2, 0);
        } else {
            outRect.set(0, 0, 0, dividerSize + spacing);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVerticalDivider(canvas, parent);
        } else {
            drawHorizontalDivider(canvas, parent);
        }
    }

    private void drawHorizontalDivider(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Stops one short of the child count, so no line is drawn under the last visible row.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting half the spacing below the child leaves equal space above and below the
            // line: with spacing 10 and size 2, the 12 px gap holds the line at pixels 5 to 7.
            int top = child.getBottom() + params.bottomMargin + spacing / 2;
            int bottom = top + dividerSize;

            if (divider != null) {
                // The line is inset 16 dp from the padded left edge and 20 dp from the padded
                // right edge, converted to pixels on every draw.
                divider.setBounds(left + HUICommonUtils.dp2px(context, 16.0F), top, right - HUICommonUtils.dp2px(context, 20.0F), bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left + HUICommonUtils.dp2px(context, 16.0F), top, right - HUICommonUtils.dp2px(context, 20.0F), bottom, paint);
            }
        }
    }

    private void drawVerticalDivider(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        // Unlike the horizontal case, every child, including the last, gets a strip on its right.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin + spacing / 2;
            int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
