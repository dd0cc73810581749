package hik.common.isms.irdsservice.bean

/**
 * 编码设备资源（端口、网域为字符串）
 */
data class DeviceBean(
        var ip: String? = null,
        var port: String? = null,
        var devSerialNum: String? = null,
        var deviceCode: String? = null,
        var deviceType: String? = null,
        var indexCode: String? = null,
        var netZoneId: String? = null,
        var belongIndexCode: String? = null,
        var name: String? = null,
        var resourceType: String? = null,
        var regionIndexCode: String? = null,
        var createTime: String? = null,
        var deviceKey: String? = null,
        var manufacturer: String? = null,
        var updateTime: String? = null,
        var userName: String? = null,
        var password: String? = null,
        var treatyType: String? = null
)
