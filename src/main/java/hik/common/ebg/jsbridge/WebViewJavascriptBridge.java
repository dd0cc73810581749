/*
 * Sends string data over the bridge, either with or without a callback for the response.
 */
package hik.common.ebg.jsbridge;

public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);

}
