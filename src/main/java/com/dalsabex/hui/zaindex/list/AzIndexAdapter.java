/*
 * Feeds a list of ListItem entries into square index cells sized by HuiAzIndexView.itemSize.
 * Image-type items show a tinted icon and text items show their letter. setItems replaces the
 * whole list and redraws it, while setSelectedPosition moves the selection by rebinding only the
 * old and the new cell. During binding, the selected cell's content view is disabled and its icon
 * is tinted with neutralf instead of neutral2. Every color is looked up separately through
 * HuiCommonManager's stored ColorObject.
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
import com.dalsabex.hui.zaindex.item.CollectionItem;
import com.dalsabex.hui.zaindex.item.HotItem;
import com.dalsabex.hui.zaindex.item.ImageItem;
import com.dalsabex.hui.zaindex.item.ListItem;
import com.dalsabex.hui.zaindex.item.LocationItem;
import com.dalsabex.hui.zaindex.item.SearchItem;
import com.dalsabex.hui.zaindex.item.TextItem;
import com.dalsabex.hui.zaindex.util.DensityUtils;
import com.dalsabex.hui.zaindex.util.ShapeUtils;
import com.dalsabex.huicommon.HuiCommonManager;

import java.util.ArrayList;
import java.util.List;

public class AzIndexAdapter extends RecyclerView.Adapter {
    /**
     * The adapter keeps its own copy of the items, so changes to the caller's list are not seen
     * until setItems is called again.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * -1 means no cell is selected; bindItem compares this value with each bound position.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an IndexViewHolder.
        bindItem((IndexViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public IndexViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hui_az_index_item_layout, parent, false);
        // itemSize is in dp and is converted to pixels for the current density. Width and height
        // use the same value, so each cell is square.
        int width = (int) DensityUtils.dpToPx(parent.getContext(), HuiAzIndexView.itemSize);
        int height = (int) DensityUtils.dpToPx(parent.getContext(), HuiAzIndexView.itemSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // 居中显示
        layoutParams.leftMargin = (int) ((DensityUtils.dpToPx(parent.getContext(), 18) - width) / 2);
        // With itemSize 16 the margin computed above is half of the 2dp gap, which centers a 16dp
        // cell in an 18dp column. If itemSize is above 18, the margin becomes negative.
        view.setLayoutParams(layoutParams);
        return new IndexViewHolder(view);
    }

    public void bindItem(@NonNull IndexViewHolder holder, int position) {
        // Only a non-default cell size applies HuiAzIndexView.textSize. At size 16 the text size
        // from the layout is kept.
        if (16 != HuiAzIndexView.itemSize) {
            holder.textView.setTextSize(HuiAzIndexView.textSize);
        }
        // position must lie within items, otherwise get throws.
        ListItem listItem = items.get(position);
        // Image-type items hide the text and show the icon. The icon is tinted with neutralf when
        // this position is the selected one, otherwise with neutral2.
        if (listItem instanceof SearchItem) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            applyItemBackground(holder.imageView, listItem.getImageRes(), selectedPosition == position);
        }
        if (listItem instanceof LocationItem) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            applyItemBackground(holder.imageView, listItem.getImageRes(), selectedPosition == position);
        } else if (listItem instanceof ImageItem) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            applyItemBackground(holder.imageView, listItem.getImageRes(), selectedPosition == position);
        } else if (listItem instanceof CollectionItem) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            applyItemBackground(holder.imageView, listItem.getImageRes(), selectedPosition == position);
        } else if (listItem instanceof HotItem) {
            holder.textView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            applyItemBackground(holder.imageView, listItem.getImageRes(), selectedPosition == position);
        } else if (listItem instanceof TextItem) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(listItem.getText());
            holder.imageView.setVisibility(View.GONE);
        }
        // 更新选中状态item为不可用
        if (selectedPosition >= 0 && selectedPosition == position) {
            holder.contentView.setEnabled(false);
        } else {
            holder.contentView.setEnabled(true);
        }
    }


    @Override
    public long getItemId(int position) {
        // The id is simply the adapter position, so ids follow positions, not items.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views are looked up once per holder. The text color list and the pressed background do not
     * depend on the item, so they are applied at creation rather than on each bind.
     */
    class IndexViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentView;
        TextView textView;
        ImageView imageView;

        IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView.findViewById(R.id.content_view);
            this.textView = itemView.findViewById(R.id.item_text);
            applyTextColor(textView);
            applyDefaultBackground(contentView);
            this.imageView = itemView.findViewById(R.id.item_image);
        }
    }

    /**
     * Clears the list, copies in the new items and rebinds all cells. selectedPosition is left as
     * it was.
     */
    public void setItems(List<ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Rebinds the previously selected cell and the new one. The payload 0 is ignored, because the
     * payload overload of onBindViewHolder is not overridden and RecyclerView's default falls
     * through to the full bind.
     */
    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldPosition, 0);
        notifyItemChanged(selectedPosition, 0);
    }

    /**
     * The first argument, named disable, is neutral2; the other three are neutralf. Each color
     * triggers its own getColorObject lookup.
     */
    private void applyTextColor(TextView textView) {
        // 字体颜色处理
        int disable = Color.parseColor(HuiCommonManager.getInstance().getColorObject(textView.getContext()).getNeutral2());
        int selected = Color.parseColor(HuiCommonManager.getInstance().getColorObject(textView.getContext()).getNeutralf());
        int pressed = Color.parseColor(HuiCommonManager.getInstance().getColorObject(textView.getContext()).getNeutralf());
        int normal = Color.parseColor(HuiCommonManager.getInstance().getColorObject(textView.getContext()).getNeutralf());
        textView.setTextColor(ShapeUtils.createColorStateList(disable, selected, pressed, normal));
    }

    /**
     * Both drawables are built with ShapeUtils. The highlight passes shape 1, which is
     * GradientDrawable.OVAL, while the transparent layer is a RECTANGLE.
     */
    private void applyDefaultBackground(View view) {
        // 默认背景色
        GradientDrawable defaultDrawable = ShapeUtils.createShape(
                Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutral2()),
                Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutralf()),
                0, 0, 1
        );
        // 透明背景
        GradientDrawable gradientDrawable = ShapeUtils.createShape(
                Color.parseColor("#00000000"),
                Color.parseColor("#00000000"),
                0, 0, GradientDrawable.RECTANGLE);
        // 默认状态使用透明背景，按压状态使用默认背景
        view.setBackground(ShapeUtils.createStateListDrawable(
                gradientDrawable,
                defaultDrawable,
                defaultDrawable,
                defaultDrawable
        ));
    }

    /**
     * 对于需要设置图片的情况，默认背景，选中状态使用的背景
     */
    private void applyItemBackground(View view, int normal, boolean selected) {
        // tintDrawable takes the drawable resource id normal and the chosen color. The result
        // becomes the ImageView's background, not its image source.
        if (selected) {
            // 背景
            view.setBackground(ShapeUtils.tintDrawable(
                    view.getContext(),
                    normal,
                    Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutralf()))
            );
        } else {
            // 背景
            view.setBackground(ShapeUtils.tintDrawable(
                    view.getContext(),
                    normal,
                    Color.parseColor(HuiCommonManager.getInstance().getColorObject(view.getContext()).getNeutral2()))
            );
        }
    }
}
