/*
 * Flutter plugin that opens the "seqmaphone" method channel when attached to an engine and
 * forwards its calls to a SeqmaphoneMethodHandler. The handler is created lazily when an activity
 * attaches; it receives that activity and is registered for activity results. Detaching from the
 * activity drops the handler, so calls made while no activity is attached get notImplemented.
 */
package hik.flutter.ebg.seqmaphone;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class SeqmaphonePlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    private MethodChannel channel;
    private SeqmaphoneMethodHandler methodHandler;

    public SeqmaphoneMethodHandler getMethodHandler() {
        if (methodHandler == null) {
            methodHandler = new SeqmaphoneMethodHandler();
        }
        return methodHandler;
    }


    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getFlutterEngine().getDartExecutor(), "seqmaphone");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // methodHandler is null before an activity attaches and after one detaches, and the
        // handler returns false for unknown method names; either case replies notImplemented.
        boolean handled = methodHandler != null && methodHandler.handleMethodCall(call, result);
        if (!handled) {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        releaseChannel();
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        attachActivity(binding);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        detachActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        attachActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        detachActivity();
    }


    private void releaseChannel() {
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
    }

    private void attachActivity(ActivityPluginBinding binding) {
        getMethodHandler().setActivity(binding.getActivity());
        // Registers the handler for activity results so that the video page's result reaches it.
        binding.addActivityResultListener(getMethodHandler());
    }

    private void detachActivity() {
        if (methodHandler != null) {
            methodHandler.setActivity(null);
            // The next attach builds a new handler that holds no waiting result.
            methodHandler = null;
        }
    }
}
