/*
 * Builds the home page as one RecyclerView of blocks. Head and foot blocks inflate fixed layouts,
 * each menu grid kind gets its own MenuViewHolder type, and module blocks host the module's own
 * view inside a fresh FrameLayout. Menu holders are collected in a list so the more-menus editor's
 * result can reach each one. updateView resets that list together with the items.
 */
package hik.business.bbg.appportal.home.adapter.assembly;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The assembled home: the portal's head, menu and foot blocks and each module's block (its extra
 * view), in the order of the item list.
 */
public class AssemblyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final Fragment fragment;
    private final List<HomeAssemblyItem> items = new ArrayList<>();
    private final List<MenuViewHolder> menuHolders = new ArrayList<>();

    public AssemblyItemAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void updateView(List<HomeAssemblyItem> list) {
        List<HomeAssemblyItem> copy = new ArrayList<>(list);
        items.clear();
        items.addAll(copy);
        // Holders dropped here are added again when created or bound, so results reach menu
        // holders used since the last update.
        menuHolders.clear();
        notifyDataSetChanged();
    }

    /** The "more menus" editor's result goes to the menu blocks. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (MenuViewHolder holder : menuHolders) {
            // requestCode and data are ignored; each registered menu block receives only the
            // result code.
            holder.onMoreMenuActivityResult(resultCode);
        }
    }

    @Override
    public int getItemViewType(int position) {
        HomeAssemblyItem item = items.get(position);
        // menu blocks of different grid kinds need their own holders
        return item.type == 1 ? 10 + item.portalMenuItem.menuType : item.type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType >= 10) {
            MenuViewHolder holder = new MenuViewHolder(
                inflater.inflate(R.layout.bbg_appportal_item_assembly_menu, parent, false), activity, fragment, viewType - 10);
            menuHolders.add(holder);
            return holder;
        }
        if (viewType == 2 || viewType == 3) {
            return new RecyclerView.ViewHolder(inflater.inflate(viewType == 2
                ? R.layout.bbg_appportal_item_assembly_head : R.layout.bbg_appportal_item_assembly_foot, parent, false)) {
            };
        }
        // Any other type, module blocks of type 0 here, gets an empty full-width frame that is
        // filled with the module's view at bind.
        FrameLayout frame = new FrameLayout(activity);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeAssemblyItem item = items.get(position);
        // A recycled menu holder that was dropped by updateView is registered again here, so it
        // keeps receiving results.
        if (holder instanceof MenuViewHolder && !menuHolders.contains(holder)) {
            menuHolders.add((MenuViewHolder) holder);
        }
        if (item.type == 0) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            View view = item.moduleItem.view;
            frame.removeAllViews();
            // A View can have only one parent, so the module view is detached from any earlier
            // frame before it is added; addView would otherwise throw IllegalStateException.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
