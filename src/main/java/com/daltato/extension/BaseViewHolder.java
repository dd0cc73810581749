/*
 * A RecyclerView view holder that caches child views by id and offers chained setters for text,
 * enabled state, text colour, background and visibility. setOnItemClickListener creates one
 * ItemClickHandler for this holder and attaches it to the item view.
 * setOnItemChildViewClickListener does the same with a ChildViewClickHandler on the item view's
 * direct children. On a click, each handler reads the holder's current adapter position and passes
 * it, together with the adapter's item data at that position, to its listener.
 */
package com.daltato.extension;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltato.extension.listener.OnItemChildViewClickListener;
import com.daltato.extension.listener.OnItemClickListener;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Handlers use the adapter to look up item data by position when a click arrives.
     */
    protected BaseRecyclerAdapter<T> adapter;
    protected ItemClickHandler<T> itemClickHandler;
    protected ChildViewClickHandler<T> childClickHandler;
    protected Context context;

    /**
     * Maps a view id to the view found for it, so each id is searched in the item view at most
     * once.
     */
    protected SparseArray<View> views;

    public BaseViewHolder(Context context, @NonNull View itemView,BaseRecyclerAdapter<T> adapter) {
        super(itemView);
        this.adapter = adapter;
        this.context = context;
        views = new SparseArray<>();
    }

    /**
     * A null listener leaves the item view's click listener unchanged. Once the handler exists, a
     * later call still attaches that first handler, so the listener it was built with stays in
     * effect.
     */
    private void bindItemViewClickEvent(OnItemClickListener<T> itemClickListener)
    {
        if(itemClickListener != null)
        {
            if(itemClickHandler == null)
            {
                // The handler needs this holder to read the adapter position when a click comes
                // in.
                itemClickHandler = new ItemClickHandler<>(adapter, itemClickListener);
                itemClickHandler.setViewHolder(this);
            }

            itemView.setOnClickListener(itemClickHandler);
        }
    }

    private void bindChildViewClickEvent(View itemView, OnItemChildViewClickListener<T>
            itemChildViewClickListener)
    {
        if(itemChildViewClickListener == null)
        {
            return;
        }

        // Like the item handler, this one is built once per holder, and the first listener given
        // is the one used.
        if(this.childClickHandler == null)
        {
            this.childClickHandler = new ChildViewClickHandler<>(adapter, itemChildViewClickListener);
            this.childClickHandler.setViewHolder(this);
        }

        // Only direct children of a ViewGroup item view are wired. Nested descendants get no child
        // listener, and neither does an item view that is not a ViewGroup.
        if(itemView instanceof ViewGroup)
        {
            ViewGroup root = (ViewGroup)itemView;
            int len = root.getChildCount();
            for(int i = 0; i < len; i++)
            {
                // Children without an id (View.NO_ID is -1) are skipped, so the listener can tell
                // which child was clicked by its id.
                View child = root.getChildAt(i);

                // 只查询有效的Id
                if(child.getId() > 0)
                {
                    child.setOnClickListener(this.childClickHandler);
                }
            }
        }
    }

    /**
     * 子Item子元素点击事件处理
     * @param <T>
     */
    public static class ChildViewClickHandler<T> implements View.OnClickListener{

        private OnItemChildViewClickListener<T> listener;
        private BaseViewHolder<T> viewHolder;
        private BaseRecyclerAdapter<T> adapter;

        public ChildViewClickHandler(BaseRecyclerAdapter<T> adapter, OnItemChildViewClickListener<T> listener)
        {
            this.adapter = adapter;
            this.listener = listener;
        }

        public void setViewHolder(BaseViewHolder<T> viewHolder)
        {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            if(adapter == null)
            {
                return;
            }

            if(viewHolder == null)
            {
                return;
            }

            if(listener == null)
            {
                return;
            }

            // The position is read at click time, not bind time, so it reflects inserts or moves
            // made after binding.
            int position = viewHolder.getAdapterPosition();
            listener.onItemClick(viewHolder,
                    adapter,
                    v,
                    position, adapter.getItemData(position));

        }
    }

    /**
     * item项点击处理
     * @param <T>
     */
    public static class ItemClickHandler<T> implements View.OnClickListener {

        private BaseViewHolder<T> viewHolder;

        private OnItemClickListener<T> listener;

        private BaseRecyclerAdapter<T> adapter;

        public ItemClickHandler(BaseRecyclerAdapter<T> adapter, OnItemClickListener<T> listener)
        {
            this.adapter = adapter;
            this.listener = listener;
        }

        public void setViewHolder(BaseViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {

            if(listener == null)
            {
                return;
            }

            if(adapter == null)
            {
                return;
            }

            // As with child clicks, the data passed is whatever the adapter holds at the position
            // current when the click happens.
            int dataPosition = viewHolder.getAdapterPosition();
            listener.onItemClick(viewHolder, v, adapter, dataPosition, adapter.getItemData(dataPosition));
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        bindItemViewClickEvent(listener);
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener<T> listener)
    {
        bindChildViewClickEvent(itemView, listener);
    }

    /**
     * The first call for an id searches the item view and stores the result. Later calls return
     * the stored view. The cast to V is unchecked, so asking for the wrong view type fails at the
     * caller's assignment.
     */
    public <V extends View> V findView(int resId)
    {
        View view = views.get(resId);
        if(view == null)
        {
            view = itemView.findViewById(resId);
            views.put(resId, view);
        }

        return (V)view;
    }

    public ImageView getImageView(int resId) {
        return findView(resId);
    }

    /**
     * Each setter returns this, so calls can be chained, e.g. setText(R.id.title,
     * "A").setVisible(R.id.icon, false).
     */
    public BaseViewHolder<T> setText(int viewId, String text)
    {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder<T> setEnabled(int viewId, boolean enabled)
    {
        View view = findView(viewId);
        view.setEnabled(enabled);
        return this;
    }

    public BaseViewHolder<T> setTextColorRes(int viewId, int resId)
    {
        TextView view = findView(viewId);
        // The colour resource is resolved through the context passed to the constructor.
        view.setTextColor(context.getResources().getColor(resId));
        return this;
    }

    public BaseViewHolder<T> setBackgroundRes(int viewId, int resId)
    {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder<T> setVisible(int viewId, boolean visible){
        View view = findView(viewId);
        // false uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


}
