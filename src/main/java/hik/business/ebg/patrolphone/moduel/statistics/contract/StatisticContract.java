/*
 * Callbacks the statistics screen implements so the presenter can deliver four loaded results: the
 * plan schema list, overall statistics, the timeout ranking and the rate trend. Each result has a
 * paired error method that receives a message string.
 */
package hik.business.ebg.patrolphone.moduel.statistics.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticRateTrendResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticTaskTimeOutResponse;

import java.util.List;

public interface StatisticContract {

	/**
	 * The presenter calls each show method from onSuccess and the matching error method from
	 * onError of the same request.
	 */
	interface StatisticView2 extends BaseView {

		void showPlanSchemaList(PlanSchemaListResponse data);

		void showStatistic(StatisticResponse data);

		void showTimeoutRank(List<StatisticTaskTimeOutResponse> data);

		void showRateTrend(StatisticRateTrendResponse data);

		void showStatisticError(String msg);

		void showTimeoutRankError(String msg);

		void showRateTrendError(String msg);

		void showPlanSchemaError(String msg);

	}
}
