/*
 * Public contract for region and device queries: both region methods deliver results to a
 * ResultCallback and return a Disposable that cancels the subscription, while the device lookup
 * returns a Single that the caller subscribes to.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.CascadeType
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.RegionList
import hik.common.isms.irdsservice.bean.ResourceType
import io.reactivex.Single
import io.reactivex.disposables.Disposable

interface IrdsService {
    /**
     * 查询根节点接口
     */
    fun getRootRegion2(resourceType: ResourceType,
                          callback: ResultCallback<RegionList>): Disposable

    /**
     * 查询子节点接口
     */
    fun getRegionsByParent2(parentRegionCode: String, pageNo: Int, pageSize: Int,
                            cascadeType: CascadeType, resourceType: ResourceType,
                            callback: ResultCallback<RegionList>): Disposable

    /**
     * 获取多个设备信息
     */
    fun getDevicesByCodes(deviceCodeList: Array<String>): Single<Array<DeviceBean>>
}
