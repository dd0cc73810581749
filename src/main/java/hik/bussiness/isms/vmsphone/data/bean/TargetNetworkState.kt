package hik.bussiness.isms.vmsphone.data.bean

/**
 * 目标网络状态
 */
data class TargetNetworkState(
        var networkState: NetworkState,
        var parentIndexCode: String = ""
)
