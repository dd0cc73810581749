/*
 * Loads capture pictures for one camera at a time within the startTime..endTime window, cutting
 * the window's end at the platform's current time. refreshCapturePictures first asks the
 * repository for platform time. It then either posts an empty list, when the window has not
 * started, or calls loadCapturePictures, which formats both bounds and queries the repository.
 * Results go to one LiveData per camera code, while a single networkState reports loading, success
 * and errors for all cameras.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.gxlog.GLog

import hik.bussiness.isms.vmsphone.data.PictureQueryDataSource
import hik.bussiness.isms.vmsphone.data.bean.NetworkState
import hik.common.isms.corewrapper.ApiErrorConsumer
import hik.common.isms.corewrapper.utils.HikTimeUtils
import hik.common.isms.vmslogic.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.CapturePictureBean
import hik.common.isms.vmslogic.data.bean.CapturePictureList

import java.util.Calendar

class PictureQueryShowViewModel(private val dataRepository: PictureQueryDataSource):ViewModel() {
     /**
      * Epoch milliseconds, compared with the parsed platform time; both bounds stay 0 until the
      * caller sets them before a refresh.
      */
     var startTime:Long = 0
     var endTime:Long = 0
    private val pictureLiveDataMap = HashMap<String,MutableLiveData<CapturePictureList>>()
    val networkState = MutableLiveData<NetworkState>()
    /**
     * Creates the LiveData for a camera code lazily and caches it, so the same code always returns
     * the same instance, and observers attached before a refresh receive its result.
     */
    fun getCapturePictureLiveData(cameraIndexCode:String):MutableLiveData<CapturePictureList>{
        var captureLiveData:MutableLiveData<CapturePictureList>? = pictureLiveDataMap[cameraIndexCode]
        if (null == captureLiveData){
            captureLiveData = MutableLiveData()
            pictureLiveDataMap[cameraIndexCode] = captureLiveData
        }
        return captureLiveData
    }

    @SuppressLint("CheckResult")
    fun refreshCapturePictures(cameraIndexCode:String,pageSize:Int){
        val captureLiveData:MutableLiveData<CapturePictureList>? = getCapturePictureLiveData(cameraIndexCode)
        networkState.postValue(NetworkState.LOADING)
        // Posting null clears this camera's previous result while the new query runs.
        captureLiveData?.postValue(null)
        dataRepository.getCurrentPlatformTime().subscribe({
            val currentTime = it.getCurrentTime()
            GLog.d("PictureQueryShowViewModel","getCurrentPlatformTime success,time is:$currentTime")
            val time =  HikTimeUtils.parseTime(currentTime)
            // With startTime 1000 and endTime 5000, platform time 500 posts an empty list, 3000
            // queries 1000..3000, and 7000 queries 1000..5000.
            if (time < startTime){
                val captureList = CapturePictureList()
                captureList.setCameraIndexCode(cameraIndexCode)
                captureLiveData?.postValue(captureList)
            }else if (time < endTime){
                loadCapturePictures(startTime,time, cameraIndexCode, pageSize)
            }else{
                loadCapturePictures(startTime,endTime, cameraIndexCode, pageSize)
            }
        },object :ApiErrorConsumer(){
            // apiException is read only after super.accept has handled the throwable.
            override fun accept(e: Throwable?) {
                super.accept(e)
                     networkState.postValue(NetworkState.error(apiException.message,apiException.errorCode))
                    GLog.e("PictureQueryShowViewModel","getCapturePicture failed ,errorCode is :${apiException.errorCode},${apiException.message}")

            }
        })
    }

    private fun loadCapturePictures( startTime:Long,endTime:Long,cameraIndexCode: String,pageSize: Int){
        val capturePictureLiveData = getCapturePictureLiveData(cameraIndexCode)
        // formatQueryTime renders each bound through a Calendar in the device's default time zone
        // before the query.
        dataRepository.getCapturePicture(formatQueryTime(startTime),formatQueryTime(endTime),pageSize,cameraIndexCode,object :InfoCallback<CapturePictureList>{
            override fun onSuccess(capturePictureList: CapturePictureList) {
                // The camera code is stamped on the result so observers can tell which camera it
                // belongs to.
                capturePictureList.setCameraIndexCode(cameraIndexCode)
                capturePictureLiveData.postValue(capturePictureList)
                networkState.postValue(NetworkState.LOADED)
            }

            override fun onError(errCode: Int, errMsg: String?) {

                    networkState.postValue(NetworkState.error(errMsg,errCode))
                    GLog.e("PictureQueryShowViewModel","getCapturePicture failed ,errorCode is :$errCode,$errMsg")


            }
        })
    }
    private fun formatQueryTime(time:Long):String{
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return HikTimeUtils.formatCalendar(calendar)
    }
    companion object {
        /**
         * Shared by all instances; this class neither reads nor writes it.
         */
        var cachedCapturePictures: List<CapturePictureBean>? = null
    }
}
