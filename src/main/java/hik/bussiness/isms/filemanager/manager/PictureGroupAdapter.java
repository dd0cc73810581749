/*
 * Adapts the group list to an ExpandableListView. Each group row shows its date and item count.
 * Each group has exactly one child row, which holds a GridView backed by a fresh ThumbnailAdapter
 * over that group's thumbnail list. Grid item clicks are forwarded to the registered listener as a
 * group and grid position, together with the tapped cell's selected-mark view. The view owning
 * this adapter shares its group list and replaces it through setGroups.
 */
package hik.bussiness.isms.filemanager.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;

import java.util.List;

/**
 * General Description:
 * <p>
 * 文件分组adapter
 */
public class PictureGroupAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<PictureGroup> groups;
    private OnImageItemClickListener itemClickListener;

    /**
     * Keeps the caller's list object rather than a copy, so the view and adapter read the same
     * groups.
     */
    public PictureGroupAdapter(Context context, List<PictureGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Swaps the list and redraws all rows; the view calls this each time new groups arrive.
     */
    public void setGroups(List<PictureGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public LocalPicture getPicture(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getThumbnailList().get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPicture(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not rely on them to
        // track rows across changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // Recycled rows keep their holder in the tag, so only new rows are inflated and searched
        // for the grid.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filemanager_layout_item_files_child_grid_view,
                    parent, false);
            holder = new ChildHolder();
            holder.gridView = convertView.findViewById(R.id.files_grid_view);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // A new ThumbnailAdapter is attached on every bind, so each grid redraws from the current
        // selected flags of the group's pictures.
        ThumbnailAdapter adapter = new ThumbnailAdapter(context, groups.get(groupPosition).getThumbnailList());
        holder.gridView.setAdapter(adapter);

        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the grid position as childPosition together with the cell's
                // selected-mark view, so the caller can show or hide the mark without rebinding
                // the grid.
                View imageChoose = view.findViewById(R.id.img_images_thumbnail_item_selected_image);
                if (itemClickListener != null) {
                    itemClickListener.onImageItemClick(groupPosition, position, imageChoose);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group, the grid row that holds every thumbnail of that group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filemanager_layout_item_files_group_text,
                    parent, false);
            holder = new GroupHolder();
            holder.dateText = convertView.findViewById(R.id.group_date_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        PictureGroup group = groups.get(groupPosition);
        String date = group.getDateInfo();
        // Takes characters 0–3, 5–6 and 8–9 and drops those at 4 and 7, so "2019-01-23" becomes
        // "2019/01/23"; the date must be non-null and at least 10 characters long or substring
        // throws.
        String formatDate = date.substring(0, 4)
                + "/"
                + date.substring(5, 7)
                + "/"
                + date.substring(8, 10);
        //日期字符串加上数量格式：2019/01/23 (10)
        formatDate += " (" + group.getGroupSize() + ")";
        holder.dateText.setText(formatDate);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which change whenever the groups are replaced.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setOnImageItemClickedListener(OnImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    private static class ChildHolder {
        private GridView gridView;
    }

    private static class GroupHolder {
        private TextView dateText;
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(int groupPosition, int childPosition, View imageChoose);
    }
}
