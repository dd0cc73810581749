/*
 * A horizontal list of path strings that snaps one page at a time and treats the centered item as
 * selected. A tap on a cell scrolls to it. When scrolling stops, the midpoint of the visible range
 * becomes the selection. Either way, the selection is pushed to the adapter and reported to the
 * OnItemSelectedListener. setForbidControl blocks dragging, taps and reporting, and switches all
 * cells to the highlight color.
 */
package hik.common.isms.basic.widget.pathrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PathRecyclerView extends RecyclerView {

    /**
     * Created in initView, so it is never null once either constructor returns.
     */
    private PathAdapter adapter;
    private boolean forbidControl;
    private OnItemSelectedListener itemSelectedListener;

    public PathRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public PathRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        PagerLinearLayoutManager linearLayoutManager = new PagerLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this);
        // The adapter starts with a null list, so it shows no items until
        // setRecyclerViewAdapterData is called and a notify follows.
        adapter = new PathAdapter(this, null);
        adapter.setOnItemClickListener(new PathAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!forbidControl) {
                    // The overridden smoothScrollToPosition below also moves the adapter's
                    // selection. The listener is called right away here, and the idle callback
                    // reports again once the scroll settles.
                    smoothScrollToPosition(position);
                }
                if (itemSelectedListener == null || forbidControl) {
                    return;
                }
                itemSelectedListener.onItemSelected(position);
            }
        });
        setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the midpoint of the first and last visible positions
                // becomes the selection. Visible 3..5 gives 4, and visible 3..6 gives 4 by integer
                // division. The adapter is updated even when control is forbidden; only the
                // listener call is skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                        adapter.setSelectedPosition((lastVisible + firstVisible) / 2);
                        if (itemSelectedListener == null || forbidControl) {
                            return;
                        }
                        // the item in the middle of the visible range is treated as selected
                        itemSelectedListener.onItemSelected((lastVisible + firstVisible) / 2);
                    }
                }

            }
        });
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        // The selection is updated at the start of the scroll, so cell styling jumps to the target
        // before the scroll finishes.
        adapter.setSelectedPosition(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This only stops the list's own touch scrolling. Cell taps are blocked separately by the
        // forbidControl checks in onItemClick.
        if (forbidControl) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setForbidControl(boolean forbidControl) {
        this.forbidControl = forbidControl;
        // setHighlighted only stores the flag, so the explicit notify is what recolors the visible
        // cells.
        adapter.setHighlighted(this.forbidControl);
        adapter.notifyDataSetChanged();
    }

    public void setRecyclerViewAdapterData(List<String> items) {
        // Does not notify. The new items appear on the next rebind, such as a selection change or
        // setForbidControl.
        adapter.setItems(items);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

}
