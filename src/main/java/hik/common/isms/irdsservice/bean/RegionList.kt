package hik.common.isms.irdsservice.bean

/**
 * 区域目录分页
 */
data class RegionList(
        var pageNo: Int = 0,
        var pageSize: Int = 0,
        var total: Int = 0,
        var list: List<RegionBean>? = null
)
