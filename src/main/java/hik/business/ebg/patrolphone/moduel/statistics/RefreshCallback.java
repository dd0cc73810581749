/*
 * Single no-argument callback method that implementers run when notified.
 */
package hik.business.ebg.patrolphone.moduel.statistics;

public interface RefreshCallback {
	void onResult();
}
