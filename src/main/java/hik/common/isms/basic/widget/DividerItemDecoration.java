/*
 * Draws a divider drawable between the items of a RecyclerView and reserves room for it.
 * RecyclerView asks getItemOffsets how much space to leave around each child, then calls onDraw to
 * paint the dividers into that space. Both methods read the same divider and orientation fields,
 * so spacing and drawing agree. When orientation equals LinearLayoutManager.VERTICAL a divider
 * sits below every child; otherwise one is drawn to the right of each child except the last. With
 * no divider set, nothing is drawn and no space is reserved.
 */
package hik.common.isms.basic.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    private int orientation;

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Log.v("recyclerview", "onDraw()");
        // A null divider means nothing is drawn; getItemOffsets then also reserves no space, so no
        // empty gaps appear.
        if (divider == null) {
            return;
        }
        if(orientation == LinearLayoutManager.VERTICAL){
            drawVertical(canvas, parent);
        }else{
            drawHorizontal(canvas, parent);
        }
    }

    /**
     * 竖直方向
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The divider spans the full inner width, inside the parent's left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Every visible child gets a divider below it, including the last one, which matches the
        // bottom inset that getItemOffsets gives each child.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin. For example, a child bottom
            // of 100, a margin of 4 and an intrinsic height of 2 give top 104 and bottom 106.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        // By the Drawable contract, an intrinsic size of -1 means the drawable has no fixed size.
        // In that case the divider keeps the full padded height.
        if (-1 != divider.getIntrinsicWidth() && -1 != divider.getIntrinsicHeight()) {
            //可放下
            if (parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom() >= divider.getIntrinsicHeight()) {
                //竖直居中
                top = parent.getHeight() / 2 - divider.getIntrinsicHeight() / 2;
                bottom = top + divider.getIntrinsicHeight();
            }
        }
        final int childCount = parent.getChildCount();
        // The loop stops before the last child, so n visible children get n-1 dividers.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.setEmpty();
            return;
        }
        if(orientation == LinearLayoutManager.VERTICAL){
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }else{
            // Horizontal lists get the intrinsic width on both the left and the right of every
            // item, so two neighbouring items end up twice that width apart.
            outRect.set(divider.getIntrinsicWidth(), 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
