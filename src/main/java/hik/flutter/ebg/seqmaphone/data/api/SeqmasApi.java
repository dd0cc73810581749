/*
 * Retrofit definition of the camera-list request. It returns an RxJava Single holding the monitor
 * list for one piece of equipment, identified by equipmentUuid.
 */
package hik.flutter.ebg.seqmaphone.data.api;

import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.flutter.ebg.seqmaphone.data.bean.MonitoryBean;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SeqmasApi {

    /**
     * 查询监控列表
     *
     * @return 监控列表
     */
    @GET("/seqmas/app/equipment/camera/v1/getCameraList")
    Single<BBGResponse<List<MonitoryBean>>> requestMonitoryList(
            @Query("equipmentUuid") String equipmentUuid);
}
