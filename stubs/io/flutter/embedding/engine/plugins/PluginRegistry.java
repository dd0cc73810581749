// Stand-in for the Flutter engine's plugin registry
// (io.flutter.embedding.engine.plugins.PluginRegistry): the plugins added to one engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
