/*
 * Adapter for the side index bar: each entry from the list given to setItems becomes a square cell
 * whose size comes from HuiAzIndexView.itemSize, centred in an 18dp-wide column. Icon-type entries
 * draw a type-specific background and header entries show their text. Every color comes from
 * HuiCommonSDK's color object, which works before the SDK is initialised because getColorObject
 * then returns a default object. setSelectedPosition stores the selected row and rebinds the old
 * and new rows, so bindItem can recolor the selected icon and disable its content view.
 */
package com.dalsabex.hui.zaindex.list;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.hui.azindex.R;
import com.dalsabex.hui.zaindex.HuiAzIndexView;
import com.dalsabex.hui.zaindex.model.SideAnchorItem;
import com.dalsabex.hui.zaindex.model.SideCustomItem;
import com.dalsabex.hui.zaindex.model.SideHeaderItem;
import com.dalsabex.hui.zaindex.model.SideIconItem;
import com.dalsabex.hui.zaindex.model.SideListItem;
import com.dalsabex.hui.zaindex.model.SideNumberItem;
import com.dalsabex.hui.zaindex.model.SideSymbolItem;
import com.dalsabex.hui.zaindex.utils.DimenUtils;
import com.dalsabex.hui.zaindex.utils.ShapeDrawableUtils;
import com.dalsabex.huicommon.HuiCommonSDK;

import java.util.ArrayList;
import java.util.List;

public class SideListAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter: setItems copies entries into this list, so later changes to the
     * caller's list only show after another setItems call.
     */
    private List<SideListItem> items= new ArrayList<>();

    /**
     * 选中条目的下标
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder, the only factory used here, always returns
        // an ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for its layout params; attachToRoot is false because
        // RecyclerView attaches the view itself.
        View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hui_az_index_item_layout, parent, false);
        //根据索引条的条目尺寸来设置 item 的宽高
        int width = (int) DimenUtils.dpToPx(parent.getContext(), HuiAzIndexView.itemSize);
        // Width and height share the same value, so every cell is square, itemSize dp on each
        // side.
        int heigth = (int) DimenUtils.dpToPx(parent.getContext(), HuiAzIndexView.itemSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, heigth);
        // 计算左margin，使 item 在 18dp 宽度内居中
        int leftMargin = (int) ((DimenUtils.dpToPx(parent.getContext(), 18) - width) / 2);
        layoutParams.leftMargin=leftMargin;
        childView.setLayoutParams(layoutParams);
        return new ItemViewHolder(childView);
    }

    public void bindItem(@NonNull ItemViewHolder holder, int position) {
        // A size of 16 keeps the text size from the layout; any other size applies
        // HuiAzIndexView.textSize so the text scales with the cell.
        if (HuiAzIndexView.itemSize !=  16) {
            holder.textView.setTextSize(HuiAzIndexView.textSize);
        }
        SideListItem item = items.get(position);
        // Icon-like entries hide the text and use the image view, whose background is built from
        // the item's type in the selected or normal color.
        if (item instanceof SideSymbolItem) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            applyBackground(holder.imageView, item.getType(), selectedPosition == position);
        }
        if (item instanceof SideNumberItem) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            applyBackground(holder.imageView, item.getType(), selectedPosition == position);
        }else if (item instanceof SideIconItem) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            applyBackground(holder.imageView, item.getType(), selectedPosition == position);
        }else if (item instanceof SideAnchorItem) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            applyBackground(holder.imageView, item.getType(), selectedPosition == position);
        }else if (item instanceof SideCustomItem) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            applyBackground(holder.imageView, item.getType(),  selectedPosition == position);
        }else if (item instanceof SideHeaderItem){
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(item.getText());
            holder.imageView.setVisibility(View.GONE);
        }
        // Disabling the selected row's content view lets the state-based background set in the
        // holder show a different drawable for that row.
        if (selectedPosition >= 0 && selectedPosition ==position) {
            holder.contentView.setEnabled(false);
        }else {
            holder.contentView.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the whole list and redraws every row; selectedPosition is left as it was.
     */
    public void setItems(List<SideListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        int lastSelecte = selectedPosition;
        selectedPosition = position;
        // Both rows are rebound so the previous row loses its selected look and the new one gains
        // it; the payload lets the item animator rebind the same holder in place.
        notifyItemChanged(lastSelecte, 0);
        notifyItemChanged(position, 0);
    }

    /**
     * 设置字体颜色
     */
    private void applyTextColor(TextView view) {
        // The four colors feed a single ColorStateList, so the text color follows the view's state
        // with no work at bind time.
        int normalColor = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral2());
        int selectColor = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf());
        int disableColor = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf());
        int checkColor = Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf());
        view.setTextColor(ShapeDrawableUtils.createColorStateList(normalColor, selectColor, disableColor, checkColor));
    }

    /**
     *自定义背景
     */
    private void applyDefaultBackground(View view) {
        // The shape filled with the neutral colors is passed for three of the selector's states,
        // while the first argument is fully transparent.
        GradientDrawable normal = ShapeDrawableUtils.createShapeDrawable(
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral2()),
                Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf()), 0, 0, 1);
        view.setBackground(ShapeDrawableUtils.createSelector(ShapeDrawableUtils.createShapeDrawable(
                Color.parseColor("#00000000")
                ,
                Color.parseColor("#00000000")
                , 0, 0, 0)
                , normal, normal, normal));
    }

    /**
     * 设置切换选中状态的背景
     */
    private void applyBackground(View view, int type, boolean selected) {
        // The type chooses the drawable's shape and the selected flag only chooses its color,
        // neutral-f or neutral-2.
        if(selected) {
            view.setBackground(ShapeDrawableUtils.createTypeDrawable(view.getContext(), type,
                    Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutralf())));
        } else {
            view.setBackground(ShapeDrawableUtils.createTypeDrawable(view.getContext(), type,
                    Color.parseColor(HuiCommonSDK.getInstance().getColorObject(view.getContext()).getNeutral2())));
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids are the positions, so a row's id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    /**
     * Holds the three views of one cell; text color and default background are applied once here,
     * so a later change to the color object only reaches newly created holders.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout contentView;
        TextView textView;
        ImageView imageView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_view);
            textView = (TextView) itemView.findViewById(R.id.item_text);
            applyTextColor(textView);
            applyDefaultBackground(contentView);
            imageView = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
