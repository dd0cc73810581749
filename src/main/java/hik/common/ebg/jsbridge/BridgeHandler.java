/*
 * Handles a string message from the JavaScript bridge and replies through the callback it is
 * given.
 */
package hik.common.ebg.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
