/*
 * Shows a two-level list of LevelBean groups and their leaf children, each row with a checkbox, a
 * name and an optional deduction score, and keeps the selected flags of groups and children in
 * step. setData replaces the list and the display mode. The display mode decides how group scores
 * are shown, whether the selected-count text appears, and whether tapping a group row expands it
 * or toggles its checkbox. Checkbox changes are written into the beans themselves, then reported
 * to the SelectionListener, then redrawn with notifyDataSetChanged. The ExpandableListView must be
 * passed in through setListView before group rows can expand on tap or child checks can take
 * effect.
 */
package hik.business.ebg.patrolphone.moduel.inspection.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择数据列表适配器
 */
public class ProblemExpandableAdapter extends BaseExpandableAdapter {
    private Context context = null;
    /**
     * Holds its own copy of the references given to setData, so later edits to the caller's list
     * do not change the rows. The beans themselves are shared, and their selected flags are
     * changed in place.
     */
    private List<LevelBean> items = new ArrayList<>();
    private ExpandableListView listView;
    /**
     * Values of 4 and above switch groups to summed child scores and expand-on-tap; values 2 and 3
     * hide the selected-count text.
     */
    private int displayMode = 0; // 显示模式
    /**
     * When false, the score views of both groups and children are hidden, though their text is
     * still set.
     */
    private boolean showScore;// 是否显示分数

    public ProblemExpandableAdapter(Context context, boolean showScore) {
        this.context = context;
        this.showScore = showScore;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    private SelectionListener listener;

    /**
     * Every check change reports the group bean, not the child; onDataChanged follows only group
     * checkbox changes.
     */
    public interface SelectionListener {
        void onItemSelected(LevelBean item);

        void onItemDeselected(LevelBean item);

        void onDataChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list contents without notifying, so the caller must call notifyDataSetChanged
     * afterwards for the rows to update.
     */
    public void setData(List<LevelBean> data, int displayMode) {
        if (items != null) {
            items.clear();
            items.addAll(data);
        }
        this.displayMode = displayMode;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // A null leaf list or an out-of-range group index lands in the catch and yields zero
            // children.
            return items.get(groupPosition).getLeafBean().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LevelBean bean = items.get(groupPosition);
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.patrolphone_item_postil_group_layout, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.tvName);
            viewHolder.tvCount = convertView.findViewById(R.id.tvCount);
            viewHolder.tvScore = convertView.findViewById(R.id.tvScore);
            viewHolder.ivIndicator = convertView.findViewById(R.id.ivIndicator);
            viewHolder.cb = convertView.findViewById(R.id.cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.tvScore.setVisibility(showScore ? View.VISIBLE : View.GONE);
        viewHolder.groupPosition = groupPosition;
        viewHolder.tvName.setText(bean.getItemName());
        // In modes 4 and up a group's scores are sums over its selected children, counted only
        // while the group itself is selected. For example, selected children with item scores 2
        // and 3 and patrol scores 1 and 2 give spotScore 5 and patrolScore 3, and the row shows
        // "-3".
        if (displayMode >= 4) {
            int spotScore = 0, patrolScore = 0;
            if (bean.getLeafBean() != null && !bean.getLeafBean().isEmpty() && bean.isSelected()) {
                for (int i = 0; i < bean.getLeafBean().size(); i++) {
                    if (bean.getLeafBean().get(i) != null && bean.getLeafBean().get(i).isSelected()) {
                        spotScore += bean.getLeafBean().get(i).getItemScore();
                        patrolScore += bean.getLeafBean().get(i).getPatrolScore();
                    }
                }
            }
            // A group with no children is scored as 1 for both values; since the two are equal it
            // shows "-1" with no score suffix.
            if (bean.getLeafBean() == null || bean.getLeafBean().isEmpty()) {
                spotScore = 1;
                patrolScore = 1;
            }
            // Positive scores get a leading minus sign and zero or negative values are shown
            // unchanged, so 3 becomes "-3" and 0 stays "0".
            String patrolScoreText = (patrolScore > 0 ? "-" + patrolScore : patrolScore + "");
            String spotScoreText = (spotScore > 0 ? "-" + spotScore : spotScore + "");
            if (bean.getLeafBean() == null || bean.getLeafBean().size() == 0) {
                viewHolder.ivIndicator.setVisibility(View.GONE);
                if (patrolScore == spotScore) {
                    viewHolder.tvScore.setText(spotScoreText);
                } else {
                    viewHolder.tvScore.setText(patrolScoreText + "/" + spotScoreText + context.getString(R.string.patrolphone_score));
                }

            } else {
                viewHolder.ivIndicator.setVisibility(View.VISIBLE);
                viewHolder.tvScore.setText(patrolScoreText);
            }
        } else {
            // Below mode 4 the group's own scores are shown. Equal patrol and item scores of 5
            // give "-5" plus the score suffix, while 3 and 5 give "-3/-5" plus the suffix.
            if (bean.getPatrolScore() == bean.getItemScore()) {
                viewHolder.tvScore.setText((bean.getItemScore() > 0 ? "-" + bean.getItemScore() : bean.getItemScore() + "") + context.getString(R.string.patrolphone_score));
            } else {
                viewHolder.tvScore.setText((bean.getPatrolScore() > 0 ? "-" + bean.getPatrolScore() : bean.getPatrolScore() + "") + "/" + (bean.getItemScore() > 0 ? "-" + bean.getItemScore() : bean.getItemScore() + "") + context.getString(R.string.patrolphone_score));
            }

            viewHolder.ivIndicator.setVisibility(View.GONE);
        }
        viewHolder.ivIndicator.setImageResource(isExpanded ? R.mipmap.patrolphone_list_icon_32_arrow_bottom_g : R.mipmap.patrolphone_list_icon_32_arrow_down_g);

        // Counts selected children for the count text and the checkbox drawable; every child in
        // the leaf list must be non-null here.
        int counSelect = 0;
        int countAll = 0;
        if (bean.getLeafBean() != null) {
            countAll = bean.getLeafBean().size();
            for (LevelBean child : bean.getLeafBean())
                if (child.isSelected())
                    counSelect += 1;
        }
        // The half-selection drawable is used whenever the selected count differs from the total,
        // including zero selected out of several. The checked state itself still comes from
        // bean.isSelected() below.
        if (counSelect == countAll || countAll <= 0) {
            viewHolder.cb.setButtonDrawable(R.drawable.patrolphone_checkbox_blue);
        } else {
            viewHolder.cb.setButtonDrawable(R.drawable.patrolphone_checkbox_halfsel_blue);
        }


        if (displayMode == 3 || displayMode == 2) {
            viewHolder.tvCount.setVisibility(View.GONE);
        } else {
            viewHolder.tvCount.setVisibility(View.VISIBLE);
            String format = context.getResources().getString(R.string.patrolphone_postil_group_format);
            // The format string receives the selected count, then the total, and the result is
            // parsed as HTML.
            viewHolder.tvCount.setText(Html.fromHtml(String.format(format, counSelect, countAll)));
        }

        // The old listener is removed first so that setting the checked state of a recycled view
        // does not run onGroupCheckChanged for the wrong group.
        viewHolder.cb.setOnCheckedChangeListener(null);
        viewHolder.cb.setChecked(bean.isSelected());
        // The position is stored on the checkbox so the shared callback knows which group was
        // toggled.
        viewHolder.cb.setTag(R.id.patrolphone_expandable_group_position, groupPosition);
        viewHolder.cb.setOnCheckedChangeListener((buttonView, isChecked) -> onGroupCheckChanged(buttonView, isChecked));

        // In modes 4 and up, tapping the row expands or collapses it and only the checkbox changes
        // selection; otherwise tapping the row acts as a checkbox click.
        if (displayMode >= 4) {
            convertView.setOnClickListener(v -> toggleGroup(v));
        } else {
            convertView.setOnClickListener(v -> performGroupCheck(v));
        }

        return convertView;
    }

    /**
     * Group选中状态改变的回调
     */
    private void onGroupCheckChanged(CompoundButton buttonView, boolean isChecked) {
        //根据tag记录索引
        int groupPosition = (int) buttonView.getTag(R.id.patrolphone_expandable_group_position);
        //获取对应的实体类
        LevelBean bean = items.get(groupPosition);
        // Checking a group selects all its children and unchecking clears them, overriding any
        // partial child selection; notifyDataSetChanged redraws only when there are children. On
        // select the listener is told after the children change, on deselect before.
        if (isChecked) {//选中
            bean.setSelected(true);
            if (bean.getLeafBean() != null && !bean.getLeafBean().isEmpty()) {
                for (int i = 0; i < bean.getLeafBean().size(); i++) {
                    bean.getLeafBean().get(i).setSelected(true);
                }
                notifyDataSetChanged();
            }
            if (listener != null)
                listener.onItemSelected(bean);
        } else {//取消
            bean.setSelected(false);
            if (listener != null)
                listener.onItemDeselected(bean);
            if (bean.getLeafBean() != null && !bean.getLeafBean().isEmpty()) {
                for (int i = 0; i < bean.getLeafBean().size(); i++) {
                    bean.getLeafBean().get(i).setSelected(false);
                }
                notifyDataSetChanged();
            }
        }
        // onDataChanged follows every group checkbox change, after the per-item callback.
        if (listener != null)
            listener.onDataChanged();
    }

    /**
     * Reads the group position from the row's holder tag, so it depends on rows built by
     * getGroupView and on setListView having been called.
     */
    private void toggleGroup(View view) {
        GroupViewHolder header = (GroupViewHolder) view.getTag();
        if (listView.isGroupExpanded(header.groupPosition)) {
            listView.collapseGroup(header.groupPosition);
        } else {
            listView.expandGroup(header.groupPosition);
        }
    }


    /**
     * Clicking the checkbox in code flips it and fires its change listener, so row taps follow the
     * same path as checkbox taps.
     */
    private static void performGroupCheck(View v) {
        GroupViewHolder holder = (GroupViewHolder) v.getTag();
        holder.cb.performClick();
    }

    @Keep
    static class GroupViewHolder {
        CheckBox cb;
        TextView tvScore;
        TextView tvName;
        TextView tvCount;
        ImageView ivIndicator;
        int groupPosition;         //Group索引值
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // ExpandableListView asks only for existing children, so the leaf list is present for this
        // group.
        LevelBean bean = items.get(groupPosition).getLeafBean().get(childPosition);

        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.patrolphone_items_postil_sub_layout, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.cb = convertView.findViewById(R.id.cb);
            viewHolder.tvName = convertView.findViewById(R.id.tvName);
            viewHolder.tvScore = convertView.findViewById(R.id.tv_score);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        viewHolder.tvScore.setVisibility(showScore ? View.VISIBLE : View.GONE);
        viewHolder.tvName.setText(bean.getItemName());
        // Child scores use the same minus-sign and "patrol/item" format as groups below mode 4.
        if (bean.getPatrolScore() == bean.getItemScore()) {
            viewHolder.tvScore.setText((bean.getItemScore() > 0 ? "-" + bean.getItemScore() : bean.getItemScore() + "") + context.getString(R.string.patrolphone_score));
        } else {
            viewHolder.tvScore.setText((bean.getPatrolScore() > 0 ? "-" + bean.getPatrolScore() : bean.getPatrolScore() + "") + "/" + (bean.getItemScore() > 0 ? "-" + bean.getItemScore() : bean.getItemScore() + "") + context.getString(R.string.patrolphone_score));
        }

        // Detached for the same reason as in getGroupView; both positions are tagged because one
        // callback serves every child checkbox.
        viewHolder.cb.setOnCheckedChangeListener(null);
        viewHolder.cb.setChecked(bean.isSelected());
        viewHolder.cb.setTag(R.id.patrolphone_expandable_group_position, groupPosition);
        viewHolder.cb.setTag(R.id.patrolphone_expandable_child_position, childPosition);
        viewHolder.cb.setOnCheckedChangeListener((buttonView, isChecked) -> onChildCheckChanged(buttonView, isChecked));
        convertView.setOnClickListener(v -> performChildCheck(v));
        return convertView;
    }

    /**
     * Item选中状态改变的回调
     */
    private void onChildCheckChanged(CompoundButton buttonView, boolean isChecked) {

        //根据tag分别记录索引
        int groupPosition = (int) buttonView.getTag(R.id.patrolphone_expandable_group_position);
        int childPosition = (int) buttonView.getTag(R.id.patrolphone_expandable_child_position);
        // The child's flag is written only while its group is expanded. A null listView or leaf
        // list throws into the catch below, leaving the group flag and the listener untouched.
        try {
            //获取对应的实体类
            LevelBean bean = items.get(groupPosition);
            //计算该组中勾选的Item个数
            int count = 0;
            //如果当前组没有展开，不修改数据
            if (listView.isGroupExpanded(groupPosition)) {
                //修改对应组中Item的选中状态
                bean.getLeafBean().get(childPosition).setSelected(isChecked);
            }
            //遍历该组下的所有Item，进行个数计算
            Iterator<LevelBean> iterator = bean.getLeafBean().iterator();
            // Counts after the change, so count == 1 on a check means this was the first selected
            // child in the group.
            while (iterator.hasNext()) {
                if (iterator.next().isSelected())
                    count++;
            }
            //如果该组下选中个数等于1且当前操作为勾选，设置该组为勾选状态
            if (count == 1 && isChecked) {
                // The first checked child marks the group selected; checking more children leaves
                // the group as it is.
                bean.setSelected(true);
            }
            //如果该组下选中个数为0且当前操作为取消勾选，设置该组为取消勾选状态
            if (count == 0 && !isChecked) {
                // Clearing the last selected child clears the group; unchecking while others stay
                // selected keeps the group selected.
                bean.setSelected(false);
            }
            // The listener receives the parent group bean, and onDataChanged is not called from
            // this path.
            if (isChecked) {//选中
                if (listener != null)
                    listener.onItemSelected(bean);
            } else {//取消
                if (listener != null)
                    listener.onItemDeselected(bean);
            }

            // Redraws so the group row's count, half-selection drawable and mode-4 score sum pick
            // up the change.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as performGroupCheck: the row tap becomes a checkbox click and runs
     * onChildCheckChanged.
     */
    private static void performChildCheck(View v) {
        ChildViewHolder holder = (ChildViewHolder) v.getTag();
        holder.cb.performClick();
    }

    @Keep
    static class ChildViewHolder {
        CheckBox cb;
        TextView tvScore;
        TextView tvName;
    }

}
