// Stand-in for the Flutter activity binding
// (io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding): the hosting activity and
// the activity-result listeners plugins add to it.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
    Activity getActivity();

    void addActivityResultListener(PluginRegistry.ActivityResultListener listener);

    void removeActivityResultListener(PluginRegistry.ActivityResultListener listener);
}
