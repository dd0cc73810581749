/*
 * Shows a list of path names with one entry selected, and styles and sizes each entry by its
 * distance from that selection. Binding sets the text style first, then width and padding, then
 * the text. adjustWidth also sets the RecyclerView's own side padding: it centres the first entry,
 * and then applies a minimum padding once, recorded in paddingAdjusted. setSelectedPosition
 * rebinds every row so styles follow the selection, while setPaths and setHighlightSelected only
 * store their value. A click on any entry other than the selected one is passed to the listener.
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
import hik.common.isms.basic.utils.TextStyleUtils;

import java.util.List;

public class PathRecyclerViewAdapter extends RecyclerView.Adapter<PathRecyclerViewAdapter.PathItemHolder> {
    /**
     * The RecyclerView is kept so its measured width can size entries and its padding can be set;
     * its context also inflates the rows.
     */
    private final RecyclerView recyclerView;
    /**
     * Once this is true, adjustWidth stops changing the RecyclerView's padding. Nothing here sets
     * it back to false.
     */
    private boolean paddingAdjusted;
    /**
     * This starts at 0, so the first entry counts as selected until setSelectedPosition is called.
     */
    private int selectedPosition;
    private OnItemClickListener itemClickListener;
    private List<String> paths;
    /**
     * 高亮选中地址
     */
    private boolean highlightSelected;

    PathRecyclerViewAdapter(@NonNull RecyclerView recyclerView, List<String> paths) {
        this.recyclerView = recyclerView;
        this.paths = paths;
    }

    @NonNull
    @Override
    public PathItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PathItemHolder(
                LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.isms_resource_region_path_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PathItemHolder holder, int position) {
        holder.bind(getPath(position), position);
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    private String getPath(int position) {
        // A position at or past the end gives an empty string instead of throwing.
        if (position >= getItemCount()) {
            return "";
        } else {
            return paths == null ? "" : paths.get(position);
        }
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is needed because every row's style, width and padding depend on its
        // distance from the selection.
        notifyDataSetChanged();
    }

    void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void setPaths(List<String> paths) {
        // This only stores the list. No notify call is made here, so rows update on the next
        // refresh, such as one from setSelectedPosition.
        this.paths = paths;
    }

    /**
     * 设置高亮选中地址
     */
    public void setHighlightSelected(boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
    }

    class PathItemHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        PathItemHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.resource_window_organize_name_tv);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A click on the entry that is already selected is ignored.
                    if (itemClickListener != null && position != selectedPosition) {
                        itemClickListener.onItemClickListener(position);
                    }
                }
            });
        }

        void bind(String text, int position) {
            // Style comes first because adjustWidth measures the text with the view's paint, which
            // must already carry the new text size.
            updateTextStyle(nameView, position);
            adjustWidth(nameView, text, position);
            nameView.setText(text);
        }

        private void adjustWidth(TextView textView, String text, int position) {
            float textWidth = textView.getPaint().measureText(text);
            // Text width is capped at two thirds of the RecyclerView's measured width and then
            // raised to at least SizeUtils.a(48). For example, a measured width of 900 gives a cap
            // of 600, so text measuring 700 is sized as 600.
            float maxWith = recyclerView.getMeasuredWidth() * 2.0f / 3;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            //重新计算宽度
            textWidth = Math.min(textWidth, maxWith);
            textWidth = Math.max(SizeUtils.a(48), textWidth);
            //重新计算间距
            int deviation = Math.abs(selectedPosition - position);
            if (deviation < 2) {
                layoutParams.width = (int) textWidth + SizeUtils.a(12) * 2;
                textView.setPadding(SizeUtils.a(12), 0, SizeUtils.a(12), 0);
            } else if (deviation == 2) {
                layoutParams.width = (int) textWidth + SizeUtils.a(8) + SizeUtils.a(12);
                if (selectedPosition > position) {
                    textView.setPadding(SizeUtils.a(8), 0, SizeUtils.a(12), 0);
                } else {
                    textView.setPadding(SizeUtils.a(12), 0, SizeUtils.a(8), 0);
                }
            } else {
                layoutParams.width = (int) textWidth + SizeUtils.a(8) * 2;
                textView.setPadding(SizeUtils.a(8), 0, SizeUtils.a(8), 0);
            }
            // The RecyclerView's padding is changed only until the first entry other than position
            // 0 is bound.
            if (paddingAdjusted) {
                return;
            }
            if (position == 0) {
                //将第一个地址居中显示
                int padding = (recyclerView.getMeasuredWidth() - layoutParams.width) / 2;
                recyclerView.setPadding(padding, 0, padding, 0);
            } else {
                paddingAdjusted = true;
                //动态设置最小Padding, 使得始终可以滚动
                int padding = (recyclerView.getMeasuredWidth() - SizeUtils.a(48)) / 2;
                if (recyclerView.getPaddingLeft() < padding) {
                    recyclerView.setPadding(padding, 0, padding, 0);
                }
            }
        }

        private void updateTextStyle(View view, int position) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // Distance from the selection picks the size: the selected entry, its neighbours
                // at ±1 and farther entries each get their own size. Entries up to and including
                // the selection use the primary color and later ones use the secondary color;
                // highlightSelected switches all of them to the highlight color.
                if (position == selectedPosition) {
                    //选中的title
                    textView.setTextSize(TextStyleUtils.getSelectedTextSize());
                    textView.setTextColor(highlightSelected ? TextStyleUtils.getHighlightTextColor() : TextStyleUtils.getPrimaryTextColor());
                } else if (position == selectedPosition - 1) {
                    //前一个
                    textView.setTextSize(TextStyleUtils.getNearTextSize());
                    textView.setTextColor(highlightSelected ? TextStyleUtils.getHighlightTextColor() : TextStyleUtils.getPrimaryTextColor());
                } else if (position <= selectedPosition - 2) {
                    //更前面
                    textView.setTextSize(TextStyleUtils.getFarTextSize());
                    textView.setTextColor(highlightSelected ? TextStyleUtils.getHighlightTextColor() : TextStyleUtils.getPrimaryTextColor());
                } else if (position == selectedPosition + 1) {
                    //选中的下一个
                    textView.setTextSize(TextStyleUtils.getNearTextSize());
                    textView.setTextColor(highlightSelected ? TextStyleUtils.getHighlightTextColor() : TextStyleUtils.getSecondaryTextColor());
                } else if (position >= selectedPosition + 2) {
                    //更后面
                    textView.setTextSize(TextStyleUtils.getFarTextSize());
                    textView.setTextColor(highlightSelected ? TextStyleUtils.getHighlightTextColor() : TextStyleUtils.getSecondaryTextColor());
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
