/*
 * Shows a mixed list in an easyrecyclerview RecyclerArrayAdapter, where RegionBean items and all
 * other items (treated as CaptureResourceBean) get separate row layouts. getViewType returns 0 for
 * regions and 1 for everything else, and OnCreateViewHolder maps those values to RegionViewHolder
 * and CameraViewHolder. Both holders pass the tapped item to the optional itemClickListener.
 * setResources replaces a separate list of chosen cameras. Camera rows read that list at bind time
 * to show their 1-based position in it, and to disable rows once five or more cameras are chosen.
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

class ResourceListAdapter(context: Context, private val itemClickListener: ((Any) -> Unit)?) : RecyclerArrayAdapter<Any>(context) {

    /**
     * Chosen cameras, kept apart from the displayed items. Only CameraViewHolder.setData reads it,
     * and only setResources replaces it.
     */
    private val resources = ArrayList<CaptureResourceBean>()

    companion object {

    }

    /**
     * Any item that is not a RegionBean gets type 1, and CameraViewHolder casts it to
     * CaptureResourceBean, so any other item class fails with ClassCastException on bind.
     */
    override fun getViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is RegionBean) {
            0
        } else {
            1
        }
    }


    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<Any> {
        return if (viewType == 0) {
            RegionViewHolder(parent)
        } else {
            CameraViewHolder(parent)
        }
    }

    inner class CameraViewHolder(parent: ViewGroup?) : BaseViewHolder<Any>(parent, R.layout.vmsphone_item_picture_query_resources) {

        init {
            itemView.setOnClickListener {
                // adapterPosition is negative while the holder has no valid position, for example
                // during removal, so the click is ignored instead of calling getItem with a bad
                // index.
                if (adapterPosition < 0) return@setOnClickListener
                getItem(adapterPosition)?.let { itemClickListener?.invoke(it) }
            }
        }

        override fun setData(resource: Any) {
            val camera = resource as CaptureResourceBean

            val iconView = itemView.findViewById<ImageView>(R.id.icon_view)

            iconView.setImageResource(getIconRes(camera.cameraType))

            val cameraNameText = itemView.findViewById<TextView>(R.id.resource_name_text)

            cameraNameText.text = camera.cameraName

            val resourceSelectedTag = itemView.findViewById<TextView>(R.id.resource_select_tag)

            // Holders are recycled, so selection, enabled state and tag text are reset before the
            // chosen list is applied.
            resourceSelectedTag.isSelected = false
            itemView.isEnabled = true
            resourceSelectedTag.isEnabled = true
            resourceSelectedTag.text = ""

            // With five or more chosen, every row starts disabled, and the loop below re-enables
            // only the rows already chosen. For example, with chosen [A,B,C,D,E], row C shows "3"
            // and stays tappable, while row F is disabled with an empty tag.
            resources?.let {
                if (it.size >= 5) {
                    resourceSelectedTag.isSelected = false
                    resourceSelectedTag.isEnabled = false
                    itemView.isEnabled = false
                    resourceSelectedTag.text = ""
                }
                for (index in it.indices) {
                    if (it[index].cameraIndexCode == camera.cameraIndexCode) {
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

    inner class RegionViewHolder(parent: ViewGroup?) :
        BaseViewHolder<Any>(parent, R.layout.vmsphone_item_resource_region) {

        init {
            itemView.setOnClickListener {
                if (adapterPosition < 0) return@setOnClickListener
                getItem(adapterPosition)?.let { itemClickListener?.invoke(it) }
            }
        }

        override fun setData(resource: Any) {
            val region = resource as RegionBean
            val nameText = itemView.findViewById<TextView>(R.id.item_name_view)
            nameText.text = region.name
        }
    }


    /**
     * Contents are copied into the adapter's own list, and notifyDataSetChanged rebinds every row
     * so tags and enabled states match the new selection.
     */
    fun setResources(resources: ArrayList<CaptureResourceBean>) {
        this.resources?.clear()
        this.resources?.addAll(resources)
        notifyDataSetChanged()
    }


}
