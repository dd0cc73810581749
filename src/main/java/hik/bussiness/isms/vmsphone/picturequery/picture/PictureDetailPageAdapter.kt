/*
 * Shows one capture picture per ViewPager page, loading each bean's URL with Glide into a photo
 * view and falling back to an error image when the URL is empty or the load fails. Page views are
 * inflated once per position and kept in a SparseArray, so a page that comes back is re-attached
 * and reloaded rather than inflated again. Each load outcome is reported through loadCallback with
 * its position, and taps are forwarded to itemClick. clear() empties both the container and the
 * cache, so the rebuild it triggers inflates fresh pages.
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

import java.util.ArrayList

class PictureDetailPageAdapter(
    private val context: Context,
    private val capturePictureBeanList: ArrayList<CapturePictureBean>,
    private val itemClick: (() -> Unit)?,
    private val loadCallback: ((SUCCESS: Boolean, POSITION: Int) -> Unit)?
) : PagerAdapter() {
    private var currentContainer: ViewGroup? = null
    /**
     * destroyItem drops a page from the cache only while more than three are cached: with four
     * cached, destroying position 0 removes it; with three, it stays for reuse.
     */
    private val cacheLimit = 3
    /**
     * Page views keyed by adapter position; getBitmap reads from here.
     */
    private val capturePictureView = SparseArray<View>()


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return instantiatePage(container, position)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return capturePictureBeanList.size
    }

    fun instantiatePage(container: ViewGroup, position: Int): View {
        // Kept so clear() can detach every page from the pager.
        currentContainer = container
        var pageView = capturePictureView.get(position)
        if (pageView == null) {
            pageView = createPageView()
            capturePictureView.put(position, pageView)
        }
        // A cached page may still sit in a container, and addView rejects a child that already has
        // a parent, so its parent is emptied first.
        val parent = pageView.parent
        if (parent != null) {
            (parent as ViewGroup).removeAllViews()
        }
        container.addView(pageView)
        val captureBean = capturePictureBeanList[position]
        // A null or empty URL starts no Glide request; the page shows the error state and reports
        // failure at once.
        if (TextUtils.isEmpty(captureBean.captureUrl)) {
            showError(pageView)
            loadCallback?.invoke(false, position)
            return pageView
        }

        val imageView = pageView.findViewById(R.id.picture_detail_photoView) as RecyclerSafePhotoView
        // A reused page's current drawable is the placeholder, so its old image stays visible
        // while it reloads.
        val requestOptions = RequestOptions()
            .placeholder(imageView.drawable)
            .centerCrop()
            .dontAnimate()

        Glide.with(context)
            .load(captureBean.captureUrl)
            .apply(requestOptions)
            .fitCenter()
            .addListener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true tells Glide the listener handled the result, so Glide does
                    // not set the drawable on the target itself; showImage does.
                    showImage(pageView, resource)
                    loadCallback?.invoke(true, position)
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
                ): Boolean {
                    showError(pageView)
                    loadCallback?.invoke(false, position)
                    // Returning true here keeps Glide from applying its own error handling to the
                    // view; showError sets the error state.
                    return true
                }
            }).into(pageView.findViewById(R.id.picture_detail_photoView) as RecyclerSafePhotoView)
        return pageView
    }

    /**
     * The photo view takes the tap and the page's own listener is cleared, so one tap calls
     * itemClick once.
     */
    private fun showImage(view: View, drawable: Drawable?) {
        val imageViewError = view.findViewById(R.id.picture_detail_error_img) as ImageView
        imageViewError.setVisibility(View.GONE)
        val imageView = view.findViewById(R.id.picture_detail_photoView) as RecyclerSafePhotoView
        imageView.setVisibility(View.VISIBLE)
        var imageBitmap = (view.findViewById(R.id.picture_detail_photoView) as RecyclerSafePhotoView)
        imageBitmap.setImageDrawable(drawable)
        view.setOnClickListener(null)
        imageBitmap
            .setOnClickListener { itemClick?.invoke() }
    }

    /**
     * Mirrors showImage: the photo view is emptied and loses its listener, and the whole page
     * takes the tap instead.
     */
    private fun showError(view: View) {
        val imageViewError = view.findViewById(R.id.picture_detail_error_img) as ImageView
        imageViewError.setVisibility(View.VISIBLE)
        imageViewError.setImageResource(R.drawable.vmsphone_default_no_pic_white_md)
        val imageView = view.findViewById(R.id.picture_detail_photoView) as RecyclerSafePhotoView
        imageView.setVisibility(View.GONE)
        var photoView = view.findViewById(R.id.picture_detail_photoView) as RecyclerSafePhotoView
        photoView.setImageDrawable(null)
        photoView.setOnClickListener(null)
        view.setOnClickListener { itemClick?.invoke() }
    }

    private fun createPageView(): View {
        return View.inflate(context, R.layout.vmsphone_view_photoview, null)
    }

    /**
     * Expects the position to be cached and its photo view to hold a BitmapDrawable; otherwise the
     * lookup or the cast fails.
     */
    fun getBitmap(position: Int): Bitmap {
        val view = capturePictureView.get(position)
        val photoView = view.findViewById(R.id.picture_detail_photoView) as RecyclerSafePhotoView
        val bitmapDrawable = photoView.getDrawable() as BitmapDrawable
        return bitmapDrawable.getBitmap()
    }

    /**
     * The view is always detached, but it stays cached unless the cache holds more than cacheLimit
     * pages.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
        if (capturePictureView.size() > cacheLimit) {
            capturePictureView.remove(position)
        }
    }

    /**
     * With the cache emptied and getItemPosition returning POSITION_NONE, every page is inflated
     * and loaded again.
     */
    fun clear() {
        currentContainer?.removeAllViews()
        capturePictureView.clear()
        notifyDataSetChanged()
    }

    // Pages are always recreated on notifyDataSetChanged
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
