/*
 * Serves a fixed list of prebuilt resource list views as ViewPager pages. Each page is added to
 * the container when instantiated and removed when destroyed, and the view itself serves as the
 * page key.
 */
package hik.bussiness.isms.vmsphone.picturequery.resource

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import hik.bussiness.isms.vmsphone.picturequery.resource.list.PictureQueryResourceListView

class PictureQueryResourcePagerAdapter(
    private val viewList: List<PictureQueryResourceListView>
) : PagerAdapter() {

    override fun getCount() = viewList.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int) =
        viewList[position].also {
            container.addView(it)
        }

    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages, so
     * changes to the list views always show.
     */
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any) = view == obj
}
