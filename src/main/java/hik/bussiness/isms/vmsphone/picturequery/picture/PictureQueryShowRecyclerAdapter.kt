/*
 * Binds capture picture records into list rows. Each row shows the formatted capture time and a
 * thumbnail loaded with Glide, or a fallback icon when there is no URL or the load fails. Row taps
 * go to the optional listener with the bean and its position. The holder's setData drives both the
 * time helper and the image request. The helper sits on the outer adapter, so every holder shares
 * it.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.h
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.widget.RecyclerSafeImageView
import hik.common.isms.corewrapper.utils.DaylightTimeUtils
import hik.common.isms.corewrapper.utils.HikTimeUtils
import hik.common.isms.corewrapper.utils.TimeDisplayConfig
import hik.common.isms.vmslogic.data.bean.CapturePictureBean

import java.text.MessageFormat
import java.util.TimeZone

class PictureQueryShowRecyclerAdapter(context: Context,private val itemClickListener: ((CapturePictureBean, Int) -> Unit)?):RecyclerArrayAdapter<CapturePictureBean>(context) {
    /**
     * Every view type gets the same holder, and the viewType argument is ignored.
     */
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int) = CapturePictureHolder(parent)

    inner class  CapturePictureHolder(parent:ViewGroup?):BaseViewHolder<CapturePictureBean>(parent,R.layout.vmsphone_item_picture_query_show){

        init {
            // The listener is attached once per holder, and adapterPosition is read at click time,
            // so a recycled holder reports the item it currently shows.
            itemView.setOnClickListener{
                val capturePictureBean =   getItem(adapterPosition)
                itemClickListener?.invoke(capturePictureBean,adapterPosition)
            }
        }
        // When data is null, no row view is touched and the row keeps whatever it showed before.
        override fun setData(data: CapturePictureBean?) {
            super.setData(data)
            val captureTime = data?.captureTime
            if (data!=null ){
                val img_time: TextView = itemView.findViewById(R.id.picture_show_img_time)
                // The !! throws if a non-null bean has no capture time.
                formatCaptureTime(captureTime!!,img_time)
                // For a null or empty URL, the fallback icon is shown and the main image is
                // cleared, so a recycled row does not keep another item's picture.
                if ( TextUtils.isEmpty(data.thumbnailUrl)) {
                    itemView.findViewById<ImageView>(R.id.picture_loading_img).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.picture_loading_img).setImageResource(R.drawable.vmsphone_default_no_pic_black_sm)
                    itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).setImageDrawable(null)
                } else {
                    // The image view's current drawable is the placeholder, so the row keeps its
                    // old picture while the new thumbnail loads. dontAnimate stops a fade from
                    // that picture.
                    val options = RequestOptions().centerCrop()
                            .placeholder(itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).drawable)
                            .dontAnimate()
                    Glide.with(context)
                        .load(data.thumbnailUrl)
                        .apply(options)
                        .addListener(object :RequestListener<Drawable?>{
                            // Returning true marks the failure as handled, so Glide sets no error
                            // drawable on the target; the fallback icon is shown and the main
                            // image cleared here instead.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                                itemView.findViewById<ImageView>(R.id.picture_loading_img).visibility = View.VISIBLE
                                itemView.findViewById<ImageView>(R.id.picture_loading_img).setImageResource(R.drawable.vmsphone_default_no_pic_black_sm)
                                itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).setImageDrawable(null)
                                return true
                            }

                            // Returning true stops Glide from setting the resource itself, so this
                            // callback places the drawable and hides the fallback icon.
                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                itemView.findViewById<ImageView>(R.id.picture_loading_img).visibility = View.GONE
                                itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).setImageDrawable(resource)
                                return true
                            }

                        })
                        .into(itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img))
                }
            }
        }

    }

    // Shows the capture time with its UTC offset, or with "dst" during daylight saving time,
    // moving the suffix to a second line when it does not fit into half the screen width.
    private fun formatCaptureTime(capturetime: String, tv: TextView) {
        // The suffix is the text from the first '+', or from the last '-' when there is no '+'.
        // The last '-' is used because the date part also contains dashes. A value ending in
        // "-08:00" gives "-08:00", and a value with neither sign leaves an empty suffix.
        var timeZone = ""
        if (capturetime.contains("+")) {
            timeZone = capturetime.substring(capturetime.indexOf("+"))
        } else if (capturetime.contains("-")) {
            timeZone = capturetime.substring(capturetime.lastIndexOf("-"))
        }
        val captureMillis = HikTimeUtils.parseTime(capturetime)
        var itemTime = HikTimeUtils.formatTime(captureMillis)
        val paint = tv.paint
        val maxWidth = h.a() / 2 - SizeUtils.a(24.0f)
        // With time zone display on, the offset suffix is always appended. Otherwise "dst" is
        // added only when the capture instant falls in daylight saving time for the device's
        // default zone. When neither applies, the plain formatted time is shown.
        if (TimeDisplayConfig.isShowTimeZone()) {
            val singleLineTime = MessageFormat.format("{0} {1}", itemTime, timeZone)
            // measureText uses the TextView's own paint, so the fit depends on its text size. Text
            // that is too wide is split by "\r\n" into time and suffix lines.
            if (paint.measureText(singleLineTime) > maxWidth) {
                itemTime = MessageFormat.format("{0}\r\n{1}", itemTime, timeZone)
            } else {
                itemTime = singleLineTime
            }
        } else {
            val isNow = DaylightTimeUtils.isInDaylightTime(TimeZone.getDefault(), captureMillis)
            if (isNow) {
                val singleLineTime = MessageFormat.format("{0} dst", itemTime)
                if (paint.measureText(singleLineTime) > maxWidth) {
                    itemTime = MessageFormat.format("{0}\r\ndst", itemTime)
                } else {
                    itemTime = singleLineTime
                }
            }
        }
        tv.text = itemTime
    }

}
