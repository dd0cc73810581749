/*
 * Adapter for a RecyclerView that lists camera resources found by a search, plus one trailing
 * footer row that either asks for the next page or shows a no-more state. The caller calls
 * clearResources before a new search, then appendResources for each page; a null or empty page
 * ends paging. Binding the footer while loading is enabled calls loadMoreListener, so paging is
 * driven by the footer scrolling into view. Each row highlights the keyword in the camera name,
 * shows the region path, an icon for the camera type and a selection-order badge; once five
 * resources are selected, unselected rows are disabled.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource.search

import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hik.bussiness.isms.vmsphone.R
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import java.util.Locale

class PictureQuerySearchAdapter(private val itemClickListener: (CaptureResourceBean?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var footLayoutId = 0
    private var noMoreLayoutId = 0
    private var loadMoreListener: OnLoadMoreListener? = null
    private var noMoreListener: OnNoMoreListener? = null

    private var hasNoMore = false //是否加载完
    private var loadMoreEnabled = false //是否允许加载更多

    private val viewTypeNormal = 1
    private val viewTypeLoadMore = 2
    private val viewTypeNoMore = 3

    private var keyWord = ""
    private val resourceList: MutableList<CaptureResourceBean> = ArrayList()
    private val selectedList = ArrayList<CaptureResourceBean>()


    /**
     * Chooses the layout from the view type given by getItemViewType; any type other than the two
     * footer types becomes a normal resource row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == viewTypeLoadMore) {
            if (footLayoutId <= 0) {
                footLayoutId = R.layout.isms_item_load_more
            }
            val view: View = LayoutInflater.from(parent.context).inflate(footLayoutId, parent, false)
            return FootViewHolder(view)
        }

        if (viewType == viewTypeNoMore) {
            var view:View
            // When no layout id is set yet, the default no-more layout is stored and the inflated
            // view is collapsed to zero height and hidden.
            if (noMoreLayoutId <= 0) {
                noMoreLayoutId = R.layout.isms_item_load_no_more
                view = LayoutInflater.from(parent.context).inflate(noMoreLayoutId, parent, false)
                (view.layoutParams as ViewGroup.LayoutParams).height = 0
                view.visibility = View.GONE
            }else {
                view = LayoutInflater.from(parent.context).inflate(noMoreLayoutId, parent, false)
            }
            return FootViewHolder(view)
        }

        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.vmsphone_item_picture_query_resource_search, parent, false)
        return NormalItemHolder(view)
    }

    override fun getItemCount(): Int {
        // Adds exactly one footer row after the resources, and none when the list is empty; for
        // example, 20 resources give 21 items, and position 20 is the footer.
        return if (resourceList.isEmpty()) 0 else resourceList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position < resourceCount()) {
            return viewTypeNormal
        }
        // Picks the footer type from hasNoMore, which appendResources and showNoMore set, so the
        // footer switches after the next notifyDataSetChanged.
        return if (hasNoMore) viewTypeNoMore else viewTypeLoadMore
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalItemHolder) {
            holder.bind(getResource(position))
        } else if (resourceCount() <= 0) {
        } else if (loadMoreEnabled) {
            // Fires each time a footer holder is bound while loading is enabled, so redrawing the
            // footer can request a page again.
            loadMoreListener?.onLoadMore()
        }
    }

    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    /**
     * Resets the paging flags so a fresh search can load pages again; with the list empty, no
     * footer is shown until resources arrive.
     */
    fun clearResources() {
        resourceList.clear()
        hasNoMore = false
        loadMoreEnabled = true
        notifyDataSetChanged()
    }

    fun appendResources(resources: List<CaptureResourceBean>?) {
        // A null or empty page is treated as the end of the data; the rows already loaded are
        // kept.
        if (resources.isNullOrEmpty()) {
            hasNoMore = true
            loadMoreEnabled = false
            notifyDataSetChanged()
            return
        }
        resourceList.addAll(resources)
        hasNoMore = false
        loadMoreEnabled = true
        notifyDataSetChanged()
    }

    /**
     * List order matters: a resource's position plus one becomes its badge number in
     * bindSelectTag.
     */
    fun setSelectedResources(resources: ArrayList<CaptureResourceBean>) {
        selectedList.clear()
        selectedList.addAll(resources)
        notifyDataSetChanged()
    }

    /**
     * 设置加载更多的view以及加载更多时的处理逻辑
     *
     * @param layoutId 加载更多的view的资源id
     * @param listener 加载更多的回调
     */
    fun setLoadMoreListener(layoutId: Int, listener: OnLoadMoreListener) {
        // Only holders created after this call use the new footer layout; a value of zero or less
        // falls back to the default layout in onCreateViewHolder.
        footLayoutId = layoutId
        loadMoreListener = listener
    }

    /**
     * 显示没有更多
     */
    fun showNoMore() {
        loadMoreEnabled = false
        hasNoMore = true
        notifyDataSetChanged()
    }

    private fun resourceCount(): Int {
        return resourceList.size
    }

    private fun getResource(index: Int): CaptureResourceBean? {
        // Returns null for out-of-range positions, such as RecyclerView.NO_POSITION (-1) after an
        // item is removed, so callers must handle null.
        return if (index < 0 || index >= resourceList.size) {
            null
        } else resourceList[index]
    }

    interface OnLoadMoreListener {
        fun onLoadMore()
    }

    interface OnNoMoreListener{
        fun onNoMoreClick()
    }

    inner class NormalItemHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // Passes the resource at the holder's current adapter position, which may be null,
                // straight to the click callback.
                itemClickListener.invoke(getResource(adapterPosition))
            }
        }

        /**
         * A null bean leaves the recycled views showing whatever they held before.
         */
        fun bind(bean: CaptureResourceBean?) {
            if (bean == null) {
                return
            }
            bindName(bean)
            bindRegionName(bean)
            itemView.findViewById<ImageView>(R.id.icon_view).setImageResource(iconResource(bean.cameraType))
            bindSelectTag(bean)
        }

        //绑定区域路径
        private fun bindRegionName(bean: CaptureResourceBean) {
            // Turns comma-separated path segments into a slash path, for example "A,B,C" becomes
            // "A/B/C".
            val regionPath: String = if (TextUtils.isEmpty(bean.pathName)) "" else bean.pathName.replace(",", "/")
            if (itemView.findViewById<TextView>(R.id.resource_region_name_text) != null) {
                itemView.findViewById<TextView>(R.id.resource_region_name_text).text = regionPath
            }
        }

        /**
         * 绑定资源名称
         *
         * @param bean 资源信息
         */
        private fun bindName(bean: CaptureResourceBean) {
            var spanned: Spanned? = null
            val cameraName: String? = bean.cameraName
            // Matches case-insensitively; for keyword "cam" and name "Camera01", start is 0, end
            // is 3, and "Cam" is wrapped in a font tag with the brand color.
            if (cameraName != null && cameraName.lowercase(Locale.getDefault())
                    .contains(keyWord.lowercase(Locale.getDefault()))
            ) {
                val start = cameraName.lowercase(Locale.getDefault())
                    .indexOf(keyWord.lowercase(Locale.getDefault()), 0)
                val end = start + keyWord.length
                val c =
                    Integer.toHexString(itemView.findViewById<TextView>(R.id.resource_name_text).getResources().getColor(R.color.hui_brand))
                // drop the alpha part of the ARGB hex string
                val color = "#" + c.substring(2, 8)
                spanned = Html.fromHtml(cameraName.substring(0, start) + "<font color=" + color + ">" + cameraName.substring(
                        start,
                        end
                    ) + "</font>" + cameraName.substring(end, cameraName.length))
            }
            // Shows the plain camera name when the keyword did not match and no spanned text was
            // built.
            itemView.findViewById<TextView>(R.id.resource_name_text).text = if (TextUtils.isEmpty(spanned?.toString())) cameraName else spanned
            itemView.findViewById<TextView>(R.id.resource_name_text).isSelected = true
        }

        /**
         * 绑定资源选择状态
         *
         * @param bean 资源信息
         */
        private fun bindSelectTag(bean: CaptureResourceBean) {
            // Resets the tag and enabled state first, because recycled holders keep the previous
            // row's state.
            itemView.findViewById<TextView>(R.id.resource_select_tag).isSelected = false
            itemView.findViewById<TextView>(R.id.resource_select_tag).isEnabled = true
            itemView.isEnabled = true
            itemView.findViewById<TextView>(R.id.resource_select_tag).text = ""
            selectedList.let {
                // At the cap of five selections, every row starts out disabled; the loop below
                // re-enables only rows that are already selected.
                if (selectedList.size >= 5) {
                    itemView.findViewById<TextView>(R.id.resource_select_tag).isSelected = false
                    itemView.findViewById<TextView>(R.id.resource_select_tag).isEnabled = false
                    itemView.isEnabled = false
                    itemView.findViewById<TextView>(R.id.resource_select_tag).text = ""
                }
                for (i in selectedList.indices) {
                    // Matches on cameraIndexCode, not object identity; for example, a match at
                    // index 2 shows badge "3".
                    if (selectedList[i].cameraIndexCode == bean.cameraIndexCode) {
                        itemView.findViewById<TextView>(R.id.resource_select_tag).isSelected = true
                        itemView.findViewById<TextView>(R.id.resource_select_tag).isEnabled = true
                        itemView.isEnabled = true
                        itemView.findViewById<TextView>(R.id.resource_select_tag)
                            .text = (i + 1).toString()
                    }
                }
            }
        }
    }



    /**
     * Maps the type codes "1" to "3" to their icons; any other value, including null, gets the
     * default box-camera icon.
     */
    private fun iconResource(cameraType: String?): Int {
        when (cameraType) {
            "1" -> return R.drawable.vmsphone_ic_tree_dome_camera_24
            "2" -> return R.drawable.vmsphone_ic_tree_speed_dome_24
            "3" -> return R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24
        }
        return R.drawable.vmsphone_ic_tree_box_camera_24
    }

    inner class FootViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // Both footer types use this holder, so a tap on either footer is forwarded to
            // noMoreListener if one is set.
            itemView.setOnClickListener {
               noMoreListener?.onNoMoreClick()
            }
        }
    }

}
