/*
 * Stand-in for EasyRecyclerView (com.jude.easyrecyclerview.decoration.DividerDecoration): a line
 * of the given colour and height under each item row of a vertical list, inset on the left and
 * right; a RecyclerArrayAdapter's footer gets none, and the last item only if asked.
 */
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The footer is never given a divider. EasyRecyclerView's DividerDecoration instead lets
 * setDrawHeaderFooter decide whether header and footer views get one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    private boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        int items = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        return position < items && (drawLastItem || position < items - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent, parent.getChildAdapterPosition(view)) ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, parent.getChildAdapterPosition(child))) {
                int top = child.getBottom() + Math.round(child.getTranslationY());
                canvas.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}
