/*
 * Declares the view and presenter pair for picking a collect region. The presenter pages and edits
 * the collection and is fed either ResourceBean or LocalResource items. The view shows each loaded
 * page, and isViewAttached tells the presenter whether it is still on screen.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.base.BaseView;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.List;

public interface CollectSelectContract {

    interface View2 extends BaseView<CollectSelectContract.Presenter> {

        void showLocalResources(List<LocalResource> localResources);

        boolean isViewAttached();
    }

    interface Presenter {
        void loadPage(int page);

        void addResourceBeans(List<ResourceBean> resourceBeans);

        void addResource(LocalResource newResource);

        boolean containsResource(String name);

        boolean canAddToRegion(LocalResource localResource, int regionNumber);

        int getCollectCount(String parentIndexCode, int type);

        void reloadCollect();

        void removeResource(LocalResource localResource);

        void setMode(String mode);

        String getMode();

        void addLocalResources(List<LocalResource> localResources);
    }

}
