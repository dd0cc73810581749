package hik.common.isms.irdsservice.bean

/**
 * 区域目录节点
 */
data class RegionBean(
        var name: String? = null,
        var cascadeType: Int = 0,
        var externalIndexCode: String? = null,
        var parentIndexCode: String? = null,
        var regionIndexCode: String? = null,
        var regionPath: String? = null,
        var sort: Int = 0
)
