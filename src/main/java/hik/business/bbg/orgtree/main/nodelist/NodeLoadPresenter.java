/*
 * Loads one page of a node's children on an io thread and passes the result to a weakly held list
 * callback on the main thread. onItemUpdated wraps fetchNodes in a Single, then onFetchSuccess or
 * onLoadError forward to the callback only while it is still reachable. setDataLoader must be
 * called before a load, or the load fails with a localized message. detach disposes the running
 * load and drops the callback, so later results reach nobody.
 */
package hik.business.bbg.orgtree.main.nodelist;

import android.content.Context;

import androidx.annotation.NonNull;

import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.DataLoader;
import hik.business.bbg.orgtree.main.bean.Node;
import hik.business.bbg.orgtree.main.bean.NodeSelection;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NodeLoadPresenter implements NodeListContract.NodeListPresenter {
    /**
     * Only the application context is kept, and it is used to read the error strings from the io
     * thread.
     */
    private Context appContext;
    private DataLoader dataLoader;
    /**
     * Held weakly so the presenter does not keep the view alive; detach clears it and sets it to
     * null.
     */
    private WeakReference<NodeListContract.NodeListCallback> viewRef;
    private Disposable loadSubscription;

    public NodeLoadPresenter(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void setCallback(NodeListContract.NodeListCallback callback) {
        viewRef = new WeakReference<>(callback);
    }

    @Override
    public void setDataLoader(DataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    /**
     * Disposing stops onFetchSuccess and onLoadError from being delivered; after this, hasCallback
     * is false until setCallback runs again.
     */
    @Override
    public void detach() {
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public boolean hasCallback() {
        return viewRef != null && viewRef.get() != null;
    }

    public NodeListContract.NodeListCallback getCallback() {
        if (viewRef != null) {
            return viewRef.get();
        } else {
            return null;
        }
    }

    @Override
    public void onItemUpdated(@NonNull final Node node, final int pageNo, final int pageSize) {
        // fetchNodes runs on an io thread, so loadChildNodes may block; results are observed on
        // the main thread.
        loadSubscription = Single.create((SingleOnSubscribe<NodeSelection>) emitter -> fetchNodes(node, pageNo, pageSize, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFetchSuccess, this::onLoadError);
    }

    private void fetchNodes(@NonNull Node node, int pageNo, int pageSize, SingleEmitter emitter) throws Exception {
        // A missing loader and a null response both become errors, so onFetchSuccess always gets a
        // non-null selection.
        if (dataLoader == null) {
            emitter.onError(new Exception(appContext.getString(R.string.bbg_orgtree_dataloader_null)));
            return;
        }
        NodeSelection selection = dataLoader.loadChildNodes(node, pageNo, pageSize);
        if (selection == null) {
            emitter.onError(new Exception(appContext.getString(R.string.bbg_orgtree_response_null)));
        } else {
            emitter.onSuccess(selection);
        }
    }

    private void onFetchSuccess(NodeSelection selection) throws Exception {
        if (hasCallback()) {
            List<Node> nodes = selection.getNodes();
            // A null node list is replaced by an empty one, so the callback never receives null.
            getCallback().onNodesLoaded(nodes == null ? new ArrayList<>() : nodes, selection.isAllSelected());
        } // end of if
    }

    private void onLoadError(Throwable error) throws Exception {
        if (hasCallback()) {
            getCallback().onLoadError(error.getMessage());
        } // end of if
    }
}
