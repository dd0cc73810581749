package hik.business.bbg.appportal.home.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.event.MessageBadgeListener;
import hik.common.hi.framework.manager.HiMenuManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The menus' badges: the last value a module sent for each menu key (update_msg_badge: a count,
 * "dot", or "clear" / "" for none), shown in a menu item's badge container as the extra view that
 * the module gives for the key. The portal application sends the badges here; the menu grids
 * redraw when a value comes.
 */
public final class MenuBadges implements MessageBadgeListener {
    private static final MenuBadges INSTANCE = new MenuBadges();
    /**
     * Values may be written off the main thread and read on it in bind.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();
    /**
     * Weak keys let a dropped adapter leave the set without an unwatch call. WeakHashMap is not
     * thread-safe, so every access goes through the synchronized methods.
     */
    private final Set<RecyclerView.Adapter<?>> adapters = Collections.newSetFromMap(new WeakHashMap<>());
    private final Handler main = new Handler(Looper.getMainLooper());

    public static MenuBadges getInstance() {
        return INSTANCE;
    }

    /** The adapter's items are redrawn when a badge changes. */
    public synchronized void watch(RecyclerView.Adapter<?> adapter) {
        adapters.add(adapter);
    }

    @Override
    public void onReceiveMessageBadge(String menu, String msg) {
        if (menu == null) {
            return;
        }
        // A null msg is stored as "", which bind treats as no badge.
        values.put(menu, msg == null ? "" : msg);
        // Every watched adapter redraws, whichever menu changed. A copy of the set is iterated so
        // that watch may run meanwhile.
        main.post(() -> {
            for (RecyclerView.Adapter<?> adapter : watched()) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private synchronized ArrayList<RecyclerView.Adapter<?>> watched() {
        return new ArrayList<>(adapters);
    }

    /** Shows the key's badge in the container, or hides the container when there is none. */
    public void bind(ViewGroup container, String menuKey) {
        if (container == null) {
            return;
        }
        // Cleared first, since the container is reused across bindings.
        container.removeAllViews();
        String value = menuKey == null ? null : values.get(menuKey);
        // The extra view is requested again on each bind. If the module returns null, the
        // container stays hidden.
        View badge = value == null || value.isEmpty() || "clear".equals(value) ? null
                : HiMenuManager.getInstance().getMenuExtraView(container.getContext(), menuKey);
        if (badge instanceof TextView) {
            ((TextView) badge).setText("dot".equals(value) ? "" : value);
        }
        if (badge != null) {
            // a dot is a small round badge without text
            int dot = Math.round(8 * container.getResources().getDisplayMetrics().density);
            container.addView(badge, "dot".equals(value) ? new ViewGroup.LayoutParams(dot, dot)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.setVisibility(badge == null ? View.GONE : View.VISIBLE);
    }
}
