/*
 * Binds date-grouped pictures to an ExpandableListView. Each header shows the group's date and
 * size. Under it sits a GridView whose ThumbnailGridAdapter lists that group's thumbnails. Grid
 * taps are forwarded to the registered listener as a group index, a cell index and the tapped
 * cell's selection image. setGroups swaps the backing list and refreshes the view. getPicture maps
 * a group and cell index back to its LocalPicture.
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

public class ImagesListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<PictureGroup> groups;
    private OnImageItemClickedListener itemClickedListener;

    public void setOnImageItemClickedListener(OnImageItemClickedListener listener){
        itemClickedListener = listener;
    }


    public ImagesListAdapter(Context context, List<PictureGroup> pictureGroupList) {
        this.context = context;
        this.groups = pictureGroupList;
    }

    public void setGroups(List<PictureGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public LocalPicture getPicture(int groupPosition, int childPosition) {
        // childPosition is an index into the group's thumbnail list, not an expandable-list child
        // index, since each group has a single list child.
        return groups.get(groupPosition).getThumbnailList().get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // each group shows all its pictures in a single grid child
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        // When the list asks for child 0 this returns the group's first thumbnail.
        return getPicture(i, i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when groups are replaced, so they are reported as not
        // stable.
        return false;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        // Holder pattern: the layout is inflated and its text view looked up once, then kept in
        // the tag for recycled views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .filemanager_layout_item_files_group_text, parent, false);
            holder = new GroupViewHolder();
            holder.dateText = convertView.findViewById(R.id.group_date_text);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        PictureGroup pictureGroup = groups.get(groupPosition);
        String dateInfo = pictureGroup.getDateInfo();
        // Takes the first ten characters as year, month and day, replacing characters 4 and 7 with
        // slashes. A yyyy-MM-dd value becomes yyyy/MM/dd, and with the size appended it reads
        // yyyy/MM/dd (12). A value shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        String groupText = dateInfo.substring(0, 4) + "/" + dateInfo.substring(5, 7) +
                "/" + dateInfo.substring(8,  10);
        groupText += " (" + pictureGroup.getGroupSize() + ")";
        holder.dateText.setText(groupText);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean
            isLastChild,
                             View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .filemanager_layout_item_files_child_grid_view, parent, false);
            holder = new GridViewHolder();
            holder.gridView = convertView.findViewById(R.id.files_grid_view);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // A new grid adapter is made on every bind, recycled rows included, so the grid shows the
        // group now at groupPosition.
        ThumbnailGridAdapter adapter = new ThumbnailGridAdapter(context, groups.get(groupPosition)
                .getThumbnailList());

        holder.gridView.setAdapter(adapter);
        // The listener is reset on each bind so its captured groupPosition matches the group this
        // row currently shows.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int itemPosition,
                                    long l) {
                // The selection image is looked up inside the tapped cell, not the whole grid, so
                // the listener gets the view of that exact thumbnail.
                final View selectedView = view.findViewById(R.id
                        .img_images_thumbnail_item_selected_image);
                // With no listener registered, taps are ignored.
                if (itemClickedListener != null) {
                    itemClickedListener.onImageItemClicked(groupPosition, itemPosition, selectedView);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }


    private static class GridViewHolder {
        private GridView gridView;
    }

    private static class GroupViewHolder {
        private TextView dateText;
    }

    /**
     * The two positions can be passed straight to getPicture to get the tapped LocalPicture.
     */
    public interface OnImageItemClickedListener {
        void onImageItemClicked(int parentPosition, int childPosition, View selectedView);
    }
}
