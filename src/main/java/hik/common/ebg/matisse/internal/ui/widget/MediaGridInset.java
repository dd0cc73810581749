/*
 * Spaces RecyclerView grid cells evenly by giving each item left and right offsets based on its
 * column, so every gap between neighbouring columns equals spacing. With includeEdge, the outer
 * sides, the top of the first row and the bottom of every row also get spacing.
 */
package hik.common.ebg.matisse.internal.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} Class used for spaces between items in RecyclerView of the grid.
 */
public class MediaGridInset extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;


    public MediaGridInset(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes items fill the grid row by row. For example, position 7 with spanCount 3 is
        // column 1.
        int column = position % spanCount;

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right of 30/10,
            // 20/20 and 10/30. Each inner gap is 10+20=30, and both edges are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, columns get left/right of 0/20, 10/10 and 20/0.
            // Inner gaps stay 30 and the outer edges are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap, so the grid sits flush against the top.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
