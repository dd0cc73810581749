/*
 * Loads captured pictures of one camera, a page at a time, within the window held in startTime and
 * endTime, and publishes them through LiveData. queryPictures asks the repository for the
 * platform's current time and trims the window so it stops at that time. It then hands the range
 * to fetchPictures, which requests the page and posts the list. Each camera code has its own
 * LiveData, while networkState is shared by all cameras and moves from LOADING to LOADED or an
 * error.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gxlog.GLog
import hik.bussiness.isms.vmsphone.data.VmsPhoneRepository
import hik.bussiness.isms.vmsphone.data.bean.NetworkState
import hik.common.isms.corewrapper.ApiErrorConsumer
import hik.common.isms.corewrapper.util.TimeUtils2
import hik.common.isms.vmslogic.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.CapturePictureBean
import hik.common.isms.vmslogic.data.bean.CapturePictureList
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime
import io.reactivex.functions.Consumer
import java.util.Calendar

/**
 * 图片查询界面数据管理
 */
class PictureQueryViewModel internal constructor(private val dataRepository: VmsPhoneRepository) : ViewModel() {
    /**
     * Epoch milliseconds. Both stay 0 until the caller assigns them, which must happen before
     * queryPictures.
     */
    var startTime: Long = 0L
    var endTime: Long = 0L
    /**
     * Each entry is created on the first request for a camera code and kept for the life of this
     * view model, so repeated calls return the same LiveData.
     */
    private val pictureCache: HashMap<String, MutableLiveData<CapturePictureList>> = hashMapOf()
    val networkState: MutableLiveData<NetworkState> = MutableLiveData()

    companion object {
        var cachedPictures: List<CapturePictureBean>? = null
    }

    internal fun getPictureLiveData(cameraIndexCode: String): MutableLiveData<CapturePictureList> {
        var pictureLiveData = pictureCache[cameraIndexCode]
        if (pictureLiveData == null) {
            pictureLiveData = MutableLiveData()
            pictureCache[cameraIndexCode] = pictureLiveData
        }
        return pictureLiveData
    }

    /**
     * 查询图片
     *
     * @param cameraIndexCode 要查询的摄像机Code
     * @param pageNo          要查询的图片列表页码
     */
    @SuppressLint("CheckResult")
    internal fun queryPictures(cameraIndexCode: String, pageNo: Int) {
        val pictureLiveData = getPictureLiveData(cameraIndexCode)
        networkState.postValue(NetworkState.LOADING)
        // Clears the previous list so observers see an empty state while the page loads; postValue
        // can be called from any thread.
        pictureLiveData.postValue(null)
        dataRepository.getCurrentPlatformTime().subscribe(object : Consumer<CurrentPlatformTime> {
            override fun accept(currentPlatformTime: CurrentPlatformTime) {
                val currentTimeString = currentPlatformTime.currentTime
                GLog.d("PictureQueryShowViewModel", "getCurrentPlatformTime success,time is:$currentTimeString")
                val currentTimes = TimeUtils2.parseTimeInMillis(currentTimeString)
                // If platform time is before startTime, the window has not begun, so an empty list
                // stamped with the camera code is posted and no request is made. Otherwise the
                // upper bound is the earlier of now and endTime. For example, a 10:00 to 12:00
                // window queried at 11:00 requests 10:00 to 11:00.
                if (currentTimes < startTime) {
                    val pictureList = CapturePictureList()
                    pictureList.setCameraIndexCode(cameraIndexCode)
                    pictureLiveData.postValue(pictureList)
                } else if (currentTimes < endTime) {
                    fetchPictures(startTime, currentTimes, cameraIndexCode, pageNo)
                } else {
                    fetchPictures(startTime, endTime, cameraIndexCode, pageNo)
                }

            }
        }, object : ApiErrorConsumer() {
            override fun accept(throwable: Throwable) {
                // super.accept runs first, then the error state takes its message and code from
                // apiException.
                super.accept(throwable)
                val networkError = NetworkState.error(apiException.message, apiException.errorCode)
                networkState.postValue(networkError)
                GLog.e("PictureQueryShowViewModel", "getCapturePicture failed ,errorCode is :" + apiException.errorCode + "," + apiException.message)
            }
        })
    }

    /**
     * 请求图片
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param pageNo    图片列表的第几页
     */
    private fun fetchPictures(startTime: Long, endTime: Long, cameraIndexCode: String, pageNo: Int) {
        val pictureLiveData = getPictureLiveData(cameraIndexCode)
        dataRepository.getCapturePictures(toPlatformTimeString(startTime), toPlatformTimeString(endTime),
                pageNo, cameraIndexCode, object : InfoCallback<CapturePictureList> {
            override fun onSuccess(result: CapturePictureList) {
                // The list is stamped with the camera code so observers can tell which camera it
                // belongs to.
                result.setCameraIndexCode(cameraIndexCode)
                pictureLiveData.postValue(result)
                networkState.postValue(NetworkState.LOADED)
            }

            override fun onError(errorCode: Int, message: String?) {
                // The picture LiveData keeps the null posted by queryPictures; only networkState
                // carries the error.
                val networkError = NetworkState.error(message, errorCode)
                networkState.postValue(networkError)
                GLog.e("PictureQueryShowViewModel", "getCapturePicture failed ,errorCode is :$errorCode,$message")
            }
        })
    }

    private fun toPlatformTimeString(time: Long): String {
        // Calendar.getInstance uses the device's default time zone, and TimeUtils2 then formats
        // that instant as an ISO string.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return TimeUtils2.calendarToIsoString(calendar)
    }
}
