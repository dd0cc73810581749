/*
 * Sets spacing around RecyclerView items and draws dividers for them. getItemOffsets sets the
 * spacing and onDraw does the drawing. For LinearLayoutManager and its GridLayoutManager subclass,
 * both use the four edge tests a, b, c and d on an item's adapter position to sort it into corner,
 * side or interior. Inner sides then get half a gap and outer sides get none, so two neighbours
 * together make one full gap. StaggeredGridLayoutManager items get the half gap on every side and
 * all four helper calls. The constructor computes the halved sizes and the helper d, and both
 * methods share them.
 */
package com.yanzhenjie.recyclerview.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class b extends RecyclerView.ItemDecoration {

    /**
     * Built once from the colour and the half sizes. onDraw calls its a, b, c and d per item, and
     * no other member uses it.
     */
    private final c d;
    /**
     * Half of the horizontal gap, rounded. Width 10 gives 5, and width 5 gives 3 because
     * Math.round(2.5F) is 3, so neighbours then sit 6 apart.
     */
    private final int b;
    /**
     * Half of the vertical gap, rounded the same way as the width half.
     */
    private final int c;

    /**
     * The halves are computed before d is built, so d gets the same values the offsets use.
     */
    public b(@ColorInt int color, int width, int height) {
        this.b = Math.round(width / 2F);
        this.c = Math.round(height / 2F);
        this.d = new a_2(color, b, c);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch with their real
        // span count, and a plain list gets span count 1. A null or other manager leaves outRect
        // untouched.
        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = a(layoutManager);
            // Rows are derived as position divided by spanCount, so every item counts as one span
            // wide whatever span size a grid gives it.
            int position = parent.getChildLayoutPosition(view);
            int spanCount = b(layoutManager);
            // This is the adapter's item count, not the attached children, so last-row and
            // last-column tests see the whole data set.
            int childCount = layoutManager.getItemCount();
            if (orientation == LinearLayoutManager.VERTICAL) {
                b(outRect, position, spanCount, childCount);
            } else {
                a(outRect, position, spanCount, childCount);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered items cannot be placed by index, so every side gets a half gap, outer
            // edges included.
            outRect.set(b, c, b, c);
        }
    }

    /**
     * Horizontal offsets. Here isCrossStart and isCrossEnd mean the first and last column along
     * the scroll direction, and isStartEdge and isEndEdge mean the top and bottom of a column. So
     * b goes left and right, and c goes top and bottom.
     */
    private void a(Rect outRect, int position, int spanCount, int childCount) {
        boolean isStartEdge = a(LinearLayoutManager.HORIZONTAL, position, spanCount, childCount);
        boolean isEndEdge = b(LinearLayoutManager.HORIZONTAL, position, spanCount, childCount);
        boolean isCrossStart = c(LinearLayoutManager.HORIZONTAL, position, spanCount, childCount);
        boolean isCrossEnd = d(LinearLayoutManager.HORIZONTAL, position, spanCount, childCount);
        // Example with spanCount 3, 9 items and position 4: not the first column (4 is not below
        // 3), not top (4 % 3 is 1), not bottom (5 % 3 is 2), not the last column (column 2 of 3).
        // So it falls to the final branch with (b, c, b, c).
        if (spanCount == 1) {
            // 只有启末。
            if (isCrossStart && isCrossEnd)
                outRect.set(0, 0, 0, 0);
            else if (isCrossStart)
                outRect.set(0, 0, b, 0);
            else if (isCrossEnd)
                outRect.set(b, 0, 0, 0);
            else
                outRect.set(b, 0, b, 0);
        } else {
            // 左上脚。
            if (isCrossStart && isStartEdge)
                outRect.set(0, 0, b, c);
                // 左下角。
            else if (isCrossStart && isEndEdge)
                outRect.set(0, c, b, 0);
                // 右上角。
            else if (isCrossEnd && isStartEdge)
                outRect.set(b, 0, 0, c);
                // 右下角。
            else if (isCrossEnd && isEndEdge)
                outRect.set(b, c, 0, 0);
                // 左侧。
            else if (isCrossStart)
                outRect.set(0, c, b, c);
                // 右侧的交叉点。
            else if (isCrossEnd)
                outRect.set(b, c, 0, c);
                // 上侧的交叉点。
            else if (isStartEdge)
                outRect.set(b, 0, b, c);
                // 底部的交叉点。
            else if (isEndEdge)
                outRect.set(b, c, b, 0);
            else
                outRect.set(b, c, b, c);
        }
    }

    /**
     * Vertical offsets. isStartEdge and isEndEdge are the first and last row, and isCrossStart and
     * isCrossEnd the first and last column. Corners are tested first, so an item that is both on
     * an edge and on a side gets zero on both of its outer sides.
     */
    private void b(Rect outRect, int position, int spanCount, int childCount) {
        boolean isStartEdge = a(LinearLayoutManager.VERTICAL, position, spanCount, childCount);
        boolean isEndEdge = b(LinearLayoutManager.VERTICAL, position, spanCount, childCount);
        boolean isCrossStart = c(LinearLayoutManager.VERTICAL, position, spanCount, childCount);
        boolean isCrossEnd = d(LinearLayoutManager.VERTICAL, position, spanCount, childCount);
        // With one column, c and d always return true, so only the row tests matter and only top
        // and bottom gaps are set. A single item gets none.
        if (spanCount == 1) {
            // 仅限前后。
            if (isStartEdge && isEndEdge)
                outRect.set(0, 0, 0, 0);
            else if (isStartEdge)
                outRect.set(0, 0, 0, c);
            else if (isEndEdge)
                outRect.set(0, c, 0, 0);
            else
                outRect.set(0, c, 0, c);
        } else {
            // 左上脚。
            if (isStartEdge && isCrossStart)
                outRect.set(0, 0, b, c);
                // 右上角。
            else if (isStartEdge && isCrossEnd)
                outRect.set(b, 0, 0, c);
                // 左下角。
            else if (isEndEdge && isCrossStart)
                outRect.set(0, c, b, 0);
                // 右下角。
            else if (isEndEdge && isCrossEnd)
                outRect.set(b, c, 0, 0);
                // 顶边交叉点。
            else if (isStartEdge)
                outRect.set(b, 0, b, c);
            else if (isEndEdge)
                outRect.set(b, c, b, 0);
            else if (isCrossStart)
                outRect.set(0, c, b, c);
            else if (isCrossEnd)
                outRect.set(b, c, 0, c);
            else
                outRect.set(b, c, b, c);
        }
    }

    /**
     * Any manager other than linear or staggered is treated as vertical.
     */
    private int a(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        }
        return LinearLayoutManager.VERTICAL;
    }

    /**
     * Returns 1 for anything that is not a grid, which makes a plain linear list act as a one-span
     * grid in the edge tests.
     */
    private int b(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * In vertical mode the start edge is the first row, meaning position below spanCount. In
     * horizontal mode it is the top of a column, meaning position is a multiple of spanCount, so
     * with spanCount 3 that is 0, 3, 6.
     */
    private boolean a(int orientation, int position, int spanCount, int childCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            return position < spanCount;
        }
        if (spanCount == 1) {
            return true;
        }
        return position % spanCount == 0;
    }

    /**
     * Vertical mode asks whether the item is in the last row. Horizontal mode asks whether it is
     * at the bottom of its column.
     */
    private boolean b(int orientation, int position, int spanCount, int childCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (spanCount == 1) {
                return position + 1 == childCount;
            }
            // 项目所在行是否为最后一行。
            int lastRowCount = childCount % spanCount;
            // rowCount is childCount divided by spanCount rounded up, and the item's row is
            // (position + 1) divided by spanCount rounded up. With 7 items and 3 spans, rowCount
            // is 3. Position 6 gives itemNumber 7, rest 1, row (7 - 1) / 3 + 1 = 3, so it is the
            // last row. Position 5 gives itemNumber 6, rest 0, row 2, so it is not.
            int rowCount = (childCount - lastRowCount) / spanCount + (lastRowCount > 0 ? 1 : 0);
            int itemNumber = position + 1;
            int rest = itemNumber % spanCount;
            if (rest == 0) {
                return rowCount == itemNumber / spanCount;
            }
            return rowCount == (itemNumber - rest) / spanCount + 1;
        } else {
            if (spanCount == 1) {// 如果只有一排。
                return true;
            }
            // With spanCount 3, positions 2, 5 and 8 are at the bottom of their columns.
            return (position + 1) % spanCount == 0;
        }
    }

    /**
     * 判断这个项目是否是在横向交叉启动点？
     *
     * @return {@code true}如果是，则{@code false}反之亦然。
     */
    private boolean c(int orientation, int position, int spanCount, int childCount) {
        // Vertical mode checks for the first column, where position is a multiple of spanCount.
        // Horizontal mode checks for the first column along the scroll direction, where position
        // is below spanCount.
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (spanCount == 1) {// 如果只有一列。
                return true;
            }
            return position % spanCount == 0;
        } else {
            return position < spanCount;
        }
    }

    /**
     * 判断项目是否是在横向端的交叉点？
     *
     * @return {@code true}如果是，则{@code false}反之亦然。
     */
    private boolean d(int orientation, int position, int spanCount, int childCount) {
        // This mirrors b with the axes swapped. Vertical mode checks the last column, and
        // horizontal mode uses the same rounded-up arithmetic to check the last column along the
        // scroll direction.
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (spanCount == 1) {// 如果只有一列。
                return true;
            }
            return (position + 1) % spanCount == 0;
        } else {
            if (spanCount == 1) {
                return position + 1 == childCount;
            }
            // 项目所在列是否为最后一列。
            int lastColumnCount = childCount % spanCount;
            // With 10 items and 4 spans, lastColumnCount is 2 and columnCount is 3. Position 8
            // gives itemNumber 9, rest 1, column (9 - 1) / 4 + 1 = 3, so it is the last column.
            int columnCount = (childCount - lastColumnCount) / spanCount + (lastColumnCount > 0 ? 1 : 0);
            int itemNumber = position + 1;
            int rest = itemNumber % spanCount;
            if (rest == 0) {
                return columnCount == itemNumber / spanCount;
            }
            return columnCount == (itemNumber - rest) / spanCount + 1;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        assert layoutManager != null;
        int orientation = a(layoutManager);
        int spanCount = b(layoutManager);
        // Only attached children are drawn, but the edge tests use getItemCount, so each visible
        // item is classified exactly as in getItemOffsets.
        int childCount = layoutManager.getChildCount();
        if (layoutManager instanceof LinearLayoutManager) {
            int itemCount = layoutManager.getItemCount();
            // save and restore wrap the whole loop, so the canvas state afterwards matches the
            // state before it.
            canvas.save();
            for (int i = 0; i < childCount; i++) {
                View itemView = layoutManager.getChildAt(i);
                assert itemView != null;
                int position = parent.getChildLayoutPosition(itemView);
                if (orientation == LinearLayoutManager.VERTICAL) {
                    b(canvas, itemView, position, spanCount, itemCount);
                } else {
                    a(canvas, itemView, position, spanCount, itemCount);
                }
            }
            canvas.restore();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            canvas.save();
            for (int i = 0; i < childCount; i++) {
                View itemView = layoutManager.getChildAt(i);
                // All four calls run for staggered items, matching the four-sided offsets set for
                // them.
                d.a(itemView, canvas);
                d.b(itemView, canvas);
                d.c(itemView, canvas);
                d.d(itemView, canvas);
            }
            canvas.restore();
        }
    }

    /**
     * The branches follow the same order as the horizontal offset method. In every branch, d.a
     * runs when the left offset is nonzero, d.b for top, d.c for right and d.d for bottom, so a
     * change to one method needs the matching change in the other.
     */
    private void a(Canvas canvas, View itemView, int position, int spanCount, int childCount) {
        boolean isStartEdge = a(LinearLayoutManager.HORIZONTAL, position, spanCount, childCount);
        boolean isEndEdge = b(LinearLayoutManager.HORIZONTAL, position, spanCount, childCount);
        boolean isCrossStart = c(LinearLayoutManager.HORIZONTAL, position, spanCount, childCount);
        boolean isCrossEnd = d(LinearLayoutManager.HORIZONTAL, position, spanCount, childCount);
        // An item that is both first and last gets no call, because its offsets are all zero.
        if (spanCount == 1) {
            // 仅限前后。
            if (isCrossStart && isCrossEnd) {
            } else if (isCrossStart) {
                d.c(itemView, canvas);
            } else if (isCrossEnd) {
                d.a(itemView, canvas);
            } else {
                d.a(itemView, canvas);
                d.c(itemView, canvas);
            }
        } else {
            if (isCrossStart && isStartEdge) {// 左上角。
                d.c(itemView, canvas);
                d.d(itemView, canvas);
            } else if (isCrossStart && isEndEdge) {// 左下角。
                d.b(itemView, canvas);
                d.c(itemView, canvas);
            } else if (isCrossEnd && isStartEdge) {// 右上角。
                d.a(itemView, canvas);
                d.d(itemView, canvas);
            } else if (isCrossEnd && isEndEdge) {// 右下角落。
                d.a(itemView, canvas);
                d.b(itemView, canvas);
            } else if (isCrossStart) {// 左侧。
                d.b(itemView, canvas);
                d.c(itemView, canvas);
                d.d(itemView, canvas);
            } else if (isCrossEnd) {// 右侧。
                d.a(itemView, canvas);
                d.b(itemView, canvas);
                d.d(itemView, canvas);
            } else if (isStartEdge) {// 上边。
                d.a(itemView, canvas);
                d.c(itemView, canvas);
                d.d(itemView, canvas);
            } else if (isEndEdge) {// 下边。
                d.a(itemView, canvas);
                d.b(itemView, canvas);
                d.c(itemView, canvas);
            } else {
                d.a(itemView, canvas);
                d.b(itemView, canvas);
                d.c(itemView, canvas);
                d.d(itemView, canvas);
            }
        }
    }

    /**
     * Vertical drawing keeps the same offset-to-call mapping as the horizontal version: left to
     * d.a, top to d.b, right to d.c, bottom to d.d.
     */
    private void b(Canvas canvas, View itemView, int position, int spanCount, int childCount) {
        boolean isStartEdge = a(LinearLayoutManager.VERTICAL, position, spanCount, childCount);
        boolean isEndEdge = b(LinearLayoutManager.VERTICAL, position, spanCount, childCount);
        boolean isCrossStart = c(LinearLayoutManager.VERTICAL, position, spanCount, childCount);
        boolean isCrossEnd = d(LinearLayoutManager.VERTICAL, position, spanCount, childCount);
        // With one column only d.b and d.d are used, matching the top-and-bottom-only offsets.
        if (spanCount == 1) {
            // 仅限前后。
            if (isStartEdge && isEndEdge) {
            } else if (isStartEdge) {// 前边。
                d.d(itemView, canvas);
            } else if (isEndEdge) {// 后缘。
                d.b(itemView, canvas);
            } else {
                d.b(itemView, canvas);
                d.d(itemView, canvas);
            }
        } else {
            if (isStartEdge && isCrossStart) {// 左上角。
                d.c(itemView, canvas);
                d.d(itemView, canvas);
            } else if (isStartEdge && isCrossEnd) {// 右上角。
                d.a(itemView, canvas);
                d.d(itemView, canvas);
            } else if (isEndEdge && isCrossStart) {// 左下角。
                d.b(itemView, canvas);
                d.c(itemView, canvas);
            } else if (isEndEdge && isCrossEnd) {// 右下角落。
                d.a(itemView, canvas);
                d.b(itemView, canvas);
            } else if (isStartEdge) {//前边缘
                d.a(itemView, canvas);
                d.c(itemView, canvas);
                d.d(itemView, canvas);
            } else if (isEndEdge) {// 后缘。
                d.a(itemView, canvas);
                d.b(itemView, canvas);
                d.c(itemView, canvas);
            } else if (isCrossStart) {// 左侧。
                d.b(itemView, canvas);
                d.c(itemView, canvas);
                d.d(itemView, canvas);
            } else if (isCrossEnd) {// 右侧。
                d.a(itemView, canvas);
                d.b(itemView, canvas);
                d.d(itemView, canvas);
            } else {
                d.a(itemView, canvas);
                d.b(itemView, canvas);
                d.c(itemView, canvas);
                d.d(itemView, canvas);
            }
        }
    }
}
