/*
 * Single-method callback with no arguments, called through onReturn.
 */
package hik.business.ebg.fcphone.views.camera.listener;

public interface ReturnListener {
    void onReturn();
}
