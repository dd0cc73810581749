/*
 * Shows ChoiceItem entries in one of two row kinds: a text-only row, or an icon-and-text row,
 * chosen per item from the view type the base adapter derives from the icon resource. Both holders
 * inherit the text button and container lookup from the base holder, and the icon row also finds
 * its icon. Binding sets the text, sets the icon for the second kind, applies sizes and colours
 * from a PopoverStyle when one is set, and forwards clicks on the container to the item click
 * listener.
 */
package hik.common.hui.popover.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.common.util.HUICommonUtils;
import hik.common.hui.popover.R;
import hik.common.hui.popover.style.PopoverStyle;
import hik.common.hui.popover.bean.ChoiceItem;
import hik.common.hui.popover.base.HUIBaseAdapter;
import hik.common.hui.popover.base.HUIBaseViewHolder;

public class HChoiceAdapter extends HUIBaseAdapter {

    /**
     * Optional styling; while it is null, each row keeps the text size, colour, icon size and
     * margin from its own layout.
     */
    private PopoverStyle style;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HUIBaseViewHolder viewHolder = null;
        // The base adapter returns 1 for items whose icon resource is -1 and 2 for any other
        // value, so each item maps to one of the two layouts below.
        switch (viewType) {
            // 单行展示，纯文字
            case 1:
                viewHolder = new OneLineViewHolder(LayoutInflater.from(context).inflate(R.layout.hui_popover_hlist_oneline_item, parent, false));
                break;
            // 双行展示，带图标
            case 2:
                viewHolder = new DoubleLineViewHolder(LayoutInflater.from(context).inflate(R.layout.hui_popover_hlist_item, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    public static class OneLineViewHolder extends HUIBaseViewHolder {

        public OneLineViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DoubleLineViewHolder extends HUIBaseViewHolder {
        public ImageView icon;

        public DoubleLineViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.img);
            // Colour 0 is transparent in ARGB terms; the list-style adapter passes white here
            // instead.
            HUICommonUtils.applyBackground(contentView, 0);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            HUIBaseViewHolder viewHolder = (HUIBaseViewHolder) holder;
            // The type is worked out again from the item at this position, and the cast to
            // DoubleLineViewHolder in the other branch depends on the holder having been created
            // for that same type.
            if (getItemViewType(position) == 1) {
                // 处理单行样式
                viewHolder.textButton.setText(((ChoiceItem) items.get(position)).getText());
                // With no style the colour and size from the item layout are left as they are.
                if (style != null) {
                    // One-line rows read their own colour and size fields from the style, separate
                    // from the fields that two-line rows use.
                    viewHolder.textButton.setTextColorWithState(style.oneLineTextColor);
                    viewHolder.textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.oneLineTextSize);
                }

            } else if (getItemViewType(position) == 2) {
                // 处理双行样式
                DoubleLineViewHolder doubleLineViewHolder = (DoubleLineViewHolder) viewHolder;
                doubleLineViewHolder.icon.setImageResource(((ChoiceItem) items.get(position)).getIconRes());

                // The icon's parent is a LinearLayout, so its params are cast to that type;
                // bottomMargin sets the gap under the icon.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) doubleLineViewHolder.icon.getLayoutParams();
                if (style != null) {
                    layoutParams.bottomMargin = style.iconTextSpacing;
                    layoutParams.width = style.iconWidth;
                    layoutParams.height = style.iconHeight;
                }

                viewHolder.textButton.setText(((ChoiceItem) items.get(position)).getText());
                if (style != null) {
                    viewHolder.textButton.setTextColorWithState(style.textColor);
                    viewHolder.textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
                }
            }

            // As in the list adapter, the listener and list are checked again when the click
            // happens, and the bound position is reported.
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null && items != null && items.size() > 0) {
                        itemClickListener.onItemClick(items, position);
                    }
                }
            });
        }
    }
}
