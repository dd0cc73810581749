/*
 * Defines the data-access contract over the resource service: region, device, door, organization
 * and person lookups, keyword searches and root queries. Every operation comes as a pair of
 * overloads. One returns a Single that the caller subscribes to; the other takes an
 * IRDSInfoCallback and returns the Disposable of the work it starts. Disposing that Disposable is
 * how a caller cancels the callback form. Paged calls take curPage and pageSize and return a list
 * wrapper type rather than a plain array.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.CascadeType
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.DeviceList
import hik.common.isms.irdsservice.bean.DoorBean
import hik.common.isms.irdsservice.bean.DoorList
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.bean.RegionBean
import hik.common.isms.irdsservice.bean.RegionList
import hik.common.isms.irdsservice.bean.ResourceType

import io.reactivex.Single
import io.reactivex.disposables.Disposable

interface IRDSDataSource {
    /**
     * Takes a batch of device codes in one call rather than one code per request.
     */
    fun getDeviceDetails(deviceCodeList: Array<String>): Single<Array<DeviceBean>>
    /**
     * In the callback form, the result arrives through onSuccess or onError instead of the Single,
     * and the caller keeps the returned Disposable to stop delivery.
     */
    fun getDeviceDetails(deviceCodeList: Array<String>, callback: IRDSInfoCallback<Array<DeviceBean>>):
            Disposable

    fun getDevicesByRegion(
        regionCode: String, curPage: Int, pageSize: Int,
        resourceType: ResourceType
    ): Single<DeviceList>
    fun getDevicesByRegion(
        regionCode: String, curPage: Int, pageSize: Int,
        resourceType: ResourceType, callback: IRDSInfoCallback<DeviceList>
    ): Disposable

    fun getDoorsByRegion(regionCode: String, curPage: Int, pageSize: Int):
            Single<DoorList>
    fun getDoorsByRegion(regionCode: String, curPage: Int, pageSize: Int, callback: IRDSInfoCallback<DoorList>):
            Disposable

    fun getDoorsDetails(doorIndexList: Array<String>): Single<Array<DoorBean>>
    fun getDoorsDetails(doorIndexList: Array<String>, callback: IRDSInfoCallback<Array<DoorBean>>): Disposable

    fun getOrgByParent(parentOrgCode: String, curPage: Int, pageSize: Int): Single<OrgList>
    fun getOrgByParent(parentOrgCode: String, curPage: Int, pageSize: Int, callback: IRDSInfoCallback<OrgList>):
            Disposable

    fun getPersonByOrg(orgCode: String, curPage: Int, pageSize: Int):
            Single<PersonList>
    fun getPersonByOrg(orgCode: String, curPage: Int, pageSize: Int, callback: IRDSInfoCallback<PersonList>):
            Disposable

    fun getRegionDetails(regionCode: String): Single<RegionBean>
    fun getRegionDetails(regionCode: String, callback: IRDSInfoCallback<RegionBean>):
            Disposable

    /**
     * Takes both a CascadeType and a ResourceType besides the page, so the same parent code can
     * yield different region lists depending on these two.
     */
    fun getRegionsByParent(
        parentRegionCode: String, curPage: Int, pageSize: Int,
        cascadeType: CascadeType, resourceType: ResourceType
    ): Single<RegionList>
    fun getRegionsByParent(
        parentRegionCode: String, curPage: Int, pageSize: Int,
        cascadeType: CascadeType, resourceType: ResourceType, callback: IRDSInfoCallback<RegionList>
    ): Disposable

    /**
     * Takes no code, unlike getOrgByParent, while getRootRegion below differs by taking a
     * ResourceType.
     */
    fun getRootOrg(): Single<OrgList>
    fun getRootOrg(callback: IRDSInfoCallback<OrgList>): Disposable
    fun getRootRegion(resourceType: ResourceType): Single<RegionList>
    fun getRootRegion(resourceType: ResourceType, callback: IRDSInfoCallback<RegionList>): Disposable
    /**
     * Has no curPage or pageSize, unlike searchDoorsByKeyword, so callers cannot ask for a
     * particular page of devices.
     */
    fun searchDevicesByKeyword(keyword: String, resourceType: ResourceType): Single<DeviceList>
    fun searchDevicesByKeyword(keyword: String, resourceType: ResourceType, callback: IRDSInfoCallback<DeviceList>):
            Disposable

    fun searchDoorsByKeyword(
        keyword: String, curPage: Int, pageSize: Int, cascadeType: CascadeType
    ): Single<DoorList>

    fun searchDoorsByKeyword(
        keyword: String, curPage: Int, pageSize: Int,
        cascadeType: CascadeType, callback: IRDSInfoCallback<DoorList>
    ): Disposable

    /**
     * The org, person and region keyword searches likewise take only the keyword, with no paging.
     */
    fun searchOrgByKeyword(keyword: String): Single<OrgList>
    fun searchOrgByKeyword(keyword: String, callback: IRDSInfoCallback<OrgList>):
            Disposable

    fun searchPersonByKeyword(keyword: String): Single<PersonList>
    fun searchPersonByKeyword(keyword: String, callback: IRDSInfoCallback<PersonList>): Disposable

    fun searchRegionByKeyword(keyword: String): Single<RegionList>
    fun searchRegionByKeyword(keyword: String, callback: IRDSInfoCallback<RegionList>): Disposable
}
