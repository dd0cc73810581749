/*
 * Implements SeqmasApi by delegating to a client that BaseApiClient builds for the ccms service
 * and the ccmsweb module.
 */
package hik.flutter.ebg.seqmaphone.data.api;

import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.model.BaseApiClient;
import hik.flutter.ebg.seqmaphone.data.bean.MonitoryBean;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

@BaseApiClient.ApiConfig(serviceName = "ccms", moduleName = "ccmsweb")
public class CameraListService extends BaseApiClient<SeqmasApi> implements SeqmasApi {

    @Override
    public Single<BBGResponse<List<MonitoryBean>>> requestMonitoryList(String equipmentUuid) {
        // jsonApi() supplies the client as a Single; flatMap then calls requestMonitoryList on
        // that client with the same equipmentUuid once the Single emits.
        return jsonApi().flatMap((Function<SeqmasApi, SingleSource<BBGResponse<List<MonitoryBean>>>>) api -> api.requestMonitoryList(equipmentUuid));
    }
}
