package hik.business.bbg.appportal.data.api;

import hik.business.bbg.appportal.data.bean.PersonAddReq;
import hik.business.bbg.appportal.data.bean.PersonAddRes;
import hik.business.bbg.publicbiz.model.BBGResponse;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * service: pdms
 */
public interface PdmsApi {

    /**
     * 人员注册
     */
    @Headers("userId: admin")
    @POST("/pdms/api/v2/model/tb_person/add")
    Single<BBGResponse<List<BBGResponse<PersonAddRes>>>> addPerson(
            @Body List<PersonAddReq> requests,
            @Header("comId") String comId,
            @Header("Token") String token);

}
