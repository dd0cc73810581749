/*
 * Serves as the RxJava error consumer for the picture save stream: it logs the error message under
 * the fragment's tag and shows a long save-failed toast.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import com.blankj.utilcode.util.ToastUtils
import com.gxlog.GLog

import hik.bussiness.isms.vmsphone.R

import io.reactivex.functions.Consumer

object SaveErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) = logSaveError(error)

    private fun logSaveError(e: Throwable) {
        GLog.e("PictureDetailFragment", "savePictureToPhoto() error:${e.message}")
        ToastUtils.showLong(R.string.vmsphone_save_failed)
    }
}
