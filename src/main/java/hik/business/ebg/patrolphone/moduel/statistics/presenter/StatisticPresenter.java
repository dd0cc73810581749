/*
 * Requests statistics from patrolphoneSource and routes each outcome either to the view or to a
 * caller-supplied callback. Each load method subscribes through RxHelper with a lifecycle binding
 * and forwards response.getData() to the matching show method, or the error message to its error
 * method. Date inputs are turned from slash form to dash form before sending. The region tree goes
 * to a TreeCallback instead of the view, and no state is kept between calls.
 */
package hik.business.ebg.patrolphone.moduel.statistics.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.net.rx.ResponseObserver;
import hik.business.ebg.patrolphone.common.net.rx.RxHelper;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.AsyncPageResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.AsyncTreeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticRateTrendResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.StatisticTaskTimeOutResponse;
import hik.business.ebg.patrolphone.moduel.statistics.contract.StatisticContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * StatisticContract declares only a nested interface, so implementing it adds no methods.
 */
public class StatisticPresenter extends PatrolBasePresenter<StatisticContract.StatisticView2> implements StatisticContract {
	public StatisticPresenter(StatisticContract.StatisticView2 statisticView2) {
		super(statisticView2);
	}

	/**
	 * 加载总体统计数据
	 */
	public void loadStatistic(String schemeId, String regionId, String startTime, String endTime) {
		// Every "/" is replaced, e.g. "2020/03/05" becomes "2020-03-05"; a null time throws
		// NullPointerException here.
		String startDate = startTime.replace("/", "-");
		String endDate = endTime.replace("/", "-");
		RxHelper.subscribe(patrolphoneSource.getStatisticData(schemeId, regionId, startDate, endDate), rxjavaLifecycle.bindToLifecycle(), new ResponseObserver<ParentResponse<StatisticResponse>>() {
			@Override
			public void onSuccess(ParentResponse<StatisticResponse> response) {
				// The data payload is passed on as received, null included.
				mView.showStatistic(response.getData());
			}

			@Override
			public void onError(String errorMsg) {
				mView.showStatisticError(errorMsg);
			}
		});
	}

	/**
	 * 获取任务超期排行榜
	 *
	 * @param schemeId
	 * @param regionId
	 * @param startTime
	 * @param endTime
	 */
	public void loadTimeoutRank(String schemeId, String regionId, String startTime, String endTime) {
		// Same slash-to-dash conversion as loadStatistic.
		String startDate = startTime.replace("/", "-");
		String endDate = endTime.replace("/", "-");
		RxHelper.subscribe(patrolphoneSource.getStatisticTimeoutrank(schemeId, regionId, startDate, endDate), rxjavaLifecycle.bindToLifecycle(), new ResponseObserver<ParentResponse<List<StatisticTaskTimeOutResponse>>>() {
			@Override
			public void onSuccess(ParentResponse<List<StatisticTaskTimeOutResponse>> response) {
				mView.showTimeoutRank(response.getData());
			}

			@Override
			public void onError(String errorMsg) {
				mView.showTimeoutRankError(errorMsg);
			}
		});
	}

	/**
	 * 获取隐患整改率趋势
	 *
	 * @param schemeId
	 * @param regionId
	 * @param startTime
	 * @param endTime
	 */
	public void loadRateTrend(String schemeId, String regionId, String startTime, String endTime, String timeType) {
		String startDate = startTime.replace("/", "-");
		String endDate = endTime.replace("/", "-");
		// timeType is sent unchanged alongside the converted dates.
		RxHelper.subscribe(patrolphoneSource.getStatisticRateTrend(schemeId, regionId, startDate, endDate, timeType), rxjavaLifecycle.bindToLifecycle(), new ResponseObserver<ParentResponse<StatisticRateTrendResponse>>() {
			@Override
			public void onSuccess(ParentResponse<StatisticRateTrendResponse> response) {
				mView.showRateTrend(response.getData());
			}

			@Override
			public void onError(String errorMsg) {
				mView.showRateTrendError(errorMsg);
			}
		});
	}

	/**
	 * 获取计划方案列表
	 */
	public void loadPlanSchemaList() {
		// Takes no filters; the view gets the whole list returned by the source.
		RxHelper.subscribe(patrolphoneSource.getPlanSchemaList(), rxjavaLifecycle.bindToLifecycle(), new ResponseObserver<ParentResponse<PlanSchemaListResponse>>() {
			@Override
			public void onSuccess(ParentResponse<PlanSchemaListResponse> response) {
				mView.showPlanSchemaList(response.getData());
			}

			@Override
			public void onError(String errorMsg) {
				mView.showPlanSchemaError(errorMsg);
			}
		});
	}

	/**
	 * On success errorMsg is null; on every failure path treeBean is null.
	 */
	public interface TreeCallback {
		void onTreeLoaded(AsyncTreeResponse treeBean, String errorMsg);
	}

	/**
	 * 调取区域树
	 *
	 * @param callback
	 */
	public void loadAsyncTree(final TreeCallback callback) {
		Map<String, Object> params = new HashMap<>();
		// A single request for page 1 with up to 1000 rows; rows beyond that are not fetched.
		params.put("pageNo", 1);
		params.put("pageSize", 1000);
		RxHelper.subscribe(patrolphoneSource.getAsyncTree(params), rxjavaLifecycle.bindToLifecycle(),
                new ResponseObserver<ParentResponse<AsyncPageResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<AsyncPageResponse> response) {
                        try {
                            // Only the first row is used, cast to AsyncTreeResponse. Null data, an
                            // empty row list or a row of another type throws and is reported
                            // through the catch below.
                            callback.onTreeLoaded((AsyncTreeResponse) response.getData().getRows().get(0), null);
                        }catch (Exception e){
                            // The error text is the exception's message.
                            callback.onTreeLoaded(null, e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Network or server errors reach the callback with their message and no
                        // tree.
                        callback.onTreeLoaded(null, errorMsg);
                    }
                });
	}
}
