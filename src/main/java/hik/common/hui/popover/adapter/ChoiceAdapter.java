/*
 * Shows a list of ChoiceItem entries as rows that each hold an icon and a text. The view holder
 * looks up the row's three views once and gives the row container a white background. Binding
 * first applies sizes and colours from a PopoverStyle when one is set, then fills in the item's
 * text and icon resource, and finally routes a click on the row container to the shared item click
 * listener.
 */
package hik.common.hui.popover.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.common.util.HUICommonUtils;
import hik.common.hui.popover.R;
import hik.common.hui.popover.style.PopoverStyle;
import hik.common.hui.popover.bean.ChoiceItem;
import hik.common.hui.popover.base.HUIBaseAdapter;

public class ChoiceAdapter extends HUIBaseAdapter {

    /**
     * Optional styling; while it is null, binding keeps the icon size, text size, text colour and
     * margin given by the layout.
     */
    private PopoverStyle style;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the root's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.hui_popover_list_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView text;
        public RelativeLayout contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img);
            text = itemView.findViewById(R.id.text_content);
            contentView = itemView.findViewById(R.id.contentView_rl);
            HUICommonUtils.applyBackground(contentView, Color.WHITE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (items != null && items.size() > 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (style != null) {
                // The layout params are changed in place rather than replaced, so the new width
                // and height take effect when the row is next laid out.
                RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) viewHolder.icon.getLayoutParams();
                iconLp.width = style.iconWidth;
                iconLp.height = style.iconHeight;

                // The style's text size is in raw pixels, so a value of 42 gives 42 px whatever
                // the device's font scale.
                viewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
                viewHolder.text.setTextColor(style.textColor);

                RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) viewHolder.text.getLayoutParams();
                textLp.leftMargin = style.iconTextSpacing;
            }

            // The base list is used raw here, so each entry is cast to ChoiceItem before it is
            // read.
            viewHolder.text.setText(((ChoiceItem) items.get(position)).getText());
            viewHolder.icon.setImageResource(((ChoiceItem) items.get(position)).getIconRes());
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and list are checked again at click time, since either can
                    // change after binding; the position passed is the one the row was bound with.
                    if (itemClickListener != null && items != null && items.size() > 0) {
                        itemClickListener.onItemClick(items, position);
                    }
                }
            });
        }
    }
}
