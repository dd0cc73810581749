package hik.common.hi.core.server.client.main.entity.response;

/** Body of a failed (non-200) answer. */
public class ErrorResponse {
    /**
     * This has the same fields as BaseResponse but is not a subclass. It cannot be used where a
     * BaseResponse is expected.
     */
    public String code;
    public String msg;
}
