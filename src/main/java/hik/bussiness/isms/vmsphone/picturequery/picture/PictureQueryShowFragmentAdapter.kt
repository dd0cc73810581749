/*
 * Supplies a pager with one PictureQueryShowFragment per CaptureResourceBean, where page position
 * equals list index; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment
 * is resumed.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean

class PictureQueryShowFragmentAdapter(
    fragmentManager: FragmentManager,
    private val cameraIndexCodeList: ArrayList<CaptureResourceBean>
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        // Position ranges from zero below getCount, so the index stays inside the list.
        return PictureQueryShowFragment.newInstance(cameraIndexCodeList[position])
    }

    override fun getCount(): Int {
        return cameraIndexCodeList.size
    }
}
