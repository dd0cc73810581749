/*
 * Adapts the activity's scan/NFC popup once the patrol-point permission check passes. It reads the
 * configured patrol-point list: a null list changes nothing, an empty list hides the popup, and a
 * list of exactly one entry limits the popup to QR code when that entry is "code". A denial is
 * ignored.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import android.view.View;

import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.utils.PermissionChecker;

class PatrolPointPermissionCallback implements PermissionChecker.PermissionCallback {
    final InspectionDetailsActivity activity;

    PatrolPointPermissionCallback(InspectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        if (PatrolGlobals.appConfig.getPatrolPoint() == null) {
            return;
        }

        if (PatrolGlobals.appConfig.getPatrolPoint().size() == 0) {
            activity.qrcodeNfcPop.setVisibility(View.GONE);
        }

        // With one configured type, QR-only mode is on when that type is "code" and off otherwise.
        if (PatrolGlobals.appConfig.getPatrolPoint().size() == 1) {
            activity.qrcodeNfcPop.setOnlyQrcode(PatrolGlobals.appConfig.getPatrolPoint().contains("code"));
        }
    }

    @Override
    public void onDenied(String error) {

    }
}
