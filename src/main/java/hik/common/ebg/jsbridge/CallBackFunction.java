/*
 * Receives a string response passed back over the JavaScript bridge.
 */
package hik.common.ebg.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
