/*
 * Runs resource searches for a search view and manages its keyword history through the data source
 * from DataSourceFactory. The constructor registers itself as the view's presenter, so the view
 * can call back at once. The playMode field is sent with every search and with every history read,
 * save and delete. As a result, switching the mode also switches which results and which history
 * are used.
 */
package hik.bussiness.isms.vmsphone.search;

import hik.bussiness.isms.vmsphone.data.DataSourceFactory;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceList;

import java.util.List;

public class SearchPresenter implements SearchContract.Presenter {
    private SearchContract.View2 view;
    private VideoDataSource dataManager;
    private boolean firstLoad = false;
    /**
     * Default mode until setPlayMode is called; the adapter compares it with "playback" to choose
     * icons.
     */
    private String playMode = "preview";

    public SearchPresenter(SearchContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
        this.dataManager = DataSourceFactory.getDataSource();
    }

    @Override
    public void setFirstLoad(boolean isFirstLoad) {
        firstLoad = isFirstLoad;
    }

    @Override
    public String getPlayMode() {
        return playMode;
    }

    @Override
    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    @Override
    public void loadResources(int pageNo, String keyword) {
        // Results arrive through the callback; each branch checks view.isActive first, so a reply
        // that comes after the view has gone is dropped.
        dataManager.searchResources(pageNo, keyword, playMode,
                new InfoCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        showResources((ResourceList) data);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        if (!view.isActive()) {
                            return;
                        }
                        // Licence limit reached
                        if (errCode == 467459) {
                            // The event is posted on the default EventBus before showError, so
                            // subscribers see it even though the view also handles the error code.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                        }
                        view.showError(errCode);
                    }
                });
    }

    private void showResources(ResourceList data) {
        if (!view.isActive()) {
            return;
        }
        view.showResources(data);
    }

    @Override
    public List<SearchKeyword> getKeywordHistory() {
        return dataManager.getSearchKeywords(playMode);
    }

    @Override
    public void saveKeyword(String keyword) {
        dataManager.saveSearchKeyword(keyword, playMode);
    }

    @Override
    public void clearKeywordHistory() {
        dataManager.deleteSearchKeyword(playMode);
    }
}
