/*
 * A RecyclerView that turns a finger on the index strip into letter selections. The touch listener
 * added in setOnLetterTouchListener maps each touch's y coordinate to a cell index by dividing it
 * by the cell height in pixels. When the index changes, it reports the index to
 * LetterTouchListener together with a position to the left of the strip, in the parent's
 * coordinates, for a popup. On finger lift it reports release.
 */
package com.dalsabex.hui.zaindex.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.zaindex.HuiAzIndexView;
import com.dalsabex.hui.zaindex.util.DensityUtils;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Holds the last reported cell index, or -1 while nothing is touched. onTouchEvent compares
     * against it to avoid repeated reports for the same cell.
     */
    private int selectedIndex = -1;
    /**
     * These sizes are in dp and describe the popup area and its gap from the strip, as used by
     * selectLetter.
     */
    private float touchAreaWidth = 56;
    private float touchAreaHeight = 56;
    private float indexPadding = 16;

    private LetterTouchListener listener;


    public interface LetterTouchListener {
        void onTouchReleased();
        void onLetterSelected(int pos, float x, float y);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listener field and the touch handling are only set up here. resetSelection and
     * selectLetter call the listener directly, so touches are handled only after this call.
     */
    public void setOnLetterTouchListener(LetterTouchListener listener){
        this.listener = listener;
        addOnItemTouchListener(new OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // For example, with itemSize 16dp at density 2 a cell is 32px tall, so y = 100px
                // gives pos 3.
                int pos = (int)(e.getY() / DensityUtils.dpToPx(getContext(), HuiAzIndexView.itemSize));
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        selectLetter(pos);
                        break;
                    case MotionEvent.ACTION_UP:
                        resetSelection();
                        break;
                }
                // Returning true claims the gesture. RecyclerView then sends the remaining events
                // of that gesture to onTouchEvent below instead of scrolling.
                return true;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                float y = e.getY();
                int oldPos = selectedIndex;
                int newPos = (int)(y / DensityUtils.dpToPx(getContext(), HuiAzIndexView.itemSize));
                // Lifting the finger clears the selection. Any other event reports only when the
                // finger crosses into a different cell.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // 重置索引列表为只默认
                    resetSelection();
                } else if (oldPos != newPos) {
                    selectLetter(newPos);
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private void resetSelection(){
        selectedIndex = -1;
        listener.onTouchReleased();
    }

    private void selectLetter(int pos){
        selectedIndex = pos;
        // Moves left from the strip's x by the popup width plus the padding, so the popup's right
        // edge sits 16dp left of the strip.
        float x = getX() - DensityUtils.dpToPx(getContext(), touchAreaWidth + indexPadding);
        // Centers a 56dp popup on cell pos. With itemSize 16 and pos 3, the offset is 48 - 20 =
        // 28dp, so the popup's middle lands at 56dp, the center of cell 3.
        float y = getY() + DensityUtils.dpToPx(getContext(), HuiAzIndexView.itemSize * pos  - (touchAreaHeight - HuiAzIndexView.itemSize) / 2f);
        listener.onLetterSelected(pos, x, y);
    }

}
