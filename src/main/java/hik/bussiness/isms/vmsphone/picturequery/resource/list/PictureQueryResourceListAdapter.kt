/*
 * Shows one list mixing region rows and capture-resource rows, picking the holder from each item's
 * class. Region rows show a name. Resource rows show a type icon, a name and a selection tag drawn
 * from a private copy of the selected resources. Clicks on either row type pass the item to
 * itemClick. The adapter changes the selection only through setResources, which copies the
 * caller's list and rebinds every row.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource.list

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import hik.bussiness.isms.vmsphone.R
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.RegionBean

/**
 * Description 抓拍资源列表适配器
 */
class PictureQueryResourceListAdapter(
    context: Context,
    private val itemClick: ((Any) -> Unit)?
) : RecyclerArrayAdapter<Any>(context) {

    /**
     * 选中的资源列表副本
     */
    private val selectedResources = ArrayList<CaptureResourceBean>()

    /**
     * RegionBean items get type 0, and every other item gets type 1, so type-1 rows rely on
     * holding CaptureResourceBean.
     */
    override fun getViewType(position: Int) =
        if (getItem(position) is RegionBean) {
            0//地点类型
        } else {
            1//资源类型
        }

    override fun OnCreateViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): BaseViewHolder<Any> =
        if (viewType == 0) {
            RegionHolder(parent)
        } else {
            ResourceHolder(parent)
        }

    /**
     * Copying keeps later edits to the caller's list from changing the tags. An empty list clears
     * every tag, and a full rebind refreshes the enabled state of all rows.
     */
    fun setResources(resources: ArrayList<CaptureResourceBean>) {
        selectedResources.clear()
        selectedResources.addAll(resources)
        notifyDataSetChanged()
    }

    inner class RegionHolder(parent: ViewGroup?) :
        BaseViewHolder<Any>(parent, R.layout.vmsphone_item_resource_region) {

        override fun setData(resource: Any) {
            val region = resource as RegionBean
            val nameView: TextView = itemView.findViewById(R.id.item_name_view)
            nameView.text = region.name
        }

        init {
            itemView.setOnClickListener {
                // adapterPosition is negative while the holder is detached or its position is
                // pending, and getItem would fail on it.
                if (adapterPosition < 0) {
                    return@setOnClickListener
                }
                val item = getItem(adapterPosition)
                item?.let {
                    itemClick?.invoke(it)
                }
            }
        }
    }

    inner class ResourceHolder(parent: ViewGroup?) :
        BaseViewHolder<Any>(parent, R.layout.vmsphone_item_picture_query_resources) {

        override fun setData(resource: Any) {
            val bean = resource as CaptureResourceBean

            val iconView: ImageView = itemView.findViewById(R.id.icon_view)
            iconView.setImageResource(getIconResource(bean.cameraType))

            val nameTextView: TextView = itemView.findViewById(R.id.resource_name_text)
            nameTextView.text = bean.cameraName

            // Holders are recycled, so state left from a previous item is reset before the rules
            // below apply.
            itemView.findViewById<TextView>(R.id.resource_select_tag).isSelected = false
            itemView.findViewById<TextView>(R.id.resource_select_tag).isEnabled = true
            itemView.isEnabled = true
            itemView.findViewById<TextView>(R.id.resource_select_tag).text = ""

            // With five or more selected, every row is disabled first, and the loop below
            // re-enables only rows already in the selection. For example, with five selected, an
            // unselected camera stays greyed out.
            if (selectedResources.size >= 5) {
                itemView.findViewById<TextView>(R.id.resource_select_tag).isSelected = false
                itemView.findViewById<TextView>(R.id.resource_select_tag).isEnabled = false
                itemView.isEnabled = false
                itemView.findViewById<TextView>(R.id.resource_select_tag).text = ""
            }

            // The tag shows the 1-based selection order. A match at index 2 shows "3". If an index
            // code appears twice, the later match's number wins.
            for (index in 0 until selectedResources.size) {
                val selectedResource = selectedResources[index]

                if (selectedResource.cameraIndexCode == bean.cameraIndexCode) {
                    itemView.findViewById<TextView>(R.id.resource_select_tag).isSelected = true
                    itemView.findViewById<TextView>(R.id.resource_select_tag).isEnabled = true
                    itemView.isEnabled = true
                    itemView.findViewById<TextView>(R.id.resource_select_tag).text = "${index + 1}"
                }
            }
        }

        /**
         * Type codes "1", "2" and "3" each map to their own drawable. Null and any other value
         * fall back to the last one.
         */
        private fun getIconResource(deviceType: String?): Int =
            when (deviceType) {
                "1" -> R.drawable.vmsphone_ic_tree_dome_camera_24
                "2" -> R.drawable.vmsphone_ic_tree_speed_dome_24
                "3" -> R.drawable.vmsphone_ic_tree_box_camera_with_ptz_24
                else -> R.drawable.vmsphone_ic_tree_box_camera_24
            }

        init {
            // This uses the same guard against a negative adapterPosition as the region holder.
            itemView.setOnClickListener {
                if (adapterPosition < 0) {
                    return@setOnClickListener
                }
                val item = getItem(adapterPosition)
                item?.let {
                    itemClick?.invoke(it)
                }
            }
        }
    }
}
