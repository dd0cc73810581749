/*
 * Extends EasyRecyclerView so that, whenever it is attached to a window, it finds the nearest
 * enclosing ScrollLayout and registers its inner RecyclerView with it. setAssociatedRecyclerView
 * does the parent walk and can be called again by owners, as RegionResListView does when its mode
 * changes. A nested dispatcher keeps a list of scroll listeners and fans each scroll event out to
 * them.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.AbsListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import hik.common.isms.basic.widget.scrolllayout.ScrollLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 资源树Recycler，附加到窗口时关联到外层的ScrollLayout
 */

public class ScrollLayoutRecyclerView extends EasyRecyclerView {

    public ScrollLayoutRecyclerView(Context context) {
        super(context);
    }

    public ScrollLayoutRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLayoutRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final ScrollListenerDispatcher scrollDispatcher = new ScrollListenerDispatcher();


    @Override
    protected void onAttachedToWindow() {
        // super runs first so the view is attached and its parent chain is in place before the
        // search.
        super.onAttachedToWindow();
        setAssociatedRecyclerView();
    }

    public void setAssociatedRecyclerView() {
        //向上查找最近的ScrollLayout并关联内部的RecyclerView
        ViewParent parent = getParent();
        // Stops at the first ScrollLayout found; if there is none, nothing is registered.
        while (parent != null){
            if (parent instanceof ScrollLayout) {
                ScrollLayout attachedScrollLayout = (ScrollLayout)parent;
                attachedScrollLayout.setAssociatedRecyclerView(getRecyclerView());
                break;
            }
            parent = parent.getParent();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 滚动监听分发
     */
    private class ScrollListenerDispatcher extends RecyclerView.OnScrollListener {
        /**
         * Listeners are compared by identity, so each instance is kept at most once.
         */
        private final List<RecyclerView.OnScrollListener> listeners = new ArrayList<>();

        public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
            // A null listener is ignored.
            if (listener == null) {
                return;
            }
            for (RecyclerView.OnScrollListener registeredListener : listeners) {
                if (listener == registeredListener) {
                    return;
                }
            }

            listeners.add(listener);
        }

        public void removeOnScrollListener(AbsListView.OnScrollListener listener) {
            if (listener == null) {
                return;
            }

            // Removes only the first matching entry and stops.
            Iterator<RecyclerView.OnScrollListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                if (listener == iterator.next()) {
                    iterator.remove();
                    return;
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Callbacks iterate over a copy so a listener may add or remove listeners during
            // dispatch without a ConcurrentModificationException.
            List<RecyclerView.OnScrollListener> listenersBackup = new ArrayList<>(listeners);
            for (RecyclerView.OnScrollListener listener : listenersBackup) {
                listener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Same copy-then-dispatch approach as onScrollStateChanged, after the base onScrolled
            // runs.
            super.onScrolled(recyclerView, dx, dy);
            List<RecyclerView.OnScrollListener> listenersBackup = new ArrayList<>(listeners);
            for (RecyclerView.OnScrollListener listener : listenersBackup) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        }
    }
}
