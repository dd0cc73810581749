/*
 * Full-screen viewer that pages through local pictures and videos passed in the launching intent,
 * showing a "current of total" counter and offering share and delete. The list given to
 * ImagePagerAdapter is the same object this activity edits, so each removal or insertion is
 * followed by setPictures to rebuild the pages. currentIndex is kept in step with the pager
 * through onPageSelected, and share and delete both act on that index. Deleting removes the files
 * on disk and sends isms_file_refresh_data_broadcast locally. Pictures arriving through EventBus
 * are put at the front while the viewer stays on the picture it was showing.
 */
package hik.bussiness.isms.filemanager.image;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import hik.bussiness.isms.filemanager.PictureSelection;
import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.common.hi.core.function.utils.AppUtils;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.hui.dialog.HuiDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片查看Activity
 *
 */
public class FileImageActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private TextView pageText;
    private IsmsCommonTitleBar titleBar;
    private List<LocalPicture> pictures;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Index into pictures of the page on screen; it starts from the intent extra and then follows
     * onPageSelected.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemanager_activity_file_image);
        initViews();
        initViewPager();
        // Paired with unregister in onDestroy, so handleRefreshImageEvent only receives events
        // between the two.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleBar = findViewById(R.id.file_title_bar);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pageText = findViewById(R.id.image_page_text);
        findViewById(R.id.share_text_view).setOnClickListener(this);
        findViewById(R.id.delete_text_view).setOnClickListener(this);
    }

    /**
     * 初始化图片查看ViewPager
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.images_viewpager);
        viewPager.addOnPageChangeListener(this);
        // Both extras come from the launcher; without the list no adapter is set and the pager
        // stays empty.
        pictures = getIntent().getParcelableArrayListExtra("isms_file_image_list");
        currentIndex = getIntent().getIntExtra("isms_file_image_current_index", 0);
        if (pictures != null) {
            pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), pictures);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex);
            viewPager.setPageMargin((int) getResources().getDimension(R.dimen.isms_size_15dp));
            // onPageSelected fires only when the selected page changes, so for a start index of 0
            // the counter is written here, e.g. 1 of pictures.size().
            if (currentIndex == 0) {
                pageText.setText(MessageFormat.format(getString(R.string.filemanager_title_show), 1, pictures.size()));
            }

        }
    }

    /**
     * 删除当前的图片和视频
     */
    private void deleteCurrentPicture() {
        // The thumbnail and image files are deleted before the list entry is removed, and for
        // videos the video file is deleted as well.
        LocalPicture picture = pictures.get(currentIndex);
        FileUtils.delete(new File(picture.getThumbnailsPath()));
        FileUtils.delete(new File(picture.getImagePath()));
        if (picture.getType() == LocalPicture.ImageType.VIDEO) {
            FileUtils.delete(new File(picture.getVideoPath()));
        }
        pictures.remove(picture);
        // When the last entry goes, the viewer closes instead of rebuilding an empty pager, and
        // the refresh broadcast is still sent first.
        if (pictures.isEmpty()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("isms_file_refresh_data_broadcast"));
            finish();
            return;
        }
        // setPictures calls notifyDataSetChanged, and getItemPosition returns POSITION_NONE, so
        // every page is rebuilt. currentIndex is left as it is, so the entry after the deleted one
        // appears under the same number, e.g. deleting 2 of 5 shows 2 of 4.
        pagerAdapter.setPictures(pictures);
        pageText.setText(MessageFormat.format(getString(R.string.filemanager_title_show), currentIndex + 1, pictures.size()));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("isms_file_refresh_data_broadcast"));
    }

    /**
     * 分享当前选中的图片
     */
    private void shareCurrentPicture() {
        LocalPicture picture = pictures.get(currentIndex);
        Uri uri = null;
        // Sharing needs an image path; without one uri stays null and nothing happens.
        if (null != picture && !TextUtils.isEmpty(picture.getImagePath())) {
            uri = getShareUri(new File(picture.getImagePath()));
        }
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (picture.getType() == LocalPicture.ImageType.PICTURE) {
                // 添加分享内容类型
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the receiving app open the content URI built by getShareUri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 判断是否有可以响应这个分享的程序
                List<ResolveInfo> riList = getPackageManager().queryIntentActivities(intent, 0);
                // An empty result means no installed app handles ACTION_SEND for images, so a
                // toast replaces the chooser.
                if (riList.isEmpty()) {
                    ToastUtils.showShort(R.string.filemanager_share_no_app);
                } else {
                    // 显示分享列表
                    startActivity(Intent.createChooser(intent, getString(R.string.filemanager_choose_to_share)));
                }
            } else {
                ToastUtils.showShort(R.string.filemanager_share_no_video);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so the counter shows position + 1, e.g. page 0 of 3 pictures
        // shows 1 and 3.
        pageText.setText(MessageFormat.format(getString(R.string.filemanager_title_show), position + 1, pictures.size
                ()));
        // Share and delete read this index, so it has to follow every page change, including those
        // caused by setCurrentItem.
        this.currentIndex = position;
    }

    /**
     * 显示删除提示框
     */
    private void showDeleteDialog() {
        // The buttons are cancel, then confirm, and the two listeners below follow the same order.
        final HuiDialog dialog = new HuiDialog.HuiDialogBuilder(this).setMessage(getResources().getString(R.string
                .filemanager_delete_current_tip)).setButtons(getResources().getString(R.string.filemanager_cancel), getResources
                ().getString(R.string.filemanager_confirm)).build();
        dialog.show();
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete runs before dismiss; if it empties the list, the activity finishes.
                deleteCurrentPicture();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.filemanager_anim_zoom_in, R.anim.filemanager_anim_zoom_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delete_text_view) {
            showDeleteDialog();
        } else if (id == R.id.share_text_view) {
            shareCurrentPicture();
        }
    }

    private Uri getShareUri(File file) {
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName(this) + ".provider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshImageEvent(PictureSelection pictureSelection) {
        // Only events with position 4102 and a non-null picture change the list.
        if (pictureSelection.getPosition() == 4102) {
            if (pictureSelection.getPicture() != null) {
                // The new entry takes index 0 and shifts the others up by one, so moving to
                // currentIndex + 1 keeps the same picture on screen. When viewing index 2, that
                // picture moves to 3; setCurrentItem(3) fires onPageSelected, which stores 3 and
                // rewrites the counter with the new size.
                pictures.add(0, pictureSelection.getPicture());
                pagerAdapter.setPictures(pictures);
                viewPager.setCurrentItem(currentIndex + 1);
            }
        }
    }
}
