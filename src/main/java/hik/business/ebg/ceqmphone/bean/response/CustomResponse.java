package hik.business.ebg.ceqmphone.bean.response;

/**
 * An answer with its payload.
 */
public class CustomResponse<T> extends BaseResponse {
    /**
     * Null until set; read it only once the code is "0".
     */
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
