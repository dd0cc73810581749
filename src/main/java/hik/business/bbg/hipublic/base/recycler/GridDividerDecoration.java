/*
 * Reserves space around each RecyclerView item in getItemOffsets and paints that space in one
 * colour in onDraw, for linear, grid and staggered layouts. Each gap is split in two halves, one
 * reserved and painted by each neighbour, so two adjacent items together make the full spacing.
 * For linear and grid layouts, four helpers work out from position, span count and item count
 * whether an item touches the first or last line or column. The offset and painting paths then
 * branch on those flags, and items of an excluded view type get neither. The nested DividerDrawer
 * holds the colour drawable and the half spacings and paints one side of an item per call.
 */
package hik.business.bbg.hipublic.base.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分割线ItemDecoration<br/>
 * 这里是考虑到布局的所有情况，所以在确定所在RecyclerView边缘的时候，会有部分代码看起来重复<br/>
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * View types that get zero offsets and no painted strips in linear and grid layouts; the
     * staggered path does not consult this list.
     */
    private final List<Integer> excludedViewTypes = new ArrayList<>();
    private final DividerDrawer dividerDrawer;
    /**
     * Half of each constructor spacing, rounded: a spacing of 5 becomes 3 per side, a 6 px gap
     * between items, while 4 becomes 2.
     */
    private final int halfHorizontalSpacing;
    private final int halfVerticalSpacing;
    // 每组item之间需要额外显示的间距
    private int groupSpacing = -1;
    /**
     * Outer offsets used on the list's own edges in place of a half spacing; they default to 0, so
     * edge items get no outer space while they keep that value.
     */
    private int columnStartSpacing;
    private int columnEndSpacing;
    private int lineStartSpacing;

    public GridDividerDecoration(@ColorInt int color, @IntRange(from = 2) int horizontalSpacing, @IntRange(from = 2) int verticalSpacing, int ... excludedViewTypes) {
        halfHorizontalSpacing = Math.round(horizontalSpacing / 2f);
        halfVerticalSpacing = Math.round(verticalSpacing / 2f);
        // The drawer receives the halves, so each painted strip matches the half gap its item
        // reserved.
        dividerDrawer = new DividerDrawer(new ColorDrawable(color), halfHorizontalSpacing, halfVerticalSpacing);
        for (int excludedViewType : excludedViewTypes) {
            this.excludedViewTypes.add(excludedViewType);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too; any other
        // manager leaves outRect unchanged.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int currentItemPosition = parent.getChildLayoutPosition(view);
            int viewType = parent.getAdapter().getItemViewType(currentItemPosition);
            if (excludedViewTypes.contains(viewType)) {
                outRect.set(0, 0, 0, 0);
            } else {
                int orientation = getOrientation(layoutManager);
                // 1 for a plain LinearLayoutManager, the span count for a grid.
                int spanCount = getSpanCount(layoutManager);
                // The adapter's full count, not just the visible children, so last-line tests hold
                // at any scroll position.
                int itemCount = layoutManager.getItemCount();

                // 是不是行的起始边缘
                boolean isTopEdge = isFirstLineEdge(orientation, currentItemPosition, spanCount, itemCount);
                // 是否是行的末尾边缘
                boolean isBottomEdge = isLastLineEdge(orientation, currentItemPosition, spanCount, itemCount);
                // 是不是在起始列边缘
                boolean isLeftEdge = isFirstColumnEdge(orientation, currentItemPosition, spanCount, itemCount);
                // 是不是在最后一列边缘
                boolean isRightEdge = isLastColumnEdge(orientation, currentItemPosition, spanCount, itemCount);

                // Example: a vertical grid of 3 spans and 7 items. Position 4 touches no edge and
                // gets a half spacing on all four sides. Position 6 is left and bottom, so it gets
                // columnStartSpacing on the left and lineStartSpacing at the bottom.
                if (orientation == LinearLayoutManager.VERTICAL) {
                    // 垂直列表形式的时候，边缘使用边缘间距，其余填充分割线一半的宽度
                    boolean onlyFill = spanCount == 1;
                    if (onlyFill) {
                        // Single column: left and right always take the column edge values, and
                        // only the first and last items get lineStartSpacing at top and bottom.
                        outRect.set(columnStartSpacing, isTopEdge ? lineStartSpacing : halfVerticalSpacing, columnEndSpacing, isBottomEdge ? lineStartSpacing : halfVerticalSpacing);
                    } else {
                        outRect.set(isLeftEdge ? columnStartSpacing : halfHorizontalSpacing, isTopEdge ? lineStartSpacing : halfVerticalSpacing,
                            isRightEdge ? columnEndSpacing : halfHorizontalSpacing, isBottomEdge ? lineStartSpacing : halfVerticalSpacing);
                    }
                } else {
                    // 水平列表形式的时候，边缘使用边缘间距，其余填充分割线一半的高度
                    boolean onlyFill = spanCount == 1;
                    // In horizontal lists, left and right use the vertical half and top and bottom
                    // the horizontal half, since the spacings follow the scroll direction rather
                    // than the screen axes.
                    if (onlyFill) {
                        // A single row always gets columnEndSpacing on top and columnStartSpacing
                        // at the bottom; only the first and last items get lineStartSpacing on the
                        // left and right.
                        outRect.set(isLeftEdge ? lineStartSpacing : halfVerticalSpacing, columnEndSpacing, isRightEdge ? lineStartSpacing : halfVerticalSpacing, columnStartSpacing);
                    } else {
                        // Here top and bottom are the first and last span row, and left and right
                        // the first and last column along the scroll. Example: with 2 spans and 4
                        // items, position 3 is bottom and right.
                        outRect.set(isLeftEdge ? lineStartSpacing : halfVerticalSpacing, isTopEdge ? columnEndSpacing : halfHorizontalSpacing,
                            isRightEdge ? lineStartSpacing : halfVerticalSpacing, isBottomEdge ? columnStartSpacing : halfHorizontalSpacing);
                    }
                }
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // 瀑布流布局所有的格子都当作内部格子，由于格子大小不固定，不方便做边缘坐标计算，全部填充分割线一半的宽度
            outRect.set(halfHorizontalSpacing, halfVerticalSpacing, halfHorizontalSpacing, halfVerticalSpacing);
        }
    }

    /**
     * A GridLayoutManager is answered by the LinearLayoutManager branch; any other manager counts
     * as vertical.
     */
    private int getOrientation(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        }
        return LinearLayoutManager.VERTICAL;
    }

    /**
     * A plain LinearLayoutManager counts as one span.
     */
    private int getSpanCount(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * The horizontal case relies on a horizontal grid filling each column top to bottom, so span
     * row 0 holds positions 0, spanCount, 2 * spanCount and so on.
     */
    private boolean isFirstLineEdge(int orientation, int currentItemPosition, int spanCount, int itemCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // 垂直线性表滚动的时候，spanCount == 1，首行总是第0个，否则第0行为(0, spanCount -1)
            return currentItemPosition < spanCount;
        } else {
            // 水平线性表滚动的时候，spanCount == 1，只有一行
            if (spanCount == 1) {
                return true;
            }
            // 水平线性表滚动的时候，spanCount > 1，首行索引为0，spanCount，2 * spanCount ...
            return currentItemPosition % spanCount == 0;
        }
    }

    private boolean isLastLineEdge(int orientation, int currentItemPosition, int spanCount, int itemCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (spanCount == 1) {
                // 垂直线性表滚动的时候，spanCount == 1，最后一行总是itemCount - 1
                return currentItemPosition + 1 == itemCount;
            } else {
                // 垂直线性表滚动的时候，spanCount > 1，比较索引所在的行和最大行数
                int remainder = itemCount % spanCount;
                // maxLine is itemCount divided by spanCount, rounded up: 7 items in 3 spans give 3
                // lines.
                int maxLine = (itemCount - remainder) / spanCount + (remainder > 0 ? 1 : 0);
                int newIndex = currentItemPosition + 1;
                int remainder2 = newIndex % spanCount;
                if (remainder2 == 0) {
                    return maxLine == newIndex / spanCount;
                } else {
                    return maxLine == (newIndex - remainder2) / spanCount + 1;
                }
            }
        } else {
            // 水平线性表滚动的时候，spanCount == 1，只有一行
            if (spanCount == 1) {
                // A single-row horizontal list treats each item as touching both the top and the
                // bottom edge.
                return true;
            } else {
                // 水平线性表滚动的时候，spanCount > 1，末行索引为spanCount - 1，2 * spanCount - 1 ...
                return (currentItemPosition + 1) % spanCount == 0;
            }
        }
    }

    /**
     * The left edge is the first column: in vertical grids each position divisible by spanCount,
     * in horizontal lists the first spanCount positions, which fill column 0.
     */
    private boolean isFirstColumnEdge(int orientation, int currentItemPosition, int spanCount, int itemCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // 垂直布局情况下，0列为：0，spanCount，2 * spanCount...
            if (spanCount == 1) {
                return true;
            }
            // 第0列索引为0，spanCount，2 * spanCount ...
            return currentItemPosition % spanCount == 0;
        } else {
            // 水平线性表滚动的时候，第0列为[0,spanCount -1]
            return currentItemPosition < spanCount;
        }
    }

    /**
     * The right edge is the last column: in vertical grids positions where (position + 1) is a
     * multiple of spanCount, in horizontal lists the last column along the scroll.
     */
    private boolean isLastColumnEdge(int orientation, int currentItemPosition, int spanCount, int itemCount) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (spanCount == 1) {
                // 垂直线性表滚动的时候，spanCount == 1，只有一列
                return true;
            } else {
                // 垂直线性表滚动的时候，spanCount > 1，最后一列的索引为spanCount - 1，2 * spanCount - 1 ...
                return (currentItemPosition + 1) % spanCount == 0;
            }
        } else {
            // A single-row horizontal list has only its final item on the right edge.
            if (spanCount == 1) {
                // 水平列表滚动的时候，spanCount == 1，最后一列总是itemCount - 1
                return currentItemPosition + 1 == itemCount;
            } else {
                // 水平列表滚动的时候，spanCount > 1，比较索引所在的列和最大列数
                int remainder = itemCount % spanCount;
                // Same ceiling test as the vertical last line, but on columns. Example: 5 items in
                // 2 rows give 3 columns; position 4 gives newIndex 5, column 3, so it is on the
                // right edge, while position 3 lands in column 2.
                int maxLine = (itemCount - remainder) / spanCount + (remainder > 0 ? 1 : 0);
                int newIndex = currentItemPosition + 1;
                int remainder2 = newIndex % spanCount;
                if (remainder2 == 0) {
                    return maxLine == newIndex / spanCount;
                } else {
                    return maxLine == (newIndex - remainder2) / spanCount + 1;
                }
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw runs before the children are drawn, so the strips sit beneath the items.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int orientation = getOrientation(layoutManager);
        int spanCount = getSpanCount(layoutManager);
        // Only attached children are visited, so strips are painted just for items currently laid
        // out.
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        // The drawer's copy of groupSpacing is refreshed every frame. groupSpacing starts at -1,
        // so while it keeps that value every groupSpacing > 0 branch is skipped and outer sides
        // stay unpainted.
        dividerDrawer.setGroupSpacing(groupSpacing);
        if (layoutManager instanceof LinearLayoutManager) {
            canvas.save();
            for (int index = 0; index < childCount; index++) {
                View currentView = layoutManager.getChildAt(index);
                // Uses the same layout position as getItemOffsets, so painting and reserved space
                // follow the same edge flags.
                int currentItemPosition = parent.getChildLayoutPosition(currentView);
                int viewType = parent.getAdapter().getItemViewType(currentItemPosition);
                if (excludedViewTypes.contains(viewType)) {
                    continue;
                }
                // 判断是水平列表滚动还是垂直线性列表滚动，指定对应的方法为来自己绘制水平或者垂直布局
                if (orientation == LinearLayoutManager.VERTICAL) {
                    // The orientation picks which of the two branch tables decides the sides to
                    // paint.
                    drawVerticalItems(canvas, currentView, currentItemPosition, spanCount, itemCount);
                } else {
                    drawHorizontalItems(canvas, currentView, currentItemPosition, spanCount, itemCount);
                }
            }
            canvas.restore();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            canvas.save();
            // Every child gets all four half strips, whatever its view type.
            for (int index = 0; index < childCount; index++) {
                View currentView = layoutManager.getChildAt(index);
                // 瀑布流布局所有的格子都当作内部格子，四边都绘制分割线
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            }
            canvas.restore();
        }
    }

    /**
     * Sides facing a neighbour get a half strip, and sides on the list's outer edge are painted
     * only with groupSpacing, and only when it is positive.
     */
    private void drawHorizontalItems(Canvas canvas, View currentView, int index, int spanCount, int itemCount) {
        boolean isTopEdge = isFirstLineEdge(LinearLayoutManager.HORIZONTAL, index, spanCount, itemCount);
        boolean isBottomEdge = isLastLineEdge(LinearLayoutManager.HORIZONTAL, index, spanCount, itemCount);
        boolean isLeftEdge = isFirstColumnEdge(LinearLayoutManager.HORIZONTAL, index, spanCount, itemCount);
        boolean isRightEdge = isLastColumnEdge(LinearLayoutManager.HORIZONTAL, index, spanCount, itemCount);
        // A single row has no neighbours above or below, so those sides are painted only with
        // groupSpacing.
        if (spanCount == 1) {
            // 水平列表滚动的时候，顶部和底部只绘制组间距
            if (groupSpacing > 0) {
                dividerDrawer.drawTopDivider(currentView, canvas, true);
                dividerDrawer.drawBottomDivider(currentView, canvas, true);
            }
            // This condition means the item is both the first and the last in the row, so the
            // row holds a single item.
            if (isLeftEdge && isRightEdge) {
                // 只有一个格子的时候，左右两边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawLeftDivider(currentView, canvas, true);
                    dividerDrawer.drawRightDivider(currentView, canvas, true);
                }
            } else if (isLeftEdge) {
                // 起始列格子，左边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawLeftDivider(currentView, canvas, true);
                }
                // The first item paints only its right half; the next item's left strip completes
                // the gap.
                dividerDrawer.drawRightDivider(currentView, canvas, false);
            } else if (isRightEdge) {
                if (groupSpacing > 0) {
                    dividerDrawer.drawRightDivider(currentView, canvas, true);
                }
                // The last item paints its left half, meeting the previous item's right half.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
            } else {
                // Middle items paint both sides, so each gap gets two halves, one from each item.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
            }
        } else {
            // Corners are tested before single edges, so a cell on several edges takes the first
            // matching branch. Example: 2 rows and 2 items put position 0 on the left, right and
            // top, and it takes this branch.
            if (isLeftEdge && isTopEdge) {
                // 左上角格子，左和上两边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawLeftDivider(currentView, canvas, true);
                    dividerDrawer.drawTopDivider(currentView, canvas, true);
                }
                // Inner sides always get half strips, whatever groupSpacing holds.
                dividerDrawer.drawRightDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            } else if (isLeftEdge && isBottomEdge) {
                // 左下角格子，左和下两边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawLeftDivider(currentView, canvas, true);
                    dividerDrawer.drawBottomDivider(currentView, canvas, true);
                }
                // The top and right sides face neighbours, so they get half strips.
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
            } else if (isRightEdge && isTopEdge) {
                // 右上角格子，右和上两边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawTopDivider(currentView, canvas, true);
                    dividerDrawer.drawRightDivider(currentView, canvas, true);
                }
                // Left faces the previous column and bottom the next row, both painted at half
                // width.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            } else if (isRightEdge && isBottomEdge) {
                // 右下角格子，右和下两边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawRightDivider(currentView, canvas, true);
                    dividerDrawer.drawBottomDivider(currentView, canvas, true);
                }
                // For the last cell of the bottom row only the left and top sides meet neighbours.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawTopDivider(currentView, canvas, false);
            } else if (isLeftEdge) {
                // 起始列格子，左边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawLeftDivider(currentView, canvas, true);
                }
                // The three inner sides of a first-column cell are painted at half width.
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            } else if (isRightEdge) {
                // 末尾列格子，右边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawRightDivider(currentView, canvas, true);
                }
                // In the last column only the right side lies on the outer edge.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            } else if (isTopEdge) {
                // 起始行格子，上边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawTopDivider(currentView, canvas, true);
                }
                // A top-row cell has neighbours on the left, right and below.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            } else if (isBottomEdge) {
                // 末尾行格子，下边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawBottomDivider(currentView, canvas, true);
                }
                // A bottom-row cell has neighbours on the left, right and above.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
            } else {
                // 中间的格子，左右上下都不是必须绘制填充的
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            }
        }
    }

    /**
     * Sides facing a neighbour get a half strip, while outer sides are painted with groupSpacing
     * only when it is positive.
     */
    private void drawVerticalItems(Canvas canvas, View currentView, int index, int spanCount, int itemCount) {
        /*
        为了方便判断，左上角索引为0，从左到右索引增加，从上到下索引增加，下面的判断以此为基础
        连一个格子也不填充的清况下，就没有边缘，所以会填充一个格子的时候，就得考虑不规则的情况
        如果没有边缘的情况，就都是正方形的格子，如果考虑到边缘情况，四边都将是长方形或者正方形（左右边匹配水平分割线高度，上下边匹配垂直分割线宽度，相等时为正方形）
         */
        boolean isTopEdge = isFirstLineEdge(LinearLayoutManager.VERTICAL, index, spanCount, itemCount);
        boolean isBottomEdge = isLastLineEdge(LinearLayoutManager.VERTICAL, index, spanCount, itemCount);
        boolean isLeftEdge = isFirstColumnEdge(LinearLayoutManager.VERTICAL, index, spanCount, itemCount);
        boolean isRightEdge = isLastColumnEdge(LinearLayoutManager.VERTICAL, index, spanCount, itemCount);
        // A single column has no left or right neighbour, so those sides are painted only with
        // groupSpacing.
        if (spanCount == 1) {
            // 垂直列表滚动的时候，左右只绘制组间距，与水平列表滚动的时候正好相反
            if (groupSpacing > 0) {
                dividerDrawer.drawLeftDivider(currentView, canvas, true);
                dividerDrawer.drawRightDivider(currentView, canvas, true);
            }
            // 垂直列表滚动的时候，每个格子只需要在上边或者下边各绘制一次即可，不用绘制四边
            if (isTopEdge && isBottomEdge) {
                // 只有一个格子的时候，首尾都是必须显示的
                if (groupSpacing > 0) {
                    dividerDrawer.drawTopDivider(currentView, canvas, true);
                    dividerDrawer.drawBottomDivider(currentView, canvas, true);
                }
            } else if (isTopEdge) {
                // The first item paints downward only; the next item's top strip completes the
                // gap.
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
                if (groupSpacing > 0) {
                    dividerDrawer.drawTopDivider(currentView, canvas, true);
                }
            } else if (isBottomEdge) {
                // The last item paints upward only, meeting the previous item's bottom strip.
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                if (groupSpacing > 0) {
                    dividerDrawer.drawBottomDivider(currentView, canvas, true);
                }
            } else {
                // Middle rows paint both halves, so each gap between rows is filled from both
                // sides.
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            }
        } else {
            // Top-row corners are tested before bottom-row ones. In a one-row grid with 3 spans
            // and 2 items, position 0 is top, bottom and left, and it takes this branch.
            if (isTopEdge && isLeftEdge) {
                // 左上角格子，左和上两边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawTopDivider(currentView, canvas, true);
                    dividerDrawer.drawLeftDivider(currentView, canvas, true);
                }
                // Right and bottom face neighbours, so they get half strips regardless of
                // groupSpacing.
                dividerDrawer.drawRightDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            } else if (isTopEdge && isRightEdge) {
                // 右上角格子，右和上两边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawTopDivider(currentView, canvas, true);
                    dividerDrawer.drawRightDivider(currentView, canvas, true);
                }
                // Left faces the previous column and bottom the next row.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            } else if (isBottomEdge && isLeftEdge) {
                // 左下角格子，左和下两边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawLeftDivider(currentView, canvas, true);
                    dividerDrawer.drawBottomDivider(currentView, canvas, true);
                }
                // A bottom-left cell meets neighbours above and to its right.
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
            } else if (isBottomEdge && isRightEdge) {
                // 右下角格子，右和下两边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawRightDivider(currentView, canvas, true);
                    dividerDrawer.drawBottomDivider(currentView, canvas, true);
                }
                // For the last cell of the last row only the left and top sides meet neighbours.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawTopDivider(currentView, canvas, false);
            } else if (isTopEdge) {
                // 起始行格子，上边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawTopDivider(currentView, canvas, true);
                }
                // A top-row cell has neighbours on the left, right and below.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            } else if (isBottomEdge) {
                // 末尾行格子，下边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawBottomDivider(currentView, canvas, true);
                }
                // A bottom-row cell has neighbours on the left, right and above.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
            } else if (isLeftEdge) {
                // 起始列格子，左边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawLeftDivider(currentView, canvas, true);
                }
                // A first-column cell has neighbours above, to the right and below.
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            } else if (isRightEdge) {
                // 末尾列格子，右边是必须绘制填充的
                if (groupSpacing > 0) {
                    dividerDrawer.drawRightDivider(currentView, canvas, true);
                }
                // A last-column cell has neighbours to the left, above and below.
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            } else {
                // 中间的格子，左右上下都不是必须绘制填充的
                dividerDrawer.drawLeftDivider(currentView, canvas, false);
                dividerDrawer.drawTopDivider(currentView, canvas, false);
                dividerDrawer.drawRightDivider(currentView, canvas, false);
                dividerDrawer.drawBottomDivider(currentView, canvas, false);
            }
        }
    }

    /**
     * Paints one side strip of a child per call by setting the bounds of the shared ColorDrawable
     * and drawing it, so the bounds are overwritten on each call.
     */
    private static class DividerDrawer {
        private final Drawable drawable;
        private final int horizontalSpacing;
        private final int verticalSpacing;
        /**
         * Copied in from the decoration at the start of each onDraw; it sets the strip thickness
         * when useGroupSpacing is true.
         */
        private int groupSpacing;

        DividerDrawer(Drawable drawable, int horizontalSpacing, int verticalSpacing) {
            this.drawable = drawable;
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        void setGroupSpacing(int groupSpacing) {
            this.groupSpacing = groupSpacing;
        }

        // 左边分割线，全部是在left的左边，然后从top向下填充到bottom
        void drawLeftDivider(View childView, Canvas canvas, boolean useGroupSpacing) {
            // The strip runs from verticalSpacing above the child to verticalSpacing below it, so
            // it also fills the corner where the gaps cross. Example: left 100, top 50, bottom
            // 150, with spacings 3 and 2, gives bounds (97, 48, 100, 152).
            int left = childView.getLeft() - (useGroupSpacing ? groupSpacing : horizontalSpacing);
            int top = childView.getTop() - verticalSpacing;
            int right = childView.getLeft();
            int bottom = childView.getBottom() + verticalSpacing;
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }

        // 顶部分割线，全部是在top的上边，然后从left向右填充到right
        void drawTopDivider(View childView, Canvas canvas, boolean useGroupSpacing) {
            // Extends horizontalSpacing past both sides to cover the corners like the left strip;
            // its thickness is verticalSpacing or groupSpacing.
            int left = childView.getLeft() - horizontalSpacing;
            int top = childView.getTop() - (useGroupSpacing ? groupSpacing : verticalSpacing);
            int right = childView.getRight() + horizontalSpacing;
            int bottom = childView.getTop();
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }

        // 右边分割线，全部是在right的右边，然后从top向下填充到bottom
        void drawRightDivider(View childView, Canvas canvas, boolean useGroupSpacing) {
            // Starts at the child's right edge and grows outward by the chosen thickness, spanning
            // the same height as the left strip.
            int left = childView.getRight();
            int top = childView.getTop() - verticalSpacing;
            int right = left + (useGroupSpacing ? groupSpacing : horizontalSpacing);
            int bottom = childView.getBottom() + verticalSpacing;
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }

        // 底部分割线，全部是在bottom的下边，然后从left向右填充到right
        void drawBottomDivider(View childView, Canvas canvas, boolean useGroupSpacing) {
            // Mirror of the top strip below the child: bottom 150 with verticalSpacing 2 gives a
            // strip from 150 to 152.
            int left = childView.getLeft() - horizontalSpacing;
            int top = childView.getBottom();
            int right = childView.getRight() + horizontalSpacing;
            int bottom = top + (useGroupSpacing ? groupSpacing : verticalSpacing);
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }
}
