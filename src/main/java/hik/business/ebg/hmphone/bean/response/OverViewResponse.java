/*
 * Carries wear info and wear trend results, each wrapped in a CustomResponse.
 */
package hik.business.ebg.hmphone.bean.response;

public class OverViewResponse extends BaseResponse {

    public CustomResponse<WearInfoResponse> wearInfoResponse;
    public CustomResponse<WearTrendResponse> wearTrendResponse;
}
