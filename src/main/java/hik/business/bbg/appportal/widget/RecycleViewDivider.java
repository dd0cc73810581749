/*
 * A RecyclerView ItemDecoration for LinearLayoutManager lists that leaves a gap after each item
 * and paints a divider in it. The gap is mDividerHeight pixels: 1 by default, the drawable's
 * intrinsic height, or a given size. The divider is painted from a drawable, either the theme's
 * listDivider or a given resource. With the color constructor it is also painted as a filled Paint
 * rectangle over the same bounds. getItemOffsets makes the space and onDraw fills it, so both use
 * the same size and side.
 */
package hik.business.bbg.appportal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerView的分割线
 */

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * LinearLayoutManager.VERTICAL or HORIZONTAL, checked in the two-argument constructor.
     */
    private int mOrientation;
    /**
     * Set only by the color constructor; while null, no rectangle is drawn.
     */
    private Paint mPaint;
    private Drawable mDivider;
    private int mDividerHeight = 1;// 分割线高度，默认为1px
    /**
     * A one-entry attribute array, so index 0 of the styled attributes is listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};// 通过获取系统属性中的listDivider来添加，在系统中的AppTheme中设置

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Replaces the theme drawable, and the gap takes the new drawable's intrinsic height in
        // pixels.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight,int dividerColor) {
        this(context,orientation);
        // mDivider still holds the theme listDivider from the two-argument constructor, so both
        // the drawable and the colored rectangle are drawn at the same bounds, the rectangle on
        // top.
        mDividerHeight =dividerHeight;
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }
    public RecycleViewDivider(Context context, int orientation) {
        // Any other int throws before any state is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call clears outRect; the set calls below then decide the whole offset.
        super.getItemOffsets(outRect, view, parent, state);
        // A vertical list reserves the space below each item, a horizontal one to its right.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);// 每个item底部留出分割线的高度
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the children are drawn, so the strips sit beneath item content in the
        // reserved gap.
        super.onDraw(c, parent, state);

        // A VERTICAL list gets drawHorizontal, which draws strips under each child; a HORIZONTAL
        // one gets drawVertical, which draws vertical strips beside each child.
        if (mOrientation == LinearLayoutManager.VERTICAL) {// 竖直
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    // 绘制水平方向的分割线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // The strip spans the padded width and ignores the items' left and right margins.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Example: child bottom 200, bottomMargin 8, height 1 gives a strip from 208 to 209.
        final int top = child.getBottom() + layoutParams.bottomMargin;// 根据child宽或高以及RecyclerView设置的margin属性，得到top值
        final int bottom = top + mDividerHeight;// 通过mDividerHeight得到bottom值
        if (mDivider != null) {
            // The drawable is drawn first and any Paint rectangle over it.
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }

        if (mPaint != null) {
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}

    // 绘制竖直方向的分割线
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: child right 300, rightMargin 0, height 2 gives a strip from x 300 to 302
            // over the full padded height.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + mDividerHeight;

            if(mDivider!=null){
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }

            if(mPaint!=null){
                c.drawRect(left,top,right,bottom,mPaint);
            }
        }
    }
}
