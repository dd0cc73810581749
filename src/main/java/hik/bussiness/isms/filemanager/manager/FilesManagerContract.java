/*
 * Declares the two sides of the file manager screen: a view that shows, clears and marks groups of
 * pictures, and a presenter that loads, deletes and switches selection mode.
 */
package hik.bussiness.isms.filemanager.manager;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;
import hik.common.isms.basic.base.BaseView;

import java.util.List;

/**
 * General Description:
 * <p>
 * mvp约定
 */
public class FilesManagerContract {

    interface View2 extends BaseView<Presenter> {

        void showPictures(List<PictureGroup> groups, boolean autoPlay);

        void clearPictures();

        void setSelectionMode(boolean selectionMode);

        /**
         * Lets the presenter skip view updates when its callbacks arrive after the view has left
         * the window.
         */
        boolean isAttached();

    }

    interface Presenter {

        void loadPictures(boolean autoPlay);

        void setSelectionMode(boolean selectionMode);

        void deletePictures(List<LocalPicture> pictures);

    }
}
