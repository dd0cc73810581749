/*
 * A horizontal RecyclerView strip of recently played resources, capped at 20 entries. Tapping an
 * item plays it by posting a VideoPlayEvent on EventBus. The view creates its own
 * RecentPresenterImpl, which registers back through setPresenter, and it loads once attached to a
 * window. The first result triggers a second load request, and later results are reported to an
 * OnResourceChangeListener. addResource puts a newly played resource at the front locally, while
 * setWindowItems and updateStatus pass playing windows and thumbnail paths to the adapter, and
 * mostly horizontal drags are intercepted so the strip scrolls.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.event.VideoPlayEvent;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ViewConstructor")
public class RecentListView extends RecyclerView implements RecentContract.RecentView {

    private String resourceType = "preview";
    private RecentAdapter adapter;
    private List<ResourceBean> resources;
    /**
     * Tracks window attachment. requestLoad does nothing while this is false, so loading only
     * starts after onAttachedToWindow.
     */
    private boolean attached;
    /**
     * Set to false by setLoadData to skip the automatic load on attach. Explicit requestLoad calls
     * still work.
     */
    private boolean loadData = true;
    /**
     * Stays true until the first showResources. While true, every load shows the loading state and
     * results are not reported to the listener.
     */
    private boolean firstLoad = true;
    private RecentContract.RecentPresenter presenter;
    /**
     * The touch-down position, used in onInterceptTouchEvent to measure drag distance and
     * direction.
     */
    private float downX, downY;
    private float touchSlop;

    public interface OnResourceChangeListener {
        void onResourceChanged(List<ResourceBean> resources, boolean needAdd);
    }

    private OnResourceChangeListener resourceChangeListener;

    public RecentListView(Context context) {
        super(context);
        init();
    }

    public RecentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The strip is not focusable in touch mode and drops any focus, so it does not take focus
        // from other views.
        setFocusableInTouchMode(false);
        clearFocus();
        setBackgroundResource(R.color.hui_neutral_f);
        setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        adapter = new RecentAdapter(getContext(), new ArrayList<ResourceBean>());
        setAdapter(adapter);
        com.jude.easyrecyclerview.decoration.SpaceDecoration ithingsDivider = new com.jude.easyrecyclerview.decoration.SpaceDecoration(
                (int) getResources().getDimension(R.dimen.isms_size_9dp));
        ithingsDivider.setPaddingEdgeSide(true);
        ithingsDivider.setPaddingStart(true);
        addItemDecoration(ithingsDivider);
        adapter.setOnItemClickListener(new RecentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ResourceBean resource) {
                VideoPlayEvent playEvent = new VideoPlayEvent();
                playEvent.setResourceType(resourceType);
                // The event id 8193 is passed unchanged, together with the current resourceType
                // and the tapped resource.
                playEvent.setEventId(8193);
                playEvent.setResource(resource);
                org.greenrobot.eventbus.EventBus.getDefault().post(playEvent);
            }
        });

        // the presenter registers itself through setPresenter
        new RecentPresenterImpl(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Starts from RecyclerView's own decision, which the switch below may override for each
        // action.
        boolean result = super.onInterceptTouchEvent(e);

        float moveX, moveY;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = e.getX();
                moveY = e.getY();
                float deltaX = Math.abs(moveX - downX);
                float deltaY = Math.abs(moveY - downY);
                // Moves within the touch slop on both axes are not intercepted, so children still
                // receive taps. For example, if touchSlop were 8, a 5 px drag would stay with the
                // child.
                if (deltaX < touchSlop && deltaY < touchSlop) {
                    result = false;
                } else if (deltaX >= deltaY) {
                    result = true;
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger is never intercepted, so a tap reaches the item click
                // listener.
                result = false;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        // Loads automatically only while the first result has not arrived and setLoadData has not
        // turned loading off. Once a result has arrived, reattaching does not reload.
        if (firstLoad && loadData) {
            requestLoad(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public boolean isViewActive() {
        return attached;
    }

    @Override
    public void showResources(List<ResourceBean> resources) {
        // Keeps at most 20 entries and turns null into an empty list before handing the list to
        // the adapter.
        this.resources = trimToLimit(resources);
        adapter.setResources(this.resources);
        adapter.notifyDataSetChanged();
        scrollToPosition(0);

        // The first result clears firstLoad and asks again. Because firstLoad is now false, that
        // request passes false to the presenter, so no loading state is shown.
        if (firstLoad) {
            //不再是第一次加载，重新请求
            firstLoad = false;
            requestLoad(false);
        } else if (resourceChangeListener != null) {
            // Passes the list as the presenter gave it, before trimming, with true as the second
            // argument.
            resourceChangeListener.onResourceChanged(resources, true);
        }

    }

    private List<ResourceBean> trimToLimit(List<ResourceBean> resources) {
        if (resources == null) {
            return new ArrayList<>();
        }
        // Returns the caller's own list unchanged when it has 20 or fewer entries.
        if (resources.size() <= 20) {
            return resources;
        }

        List<ResourceBean> newResources = new ArrayList<>();
        // Over 20 entries, keeps the first 20 in their given order, e.g. 25 items give indices 0
        // to 19.
        for (int index = 0; index < 20; index++) {
            newResources.add(resources.get(index));
        }
        return newResources;
    }

    public void requestLoad(boolean displayLoading) {
        // Ignored until the presenter is set and the view is attached.
        if (presenter == null || !attached) {
            return;
        }
        // Before the first result arrives, the loading state is always shown, whatever
        // displayLoading says.
        if (firstLoad) {
            presenter.loadResources(true);
        } else {
            presenter.loadResources(displayLoading);
        }
    }

    public void setResourceType(String type) {
        this.resourceType = type;
        if (presenter != null) {
            // The resource type also serves as the presenter's search key and as the adapter's
            // play mode.
            presenter.setSearchKey(type);
        }
        adapter.setPlayMode(type);
    }

    public void setWindowItems(HashMap<String, ? extends WindowItemView> playingWindows, boolean forceLoad) {
        adapter.setWindowViews(playingWindows);
        // forceLoad reloads from the presenter and shows the loading state. Otherwise only the
        // rows are redrawn with the new window map.
        if (forceLoad) {
            requestLoad(true);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void updateStatus(HashMap<String, String> pathItems) {
        adapter.updateThumbPaths(pathItems);
    }

    public void addResource(HashMap<String, ? extends WindowItemView> playingWindows, ResourceBean resource) {
        // Changes the list only once a first result exists. Before that, only the window map is
        // updated.
        if (resources != null) {
            ResourceBean oldResource = findResource(resource);
            // A resource already in the list is not moved to the front; only new ones are inserted
            // at index 0.
            if (oldResource == null) {
                resources.add(0, resource);
            }
            // Each call inserts at most one item, so removing index 20 keeps the list at 20. For
            // example, 20 items plus a new one makes 21, and the last, at index 20, is dropped.
            if (resources.size() > 20) {
                resources.remove(20);
            }
            adapter.setResources(resources);
            if (resourceChangeListener != null) {
                // Sends false here, unlike the true that showResources sends.
                resourceChangeListener.onResourceChanged(resources, false);
            }
        }
        adapter.setWindowViews(playingWindows);
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches by index code and returns the last match. A null resource or an empty list gives
     * null.
     */
    private ResourceBean findResource(ResourceBean resource) {
        if (resource == null) {
            return null;
        }
        if (resources == null || resources.isEmpty()) {
            return null;
        }
        ResourceBean result = null;
        for (ResourceBean recentResource : resources) {
            if (recentResource != null && TextUtils.equals(recentResource.getIndexCode(), resource.getIndexCode())) {
                result = recentResource;
            }
        }
        return result;
    }


    /**
     * Only affects the automatic first load if called before the view is attached.
     */
    public void setLoadData(boolean loadData) {
        this.loadData = loadData;
    }

    @Override
    public void setPresenter(RecentContract.RecentPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnResourceChangeListener(OnResourceChangeListener resourceChangeListener) {
        this.resourceChangeListener = resourceChangeListener;
    }

}
