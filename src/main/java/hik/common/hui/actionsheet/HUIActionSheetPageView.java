/*
 * One page of the sheet: a grid with the given column count, forced to the full screen width and
 * filled from the slice of entries it receives. Taps arrive from the adapter as positions. The
 * page turns them back into entries from the same slice and passes them to its entry listener.
 */
package hik.common.hui.actionsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HUIActionSheetPageView extends RelativeLayout {

    /**
     * Read at tap time, so it may be set after construction; taps are dropped while it is null.
     */
    OnEntryClickListener listener;

    public HUIActionSheetPageView(Context context, final List<? extends HUIActionSheetDataEntry> entries, int columnCount, int itemSize) {

        super(context);
        @SuppressLint("ResourceType") View contentView = View.inflate(getContext(), R.layout.hui_actionsheet_item_pages, null);

        /**计算屏幕宽度*/
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels; the grid is forced to it so each page fills the
        // pager horizontally.
        int screenWidth = wm.getDefaultDisplay().getWidth();

        RecyclerView recyclerView = (RecyclerView)contentView.findViewById(R.id.rv_fragment);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        EntryAdapter entryAdapter = new EntryAdapter(context, entries, itemSize);
        recyclerView.setAdapter(entryAdapter);
        entryAdapter.setOnItemClickListener(new EntryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (listener != null) {
                    HUIActionSheetDataEntry entry = entries.get(pos);
                    listener.onEntryClick(entry);
                }
            }
        });
        addView(contentView);
    }

    public void setOnItemClickListener(OnEntryClickListener listener) {
        this.listener = listener;
    }

    interface OnEntryClickListener {
        void onEntryClick(HUIActionSheetDataEntry entry);
    }
}
