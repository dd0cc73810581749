// Stand-in for the Flutter engine's channel transport (io.flutter.plugin.common.BinaryMessenger).
// No codec: method calls and their results pass as plain Java objects between the two sides.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Native to Dart: delivers a call to the Dart side of the channel. */
    void send(String channel, MethodCall call, MethodChannel.Result reply);

    /** Registers (or with null removes) the native handler of a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
