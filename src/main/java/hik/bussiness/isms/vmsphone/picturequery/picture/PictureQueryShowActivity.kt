/*
 * Shows picture query results as tabs, one per camera resource from the intent bundle, with
 * PictureQueryPagerAdapter building the pages from the same list. The query's start and end times
 * go to the PictureQueryViewModel, and the camera names become tab titles in the same order as
 * captureResourceList. onCreate must obtain the view model before readIntentArgs writes to it, and
 * must read the arguments before the tabs and pager are built from the lists. A back press first
 * closes a visible detail fragment before leaving the screen.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.picturequery.PictureQueryProvider
import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.FragmentUtils
import hik.common.isms.corewrapper.util.HikTimeUtils
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.hui.tablayout.HuiTabLayoutView
import java.util.ArrayList
import java.util.Calendar

class PictureQueryShowActivity : BaseActivity() {

    /**
     * Filled only from the bundle; if the bundle or its resource list is missing, the pager and
     * tab bar start empty.
     */
    private val captureResourceList = ArrayList<CaptureResourceBean>()
    private var cameraNameList: ArrayList<String> = ArrayList()
    private lateinit var viewModel: PictureQueryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this,
                PictureQueryProvider.createFactory())
                .get(PictureQueryViewModel::class.java)
        setContentView(R.layout.vmsphone_activity_picture_query_show)
        readIntentArgs()
        setupViews()
        setupViewPager()
    }

    private fun readIntentArgs() {
        val data = intent.getBundleExtra("bundle_picture_query_param")
        if (data != null) {
            // A missing start time falls back to the default start calendar, and a missing end
            // time falls back to the current moment.
            val defaultStartTime = HikTimeUtils.getDefaultStartCalendar().timeInMillis
            val startTime = data.getLong("args_picture_query_start_time", defaultStartTime)
            val nowTime = Calendar.getInstance().timeInMillis
            val endTime = data.getLong("args_picture_query_end_time", nowTime)
            viewModel.startTime = startTime
            viewModel.endTime = endTime
            val queryResources = data.getParcelableArrayList<CaptureResourceBean>("args_picture_query_camera_resource")
            if (queryResources != null) {
                captureResourceList.addAll(queryResources)
            }
            cameraNameList = ArrayList()
            // Names are appended in list order, so tab i is titled with resource i's camera name.
            for (resource in captureResourceList) {
                cameraNameList.add(resource.cameraName)
            }
        }
    }

    private fun setupViews() {
        findViewById<ImageView>(R.id.picture_show_back).setOnClickListener {
            finish()
        }
        findViewById<HuiTabLayoutView>(R.id.picture_show_tabLayout).managerTabMode()
        findViewById<HuiTabLayoutView>(R.id.picture_show_tabLayout).setTabTitles(cameraNameList.toTypedArray())
    }

    private fun setupViewPager() {
        findViewById<ViewPager>(R.id.picture_show_viewpager).adapter = PictureQueryPagerAdapter(supportFragmentManager, captureResourceList)
        findViewById<HuiTabLayoutView>(R.id.picture_show_tabLayout).setupWithViewPager(findViewById(R.id.picture_show_viewpager))
    }

    override fun onBackPressed() {
        if (closeFragmentIfShown("fragment_picture_query_detail")) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Returns true only when the tagged fragment exists and is visible, after removing it; a
     * hidden or absent fragment lets the normal back handling run.
     */
    private fun closeFragmentIfShown(tag: String): Boolean {
        supportFragmentManager.findFragmentByTag(tag)?.let {
            if (it.isVisible) {
                FragmentUtils.removeFragment(supportFragmentManager, tag)
                return true
            }
        }
        return false
    }
}
