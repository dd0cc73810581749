/*
 * Collects a picture query from the user: cameras chosen in a full-screen picker fragment plus a
 * start and end time picked in one shared time dialog. It validates them and opens
 * PictureQueryShowActivity with the values in a bundle. The tag adapter, the counter text, the
 * complete button and the launch bundle all read the single selectedCameras list. Every change to
 * that list is therefore followed by notifyDataChanged, a counter refresh and a button update.
 * onCreate registers for EventBus and sets dataSource, and onDestroy unregisters. A
 * LicenceLimitEvent with the matching id shows or hides a lazily inflated licence-limit overlay.
 */
package hik.bussiness.isms.vmsphone.picturequery

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.data.VmsPhoneRepository
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent
import hik.bussiness.isms.vmsphone.picturequery.picture.PictureQueryShowActivity
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceFragment
import hik.bussiness.isms.vmsphone.playback.TimePickerDialog
import hik.common.hi.core.function.datastatistics.HiDataStatistics
import hik.common.isms.basic.base.BaseFragment2
import hik.common.isms.basic.utils.FragmentUtils
import hik.common.isms.basic.utils.ToastUtils
import hik.common.isms.corewrapper.util.HikTimeUtils
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition
import hik.hui.button.HUIPrimaryButton
import java.text.MessageFormat
import java.util.Calendar
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PictureQueryFragment : BaseFragment2() {

    /**
     * Set in onCreateView, and every view lookup below goes through it, so nothing that touches
     * views may run before onCreateView.
     */
    private lateinit var rootView: View
    /**
     * Stays null until a limit is first shown, then holds the inflated stub for reuse.
     */
    private var licenceLimitView: View? = null
    /**
     * Assigned in onCreate; refreshData depends on it.
     */
    private lateinit var dataSource: VmsPhoneRepository

    /**
     * A single dialog serves both the start and the end picker, and it is built on first use.
     */
    private var queryDialog: TimePickerDialog? = null
    private lateinit var adapter: TagAdapter<CaptureResourceBean>

    // 最多选取个数
    private val maxCameraCount = 5
    // 15天，单位分钟
    private val maxTimeRangeMinutes = 6 * 60 * 60
    /**
     * One shared instance used by the adapter, the picker's initial selection and the launch
     * bundle, so it is changed in place and never reassigned.
     */
    private val selectedCameras = ArrayList<CaptureResourceBean>(maxCameraCount)
    private var startCalendar: Calendar = HikTimeUtils.getDefaultStartCalendar()
    private var endCalendar: Calendar = Calendar.getInstance()

    /**
     * Truncates both default times to whole minutes to match the minute-precision labels. Later
     * picks replace the calendars outright, so this affects only the defaults.
     */
    init {
        startCalendar.set(Calendar.SECOND, 0)
        startCalendar.set(Calendar.MILLISECOND, 0)
        endCalendar.set(Calendar.SECOND, 0)
        endCalendar.set(Calendar.MILLISECOND, 0)
    }

    companion object {
        @JvmStatic
        fun newInstance(): PictureQueryFragment {
            return PictureQueryFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so licence events arrive for the whole fragment
        // lifetime, even while the page is hidden.
        EventBus.getDefault().register(this)
        dataSource = PictureQueryProvider.getDataSource()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.vmsphone_fragment_picture_query_home, container, false)
        initViews()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each time the page becomes visible it rechecks the licence limit and logs a statistics
     * event; hiding the page does nothing.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) {
            refreshData()
            HiDataStatistics.getInstance().logEvent(context, "VmsphoneHistoryPic")
        }
    }

    private fun initViews() {

        rootView.findViewById<TextView>(R.id.vmsphone_query_select_camera_view).setOnClickListener {
            showResourceFragment()
        }

        initCameraFlowLayout()

        // Starts as 0 of maxCameraCount, shown as 0/5.
        rootView.findViewById<TextView>(R.id.vmsphone_query_select_cameras).text =
            MessageFormat.format("{0}/{1}", 0, maxCameraCount)

        rootView.findViewById<TextView>(R.id.vmsphone_query_start_time_view).text =
            HikTimeUtils.formatDateMinute(startCalendar.time)
        rootView.findViewById<TextView>(R.id.vmsphone_query_start_time_select_view).setOnClickListener {
            // The picked calendar replaces startCalendar and its label; a null pick leaves both
            // unchanged.
            showTimePicker(startCalendar, object : TimePickerDialog.TimeSelectListener {
                override fun onTimeSelected(calendar: Calendar?) {
                    if (calendar != null) {
                        startCalendar = calendar
                        rootView.findViewById<TextView>(R.id.vmsphone_query_start_time_view).text =
                            HikTimeUtils.formatDateMinute(startCalendar.time)
                    }
                }
            })
        }
        rootView.findViewById<TextView>(R.id.vmsphone_query_end_time_view).text =
            HikTimeUtils.formatDateMinute(endCalendar.time)
        rootView.findViewById<TextView>(R.id.vmsphone_query_end_time_select_view).setOnClickListener {
            // Same as the start picker, but it writes to endCalendar and the end label.
            showTimePicker(endCalendar, object : TimePickerDialog.TimeSelectListener {
                override fun onTimeSelected(calendar: Calendar?) {
                    if (calendar != null) {
                        endCalendar = calendar
                        rootView.findViewById<TextView>(R.id.vmsphone_query_end_time_view).text =
                            HikTimeUtils.formatDateMinute(endCalendar.time)
                    }
                }
            })
        }

        // Disabled until a camera is selected; the tag-removal path and the picker-result path
        // both re-enable it from selectedCameras.size.
        rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).isEnabled = false
        rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).setOnClickListener {
            checkAndStartQuery()
        }

    }

    /**
     * The first call builds the dialog around the given calendar, and later calls only move it to
     * that time. The listener is replaced on every call, so the shared dialog reports to whichever
     * field opened it last.
     */
    private fun showTimePicker(calendar: Calendar?, listener: TimePickerDialog.TimeSelectListener?) {
        if (queryDialog == null) {
            val recordQueryCondition = RecordQueryCondition()
            recordQueryCondition.setCurrCalendar(calendar)
            queryDialog = context?.let {
                TimePickerDialog(it, recordQueryCondition, "", "")
            }
        } else {
            queryDialog?.setTime(calendar)
        }
        queryDialog!!.setOnButtonClickListener(listener)
        // Skips show when the dialog is already on screen.
        if (!queryDialog!!.isShowing) {
            queryDialog!!.show()
        }
    }

    private fun initCameraFlowLayout() {
        // Backed by selectedCameras itself rather than a copy, so changing the list and calling
        // notifyDataChanged is enough to redraw the tags.
        adapter = object : TagAdapter<CaptureResourceBean>(selectedCameras) {
            override fun getView(parent: FlowLayout?, position: Int, cameraResource: CaptureResourceBean?): View {
                val name = cameraResource?.cameraName
                return View.inflate(context, R.layout.vmsphone_item_picture_selected_camera, null).apply {
                    val textView = findViewById<TextView>(R.id.item_name_view)
                    textView.text = name
                    // Width is the measured text plus 52dp, capped at the screen width minus 32dp.
                    // For example, 100px of text at density 2 gives 100 + 104 = 204px, and a
                    // 1080px screen caps it at 1080 − 64 = 1016px.
                    textView.width =
                        min(
                            textView.paint.measureText(name).toInt() +
                                TagFlowLayout.dip2px(this@PictureQueryFragment.context, 32f + 20f),
                            ScreenUtils.getScreenWidth() - TagFlowLayout.dip2px(this@PictureQueryFragment.context, 32f)
                        )
                }
            }
        }
        rootView.findViewById<TagFlowLayout>(R.id.cameras_flow_layout).adapter = adapter
        rootView.findViewById<TagFlowLayout>(R.id.cameras_flow_layout).setOnTagClickListener { view, position, parent ->
            selectedCameras.remove(adapter.getItem(position))
            adapter.notifyDataChanged()
            rootView.findViewById<TextView>(R.id.vmsphone_query_select_cameras).text = formatSelectedCount()
            rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).isEnabled =
                selectedCameras.size > 0
            // Returning true marks the tap as handled.
            true
        }
    }

    /**
     * Checks three things in order: at least one camera, start not after end, and a span of at
     * most maxTimeRangeMinutes. The first failure shows a toast and stops, and only a full pass
     * launches the result screen.
     */
    private fun checkAndStartQuery() {
        //校验数据
        if (selectedCameras.isEmpty()) {
            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.vmsphone_please_select_query_camera))
            return
        }
        // Span between end and start in seconds (unit 1000 ms); a negative value is taken to mean
        // the start is later than the end.
        val startEndLength = TimeUtils.getTimeSpan(endCalendar.timeInMillis, startCalendar.timeInMillis, 1000)
        if (startEndLength < 0) {
            //证明开始时间大于结束时间
            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.vmsphone_select_start_bigger_end))
            return
        }
        // The same span in minutes. For example, 15 days and 1 minute gives 21601, which is over
        // 21600 and rejected, while exactly 15 days passes.
        val startEndLengthMinutes = TimeUtils.getTimeSpan(endCalendar.timeInMillis, startCalendar.timeInMillis, 60 * 1000)
        if (startEndLengthMinutes > maxTimeRangeMinutes) {
            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.vmsphone_select_start_end_15))
            return
        }
        startQueryActivity()
    }

    private fun startQueryActivity() {
        // Stops sensor-driven rotation of the current activity before opening the result screen.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        val intent = Intent(activity, PictureQueryShowActivity::class.java)
        val bundle = Bundle()
        // Times go in as epoch milliseconds inside one bundle stored under
        // bundle_picture_query_param, so the reading side must use these same keys.
        bundle.putLong("args_picture_query_start_time", startCalendar.timeInMillis)
        bundle.putLong("args_picture_query_end_time", endCalendar.timeInMillis)
        bundle.putParcelableArrayList("args_picture_query_camera_resource", selectedCameras)
        intent.putExtra("bundle_picture_query_param", bundle)
        startActivity(intent)
    }

    /**
     * Looks up the picker by the tag used when it was added, and returns true only if it exists
     * and was visible.
     */
    private fun hideResourceFragment(): Boolean {
        if (fragmentManager != null) {
            val resourceFragment = fragmentManager?.findFragmentByTag("fragment_picture_query_resource")
            if (resourceFragment != null && resourceFragment.isVisible) {
                FragmentUtils.hideFragment(fragmentManager, "fragment_picture_query_resource")
                return true
            }
        }
        return false
    }

    private fun showResourceFragment() {
        // A new picker is made on each tap and given the current selection as its starting point.
        val resourceFragment = PictureQueryResourceFragment()
        resourceFragment.setSelectedCameras(selectedCameras)
        resourceFragment.setOnResourceCompleteListener(object : PictureQueryResourceFragment.OnResourceCompleteListener {
            override fun onCamerasSelected(resourceItemList: ArrayList<CaptureResourceBean>?) {
                // A null result is ignored; otherwise the list is replaced wholesale, then tags,
                // counter and button are refreshed.
                if (resourceItemList != null) {
                    selectedCameras.clear()
                    selectedCameras.addAll(resourceItemList)
                    adapter.notifyDataChanged()
                    rootView.findViewById<TextView>(R.id.vmsphone_query_select_cameras).text = formatSelectedCount()
                    rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).isEnabled =
                        selectedCameras.size > 0
                }
            }

        })
        // This tag must match the one hideResourceFragment searches for.
        addFragmentToContent(resourceFragment, "fragment_picture_query_resource")
    }

    private fun addFragmentToContent(fragment: Fragment, tag: String) {
        // Adds the fragment to the activity's root content container rather than to this
        // fragment's own layout.
        FragmentUtils.addFragment(fragmentManager!!, fragment, android.R.id.content, tag)
    }

    private fun formatSelectedCount(): String {
        // Renders the current size against the limit, e.g. three cameras give 3/5.
        return MessageFormat.format("{0}/{1}", selectedCameras.size, maxCameraCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShowLicenceLimitEvent(limitEvent: LicenceLimitEvent) {
        // Only events with this id are handled; any other id is ignored.
        if (limitEvent.eventId != 4102) {
            return
        }
        // Cancels any pending toast before the overlay changes.
        ToastUtils.cancel()
        if (limitEvent.isShow) {
            // The camera picker is hidden before the overlay is shown.
            hideResourceFragment()
            showLicenceLimitView()
        } else {
            hideLicenceLimitView()
        }
    }

    private fun hideLicenceLimitView() {
        // Does nothing if the overlay was never inflated.
        if (licenceLimitView != null) {
            licenceLimitView?.visibility = View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showLicenceLimitView() {
        // A ViewStub can inflate only once, so the overlay is inflated on first show and cached.
        // Its refresh button shows a toast and reruns the licence check.
        if (licenceLimitView == null) {
            val viewStub = rootView.findViewById<ViewStub>(R.id.licence_limit_stub)
            licenceLimitView = viewStub.inflate()
            val refreshView = licenceLimitView?.findViewById<View>(R.id.limit_refresh_view)
            if (refreshView != null) {
                refreshView.setOnClickListener {
                    ToastUtils.show(activity, R.string.vmsphone_search_refresh)
                    refreshData()
                }
            }
        }
        licenceLimitView?.visibility = View.VISIBLE
    }

    private fun refreshData() {
        // The only work done both on becoming visible and on overlay refresh.
        dataSource.checkLicenceLimit()
    }
}
