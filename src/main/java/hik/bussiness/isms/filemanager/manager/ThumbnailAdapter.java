/*
 * Feeds one group's pictures into a GridView as square thumbnails. Each cell's size comes from the
 * screen width. The image is loaded by Glide from the file path. Two overlay marks are shown or
 * hidden from the picture's own state: the selected mark from its selected flag, and the video
 * mark from its type. Selection changes made elsewhere show up whenever cells are rebound.
 */
package hik.bussiness.isms.filemanager.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

import java.util.List;

/**
 * General Description:
 * <p>
 * 缩略图列表
 */
public class ThumbnailAdapter extends BaseAdapter {
    private Context context;
    private List<LocalPicture> pictures;

    ThumbnailAdapter(Context context, List<LocalPicture> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filemanager_layout_item_thumb, parent, false);
            holder = new ThumbnailHolder();
            holder.thumbnailLayout = convertView.findViewById(R.id.images_thumbnail_item);
            holder.thumbnailImage = convertView.findViewById(R.id.img_images_thumbnail_item);
            holder.selectedMark = convertView.findViewById(R.id.img_images_thumbnail_item_selected_image);
            holder.videoMark = convertView.findViewById(R.id.img_images_thumbnail_item_video_bg);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }

        //每行4张图片，宽度为屏幕宽度减去6dp后四等分
        int width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(6.0f)) / 4;
        // The cast holds because the item is inflated against the GridView parent, so its params
        // are AbsListView.LayoutParams; width and height are set equal to keep cells square.
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) holder.thumbnailLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        holder.thumbnailLayout.setLayoutParams(layoutParams);

        LocalPicture picture = pictures.get(position);

        // Centre-crops into the square cell and caches the transformed result on disk. Thumbnails
        // load at high priority. A missing or unreadable file shows the default no-picture
        // drawable.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.drawable.isms_default_no_pic_black_md)
                .priority(Priority.HIGH);

        Glide.with(holder.thumbnailImage.getContext())
                .load(picture.getImagePath())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnailImage);


        // Both branches are needed because cells are recycled; without the GONE branch a reused
        // cell would keep the previous item's mark.
        if (picture.isSelected()) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }

        // Video items show the play mark over the thumbnail; for images it is hidden but still
        // keeps its place in the layout.
        if (picture.getType() == LocalPicture.ImageType.VIDEO) {
            holder.videoMark.setVisibility(View.VISIBLE);
        } else {
            holder.videoMark.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private static class ThumbnailHolder {
        private RelativeLayout thumbnailLayout;//item根布局，方便添加标记
        private ImageView thumbnailImage;//图标
        private View selectedMark;//选中标记
        private ImageView videoMark;//播放按钮标记
    }
}
