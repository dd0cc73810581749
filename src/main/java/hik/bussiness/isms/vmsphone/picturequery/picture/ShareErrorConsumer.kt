/*
 * Serves as the RxJava error consumer for the picture share stream: it logs the error message
 * under the fragment's tag and shows a long share-failed toast.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import com.blankj.utilcode.util.ToastUtils
import com.gxlog.GLog

import hik.bussiness.isms.vmsphone.R

import io.reactivex.functions.Consumer

object ShareErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) =
            logShareError(error)

    private fun logShareError(e: Throwable) {
        GLog.e("PictureDetailFragment", "shareImage() failed,error:${e.message}")
        ToastUtils.showLong(R.string.vmsphone_share_failed)
    }

}
