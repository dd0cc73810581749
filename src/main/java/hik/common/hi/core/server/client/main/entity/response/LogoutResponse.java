package hik.common.hi.core.server.client.main.entity.response;

/** Answer of logoutByCTGT. */
public class LogoutResponse extends BaseResponse {
}
