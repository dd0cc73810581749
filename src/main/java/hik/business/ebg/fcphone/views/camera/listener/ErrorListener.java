/*
 * Single-method callback with no arguments, called through onError.
 */
package hik.business.ebg.fcphone.views.camera.listener;

public interface ErrorListener {
    void onError();
}
