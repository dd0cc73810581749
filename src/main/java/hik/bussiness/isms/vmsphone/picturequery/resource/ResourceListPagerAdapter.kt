/*
 * Shows a fixed list of pre-built resource list views in a ViewPager, one view per page, adding
 * the view itself on instantiate and removing it on destroy. Because getItemPosition always
 * returns POSITION_NONE, every data-set change makes the pager drop and rebuild all its pages.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import hik.bussiness.isms.vmsphone.picturequery.resource.list.PictureQueryResourceListView

class ResourceListPagerAdapter(
    private val viewList: List<PictureQueryResourceListView>
) : PagerAdapter() {

    override fun getCount(): Int = viewList.size

    /**
     * An identity check is enough because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(viewList[position])
        return viewList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
