/*
 * Reuses the V1_2 item list page unchanged, except that detailsActivity returns this package's
 * details page.
 */
package hik.business.ebg.patrolphone.moduel.inspection.activity;

/**
 * 引擎 V1_2 以前的检查项列表：同 V1_2 页面，结果页用本版本的
 */
public class InspectItemActivity extends hik.business.ebg.patrolphone.moduel.V1_2.InspectItemActivity {
    @Override
    protected Class<?> detailsActivity() {
        return InspectionItemDetailsActivity.class;
    }
}
