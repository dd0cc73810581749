/*
 * Bridges a Flutter method channel named "c_ebg_framework" to the host module framework and to
 * Android services. When attached to an engine, the channel is created on the engine's Dart
 * executor and handed to a new instance holding the application context. onMethodCall then routes
 * each method name to a helper that checks call.arguments and answers through the Result, and
 * unknown names get notImplemented. Shared state is reached through the HiModuleManager and
 * HiFrameworkApplication singletons. The only instance state is the context used for toasts, so
 * setContext must run before a "systemToast" call.
 */
package hik.ebg.c_ebg_framework;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;

import hik.business.bbg.publicbiz.core.whitelist.WhitelistChecker;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FrameworkPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Used only by showSystemToast, and null until setContext is called.
     */
    private Context appContext;

    public void setContext(Context context) {
        this.appContext = context;
    }

    /**
     * Plugin registration.
     */
    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The Dart side must open a channel with this exact name, or no call reaches this handler.
        final MethodChannel channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "c_ebg_framework");
        // The handler is a fresh instance given the application context, so toasts do not depend
        // on any activity being alive.
        FrameworkPlugin instance = new FrameworkPlugin();
        instance.setContext(flutterPluginBinding.getApplicationContext());
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Every case returns right after replying, so each call is answered once; an unknown name
        // such as "foo" reaches default.
        switch (call.method) {
            case "getPlatformVersion": {
                result.success(Build.VERSION.RELEASE);
                return;
            }

            case "dispatchMsgToModules": {
                dispatchMsgToModules(call, result);
                return;
            }

            case "sendRemoteNotification": {
                sendRemoteNotification(call, result);
                return;
            }

            case "callComponentAPI": {
                callComponentApi(call, result);
                return;
            }

            case "isAppRunningBackground": {
                replyAppRunningBackground(call, result);
                return;
            }

            case "isMenuGranted": {
                // Arguments must be the menu key as a String, and the whitelist check's boolean is
                // sent back as is.
                result.success(WhitelistChecker.isWhitelisted((String) call.arguments));
                return;
            }

            case "systemToast": {
                showSystemToast(call, result);
                return;
            }

            default: {
                result.notImplemented();
                return;
            }


        }
    }

    private void showSystemToast(MethodCall call, MethodChannel.Result result) {
        Object arguments = call.arguments;
        if (arguments == null) {
            // The text goes in the error code slot; the message and details are left null.
            result.error("argument can not be null", null, null);
            return;
        }

        if (!(arguments instanceof String)) {
            // For a wrong type the error code is the argument's class name, e.g.
            // "java.lang.Integer" for a Dart int.
            result.error(arguments.getClass().getCanonicalName(), null, null);
            return;
        }

        // The reply only confirms that the toast was requested, not that it was seen.
        Toast.makeText(appContext, (String) arguments, Toast.LENGTH_SHORT).show();

        result.success(true);
    }

    private void replyAppRunningBackground(MethodCall call, MethodChannel.Result result) {

        // Read fresh on each call, so the answer reflects the state at that moment; the call takes
        // no arguments.
        boolean appRunningBackground = HiFrameworkApplication.getInstance().isAppRunningBackground();

        result.success(appRunningBackground);
    }

    private void callComponentApi(MethodCall call, MethodChannel.Result result) {
        Object arguments = call.arguments;
        if (arguments instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) arguments;
            String key = (String) map.get("key");
            // A missing or whitespace-only key is rejected before any component call is attempted.
            if (key == null || key.trim().isEmpty()) {
                result.error("inappropriate argument, require Map<String, String> but found " + arguments.getClass().getCanonicalName(), null, null);
                return;
            }

            // Collect up to five positional arguments named arg0..arg4
            String arg;
            List<String> args = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                arg = (String) map.get("arg" + i);
                // Scanning stops at the first gap, so {"arg0":"a","arg2":"c"} passes only ["a"].
                if (arg == null) break;

                args.add(arg);
            }

            try {

                Object methodReturn;
                // With no arguments the key-only overload is used; otherwise the strings are
                // passed as an Object[] of exactly their count.
                if (args.isEmpty()) {
                    methodReturn = HiModuleManager.getInstance().callComponentAPI(key);
                } else {
                    Object[] params = new Object[args.size()];
                    methodReturn = HiModuleManager.getInstance().callComponentAPI(key, args.toArray(params));
                }

                // A null return counts as a failure, so Dart never receives null as a successful
                // result.
                if (methodReturn == null) {
                    result.error("no implementation found for method: callComponentAPI()", null, null);
                    return;
                }

                result.success(methodReturn);
            } catch (Exception e) {
                e.printStackTrace();
                result.error(e.getMessage(), null, null);
            }

        } else {
            result.error("inappropriate argument, require Map<String, String> but found " + arguments.getClass().getCanonicalName(), null, null);
        }
    }

    private void dispatchMsgToModules(MethodCall call, MethodChannel.Result result) {
        Object arguments = call.arguments;
        if (!(arguments instanceof String)) {
            result.error("inappropriate argument, require String but found " + arguments.getClass().getCanonicalName(), null, null);
            return;
        }

        // The String is handed to the module manager unchanged, and success is sent right after
        // the call returns.
        HiModuleManager.getInstance().dispathMsgToModules((String) arguments);

        result.success(true);
    }

    private void sendRemoteNotification(MethodCall call, MethodChannel.Result result) {
        Object arguments = call.arguments;
        if (arguments instanceof Map) {
            Map notificationMessage = (Map) arguments;
            // The raw map is passed with false as the first flag.
            HiModuleManager.getInstance().receiveRemoteNotification(false, notificationMessage);

            result.success(true);
            return;
        }

        // Any non-Map argument, including null, ends here.
        result.error("inappropriate argument, required is Map<String, String>", null, null);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {

    }


}
