package hik.bussiness.isms.vmsphone.data.bean

import androidx.annotation.Keep

/**
 * A class which describes the network state of current list.
 */
@Keep
data class NetworkState private constructor(
        val status: Status,
        val msg: String? = null,
        val code: Int? = null) {

    companion object {
        /**
         * LOADED and LOADING are shared single instances; only error carries a message and code.
         */
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        fun error(msg: String?, code: Int?) = NetworkState(Status.FAILED, msg, code)
    }

}
