/*
 * Supplies a pager with one PictureQueryShowFragment per camera resource, in list order, and
 * reports the list size as the page count.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean

class PictureQueryPagerAdapter(fragmentManager: FragmentManager,
                               private val cameraResources: ArrayList<CaptureResourceBean>)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment =
            PictureQueryShowFragment.newInstance(cameraResources[position])

    override fun getCount(): Int = cameraResources.size


}
