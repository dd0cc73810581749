/*
 * Hosts the file list screen: it finds the FilesManagerView, builds a FilesManagerPresenter on it
 * and starts the first load. It then listens on the local broadcast manager for the two refresh
 * actions. The title bar's right button toggles edit mode and passes it through the presenter to
 * the view. The view calls back into setTitleText, setTitleBarDimmed and resetEditMode to keep the
 * title bar in step with what it shows. onResume takes the screen out of selection mode after a
 * share has been started.
 */
package hik.bussiness.isms.filemanager.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import hik.bussiness.isms.filemanager.R;
import hik.common.isms.basic.base.BaseActivity;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

/**
 * General Description:
 * <p>
 * 文件管理器
 */
public class FilesManagerActivity extends BaseActivity {
    private IsmsCommonTitleBar titleBar;
    private FilesManagerView fileManagerView;
    private FilesManagerContract.Presenter presenter;

    /**
     * 数据刷新广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null || TextUtils.isEmpty(data.getAction())) {
                return;
            } else if (TextUtils.equals("isms_file_refresh_data_broadcast", data.getAction())) {//刷新数据
                presenter.loadPictures(false);
            } else if (TextUtils.equals("isms_file_add_and_refresh_data_broadcast", data.getAction())) {//新增文件后刷新数据
                presenter.loadPictures(true);
            }
        }
    };

    /**
     * 是否处于编辑模式
     */
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filemanager_activity_file_manager);

        initTitleBar();
        fileManagerView = (FilesManagerView) this.findView(R.id.file_manager_view);

        // The presenter constructor calls setPresenter on the view, so the view can reach the
        // presenter for deletes from here on; the first load uses autoPlay false.
        presenter = new FilesManagerPresenter(fileManagerView);
        presenter.loadPictures(false);

        //注册数据刷新广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("isms_file_refresh_data_broadcast");
        intentFilter.addAction("isms_file_add_and_refresh_data_broadcast");
        // Registered after the first load and removed in onDestroy with the same receiver
        // instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.file_title_bar);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no files, edit mode is forced off and the label reset, and the presenter is
                // not called, so an empty list can never enter selection mode.
                if (fileManagerView.getAllCount() <= 0) {
                    editMode = false;
                    titleBar.setRightViewContents(getString(R.string.filemanager_edit));
                } else {
                    editMode = !editMode;
                    titleBar.setRightViewContents(editMode
                            ? getString(R.string.filemanager_cancel) : getString(R.string.filemanager_edit));
                    presenter.setSelectionMode(editMode);
                }
            }
        });
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置标题字符串
     *
     * @param title 字符串
     */
    public void setTitleText(String title) {
        titleBar.setTitleTextStr(title);
    }

    /**
     * Called by the view: 0.4 alpha when the list is cleared and 1.0 once pictures are shown; only
     * the look changes, the click handler still does its own count check.
     */
    public void setTitleBarDimmed(boolean dimmed) {
        if (dimmed) {
            titleBar.getRightView(0).setAlpha(0.4f);
        } else {
            titleBar.getRightView(0).setAlpha(1.0f);
        }
    }

    /**
     * Called by the view after a confirmed delete; the view has already left selection mode
     * itself, so only the flag and label are reset here.
     */
    public void resetEditMode() {
        editMode = false;
        titleBar.setRightViewContents(getString(R.string.filemanager_edit));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops Glide's in-memory cache of the thumbnails this screen loaded.
        Glide.get(this).clearMemory();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view sets enterShare when it opens the share chooser; on return this leaves
        // selection mode directly on the view, which also clears enterShare so it happens once per
        // share.
        if (fileManagerView.isEnterShare()) {
            fileManagerView.setSelectionMode(false);
            editMode = false;
            titleBar.setRightViewContents(getString(R.string.filemanager_edit));
        }
    }
}
