/*
 * Shows capture pictures full screen in a ViewPager, one page per CapturePictureBean, loading each
 * captureUrl with Glide into a RecyclerSafePhotoView. Each page view is inflated once per position
 * and kept in a SparseArray, so revisiting a page reuses its view and shows the last image while
 * reloading. Each load ends in showPhotoState or showErrorState and reports the outcome and
 * position through onLoadResult. currentContainer remembers the last pager container so clearViews
 * can empty it, and destroyItem shrinks the cache only while it holds more than maxCachedViews
 * entries.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.widget.RecyclerSafePhotoView
import hik.common.isms.vmslogic.data.bean.CapturePictureBean

/**
 * 图片放大显示的adapter
 */
class PhotoPagerAdapter(
        private val context: Context,
        private val capturePictureBeans: ArrayList<CapturePictureBean>,
        private val onErrorClick: (() -> Unit)?,
        private val onLoadResult: ((success: Boolean, position: Int) -> Unit)?) : PagerAdapter() {

    /**
     * Threshold checked in destroyItem: with four views cached, the destroyed page is dropped;
     * with three or fewer, its view stays cached for reuse.
     */
    private val maxCachedViews = 3
    /**
     * Page views keyed by adapter position; getBitmapAt also reads from here.
     */
    private val capturePictureViews = SparseArray<View>()
    private var currentContainer: ViewGroup? = null

    override fun getCount(): Int = capturePictureBeans.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return loadPageView(container, position)
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // instantiateItem returns the page view itself, so the key object and the view are
        // compared directly.
        return view == any
    }

    // 返回POSITION_NONE，使notifyDataSetChanged时重新创建页面
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Reads the bitmap straight from the cached page's photo view, so the page must already have
     * been instantiated and its drawable must be a BitmapDrawable.
     */
    fun getBitmapAt(position: Int): Bitmap {
        val v = capturePictureViews.get(position)
        val view = v.findViewById<RecyclerSafePhotoView>(R.id.picture_detail_photoView)
        return (view.drawable as BitmapDrawable).bitmap
    }

    fun loadPageView(container: ViewGroup, position: Int): View {
        currentContainer = container
        val pageView = capturePictureViews.get(position) ?: inflatePhotoView().also {
            capturePictureViews.put(position, it)
        }
        // 缓存的页面可能仍挂在旧的parent上，先移除再添加
        pageView.parent?.let {
            (it as ViewGroup).removeAllViews()
        }
        container.addView(pageView)

        val capPic = capturePictureBeans[position]
        // TextUtils.isEmpty also covers a null URL; the page shows the error state and reports
        // failure without making any Glide request.
        if (TextUtils.isEmpty(capPic.captureUrl)) {
            showErrorState(pageView)
            onLoadResult?.invoke(false, position)
            return pageView
        }

        // The placeholder is the drawable already in the photo view, so a reused page keeps its
        // old image until the new one arrives; a freshly inflated view uses whatever its layout
        // provides.
        Glide.with(context)
                .load(capturePictureBeans[position].captureUrl)
                .apply(RequestOptions().placeholder(pageView.findViewById<RecyclerSafePhotoView>(R.id.picture_detail_photoView).drawable).centerCrop().dontAnimate())
                .fitCenter()
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        showErrorState(pageView)
                        onLoadResult?.invoke(false, position)
                        // Returning true stops Glide from applying its own error drawable to the
                        // target, leaving the error state set here.
                        return true
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        showPhotoState(pageView, resource)
                        onLoadResult?.invoke(true, position)
                        // Returning true means Glide does not set the resource into the target
                        // itself; showPhotoState sets it instead.
                        return true
                    }
                })
                .into(pageView.findViewById(R.id.picture_detail_photoView))
        return pageView
    }

    private fun showPhotoState(view: View, drawable: Drawable?) {
        // Photo and error views are exclusive: this case hides the error image, clears the page's
        // click listener and routes clicks through the photo view instead.
        view.findViewById<ImageView>(R.id.picture_detail_error_img).visibility = View.GONE
        view.findViewById<RecyclerSafePhotoView>(R.id.picture_detail_photoView).visibility = View.VISIBLE
        view.findViewById<RecyclerSafePhotoView>(R.id.picture_detail_photoView).setImageDrawable(drawable)
        view.setOnClickListener(null)
        view.findViewById<RecyclerSafePhotoView>(R.id.picture_detail_photoView)
                .setOnClickListener {
                    onErrorClick?.invoke()
                }
    }

    /**
     * Reverses showPhotoState: the photo view is emptied and hidden, and the whole page becomes
     * clickable with onErrorClick.
     */
    private fun showErrorState(view: View) {
        view.findViewById<ImageView>(R.id.picture_detail_error_img).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.picture_detail_error_img).setImageResource(R.drawable.vmsphone_default_no_pic_white_md)
        view.findViewById<RecyclerSafePhotoView>(R.id.picture_detail_photoView).visibility = View.GONE
        view.findViewById<RecyclerSafePhotoView>(R.id.picture_detail_photoView).setImageDrawable(null)
        view.findViewById<RecyclerSafePhotoView>(R.id.picture_detail_photoView).setOnClickListener(null)
        view.setOnClickListener {
            onErrorClick?.invoke()
        }
    }

    private fun inflatePhotoView(): View {
        return View.inflate(context, R.layout.vmsphone_view_photoview, null)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        if (capturePictureViews.size() > maxCachedViews) {
            // Only the destroyed position is evicted, and only while the cache is over the limit;
            // its view has already been detached above.
            capturePictureViews.remove(position)
        }
    }

    fun clearViews() {
        // The cache is emptied before notifyDataSetChanged, and getItemPosition returns
        // POSITION_NONE, so every page is recreated with a freshly inflated view.
        currentContainer?.removeAllViews()
        capturePictureViews.clear()
        notifyDataSetChanged()
    }
}
