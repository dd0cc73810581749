/*
 * Callback with one no-argument click notification and no payload.
 */
package hik.common.ebg.matisse.listener;

public interface OnFragmentInteractionListener {
    void onClick();
}
