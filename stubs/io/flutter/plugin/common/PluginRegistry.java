// Stand-in for the Flutter plugin callbacks (io.flutter.plugin.common.PluginRegistry): the
// activity-result listener a plugin adds to its activity binding.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
