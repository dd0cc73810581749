// Stand-in for the Flutter engine's Dart executor (io.flutter.embedding.engine.dart.DartExecutor).
// No Dart runs. As the engine's messenger it keeps the native channel handlers; a call the page
// would make from Dart (handleMessageFromDart) runs the registered handler, and a call sent to Dart
// finds no Dart handler, so it is answered notImplemented, as a missing Dart handler is.
package io.flutter.embedding.engine.dart;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private boolean executingDart;

    public boolean isExecutingDart() {
        return executingDart;
    }

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (executingDart) {
            return;
        }
        executingDart = true;
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        if (reply != null) {
            // Answered at once on the calling thread; a real reply comes back later, on the main
            // thread.
            reply.notImplemented();
        }
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Dart to native: runs the channel's native handler, or answers notImplemented without one. */
    public void handleMessageFromDart(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        handler.onMethodCall(call, reply);
    }

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
