/*
 * Draws a pinned copy of a group title over the list after the rows are drawn. It finds the
 * nearest group title at or above the first visible row and binds it into a single reusable holder
 * created by the list's own adapter. The holder is then measured to the list's inner width and
 * drawn at the top.
 */
package hik.business.bbg.appportal.login.cas1907;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the group title of the first visible row drawn at the top of the list; the next group
 * title pushes it up as it arrives.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private RecyclerView.ViewHolder header;
    private int headerPosition = RecyclerView.NO_POSITION;

    @Override
    @SuppressWarnings("unchecked")
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int titlePosition = first;
        // Walks back from the first visible row to the nearest group title position. A first child
        // with no adapter position (-1) skips the loop and also ends at the return below.
        while (titlePosition >= 0 && adapter.getItemViewType(titlePosition) != AdapterBean.TYPE_GROUP_TITLE) {
            titlePosition--;
        }
        if (titlePosition < 0) {
            return;
        }
        if (header == null) {
            header = adapter.createViewHolder(parent, AdapterBean.TYPE_GROUP_TITLE);
        }
        // Rebinding only when the title position changes avoids binding the header on every frame.
        if (headerPosition != titlePosition) {
            adapter.bindViewHolder(header, titlePosition);
            headerPosition = titlePosition;
        }
        View view = header.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getItemViewType(position) == AdapterBean.TYPE_GROUP_TITLE) {
                // The next visible title pushes the header up by how far they overlap. For
                // example, a 60 px header and a next title whose top is at 40 give an offset of
                // -20, while a title at 100 gives 0.
                offset = Math.min(0, child.getTop() - view.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), offset);
        view.draw(canvas);
        canvas.restore();
    }
}
