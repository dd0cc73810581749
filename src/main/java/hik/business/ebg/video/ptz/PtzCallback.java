/*
 * Empty marker type; each preset request here passes an anonymous instance.
 */
package hik.business.ebg.video.ptz;

public interface PtzCallback {
}
