package hik.business.ebg.patrolphone.moduel.inspection.activity;

/**
 * 引擎 V1_2 以前的检查项结果页：与 V1_2 页面相同
 */
public class InspectionItemDetailsActivity extends hik.business.ebg.patrolphone.moduel.V1_2.InspectionItemDetailsActivity {
}
