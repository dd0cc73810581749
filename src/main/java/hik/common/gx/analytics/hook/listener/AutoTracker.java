/*
 * Wraps the click, item-click and scroll listeners already set on a view tree in proxy objects, so
 * taps also reach the callbacks of a ListenerSet. attach stores the set and walks the children
 * that ViewHelper finds. Each view is sent either to list handling or to plain click handling. For
 * lists, a scroll proxy rebinds the visible children whenever scrolling goes idle, which also
 * covers rows created while scrolling. Framework fields are reached by reflection, and each
 * reflection failure is printed and that view is skipped. Existing proxies are detected, so
 * binding a view again does not nest them.
 */
package hik.common.gx.analytics.hook.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import hik.common.gx.analytics.R;
import hik.common.gx.analytics.listener.ClickListenerProxy;
import hik.common.gx.analytics.listener.ItemClickListenerProxy;
import hik.common.gx.analytics.listener.ListenerSet;
import hik.common.gx.analytics.listener.ScrollListenerProxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class AutoTracker {
    /**
     * Set by the most recent attach and read when click and item-click proxies are built, so
     * attach must run before bindView or bindChildren.
     */
    private ListenerSet binder;

    private AutoTracker() {
    }

    public static AutoTracker getInstance() {
        return AutoTracker.Holder.INSTANCE;
    }

    public void bindView(View v) {
        // EditText views are skipped, and every other non-list view goes to click binding.
        if (v != null && !(v instanceof EditText)) {
            if (v instanceof AbsListView) {
                this.bindListView((AbsListView)v);
            } else {
                this.bindClickListener(v);
            }
        }
    }

    public void attach(View content, ListenerSet binder) {
        if (content != null && binder != null) {
            this.binder = binder;
            // An empty or null child list binds nothing, but the binder is still replaced.
            List<View> subList = ViewHelper.findChildren(content);
            if (subList != null && subList.size() != 0) {
                for (View v : subList) {
                    this.bindView(v);
                }
            }

        }
    }

    public void bindListView(final AbsListView listView) {
        // The tag is set only after the item-click listener is wrapped. A list without an
        // item-click listener is never tagged, so its scroll hook is checked again on every visit.
        if (listView.getTag(R.id.tag_onItemClick) != null) {
            return;
        }

        try {
            Class<?> clazz = Class.forName("android.widget.AbsListView");
            Field mOnScrollListener = clazz.getDeclaredField("mOnScrollListener");
            mOnScrollListener.setAccessible(true);
            // This reads the private scroll-listener field directly and can be null. A null
            // listener is still passed into the proxy as its original.
            AbsListView.OnScrollListener orignL = (AbsListView.OnScrollListener)mOnScrollListener.get(listView);
            if (!(orignL instanceof ScrollListenerProxy)) {
                // The idle callback rebinds the list's current children, so rows laid out during a
                // scroll get their proxies once it stops.
                mOnScrollListener.set(listView, new ScrollListenerProxy((AbsListView.OnScrollListener)orignL, new ScrollListenerProxy.ScrollIdleCallback() {
                    @Override
                    public void onIdle() {
                        AutoTracker.this.bindChildren(listView);
                    }
                }));
            }

            AdapterView.OnItemClickListener itemClickListener = listView.getOnItemClickListener();
            // Only an existing item-click listener is wrapped. A list with none gets no item-click
            // tracking.
            if (itemClickListener != null && !(itemClickListener instanceof ItemClickListenerProxy)) {
                listView.setOnItemClickListener(new ItemClickListenerProxy(itemClickListener, this.binder.itemClickCallback));
                listView.setTag(R.id.tag_onItemClick, Boolean.TRUE);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void bindClickListener(View v) {
        // Non-clickable views are skipped, since only the click listener is hooked.
        if (v != null && v.isClickable()) {
            try {
                Class<?> viewClass = Class.forName("android.view.View");
                // The hidden getListenerInfo method returns the holder object whose
                // mOnClickListener field holds the view's click listener.
                Method listenerInfoMethod = viewClass.getDeclaredMethod("getListenerInfo");
                listenerInfoMethod.setAccessible(true);
                Object listenerInfoValue = listenerInfoMethod.invoke(v);
                Class<?> listenerInfoClass = Class.forName("android.view.View$ListenerInfo");
                Field originClickListener = listenerInfoClass.getDeclaredField("mOnClickListener");
                originClickListener.setAccessible(true);
                // This can be null for a clickable view with no listener, and it is then wrapped
                // as a null original.
                View.OnClickListener originListener = (View.OnClickListener)originClickListener.get(listenerInfoValue);
                if (!(originListener instanceof ClickListenerProxy)) {
                    originClickListener.set(listenerInfoValue, new ClickListenerProxy(originListener, this.binder.clickCallback));
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unlike bindListView, this does not check that the list was attached, so it relies on binder
     * already being set.
     */
    public void bindChildren(AbsListView listView) {
        if (listView == null) return;
        List<View> children = ViewHelper.findChildren(listView);
        Iterator<View> iterator = children.iterator();

        while (iterator.hasNext()) {
            View child = (View)iterator.next();
            this.bindView(child);
        }

    }

    /**
     * JVM class initialization creates INSTANCE exactly once, on the first getInstance call.
     */
    private static class Holder {
        public static final AutoTracker INSTANCE = new AutoTracker();
    }
}
