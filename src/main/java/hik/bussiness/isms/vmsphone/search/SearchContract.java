/*
 * Declares the two sides of the resource search screen. The view shows a page of results or an
 * error code and reports whether it is still active. The presenter loads pages by number and
 * keyword, and holds the keyword history and the play mode.
 */
package hik.bussiness.isms.vmsphone.search;

import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.common.isms.basic.base.BaseView;
import hik.common.isms.vmslogic.data.bean.ResourceList;

import java.util.List;

public class SearchContract {
    interface View2 extends BaseView<Presenter> {
        void showResources(ResourceList data);

        void showError(int errCode);

        /**
         * Lets the presenter skip view updates once the view can no longer show them.
         */
        boolean isActive();
    }

    interface Presenter {
        void loadResources(int pageNo, String keyword);

        List<SearchKeyword> getKeywordHistory();

        void saveKeyword(String keyword);

        void clearKeywordHistory();

        void setPlayMode(String playMode);

        String getPlayMode();

        void setFirstLoad(boolean isFirstLoad);
    }
}
