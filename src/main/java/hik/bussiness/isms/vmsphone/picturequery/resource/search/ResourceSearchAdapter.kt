/*
 * Shows search results as camera rows followed by one footer row, which is either "load more" or
 * "no more". setItems appends each page of results, and an empty or null page switches the footer
 * to the no-more type. Binding the load-more footer calls OnLoadMoreListener while canLoadMore is
 * true, so scrolling to the end requests the next page. Camera rows highlight the first
 * case-insensitive match of keyWord in the name and show the region path. They also mark cameras
 * found in the separate resources list, using the same five-item limit as the list adapter.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource.search

import android.text.Html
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

class ResourceSearchAdapter(private val itemClickListener: (CaptureResourceBean?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A value of 0 or less means no custom footer layout was given, and onCreateViewHolder
     * substitutes a default.
     */
    private var layoutId = 0
    private var noMoreLayoutId = 0
    /**
     * noMore chooses which footer type occupies the last position. canLoadMore controls whether
     * binding the footer fires onLoadMore.
     */
    private var noMore = false
    private var loadMoreListener: OnLoadMoreListener? = null
    private var retryListener: OnRetryListener? = null
    private var canLoadMore = false

    private val typeItem = 1

    /**
     * Set without a redraw, so a new keyword only appears in rows bound after the change.
     */
    private var keyWord = ""

    /** “底部加载更多”的item类型  */
    private val typeLoadMore = 2

    /** “底部没有更多”的item类型  */
    private val typeNoMore = 3

    /**
     * Grows page by page through setItems and is emptied only by clearData.
     */
    private val items: MutableList<CaptureResourceBean> = mutableListOf()

    /**
     * Chosen cameras, read by bindSelectTag to number and enable rows.
     */
    private val resources = ArrayList<CaptureResourceBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var itemView: View

        when (viewType) {
            typeLoadMore -> {
                //"加载更多"在底部
                if (layoutId <= 0) {
                    layoutId = R.layout.isms_item_load_more
                }
                itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                return FooterViewHolder(itemView)
            }
            typeNoMore -> {
                //"没有更多"在底部
                if (noMoreLayoutId <= 0) {
                    noMoreLayoutId = R.layout.isms_item_load_no_more
                    itemView = LayoutInflater.from(parent.context)
                        .inflate(noMoreLayoutId, parent, false)
                    //若没有设置"没有更多"的布局则通过高度为0将其隐藏
                    itemView.layoutParams.height = 0
                    itemView.visibility = View.GONE
                } else {
                    itemView = LayoutInflater.from(parent.context)
                        .inflate(noMoreLayoutId, parent, false)
                }
                return FooterViewHolder(itemView)
            }
            else -> {
                //可见项viewType
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.vmsphone_item_picture_query_resource_search, parent, false)
            }
        }

        return ItemViewHolder(itemView)
    }

    /**
     * For example, three items give a count of 4, with position 3 as the footer. An empty list
     * gives 0, so no footer is shown either.
     */
    override fun getItemCount(): Int {
        //若数据源为空则不显示底部状态项
        //否则，底部状态项占据列表最后一个位置
        return if (getDataCount() == 0) {
            0
        } else getDataCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        //判断position处的Item类型
        //若是尾部（占据列表最后一个位置）则是"加载更多"或“没有更多”
        //其余情况下都看做"可见项"类型
        return if (position < getDataCount()) {
            typeItem
        } else {
            if (noMore) {
                typeNoMore
            } else {
                typeLoadMore
            }
        }
    }

    /**
     * Binding the footer works as the paging trigger. Once the last position is laid out and
     * canLoadMore is true, the listener is asked for the next page.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //根据ViewType绑定数据
        if (holder is ItemViewHolder) {
            holder.bind(getItem(position))
        } else if (getDataCount() <= 0) {
        } else {
            if (canLoadMore) {
                loadMoreListener?.onLoadMore()
            }
        }
    }


    /**
     * 设置搜索关键字
     * @param keyWord
     */
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    /**
     * Starts a new result set and re-arms paging. Because getItemCount is 0 while items is empty,
     * no footer appears until setItems adds data.
     */
    fun clearData() {
        items.clear()
        noMore = false
        canLoadMore = true
        notifyDataSetChanged()
    }

    /**
     *  Description 追加数据源，为空时显示没有更多
     *  @param list  List<CaptureResourceBean> 数据源
     */
    fun setItems(list: List<CaptureResourceBean>?) {
        if (list == null || list.isEmpty()) {
            noMore = true
            canLoadMore = false
        } else {
            items.addAll(list)
            noMore = false
            canLoadMore = true
        }
        notifyDataSetChanged()
    }


    fun setResources(resources: ArrayList<CaptureResourceBean>) {
        this.resources?.clear()
        this.resources?.addAll(resources)
        notifyDataSetChanged()
    }


    /**
     *  Description 设置加载更多的布局文件和监听
     *
     */
    fun setLoadMoreListener(layoutId: Int, onLoadMoreListener: OnLoadMoreListener) {
        this.layoutId = layoutId
        this.loadMoreListener = onLoadMoreListener
    }

    /**
     *  Description 切换为没有更多数据的状态
     */
    fun showNoMore() {
        canLoadMore = false
        noMore = true
        notifyDataSetChanged()
    }

    //数据条目个数（不含底部状态项）
    private fun getDataCount(): Int {
        return items.size
    }


    //得到某index处的data值
    private fun getItem(index: Int): CaptureResourceBean? {
        return if (index >= items.size) {
            null
        } else {
            items[index]
        }
    }

    /**
     * 底部状态布局的ViewHolder：初始化方法构造，并设置监听，供外界调用使用
     *
     */
    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A tap anywhere on either footer type calls retryListener, if one is set.
         */
        init {
            itemView.setOnClickListener { v ->
                retryListener?.onRetry()
            }
        }
    }

    /**
     * 可见项的ViewHolder：此时无重试机制
     *
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { v ->
                if (adapterPosition < 0) return@setOnClickListener
                itemClickListener(getItem(adapterPosition))
            }
        }

        fun bind(bean: CaptureResourceBean?) {
            bean ?: return

            bindCameraName(bean)

            bindRegionName(bean)

            itemView.findViewById<ImageView>(R.id.icon_view).setImageResource(getIconRes(bean.cameraType))

            bindSelectTag(bean)

        }

        private fun bindRegionName(bean: CaptureResourceBean) {
            // Commas in pathName become slashes, so "a,b,c" is shown as "a/b/c".
            var regionName = if (TextUtils.isEmpty(bean.pathName)) "" else bean.pathName.replace(",", "/")
            val regionText = itemView.findViewById<TextView>(R.id.resource_region_name_text)
            regionText?.text = regionName
        }

        private fun bindCameraName(bean: CaptureResourceBean) {
            var name = ""

            // The match is case-insensitive, but the substrings come from the original name, so
            // its casing is kept. For example, keyword "cam" in "Front CAM 1" gives index 6 and
            // length 3, producing "Front <font color=#RRGGBB>CAM</font> 1".
            if (bean.cameraName?.lowercase(Locale.getDefault())?.contains(keyWord.lowercase(Locale.getDefault())) == true) {

                var contains = bean.cameraName.lowercase(Locale.getDefault()).indexOf(keyWord.lowercase(Locale.getDefault()))
                var keyLength = keyWord.length

                // getColor returns an ARGB int, and characters 2 to 8 of its hex string drop the
                // alpha byte, leaving RRGGBB for the font tag.
                var color = "#" + Integer.toHexString(itemView.resources.getColor(R.color.hui_brand)).substring(2, 8)

                name = bean.cameraName.substring(0, contains)+ "<font color=" + color + ">" + bean.cameraName.substring(
                    contains,
                    contains + keyLength
                ) + "</font>" + bean.cameraName.substring(contains + keyLength)
            }

            val cameraText = itemView.findViewById<TextView>(R.id.resource_name_text)
            // When there is no match, name stays empty, so the plain cameraName is shown instead
            // of the HTML.
            cameraText.text = if (TextUtils.isEmpty(Html.fromHtml(name))) bean.cameraName else Html.fromHtml(name)
            // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll the
            // name.
            cameraText.isSelected = true
        }

        /**
         * Resets recycled state, then applies the chosen list. At five or more chosen, only
         * already-chosen rows stay enabled and show their 1-based position.
         */
        private fun bindSelectTag(bean: CaptureResourceBean) {
            val resourceSelectedTag = itemView.findViewById<TextView>(R.id.resource_select_tag)

            resourceSelectedTag.isSelected = false
            resourceSelectedTag.isEnabled = true

            itemView.isEnabled = true
            resourceSelectedTag.text = ""

            resources?.let {
                if (it.size >= 5) {
                    resourceSelectedTag.isSelected = false
                    resourceSelectedTag.isEnabled = false
                    itemView.isEnabled = false
                    resourceSelectedTag.text = ""
                }
                for (index in it.indices) {
                    if (it[index].cameraIndexCode == bean.cameraIndexCode) {
                        resourceSelectedTag.isSelected = true
                        resourceSelectedTag.isEnabled = true
                        itemView.isEnabled = true
                        resourceSelectedTag.text = (index + 1).toString()
                    }
                }
            }

        }

        /**
         * A null or unrecognised cameraType falls through to the else drawable.
         */
        private fun getIconRes(cameraType: String?): Int {
            return when (cameraType) {
                "1" -> {
                    // 球机
                    R.drawable.vmsphone_ic_tree_dome_camera_24
                }
                "2" -> {
                    // 快球机
                    R.drawable.vmsphone_ic_tree_speed_dome_24
                }
                "3" -> {
                    R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24
                }
                else -> {
                    // 枪机
                    R.drawable.vmsphone_ic_tree_box_camera_24
                }
            }
        }

    }

    //一些访问接口，供外界调用
    interface OnLoadMoreListener {
        /**
         * Called from onBindViewHolder each time the load-more footer is bound while canLoadMore
         * is true.
         */
        fun onLoadMore() //需要加载更多时调用
    }

    interface OnRetryListener {
        fun onRetry()//点击底部状态项时调用
    }


}
