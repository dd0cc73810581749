/*
 * Shows local pictures and videos as date groups, each group holding one grid of thumbnails.
 * showPictures replaces the group list, expands every group and flattens all items into
 * allPictures. allPictures is used for counts and for the viewer activities' positions. In
 * selection mode, taps toggle a picture's flag and its mark, and collect it in selectedPictures.
 * The delete and share buttons then act on that list. Delete goes through the presenter and then
 * resets edit mode on both this view and the activity. Share sets enterShare so the activity can
 * leave selection mode when it resumes.
 */
package hik.bussiness.isms.filemanager.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import com.blankj.utilcode.util.ToastUtils;

import hik.bussiness.isms.filemanager.PictureSelection;
import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;
import hik.bussiness.isms.filemanager.image.FileImageActivity;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.hui.dialog.HuiDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * General Description:
 * <p>
 * 文件管理器界面
 */
public class FilesManagerView extends FrameLayout implements View.OnClickListener, FilesManagerContract.View2 {
    private ExpandableListView groupListView;
    /**
     * 没有数据时的提示
     */
    private TextView emptyText;
    /**
     * 编辑模式时的删除布局
     */
    private View deleteLayout;
    /**
     * 删除按钮
     */
    private TextView deleteButton;
    /**
     * 分享按钮
     */
    private TextView share;
    private FilesManagerContract.Presenter presenter;
    private PictureGroupAdapter adapter;
    /**
     * Set true in init and in onAttachedToWindow, false on detach; the presenter reads it through
     * isAttached before touching the view.
     */
    private boolean attached;
    /**
     * 文件列表编辑模式
     */
    private boolean selectionMode = false;
    /**
     * Starts as the same list object the adapter holds; showPictures swaps in the new list on both
     * sides together.
     */
    private List<PictureGroup> groups = new ArrayList<>();
    /**
     * 全量图片（包括视频）
     */
    private ArrayList<LocalPicture> allPictures = new ArrayList<>();
    /**
     * 用于批量编辑的图片项，如批量删除、批量分享
     */
    private List<LocalPicture> selectedPictures = new LinkedList<>();

    /**
     * 加载进度
     */
    private View progressView;

    /**
     * 是否进入分享界面
     */
    private boolean enterShare = false;

    public FilesManagerView(Context context) {
        super(context);
        init();
    }

    public FilesManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.filemanager_view_files_manager, this);
        groupListView = findViewById(R.id.thumb_picture_list_view);
        emptyText = findViewById(R.id.empty_picture_text);
        deleteLayout = findViewById(R.id.del_layout);
        deleteButton = findViewById(R.id.delete_btn);
        share = findViewById(R.id.share_btn);
        progressView = findViewById(R.id.file_progress);

        deleteButton.setOnClickListener(this);
        share.setOnClickListener(this);

        adapter = new PictureGroupAdapter(ISMSUtils.getActivity(this), groups);
        groupListView.setAdapter(adapter);
        // Returning true consumes group clicks, so the groups expanded in showPictures cannot be
        // collapsed by a tap on the date header.
        groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });

        groupListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        //图片项点击事件监听
        adapter.setOnImageItemClickedListener(new PictureGroupAdapter.OnImageItemClickListener() {
            @Override
            public void onImageItemClick(int groupPosition, int childPosition, View image) {
                // Each group has a single child row holding a grid, so childPosition here is the
                // grid position inside that group's thumbnail list.
                LocalPicture picture = groups.get(groupPosition).getThumbnailList().get(childPosition);
                if (selectionMode) {//编辑模式，直接选中并生成标记
                    // The model flag and the mark view are changed together; the flag is what
                    // ThumbnailAdapter reads when the grid is rebound later.
                    if (picture.isSelected()) {
                        picture.setSelected(false);
                        image.setVisibility(View.GONE);
                        selectedPictures.remove(picture);
                    } else {
                        picture.setSelected(true);
                        image.setVisibility(View.VISIBLE);
                        selectedPictures.add(picture);
                    }
                    // With three pictures picked the title becomes the screen name followed by
                    // "(3)"; with none both buttons are disabled again.
                    String title = getResources().getString(R.string.filemanager_manu_name)
                            + "(" + selectedPictures.size() + ")";
                    ((FilesManagerActivity) ISMSUtils.getActivity(FilesManagerView.this)).setTitleText(title);
                    //如果没有选中任何的图片则禁用分享和删除功能
                    setManagerButtonEnable(!selectedPictures.isEmpty());
                } else {//浏览模式，播放视频或者预览图片
                    Intent intent;
                    if (picture.getType() == LocalPicture.ImageType.VIDEO) {
                        intent = new Intent(getContext(), VideoPlayActivity.class);
                        intent.putExtra("isms_file_argument_local_image", picture);
                        intent.putExtra("isms_file_local_video_index_title",
                                getGlobalIndex(groupPosition, childPosition) + 1);//点击第几个文件
                        intent.putExtra("isms_file_local_file_total_size", allPictures.size());//文件总数
                    } else {
                        // The image viewer receives the whole flat list, videos included, and the
                        // 0-based position of the tapped item within it.
                        intent = new Intent(getContext(), FileImageActivity.class);
                        //所有的图片和视频文件列表
                        intent.putParcelableArrayListExtra("isms_file_image_list", allPictures);
                        intent.putExtra("isms_file_image_current_index",
                                getGlobalIndex(groupPosition, childPosition));
                    }
                    //打开时从缩略图中心放大到全屏
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(image
                            , image.getWidth() / 2
                            , image.getHeight() / 2
                            , 0, 0);
                    Activity activity = ISMSUtils.getActivity(FilesManagerView.this);
                    activity.startActivity(intent, optionsCompat.toBundle());
                }
            }
        });

        // Set here too, so presenter callbacks that arrive before the view reaches the window
        // still update it.
        attached = true;
    }

    @Override
    public void setPresenter(FilesManagerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPictures(List<PictureGroup> pictures, boolean autoPlay) {
        // No files: the data source hands over null
        if (pictures == null) {
            clearPictures();
            return;
        }
        // Replaces the list here and in the adapter, then expands every group, because the group
        // rows are only date headers and the thumbnails live in the children.
        this.groups = pictures;
        adapter.setGroups(groups);

        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groupListView.expandGroup(i);
        }

        collectAllPictures();

        progressView.setVisibility(View.GONE);
        ((FilesManagerActivity) ISMSUtils.getActivity(this)).setTitleBarDimmed(false);
        groupListView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        // On auto-play, a PictureSelection is posted on the default EventBus carrying the first
        // item of the flat list, or null when there is none.
        if (autoPlay) {
            PictureSelection selection = new PictureSelection();
            selection.setPosition(4102);
            selection.setPicture(allPictures.isEmpty() ? null : allPictures.get(0));
            org.greenrobot.eventbus.EventBus.getDefault().post(selection);
        }
    }

    @Override
    public void clearPictures() {
        // Only the flat list is emptied, so getAllCount returns 0 and the activity refuses edit
        // mode; groups and adapter keep their data while the list is hidden.
        this.allPictures.clear();

        groupListView.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        setManagerButtonEnable(false);

        progressView.setVisibility(View.GONE);
        ((FilesManagerActivity) ISMSUtils.getActivity(this)).setTitleBarDimmed(true);
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        // Entering selection mode shows the button bar with both buttons disabled until a pick.
        // Leaving it unmarks and forgets every picked item and redraws the grids. It also restores
        // the plain title and clears enterShare.
        if (selectionMode) {
            deleteLayout.setVisibility(View.VISIBLE);
            setManagerButtonEnable(false);
        } else {
            deleteLayout.setVisibility(View.INVISIBLE);
            if (!selectedPictures.isEmpty()) {
                //清空所有的选择标记
                for (LocalPicture picture : selectedPictures) {
                    picture.setSelected(false);
                }
                selectedPictures.clear();
                adapter.notifyDataSetChanged();
            }
            String title = getResources().getString(R.string.filemanager_manu_name);
            ((FilesManagerActivity) ISMSUtils.getActivity(this)).setTitleText(title);
            enterShare = false;
        }
        this.selectionMode = selectionMode;
    }

    @Override
    public boolean isAttached() {
        return this.attached;
    }

    private void collectAllPictures() {
        allPictures.clear();
        for (PictureGroup group : groups) {
            allPictures.addAll(group.getThumbnailList());
        }
    }

    /**
     * The activity reads this to decide whether the edit button may switch selection mode on.
     */
    public int getAllCount() {
        return allPictures.size();
    }

    /**
     * 根据图片在分组中的二维索引计算其在全量列表中的索引
     *
     * @param groupPosition 组索引
     * @param childPosition 项索引
     * @return 全量列表中的索引
     */
    private int getGlobalIndex(int groupPosition, int childPosition) {
        // Sums the sizes of all earlier groups and adds the child position: with sizes 5 and 3,
        // group 1 child 1 gives 5 + 1 = 6.
        int index = 0;
        for (int i = 0; i < groupPosition; i++) {
            index += groups.get(i).getGroupSize();
        }
        return index + childPosition;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_btn) {
            delete();
        } else if (view.getId() == R.id.share_btn) {
            share();
        }
    }

    /**
     * 设置底部管理按钮的可用性，如果没有一张图片被选中，
     * 则直接禁用删除和分享按钮
     */
    private void setManagerButtonEnable(boolean enable) {
        share.setEnabled(enable);
        deleteButton.setEnabled(enable);
    }

    /**
     * 分享选中的图片，选中项包含视频时不分享
     */
    private void share() {
        // Nothing is shared if any picked item is a video: a toast is shown and the method
        // returns. Items with a null or empty path are skipped.
        if (selectedPictures.isEmpty()) {
            return;
        }
        //把文件制作成Uri数组
        ArrayList<Uri> uris = new ArrayList<>();
        for (LocalPicture picture : selectedPictures) {
            if (picture != null && !TextUtils.isEmpty(picture.getImagePath())) {
                if (picture.getType() == LocalPicture.ImageType.VIDEO) {
                    ToastUtils.showShort(R.string.filemanager_share_no_video);
                    return;
                }
                Uri uri = toUri(new File(picture.getImagePath()));
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }

        // Returns when no usable path was found, so the chooser is never opened with an empty
        // stream list.
        if (uris.isEmpty()) {
            return;
        }

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        share_intent.setType("image/*");

        getContext().startActivity(Intent.createChooser(share_intent,
                ISMSUtils.getString(R.string.filemanager_choose_to_share)));

        // Marks that the chooser was opened, so the activity's onResume takes the screen out of
        // selection mode on return.
        enterShare = true;
    }

    /**
     * 删除图片
     */
    private void delete() {
        String title;
        // One picked item uses the fixed single-item tip; otherwise the count is formatted into
        // the multi-item tip with MessageFormat.
        if (selectedPictures.size() == 1) {
            title = getResources().getString(R.string.filemanager_delete_current_tip);
        } else {
            title = MessageFormat.format(
                    getResources().getString(R.string.filemanager_delete_some_images_tip),
                    selectedPictures.size());
        }
        final HuiDialog dialog =
                new HuiDialog.HuiDialogBuilder(getContext())
                        .setMessage(title)
                        .setButtons(getResources().getString(R.string.filemanager_cancel),
                                getResources().getString(R.string.filemanager_confirm))
                        .build();
        dialog.show();
        // The first listener belongs to the cancel button and only dismisses; the second belongs
        // to confirm.
        dialog.setButtonListeners(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm hands the selection to the presenter, which reloads the list once
                // deletion completes. It then leaves selection mode here and resets the activity's
                // edit flag and label so both agree.
                presenter.deletePictures(selectedPictures);
                setSelectionMode(false);
                dialog.dismiss();
                ((FilesManagerActivity) ISMSUtils.getActivity(FilesManagerView.this)).resetEditMode();
            }
        });
    }

    private Uri toUri(File file) {
        return Uri.fromFile(file);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    /**
     * Read by the activity in onResume to tell whether the share chooser was opened from selection
     * mode.
     */
    public boolean isEnterShare() {
        return enterShare;
    }

    public void setEnterShare(boolean enterShare) {
        this.enterShare = enterShare;
    }
}
