/*
 * Loads overview data for the fragment and keeps the chosen region and team in shared preferences
 * as Gson JSON, under keys built from a fixed prefix, the field name and the app id.
 * fetchDetailData is the entry point: with no stored region key it first lists regions, stores the
 * first one and clears the team; otherwise it reports the stored region to the view. Either way it
 * then requests wear info and wear trend together and passes each result, or its message, to the
 * matching view method.
 */
package hik.business.ebg.hmphone.ui.overview;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.hmphone.HelmetDataManager;
import hik.business.ebg.hmphone.R;
import hik.business.ebg.hmphone.ResponseObserver;
import hik.business.ebg.hmphone.bean.KeyValueBean;
import hik.business.ebg.hmphone.bean.NodeBean;
import hik.business.ebg.hmphone.bean.response.CustomResponse;
import hik.business.ebg.hmphone.bean.response.OverViewResponse;
import hik.business.ebg.hmphone.bean.response.RegionListResponse;
import hik.common.ebg.custom.base.BasePresenter;
import hik.common.ebg.custom.net.RxTransformers;
import hik.common.ebg.custom.utils.SpUtils;

import io.reactivex.Single;

public class OverViewPresenter extends BasePresenter<OverViewContract.View2> implements
    OverViewContract.Presenter {


  /**
   * Prefix of every preference key; getHistoryKey appends SP_REGION or SP_TEAM and the app id.
   */
  public static String SP_HISTORY = "SP_HMPHONE_OVERVIEW";
  public static String SP_REGION = "SP_REGION";
  public static String SP_TEAM = "SP_TEAM";
  public static String SP_EXTRA_REGION = "SP_EXTRA_REGION";

  /**
   * Clears the stored team whenever a presenter is created, so a new screen starts with the whole
   * region while the stored region choice persists.
   */
  public OverViewPresenter(Context context) {
    super(context);

    // 历史记录
    setTeamHistory("");

  }

  /**
   * 拉取详细数据
   */
  public void fetchDetailData(boolean manual) {

    // Only user-triggered fetches show the wait indicator; the timer passes false.
    if (manual){
      getView().showWait("");
    }
    if (TextUtils.isEmpty(getRegionHistory().getKey())){
      fetchTeamData();
    }else {
      getView().showRegion(getRegionHistory());
      // A unit node is sent as unitCode and any other node as groupCode. The default node from
      // getTeamHistory is a unit with an empty id, so both codes are empty; a non-unit node with
      // id G gives unitCode "" and groupCode G.
      String unitCode = getTeamHistory().isUnit ? getTeamHistory().getNodeId() : "";
      String groupCode = getTeamHistory().isUnit ? "" :getTeamHistory().getNodeId();
      fetchWearData(getRegionHistory().getKey(), unitCode, groupCode);
    }

  }

  /**
   * 拉取班组数据
   */
  private void fetchTeamData() {
    HelmetDataManager.getInstance()
        .getRegionList(1, 1, null)
        .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
        .subscribe(new ResponseObserver<CustomResponse<RegionListResponse>>() {
          @Override
          protected void onDataLoaded(CustomResponse<RegionListResponse> response) {
            // A null body, a null list and an empty list all count as having no sites.
            if (response.getData()==null || response.getData().getList()==null || response.getData().getList().isEmpty()){

              // 如果无工地数据
              getView().hideWait();
              getView().showEmpty("暂无工地数据，请前往平台安保区域配置");
              return;
            }

            KeyValueBean keyValueBean = null;
            if (!(getRegionHistory() == null || TextUtils.isEmpty(getRegionHistory().getKey()))){
              String key =getRegionHistory().getKey();
              for (RegionListResponse.ListBean listBean : response.getData().getList()) {
                if (key.equals(listBean.getIndexCode())){
                  keyValueBean = new KeyValueBean();
                  keyValueBean.setKey(listBean.getIndexCode());
                  keyValueBean.setValue(listBean.getName());
                  break;
                }
              }
            }
            // 工地为空时，拿第一个
            if (keyValueBean==null){
              // Falls back to the first region in the list when none matches the stored key.
              keyValueBean = new KeyValueBean();
              keyValueBean.setKey(response.getData().getList().get(0).getIndexCode());
              keyValueBean.setValue(response.getData().getList().get(0).getName());
            }
            // Stored before showRegion so the fragment and later fetches read this region; the
            // team is cleared because it belonged to the previous region.
            setRegionHistory(keyValueBean);
            setTeamHistory("");
            getView().showRegion(keyValueBean);
            // Null unit and group codes request data for the whole region.
            fetchWearData(keyValueBean.getKey(), null, null);


          }

          @Override
          protected void onErrorMessage(String msg) {
            getView().hideWait();
            getView().showEmpty(msg);

          }
        });
  }


  /**
   * 拉取佩戴数据
   */
  private void fetchWearData(String regionCode, String unitCode, String groupCode) {

    // Runs both requests and waits for both; if either fails, the zip fails and onErrorMessage
    // shows the same message in both sections. The combined wrapper carries no code of its own, so
    // it is given one, while each inner response keeps the code checked below.
    Single.zip(HelmetDataManager.getInstance().getWearInfo(regionCode, unitCode, groupCode),
        HelmetDataManager.getInstance().getWearTrend(regionCode, unitCode, groupCode),
        (wearInfoResponse, wearTrendResponse) -> {
          OverViewResponse overViewResponse = new OverViewResponse();
          overViewResponse.wearInfoResponse = wearInfoResponse;
          overViewResponse.wearTrendResponse = wearTrendResponse;
          overViewResponse.setCode("0"); // 设置为成功
          return overViewResponse;
        })
        .compose(RxTransformers.singleWithLifecycle(getView().bindToLifecycle()))
        .subscribe(new ResponseObserver<OverViewResponse>() {
          @Override
          protected void onDataLoaded(OverViewResponse response) {
            getView().hideWait();
            // Each part is judged on its own code, so the info section can show data while the
            // trend section shows an error.
            if (!"0".equals(response.wearInfoResponse.getCode())){
              getView().showWearInfoError(response.wearInfoResponse.getMsg());
            }else{
              getView().showWearInfo(response.wearInfoResponse.getData());
            }
            if (!"0".equals(response.wearTrendResponse.getCode())){
              getView().showWearTrendError(response.wearTrendResponse.getMsg());
            }else {
              getView().showWearTrend(response.wearTrendResponse.getData());
            }
          }

          @Override
          protected void onErrorMessage(String msg) {
            getView().hideWait();
            getView().showWearInfoError(msg);
            getView().showWearTrendError(msg);
          }
        });

  }


  public void setRegionHistory(KeyValueBean keyValueBean) {
    // A null region is stored as JSON null, which getRegionHistory reads back as an empty bean.
    SpUtils.getInstance().putString(getHistoryKey(SP_REGION), new Gson().toJson(keyValueBean));
  }

  public KeyValueBean getRegionHistory() {
    String key = getHistoryKey(SP_REGION);
    String json = SpUtils.getInstance().getString(key, "");
    KeyValueBean value = new Gson().fromJson(json, new TypeToken<KeyValueBean>() {
    }.getType());
    // Never returns null: a missing entry reads as the default "", Gson yields null for it, and an
    // empty KeyValueBean takes its place, whose key fetchDetailData treats as no region.
    return value == null ? new KeyValueBean() : value;
  }

  public void setTeamHistory(NodeBean nodeBean) {
    SpUtils.getInstance().putString(getHistoryKey(SP_TEAM), new Gson().toJson(nodeBean));
  }

  /**
   * Stores the text as given; callers pass "" to clear the team, which getTeamHistory then reads
   * as its default node.
   */
  public void setTeamHistory(String json) {
    SpUtils.getInstance().putString(getHistoryKey(SP_TEAM), json);
  }


  public NodeBean getTeamHistory() {
    String key = getHistoryKey(SP_TEAM);
    String json = SpUtils.getInstance().getString(key, "");
    NodeBean value = new Gson().fromJson(json, new TypeToken<NodeBean>() {
    }.getType());
    // With nothing parseable stored, returns a whole-region default: a unit node with an empty id
    // and the localised "all" name.
    if (value==null){
      value = new NodeBean();
      value.setNodeId("");
      value.setNodeName(mContext.getString(R.string.ebg_hmphone_string_tree_all));
      value.setUnit(true);
    }
    return value;
  }



  private String getHistoryKey(String key){
    // Appending the app id keeps the stored history separate for each app id.
    return SP_HISTORY + key + ServiceUrlManager.getInstance().getAppId();
  }


}
