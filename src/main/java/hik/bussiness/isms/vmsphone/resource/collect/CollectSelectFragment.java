/*
 * Hosts a CollectSelectView driven by a CollectSelectPresenter, both created in onCreateView,
 * which also passes the resource type read from the arguments. The fragment keeps two lists,
 * ResourceBean and LocalResource, and each setter clears the other list so that only one holds
 * data. Lists stored before the view exists are handed to the presenter when it is built. Lists
 * set later are also pushed straight to the presenter, which is first given null for the other
 * kind. The view is refreshed on resume and when shown, and a ScreenRotateEvent is posted on every
 * hide or show.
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

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 收藏组选择Fragment
 */

public class CollectSelectFragment extends BaseFragment {

	private CollectSelectContract.Presenter presenter;
	private int layoutWidth = 0;
	private CollectSelectView selectView;
	private List<LocalResource> localResourceList = new ArrayList<>();
	private List<ResourceBean> resourceList = new ArrayList<>();

	public static CollectSelectFragment newInstance(String resourceType) {
		CollectSelectFragment collectSelectFragment = new CollectSelectFragment();
		Bundle bundle = new Bundle();
		// Read back in onCreateView under the same key.
		bundle.putString("args_fragment_resource_type", resourceType);
		collectSelectFragment.setArguments(bundle);
		return collectSelectFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		selectView = new CollectSelectView(getActivity());
		selectView.setLayoutParams(new ViewGroup.LayoutParams(layoutWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
		presenter = new CollectSelectPresenter(selectView);
		if (getArguments() != null) {
			presenter.setResourceType(getArguments().getString("args_fragment_resource_type"));
		}
		presenter.setResourceList(resourceList);
		presenter.setLocalResourceList(localResourceList);
		// Only portrait calls setLandscape(false); in landscape the view keeps its default.
		if (ScreenUtils.isPortrait()) {
			selectView.setLandscape(false);
		}
		return selectView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ViewGroup.LayoutParams layoutParams = selectView != null ? selectView.getLayoutParams() : null;
		if (selectView == null || layoutParams == null) {
			return;
		}
		// Only the portrait case changes anything; the x offset is reset only while the fragment
		// is visible.
		if (ScreenUtils.isPortrait()) {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			selectView.setLandscape(false);
			if (isVisible()) {
				selectView.setX(0);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		selectView.refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding and showing both post the same event (false, false); showing also refreshes the
		// view.
		if (hidden) {
			sendScreenRotateEvent(false, false);
		} else {
			sendScreenRotateEvent(false, false);
			selectView.refresh();
		}
	}

	private void sendScreenRotateEvent(boolean isStart, boolean isLandscape) {
		// Posted through EventBus.a().d with code 4097 and the given start and landscape flags.
		ScreenRotateEvent screenRotateEvent =
				new ScreenRotateEvent(4097);
		screenRotateEvent.setStart(isStart);
		screenRotateEvent.setLandscape(isLandscape);
		EventBus.a().d(screenRotateEvent);
	}

	public void setResourceType(String resourceType) {
		// Needs onCreateView to have run, because presenter is only created there.
		presenter.setResourceType(resourceType);
	}

	public void setResourceList(List<ResourceBean> resourceList) {
		if (presenter != null) {
			presenter.setLocalResourceList(null);
			presenter.setResourceList(resourceList);
		}
		CollectSelectFragment.this.resourceList.clear();
		localResourceList.clear();
		// resourceList must be non-null, since addAll throws on null.
		CollectSelectFragment.this.resourceList.addAll(resourceList);
	}

	public void setLocalResourceList(List<LocalResource> localResourceList) {
		if (presenter != null) {
			presenter.setResourceList(null);
			presenter.setLocalResourceList(localResourceList);
		}
		resourceList.clear();
		this.localResourceList.clear();
		this.localResourceList.addAll(localResourceList);
	}

}
