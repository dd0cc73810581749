/*
 * Adds a watermark overlay to each started activity once, using a lazily created singleton. The
 * lifecycle callback shows the overlay on onActivityStarted and forgets the activity on
 * onActivityDestroyed. The addedActivity list stops repeated starts from stacking overlays. The
 * filter list holds local class names to skip, and getInstance must run before either list is
 * used.
 */
package hik.business.bbg.appportal.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hik.business.bbg.appportal.R;
import hik.business.bbg.publicbiz.core.AccountUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class WaterMarkUtil {
    private static volatile WaterMarkUtil singleton;
    /**
     * Holds activity local class names, compared with getLocalClassName.
     */
    private static volatile ArrayList filteredActivity;
    /**
     * Holds activity instances that were already processed, until they are destroyed.
     */
    private static volatile ArrayList addedActivity;
    private WaterMarkUtil() {
        filteredActivity = new ArrayList();
        addedActivity = new ArrayList();
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance, and its
     * constructor creates both lists.
     */
    public static WaterMarkUtil getInstance() {
        if (singleton == null) {
            synchronized (WaterMarkUtil.class) {
                if (singleton == null) {
                    singleton = new WaterMarkUtil();
                }
            }
        }
        return singleton;
    }

    public void addFilterActivity(ArrayList<String> list) {
        filteredActivity.addAll(list);
    }

    private static String mWaterMarkDesrc;


    public void showWatermarkView(Activity activity) {

        if (filteredActivity.contains(activity.getLocalClassName())) {
            return;
        }

        if (addedActivity.contains(activity)) {
            return;
        }

        // The activity is recorded before the account check. An activity started while no user
        // index code is set therefore gets no watermark on later starts until it is destroyed.
        addedActivity.add(activity);

        if (TextUtils.isEmpty(AccountUtils.getUserIndexCode())) {
            return ;
        }
        // The text is the user index code followed directly by the person name when present, with
        // no separator.
        mWaterMarkDesrc = AccountUtils.getUserIndexCode();
        if (!TextUtils.isEmpty(AccountUtils.getPersonName())) {
            mWaterMarkDesrc += AccountUtils.getPersonName();
        }

        // The overlay is added last to the content view, so it is drawn above the existing
        // children.
        ViewGroup group = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View bombView = LayoutInflater.from(activity).inflate(R.layout.ebg_custom_layout_water_mark, null);
        // The layout is inflated without a parent, and the watermark drawable becomes its
        // background.
        bombView.setBackground(new WaterMarkDrawable(activity, Arrays.asList(mWaterMarkDesrc), -45, 16));

        group.addView(bombView);
    }

    /**
     * Removes this instance, so a later instance of the same activity can be
     * marked again.
     */
    public void removeWatermarkView(Activity activity) {
        addedActivity.remove(activity);
    }


    public void registerActivityLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // onActivityStarted fires on every return to the foreground, so showWatermarkView
                // relies on addedActivity to add only one overlay per instance.
                showWatermarkView(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeWatermarkView(activity);
            }
        });
    }


}
