package hik.business.bbg.tlnphone.push.pushset;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Views other modules hand in (IThphonePushProvide.addPushSettingView) to show on the push
 * settings screen below the push switch.
 */
public class PushSetManage {

    private final List<View> views = new ArrayList<>();

    public static PushSetManage getInstance() {
        return Inner.INSTANCE;
    }

    public synchronized void addView(View view) {
        // A view is kept once; a second add of the same instance is ignored.
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public synchronized List<View> getViews() {
        // A copy, so callers iterate without holding the lock.
        return new ArrayList<>(views);
    }

    /**
     * The instance is made on the first getInstance; class initialization makes this thread-safe.
     */
    private static class Inner {
        private static final PushSetManage INSTANCE = new PushSetManage();
    }
}
