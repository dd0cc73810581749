/*
 * Delivers one boolean outcome; InspectionDetailsHelper also uses it for offline-data presence
 * checks.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

public interface CommitCallback {
    void onCommitResult(boolean result);
}
