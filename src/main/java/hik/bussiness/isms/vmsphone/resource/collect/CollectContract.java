/*
 * Declares the view and presenter pair for a paged list of collected resources. The presenter
 * loads pages per parent index code and edits the collection. The view receives each page, or a
 * failure, tagged with whether it came from a load-more request.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.base.BaseView;

import java.util.List;

public interface CollectContract {
    interface View2 extends BaseView<Presenter> {
        void showResourcesOf(List<LocalResource> resources, String parentIndexCode,
                             boolean loadMore);

        void showResources(List<LocalResource> resources, boolean loadMore);

        void onLoadFailed(String parentIndexCode, boolean loadMore);

        /**
         * The presenter checks this before every load callback, so results that arrive for a
         * closed view are dropped.
         */
        boolean isViewActive();
    }

    interface Presenter {
        void loadPage(int page, String parentIndexCode, boolean loadMore);

        void addResourceByCode(String parentIndexCode, String indexCode);

        void addResources(String parentIndexCode, List<LocalResource> resources);

        void addResource(LocalResource newResource);

        boolean containsResource(String name);

        int getRegionCount();

        void removeResource(LocalResource localResource);

        void addToRegion(String indexCode, LocalResource resource);

        void setMode(String mode);

        String getMode();
    }

}
