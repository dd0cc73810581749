/*
 * Stand-in for EasyRecyclerView (com.jude.easyrecyclerview.decoration.SpaceDecoration): an empty
 * gap after each item of a linear list, and optionally before the first item (padding start) and
 * along both sides across the list (padding edge side).
 */
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int before = paddingStart && position == 0 ? space : 0;
        int side = paddingEdgeSide ? space : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        // Grid layouts get single-column offsets here; the library spreads gaps across spans.
        if (horizontal) {
            outRect.set(before, side, space, side);
        } else {
            outRect.set(side, before, side, space);
        }
    }
}
