/*
 * Base fragment that builds its view from makeView() or, when that returns null, by inflating
 * getLayoutRes(), then hands the finished view to initView. Each lifecycle callback pushes the
 * matching FragmentEvent into one BehaviorSubject, so bindUntilEvent and bindToLifecycle can end
 * Rx streams at a chosen point in the fragment's life. It also keeps one reusable, non-cancelable
 * wait dialog and wraps short toasts and colour lookup.
 */
package hik.common.ebg.custom.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Fragment base of the site modules: the view comes from makeView() or getLayoutRes(), initView
 * binds it; wait dialog, toast, and Rx streams bound to the fragment's lifecycle.
 */
public abstract class CustomFragment extends Fragment {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound after
     * START still knows the current state and can pick the matching end event.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    protected Activity mActivity;

    /**
     * Set in onAttach together with mActivity; getColor reads it, so it is only usable from attach
     * on.
     */
    protected Context mContext;

    /**
     * Created lazily on the first showWait and reused for every later message.
     */
    private ProgressDialog mWaitDialog;

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract void initView(View view);

    /**
     * A view built in code; when null the layout of getLayoutRes() is inflated.
     */
    public View makeView() {
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A non-null makeView() wins; getLayoutRes() is only read when it returns null.
        View view = makeView();
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(getLayoutRes(), container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // CREATE_VIEW goes out before initView, so streams started inside initView already see the
        // view-created state.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // On the way down each event is sent before super, so bound streams end while the fragment
        // is still in the state they relied on; on the way up it is sent after super.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * The transformer completes the stream when the chosen event is emitted, e.g.
     * bindUntilEvent(FragmentEvent.PAUSE) ends it at onPause.
     */
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid picks the end event paired with the latest one, e.g. a stream bound
        // after RESUME ends at PAUSE and one bound after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    public void showWait(String msg) {
        // Without an activity there is no window to show the dialog in, so the call is dropped.
        if (getActivity() == null) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(getActivity());
            mWaitDialog.setCancelable(false);
        }
        // Calling again while the dialog is shown only swaps the message on the same dialog.
        mWaitDialog.setMessage(msg);
        mWaitDialog.show();
    }

    public void hideWait() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // Null or empty messages are skipped, so callers can pass a server message without
        // checking it.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(mContext, id);
    }
}
