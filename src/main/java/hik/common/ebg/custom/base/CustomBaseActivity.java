/*
 * Base for screens: onCreate publishes CREATE, sets the layout from getContentView(), then calls
 * initView and initListener, so the views exist before listeners are attached. Each lifecycle
 * callback pushes its ActivityEvent into a subject that bindUntilEvent and bindToLifecycle use to
 * end Rx streams. A single wait dialog is made on first use and dismissed on destroy.
 */
package hik.common.ebg.custom.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Activity base of the site modules: content from getContentView(), then initView and
 * initListener; wait dialog, toast, fragment helper and Rx streams bound to the lifecycle.
 */
public abstract class CustomBaseActivity extends AppCompatActivity {

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound
     * mid-lifecycle knows the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    private ProgressDialog mWaitDialog;

    @LayoutRes
    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        setContentView(getContentView());
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Closing events are pushed before super, so bound streams end while the activity is still
        // intact; opening events are pushed after super.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        hideWait();
        super.onDestroy();
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // The bound stream completes as soon as the given event is emitted.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public LifecycleTransformer bindToLifecycle() {
        // Ends at the event paired with the latest one, for example a stream bound after RESUME
        // ends at PAUSE and one bound after CREATE at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public Context getContext() {
        return this;
    }

    public void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                      @NonNull Fragment fragment, @IdRes int frameId) {
        // commitAllowingStateLoss still commits after the state has been saved, but then the add
        // can be lost if the activity is restored.
        fragmentManager.beginTransaction().add(frameId, fragment).commitAllowingStateLoss();
    }

    public void showWait(String msg) {
        // No dialog is shown for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(this);
            // One dialog is reused for every message, and it cannot be cancelled by the user, so
            // only hideWait closes it.
            mWaitDialog.setCancelable(false);
        }
        mWaitDialog.setMessage(msg);
        mWaitDialog.show();
    }

    public void hideWait() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // Null or empty messages are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }
}
