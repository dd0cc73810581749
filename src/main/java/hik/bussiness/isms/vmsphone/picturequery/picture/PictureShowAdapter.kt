/*
 * Shows captured pictures in a list, each item with a thumbnail loaded through Glide and a
 * capture-time label. The adapter builds a PictureViewHolder for each item. The holder forwards
 * clicks, with the item and its position, to the optional listener, and setData fills the time
 * label and the image. A missing or failed thumbnail falls back to a no-picture icon in a separate
 * loading image view. The time label adds either the capture time's zone suffix or a dst marker,
 * and wraps onto a second line when the text is too wide.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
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
import hik.common.isms.corewrapper.util.CommonUtils
import hik.common.isms.corewrapper.util.DaylightTimeUtils
import hik.common.isms.corewrapper.util.TimeUtils2
import hik.common.isms.vmslogic.data.bean.CapturePictureBean
import java.text.MessageFormat
import java.util.TimeZone

/**
 * 图片列表适配器
 */
class PictureShowAdapter(context: Context, private val itemClickListener: ((data: CapturePictureBean, position: Int) -> Unit)?) : RecyclerArrayAdapter<CapturePictureBean>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CapturePictureBean> = PictureViewHolder(parent)

    inner class PictureViewHolder(parent: ViewGroup) : BaseViewHolder<CapturePictureBean>(parent, R.layout.vmsphone_item_picture_query_show) {
        init {
            // adapterPosition is read when the click happens rather than at binding time, so the
            // position follows items that moved after binding.
            itemView.setOnClickListener {
                val position = adapterPosition
                val item = this@PictureShowAdapter.getItem(position)
                itemClickListener?.invoke(item, position)
            }
        }

        override fun setData(data: CapturePictureBean?) {
            super.setData(data)
            // Null data leaves the views as the previous binding left them.
            data?.run {
                val captureTime = data.captureTime
                itemView.findViewById<TextView>(R.id.picture_show_img_time).formatCaptureTime(captureTime)
                // Without a thumbnail URL the no-picture icon is shown and the main image is
                // cleared, so a recycled view does not keep another item's picture.
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    itemView.findViewById<ImageView>(R.id.picture_loading_img).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.picture_loading_img).setImageResource(R.drawable.vmsphone_default_no_pic_black_sm)
                    itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).setImageDrawable(null)
                } else {
                    val options = RequestOptions()
                            .centerCrop()
                            .placeholder(itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).drawable)
                            .dontAnimate()
                    val requestBuilder = Glide.with(itemView.context)
                            .load(thumbnailUrl)
                            .apply(options)
                            .addListener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    itemView.findViewById<ImageView>(R.id.picture_loading_img).visibility = View.VISIBLE
                                    itemView.findViewById<ImageView>(R.id.picture_loading_img).setImageResource(R.drawable.vmsphone_default_no_pic_black_sm)
                                    itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).setImageDrawable(null)
                                    // Both callbacks return true, which tells Glide the event is
                                    // handled and stops it from updating the target, so these
                                    // methods set or clear the images themselves.
                                    return true
                                }

                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    itemView.findViewById<ImageView>(R.id.picture_loading_img).visibility = View.GONE
                                    itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img).setImageDrawable(resource)
                                    return true
                                }
                            })
                    requestBuilder.into(itemView.findViewById<RecyclerSafeImageView>(R.id.picture_show_img))
                }
            }

        }

        private fun TextView.formatCaptureTime(captureTime: String) {
            // Takes everything from the first '+' or, failing that, the last '-', as the zone
            // suffix, so the '-' separators of the date are not taken for the offset.
            val timeZone = if (captureTime.contains("+")) {
                // For example, a time ending in +08:00 yields +08:00, and one ending in -05:00
                // yields -05:00. The suffix is only shown as text; parsing uses the full string.
                captureTime.substring(captureTime.indexOf("+"))
            } else if (captureTime.contains("-")) {
                captureTime.substring(captureTime.lastIndexOf("-"))
            } else {
                ""
            }
            val milliSecond = TimeUtils2.parseTimeInMillis(captureTime)
            val date = TimeUtils2.formatDateTime(milliSecond)
            //可用于显示时间文本的宽度
            val remainWidth = ScreenUtils.getScreenWidth() / 2 - SizeUtils.dp2px(12.0f * 2)
            // When time-difference display is enabled, the zone suffix follows the date. Otherwise
            // a dst marker is added only if the device's default zone is in daylight time at that
            // instant. In either case, if the one-line text measured with this view's paint is
            // wider than half the screen less two 12dp margins, the suffix moves to a second line.
            val str = if (CommonUtils.isTimeDiffEnabled()) {
                var dstStr = MessageFormat.format("{0} {1}", date, timeZone)
                if (paint.measureText(dstStr) > remainWidth) {
                    dstStr = MessageFormat.format("{0}\r\n{1}", date, timeZone)
                }
                dstStr
            } else {
                val daylight = TimeZone.getDefault()
                if (DaylightTimeUtils.isDaylightTime(daylight, milliSecond)) {
                    var dstStr = MessageFormat.format("{0} dst", date)
                    if (paint.measureText(dstStr) > remainWidth) {
                        dstStr = MessageFormat.format("{0}\r\ndst", date)
                    }
                    dstStr
                } else {
                    date
                }
            }
            text = str
        }
    }
}
