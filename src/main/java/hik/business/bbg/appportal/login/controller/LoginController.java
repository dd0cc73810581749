/*
 * Defines the contract each login mode fulfils. A mode supplies its form and an optional bottom
 * view, reports form completeness through FormStateListener, marks errors via updateUIState, runs
 * manual and automatic login against UPMDataSource, and may add settings entries. As a
 * LifecycleEventObserver, a controller can react to its host's lifecycle.
 */
package hik.business.bbg.appportal.login.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleEventObserver;

import hik.business.bbg.appportal.mine.setting.adapter.SettingItem;
import hik.common.isms.upmservice.UPMDataSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public interface LoginController extends LifecycleEventObserver {

    /**
     * Values accepted by updateUIState.
     */
    int STATE_LOADING = 1;
    int STATE_NORMAL = 2;
    int STATE_ERROR = 3;

    /**
     * Creates a new instance of each of the three modes on every call, in a fixed order; the list
     * returned is fixed-size.
     */
    @NonNull
    static List<LoginController> getAllControllers() {
        return Arrays.asList(
                new AccountController(),
                new SmsController(),
                new PersonController()
        );
    }

    @Nullable
    List<SettingItem> getSettingItems(@NonNull Context context);

    void setFormStateListener(FormStateListener listener);

    void bindActivity(@NonNull Activity activity);

    @NonNull
    String getMode();

    @NonNull
    String getName();

    @NonNull
    View getLoginFormView(@NonNull Context context);

    @Nullable
    View getLoginBottomView(@NonNull Context context);

    void updateUIState(@State int errorState, int errorResCode);

    void login(@NonNull UPMDataSource.LoginCallback callback);

    void autoLogin(@NonNull UPMDataSource.LoginCallback callback);

    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    interface FormStateListener {
        void onStateChange(boolean enable);
    }
}
