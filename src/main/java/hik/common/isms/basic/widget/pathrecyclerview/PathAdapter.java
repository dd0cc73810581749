/*
 * Shows a list of strings as text cells whose text size, color, width and padding depend on how
 * far each position is from the selected position. Binding styles a cell, sizes it, then sets its
 * text. setSelectedPosition rebinds every cell. A tap on a cell other than the selected one goes
 * to the click listener. Binding position 0 pads the owning list so that cell is centered. The
 * first bind of any other position sets padding that centers a 48dp cell, and then freezes the
 * list's padding.
 */
package hik.common.isms.basic.widget.pathrecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

import hik.common.isms.basic.R;
import hik.common.isms.basic.utils.ThemeUtils;

import java.util.List;

public class PathAdapter extends RecyclerView.Adapter<PathAdapter.PathViewHolder> {

    /**
     * The owning list: it supplies the inflater context, and its measured width drives cell sizing
     * and side padding.
     */
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the centered item. It starts at 0 and decides both the text style and the width of
     * every bound cell.
     */
    private int selectedPosition;
    private List<String> items;
    /**
     * When true, every cell uses the highlight color instead of the primary or secondary color.
     */
    private boolean highlighted;
    /**
     * Becomes true once a position other than 0 is bound. After that, adjustWidth no longer
     * changes the list's padding.
     */
    private boolean paddingApplied;

    PathAdapter(@NonNull RecyclerView recyclerView, List<String> items) {
        this.recyclerView = recyclerView;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull PathViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    @NonNull
    public PathViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public PathViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.isms_resource_region_path_item_view, parent, false);
        return new PathViewHolder(view);
    }

    public void bindHolder(@NonNull PathViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns an empty string for a position past the end or for a null list, so binding does not
     * throw on those cases.
     */
    private String getItem(int position) {
        if (position >= getItemCount()) {
            return "";
        }
        if (items == null) {
            return "";
        }
        return items.get(position);
    }

    void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Every cell's style and width depend on its distance from the selection, so all cells are
        // rebound, not just the old and new selected ones.
        notifyDataSetChanged();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only swaps the list reference. Cells show the new items on the next notify, such as a
     * selection change.
     */
    void setItems(List<String> items) {
        this.items = items;
    }

    /**
     * Only stores the flag. The caller must notify for visible cells to change.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class PathViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        PathViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.resource_window_organize_name_tv);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the cell that is already selected is ignored, so the listener only
                    // hears about other positions.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != selectedPosition) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }

        void bind(String name, int position) {
            // The style is applied first so that measureText in adjustWidth measures the title at
            // its new text size.
            updateTextStyle(nameView, position);
            adjustWidth(nameView, name, position);
            nameView.setText(name);

        }


        private void adjustWidth(TextView tv, String title, int position) {
            // The text width is clamped between 48dp and two thirds of the list width. For
            // example, with a 900px list and 3x density, text 700px wide becomes 600, and text
            // 30px wide becomes 144.
            float textWidth = tv.getPaint().measureText(title);
            float maxWidth = recyclerView.getMeasuredWidth() * 2f / 3f;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
            int targetWidth = (int) Math.min(textWidth, maxWidth);
            targetWidth = Math.max(SizeUtils.dp2px(48), targetWidth);

            // The distance to the selection picks the horizontal padding, which is added to the
            // width. Within 1, both sides get 12dp, so 144 becomes 144+72=216. At exactly 2, the
            // side facing the selection gets 12dp and the outer side gets 8dp. Beyond 2, both
            // sides get 8dp.
            int diff = Math.abs(selectedPosition - position);
            if (diff < 2) {
                params.width = targetWidth + SizeUtils.dp2px(12) * 2;
                tv.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
            } else if (diff == 2) {
                params.width = targetWidth + SizeUtils.dp2px(8) + SizeUtils.dp2px(12);
                if (selectedPosition > position) {
                    tv.setPadding(SizeUtils.dp2px(8), 0, SizeUtils.dp2px(12), 0);
                } else {
                    tv.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(8), 0);
                }

            } else {
                params.width = targetWidth + SizeUtils.dp2px(8) * 2;
                tv.setPadding(SizeUtils.dp2px(8), 0, SizeUtils.dp2px(8), 0);
            }

            // padding只需要设置一次
            if (paddingApplied) {
                return;
            }
            // For position 0, the padding is (list width − cell width)/2, for example
            // (900−216)/2=342 on each side, which centers the first cell. Any other position sets
            // padding that centers a 48dp cell, only raising the current left padding, and then
            // sets the flag.
            if (position == 0) {
                int padding = (recyclerView.getMeasuredWidth() - params.width) / 2;
                recyclerView.setPadding(padding, 0, padding, 0);
            } else {
                paddingApplied = true;
                int padding = (recyclerView.getMeasuredWidth() - SizeUtils.dp2px(48)) / 2;
                if (recyclerView.getPaddingLeft() < padding) {
                    recyclerView.setPadding(padding, 0, padding, 0);
                }
            }
        }

        /**
         * Cells left of the selection use the primary color and cells right of it use the
         * secondary color. The selected cell gets the selected size, its direct neighbours get the
         * near size, and farther cells get the far size. The highlighted flag overrides the color
         * for all cells.
         */
        private void updateTextStyle(View view, int position) {
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (position == selectedPosition) {
                    tv.setTextSize(ThemeUtils.getSelectedTextSize());
                    tv.setTextColor(highlighted ? ThemeUtils.getHighlightTextColor() : ThemeUtils.getPrimaryTextColor());
                } else if (position == selectedPosition - 1) {
                    tv.setTextSize(ThemeUtils.getNearTextSize());
                    tv.setTextColor(highlighted ? ThemeUtils.getHighlightTextColor() : ThemeUtils.getPrimaryTextColor());
                } else if (position <= selectedPosition - 2) {
                    tv.setTextSize(ThemeUtils.getFarTextSize());
                    tv.setTextColor(highlighted ? ThemeUtils.getHighlightTextColor() : ThemeUtils.getPrimaryTextColor());
                } else if (position == selectedPosition + 1) {
                    tv.setTextSize(ThemeUtils.getNearTextSize());
                    tv.setTextColor(highlighted ? ThemeUtils.getHighlightTextColor() : ThemeUtils.getSecondaryTextColor());
                } else if (position >= selectedPosition + 2) {
                    tv.setTextSize(ThemeUtils.getFarTextSize());
                    tv.setTextColor(highlighted ? ThemeUtils.getHighlightTextColor() : ThemeUtils.getSecondaryTextColor());
                }
            }
        }
    }
}
