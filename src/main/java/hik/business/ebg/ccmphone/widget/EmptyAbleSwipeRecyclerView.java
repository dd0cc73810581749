package hik.business.ebg.ccmphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * A SwipeRecyclerView that shows an empty view while it holds no rows. The check
 * starts once setStartCheck(true) is called (after the first answer), so no empty view flashes
 * before the first load.
 */
public class EmptyAbleSwipeRecyclerView extends SwipeRecyclerView {

    /**
     * Shown only while the list holds no data rows; its visibility is left alone until checking
     * starts.
     */
    private View mEmptyView;

    /** Rows (headers, the load-more footer) that do not count as data. */
    private int mIgnoredCount;

    private boolean mStartCheck;

    /**
     * Only changes that can alter the row count are watched; range changes keep the count.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyAbleSwipeRecyclerView(Context context) {
        super(context);
    }

    public EmptyAbleSwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyAbleSwipeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        // A null adapter registers nothing, and the check below treats it as empty.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // Checked once after the swap, since the new adapter may already hold rows.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView, int ignoredCount) {
        mEmptyView = emptyView;
        mIgnoredCount = ignoredCount;
        // Applies the new count at once, without waiting for the next data change.
        checkIfEmpty();
    }

    public void setStartCheck(boolean startCheck) {
        mStartCheck = startCheck;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // Until both an empty view exists and checking has started, visibility is not touched.
        if (mEmptyView == null || !mStartCheck) {
            return;
        }
        Adapter adapter = getAdapter();
        // A count at or below the ignored rows counts as empty.
        boolean empty = adapter == null || adapter.getItemCount() <= mIgnoredCount;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
