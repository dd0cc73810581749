/*
 * Retrofit declaration of a GET request for the cameras of one equipment UUID, returning a Single
 * of a response that wraps a MonitoryBean list.
 */
package hik.flutter.ebg.seqmaphone.data.api;

import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.flutter.ebg.seqmaphone.data.bean.MonitoryBean;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CameraListApi {


    /**
     * 获取摄像机列表数据
     */
    @GET("/seqmas/app/equipment/camera/v1/getCameraList")
    Single<BBGResponse<List<MonitoryBean>>> getCameraList(@Query("equipmentUuid") String equipmentUuid);
}
