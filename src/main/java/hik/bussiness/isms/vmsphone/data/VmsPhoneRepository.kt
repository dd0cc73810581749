package hik.bussiness.isms.vmsphone.data

import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword
import hik.common.isms.vmslogic.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.CapturePictureList
import hik.common.isms.vmslogic.data.bean.CaptureResourceList
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime
import hik.common.isms.vmslogic.data.bean.RegionList
import io.reactivex.Single

/**
 * 监控点相关的仓库类
 */
interface VmsPhoneRepository {


    /**
     *检测license是否超过上限
     */
    fun checkLicenceLimit()

    /**
     * 获取根区域
     */
    fun getRootRegions(callback: InfoCallback<RegionList>)

    /**
     * 按区域获取区域
     */
    fun getRegionsByParent(regionCode: String, page: Int, callback: InfoCallback<RegionList>)

    /**
     * 分页按区域获取监控点
     */
    fun getCaptureResources(regionCode: String, page: Int, callback: InfoCallback<CaptureResourceList>)

    /**
     *  搜索视图库通道
     */
    fun searchCaptureResources(keyword: String?, page: Int, callback: InfoCallback<CaptureResourceList>)

    /**
     * 获取缓存的视图库搜索关键字
     */
    fun getSearchKeywords(resourceType: String, callback: InfoCallback<List<SearchKeyword>>)

    /**
     * 保存视图库搜索关键字
     */
    fun saveSearchKeyword(keyword: String?, resourceType: String)

    /**
     * 清除视图库关键字
     */
    fun clearSearchKeywords(resourceType: String)

    /**
     * 从平台获取当前时间
     */
    fun getCurrentPlatformTime(): Single<CurrentPlatformTime>

    /**
     * 分页获取抓拍图片
     *
     */
    fun getCapturePictures(startTime: String,
                           endTime: String,
                           page: Int,
                           cameraIndexCode: String,
                           callback: InfoCallback<CapturePictureList>)
}
