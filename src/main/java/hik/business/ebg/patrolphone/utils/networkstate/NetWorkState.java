/*
 * Connection kind: Wi-Fi, any other connected network, or no connection.
 */
package hik.business.ebg.patrolphone.utils.networkstate;

/**
 * 网络状态
 */
public enum NetWorkState {
    WIFI, MOBILE, NONE
}
