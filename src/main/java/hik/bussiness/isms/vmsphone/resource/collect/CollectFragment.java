/*
 * Hosts a CollectSelectView driven by a CollectPresenter2, giving the presenter a resource-type
 * mode from the fragment arguments and either a remote or a local resource list. Lists set before
 * the view exists are kept in this fragment's fields and handed to the presenter in onCreateView.
 * Lists set later go straight to the presenter as well. Setting one kind of list clears the other,
 * both here and in the presenter. Orientation changes and show/hide adjust the view's width, title
 * bar and position, and post a screen-rotate event on EventBus.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;

import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.basic.base.BaseFragment;
import hik.common.isms.basic.event.ScreenRotateEvent;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment {

    private CollectSelectContract.Presenter presenter;
    private CollectSelectView selectView;
    private int viewWidth = 0;
    /**
     * Holds the remote list until onCreateView creates the presenter, and is cleared whenever a
     * local list is set.
     */
    private List<ResourceBean> remoteResources = new ArrayList<>();
    private List<LocalResource> localResources = new ArrayList<>();


    /**
     * Stores the type under the argument key that onCreateView reads back and passes to
     * presenter.setMode.
     */
    public static CollectFragment newInstance(String type) {
        CollectFragment fragment = new CollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args_fragment_resource_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MATCH_PARENT is a negative constant, so the view is sized by its parent rather than to a
        // pixel width.
        viewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        selectView = new CollectSelectView(getActivity());
        selectView.setLayoutParams(new ViewGroup.LayoutParams(
                viewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // The presenter registers itself on the view in its constructor, so it must be created
        // after selectView.
        presenter = new CollectPresenter2(selectView);
        if (getArguments() != null) {
            presenter.setMode(getArguments().getString("args_fragment_resource_type"));
        }
        // Hands over any lists set before the view existed. At most one is non-empty, because each
        // setter clears the other.
        presenter.addResourceBeans(remoteResources);
        presenter.addLocalResources(localResources);

        // Only portrait updates the title bar at creation; in landscape the view keeps its own
        // default.
        if (ScreenUtils.isPortrait()) {
            selectView.updateTitleBarStyle(false);
        }
        return selectView;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (selectView == null) {
            return;
        }
        // Both null checks cover a configuration change that arrives before onCreateView has built
        // the view or set its params.
        ViewGroup.LayoutParams params = selectView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (ScreenUtils.isPortrait()) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            selectView.updateTitleBarStyle(false);
            // Resets the horizontal offset only while the fragment is visible. A change to
            // landscape leaves width, style and position as they were.
            if (isVisible()) {
                selectView.setX(0);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets on every resume and dereferences selectView, so onCreateView must have run first.
        selectView.reset();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both branches post the same not-started, non-landscape rotate event. Showing again also
        // resets the view.
        if (hidden) {
            postRotateEvent(false, false);
        } else {
            postRotateEvent(false, false);
            selectView.reset();
        }

    }

    private void postRotateEvent(boolean start, boolean landscape) {
        // The event code 4097 is passed unchanged to the ScreenRotateEvent posted on the default
        // EventBus.
        ScreenRotateEvent rotateEvent = new ScreenRotateEvent(4097);
        rotateEvent.setStart(start);
        rotateEvent.setLandscape(landscape);
        org.greenrobot.eventbus.EventBus.getDefault().post(rotateEvent);
    }


    /**
     * Forwards straight to the presenter. Unlike the list setters it keeps no buffered copy, so it
     * relies on onCreateView having run.
     */
    public void setResourceType(String type) {
        presenter.setMode(type);
    }

    public void setRemoteResources(List<ResourceBean> resources) {
        if (presenter != null) {
            // Clearing the local list first leaves the presenter holding only the remote one,
            // which decides the branches taken in removeResource and canAddToRegion.
            presenter.addLocalResources(null);
            presenter.addResourceBeans(resources);
        }
        remoteResources.clear();
        localResources.clear();
        // Copies the entries rather than keeping the caller's list, so later changes to that list
        // are not seen here.
        remoteResources.addAll(resources);

    }

    public void setLocalResources(List<LocalResource> resources) {
        if (presenter != null) {
            presenter.addResourceBeans(null);
            presenter.addLocalResources(resources);
        }
        remoteResources.clear();
        localResources.clear();
        localResources.addAll(resources);
    }
}
