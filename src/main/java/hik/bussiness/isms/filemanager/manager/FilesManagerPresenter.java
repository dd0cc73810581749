/*
 * Connects FilesManagerView to a LocalFileDataSourceImpl. Loads and deletes are handed to the data
 * source with callbacks. On success the groups are pushed to the view, and on error the view is
 * cleared. A finished delete always triggers a fresh load, so the view never edits its own list
 * after a delete.
 */
package hik.bussiness.isms.filemanager.manager;

import hik.bussiness.isms.filemanager.data.LocalFileDataSource;
import hik.bussiness.isms.filemanager.data.LocalFileDataSourceImpl;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;

import java.util.List;

/**
 * General Description:
 * <p>
 * 文件管理器的presenter
 */
public class FilesManagerPresenter implements FilesManagerContract.Presenter {
    private LocalFileDataSource dataSource;
    private FilesManagerContract.View2 view;

    public FilesManagerPresenter(FilesManagerContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
        this.dataSource = new LocalFileDataSourceImpl();
    }

    @Override
    public void loadPictures(final boolean autoPlay) {
        dataSource.loadPictureGroups(new LocalFileDataSource.LoadCallback() {
            @Override
            public void onError() {
                // Callbacks can come after the view has been detached, so every view call is
                // guarded by isAttached.
                if (view.isAttached()) {
                    view.clearPictures();
                }
            }

            @Override
            public void onSuccess(List<PictureGroup> groups) {
                if (view.isAttached()) {
                    view.showPictures(groups, autoPlay);
                }
            }
        });
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        if (view.isAttached()) {
            view.setSelectionMode(selectionMode);
        }
    }

    @Override
    public void deletePictures(List<LocalPicture> pictures) {
        // When deletion completes the groups are reloaded with autoPlay false, so counts and
        // indexes reflect only the files that remain.
        dataSource.deletePictures(pictures, new LocalFileDataSource.DeleteCallback() {
            @Override
            public void onComplete() {
                //重新加载数据
                loadPictures(false);
            }
        });
    }
}
