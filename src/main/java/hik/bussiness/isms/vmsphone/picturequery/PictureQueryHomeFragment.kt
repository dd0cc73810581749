/*
 * Lets the user choose cameras and a start and end time, then opens the capture-picture result
 * activity with those values. Cameras are picked in a resource-tree fragment added over
 * android.R.id.content. Its result replaces selectedResources, which also backs the tag flow
 * adapter, so every change is followed by notifyDataChanged, a new count label and a new enabled
 * state for the query button. Both time labels share one reusable picker dialog. Licence limits
 * arrive as EventBus events, and a new check is requested each time the page becomes visible.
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

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.h
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.data.PictureQueryDataSource
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent
import hik.bussiness.isms.vmsphone.picturequery.picture.PictureQueryShowActivity
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceFragment
import hik.bussiness.isms.vmsphone.playback.TimePickBottomDialog
import hik.common.hi.core.function.datastatistics.HiDataStatistics
import hik.common.isms.basic.FragmentBackPressInterface
import hik.common.isms.basic.base.LazyBaseFragment
import hik.common.isms.basic.utils.FragmentUtils
import hik.common.isms.basic.utils.LoadingUtils
import hik.common.isms.corewrapper.utils.HikTimeUtils
import hik.common.isms.vmslogic.data.bean.CaptureResourceBean
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition
import hik.hui.button.HUIPrimaryButton

import java.text.MessageFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PictureQueryHomeFragment : LazyBaseFragment(), FragmentBackPressInterface {

    /**
     * Reads straight from selectedResources, so changing that list and then calling
     * notifyDataChanged is how the tag flow gets redrawn.
     */
    private lateinit var adapter: TagAdapter<CaptureResourceBean>
    /**
     * Assigned in onCreate and used here only for the licence check.
     */
    private lateinit var dataSource: PictureQueryDataSource
    /**
     * Set in onCreateView; every view lookup in this class goes through it, so none of them may
     * run before the view exists.
     */
    private lateinit var rootView: View

    // 最多允许查询十五天（单位：分钟）
    private val maxQueryMinutes = 15 * 24 * 60
    // 最多允许查询5个摄像头
    private val maxCameraCount = 5
    // 所有已选的资源列表
    private val selectedResources = ArrayList<CaptureResourceBean>(maxCameraCount)
    // 默认开始时间
    private var startCalendar: Calendar = HikTimeUtils.getDefaultStartCalendar()
    // 当前时间
    private var endCalendar: Calendar = Calendar.getInstance()
    // 会话限制提示
    private var licenceLimitView: View? = null
    // 开始时间和结束时间选择控件
    private var timePickDialog: TimePickBottomDialog? = null

    /**
     * Zeroing seconds and milliseconds turns both ends into whole minutes, so the second and
     * minute spans checked in onCompleteClick start from exact minute values.
     */
    init {
        // 秒和毫秒的值都设置为0
        startCalendar.set(Calendar.SECOND, 0)
        startCalendar.set(Calendar.MILLISECOND, 0)
        endCalendar.set(Calendar.SECOND, 0)
        endCalendar.set(Calendar.MILLISECOND, 0)
    }

    companion object {

        @JvmStatic
        fun create(): PictureQueryHomeFragment {
            return PictureQueryHomeFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; without that call EventBus would keep a
        // reference to this fragment after it is destroyed.
        EventBus.getDefault().register(this)
        dataSource = PictureQueryProvider.provideDataSource()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.vmsphone_fragment_picture_query_home, container, false)
        initViews()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns true only when a visible resource tree was removed, so a back press closes that tree
     * first and is otherwise left to the host.
     */
    override fun handleBackPress(): Boolean {
        return popResourceFragment()
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        // Runs each time the page becomes visible, so the licence state is checked again after the
        // user comes back; the statistics event is logged on the same occasions.
        if (visible) {
            requestLicenceCheck()
            HiDataStatistics.getInstance().logEvent(context, "VmsphoneHistoryPic")
        }
    }

    /**
     * 初始化view
     */
    private fun initViews() {

        rootView.findViewById<TextView>(R.id.vmsphone_query_select_camera_view).setOnClickListener {
            showResourceFragment()
        }

        initCameraFlow()

        // Starts at 0 because nothing is selected yet; later updates go through
        // buildSelectedSummary, which uses the same format.
        rootView.findViewById<TextView>(R.id.vmsphone_query_select_cameras).text = MessageFormat.format("{0}/{1}", 0, maxCameraCount)


        rootView.findViewById<TextView>(R.id.vmsphone_query_start_time_view).text = HikTimeUtils.formatDate(startCalendar.time)
        rootView.findViewById<TextView>(R.id.vmsphone_query_start_time_select_view).setOnClickListener{
            // The listener replaces startCalendar with the picked calendar and rewrites the label;
            // onCompleteClick reads the field, so the picked value is the one the query uses.
            showTimePicker(startCalendar, TimePickBottomDialog.OnButtonClickListener { calendar ->
                startCalendar = calendar
                rootView.findViewById<TextView>(R.id.vmsphone_query_start_time_view).text = HikTimeUtils.formatDate(calendar.time)
            })
        }
        // 结束时间
        rootView.findViewById<TextView>(R.id.vmsphone_query_end_time_view).text = HikTimeUtils.formatDate(endCalendar.time)
        rootView.findViewById<TextView>(R.id.vmsphone_query_end_time_select_view).setOnClickListener {
            // Same pattern as the start picker, but it writes endCalendar.
            showTimePicker(endCalendar, TimePickBottomDialog.OnButtonClickListener { calendar ->
                endCalendar = calendar
                rootView.findViewById<TextView>(R.id.vmsphone_query_end_time_view).text = HikTimeUtils.formatDate(calendar.time)
            })
        }

        // 查询按钮，未选择摄像头，按钮灰色，不可用
        rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).isEnabled = false
        // Disabled just above and enabled again only when the tag list or the resource tree leaves
        // at least one camera selected.
        rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).setOnClickListener {
            onCompleteClick()
        }
    }

    /**
     * The parameter shadows the startCalendar field and serves both pickers as the time shown on
     * opening. The dialog is built once and then reused, with only its selected time and listener
     * replaced, so the listener set by the most recent tap receives the result.
     */
    private fun showTimePicker(startCalendar: Calendar, listener: TimePickBottomDialog.OnButtonClickListener) {
        if (timePickDialog == null) {
            val recordQueryCondition = RecordQueryCondition()
            recordQueryCondition.currCalendar = startCalendar
            timePickDialog = context?.let { TimePickBottomDialog(it, recordQueryCondition, "", "") }
        } else {
            timePickDialog!!.setSelectedTime(startCalendar)
        }
        timePickDialog!!.setOnButtonClickListener(listener)
        // Avoids calling show again on a dialog that is already on screen, for example after a
        // quick second tap.
        if (!timePickDialog!!.isShowing) {
            timePickDialog!!.show()
        }
    }

    /**
     * 初始化摄像头列表
     */
    private fun initCameraFlow() {
        // 摄像机列表(TagFlow)设置
        adapter = object : TagAdapter<CaptureResourceBean>(selectedResources) {
            override fun getView(parent: FlowLayout?,
                                 position: Int,
                                 t: CaptureResourceBean?): View {
                return createTagView(parent, position, t)
            }

            @SuppressLint("InflateParams")
            private fun createTagView(parent: FlowLayout?,
                                      position: Int,
                                      t: CaptureResourceBean?): View {
                // 初始化item布局
                val item = View.inflate(this@PictureQueryHomeFragment.context, R.layout.vmsphone_item_picture_selected_camera, null)
                val tagTV = item.findViewById<TextView>(R.id.item_name_view)
                tagTV.text = t?.cameraName
                // 可展示列表的最大宽度
                val maxWidth = h.a() - TagFlowLayout.dip2px(context, 32f)
                // item宽度
                val itemWidth = tagTV.paint.measureText(t?.cameraName).toInt() + TagFlowLayout.dip2px(context, 52f)
                // Width is the measured name plus 52dp, capped at h.a() minus 32dp. For example,
                // at density 3 with a 300 px name and h.a() giving 1080, itemWidth is 300 + 156 =
                // 456 and the cap is 1080 - 96 = 984, so 456 is used.
                tagTV.width = Math.min(itemWidth, maxWidth)
                return item
            }
        }

        // 给flow set adapter
        rootView.findViewById<TagFlowLayout>(R.id.cameras_flow_layout).adapter = adapter
        // 删除监听
        rootView.findViewById<TagFlowLayout>(R.id.cameras_flow_layout).setOnTagClickListener { view, position, parent ->
            selectedResources.remove(adapter.getItem(position))
            // Removing the item from the shared list and then calling this redraws the tags; the
            // label and button then follow the new size, so removing one of 3 shows 2/5.
            adapter.notifyDataChanged()
            rootView.findViewById<TextView>(R.id.vmsphone_query_select_cameras).text = buildSelectedSummary()
            rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).isEnabled = selectedResources.size > 0
            // Returning true marks the tap as handled.
            true
        }
    }

    /**
     * 点击查询
     */
    private fun onCompleteClick() {
        // 摄像头校验
        if (selectedResources.isEmpty()) {
            ToastUtils.a(getString(R.string.vmsphone_please_select_query_camera))
            return
        }

        // 时间校验
        // 结束时间早于开始时间处理
        if (TimeUtils.getTimeSpan(endCalendar.timeInMillis, startCalendar.timeInMillis, TimeConstants.SEC) < 0) {
            // getTimeSpan gives end minus start in the requested unit, so a negative seconds value
            // means the end comes before the start: start 10:00 and end 09:59 give -60. Equal
            // times give 0 and pass.
            ToastUtils.a(getString(R.string.vmsphone_select_start_bigger_end))
        } else if (TimeUtils.getTimeSpan(endCalendar.timeInMillis, startCalendar.timeInMillis, TimeConstants.MIN) > maxQueryMinutes) {
            // Reached only when the end is not before the start. The span in minutes must not
            // exceed 21600 (15 × 24 × 60), so exactly fifteen days passes and fifteen days plus
            // one minute is rejected.
            ToastUtils.a(getString(R.string.vmsphone_select_start_end_15))
            return
        } else {
            // 跳转到下一页面
            openPictureQueryShow()
        }
    }

    private fun openPictureQueryShow() {
        val activity = activity
        // Locks the orientation so that it ignores the sensor before the result page starts.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        val intent = Intent(activity, PictureQueryShowActivity::class.java)
        val bundle = Bundle()
        // Times travel as epoch milliseconds, and all three values are nested in one bundle under
        // bundle_picture_query_param, so the receiver has to unwrap that bundle before reading
        // these keys.
        bundle.putLong("args_picture_query_start_time", startCalendar.timeInMillis)
        bundle.putLong("args_picture_query_end_time", endCalendar.timeInMillis)
        // Passes selectedResources itself as a parcelable list, which requires CaptureResourceBean
        // to be Parcelable.
        bundle.putParcelableArrayList("args_picture_query_camera_resource", selectedResources)
        intent.putExtra("bundle_picture_query_param", bundle)
        startActivity(intent)
    }

    /**
     * 关闭资源树
     */
    private fun popResourceFragment(): Boolean {
        // Returns false when there is no fragment manager; the tag has to match the one used in
        // showResourceFragment.
        fragmentManager?.let {
            val fragment = it.findFragmentByTag("fragment_picture_query_resource")
            // A hidden or absent tree is left alone, so the back press passes through.
            if (fragment != null && fragment.isVisible) {
                FragmentUtils.removeFragment(it, "fragment_picture_query_resource")
                return true
            }
        }
        return false
    }

    /**
     * 显示资源树
     */
    private fun showResourceFragment() {
        // A new tree fragment is made on every open and given the current selection.
        val resourceFragment = PictureQueryResourceFragment()
        resourceFragment.setSelectedCameras(selectedResources)
        resourceFragment.setOnResourceCompleteListener(object : PictureQueryResourceFragment.OnResourceCompleteListener {
            override fun onResourceComplete(resourceList: ArrayList<CaptureResourceBean>?) {
                // A null result keeps the previous selection. Otherwise the list is replaced as a
                // whole rather than merged, and then the tags, count label and query button are
                // refreshed.
                if (resourceList != null) {
                    selectedResources.apply {
                        clear()
                        addAll(resourceList)
                    }
                    adapter.notifyDataChanged()
                    rootView.findViewById<TextView>(R.id.vmsphone_query_select_cameras).text = buildSelectedSummary()
                    rootView.findViewById<HUIPrimaryButton>(R.id.vmsphone_query_select_complete_view).isEnabled = selectedResources.size > 0
                }
            }
        })
        // Uses the same tag that popResourceFragment looks for.
        showFragment(resourceFragment, "fragment_picture_query_resource")
    }

    /**
     * 显示碎片
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        // Requires the fragment to be attached; with no manager the !! throws.
        val fg = fragmentManager!!
        FragmentUtils.addFragment(fg, fragment, android.R.id.content, tag)
    }

    /**
     * 已选摄像机数量
     */
    private fun buildSelectedSummary(): String? {
        // 设置格式
        return MessageFormat.format("{0}/{1}", selectedResources.size, maxCameraCount)
    }

    /**
     * Delivered on the main thread because it touches views. Only events with id 4102 are handled.
     * Each of these first dismisses the loading shown by the refresh button, then either closes
     * the resource tree and shows the limit view, or hides the limit view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShowLicenceLimitEvent(limitEvent: LicenceLimitEvent) {
        if (limitEvent.eventId != 4102)
            return
        LoadingUtils.dismissLoading()
        if (limitEvent.isShow) {
            popResourceFragment()
            showLimitView()
        } else {
            hideLimitView()
        }
    }

    private fun hideLimitView() {
        // Does nothing if the limit view was never inflated.
        if (null != licenceLimitView) {
            licenceLimitView!!.visibility = View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showLimitView() {
        // ViewStub.inflate works only once, so the inflated view is cached and later calls only
        // make it visible again; the refresh listener is attached at that first inflation.
        if (null == licenceLimitView) {
            licenceLimitView = rootView.findViewById<ViewStub>(R.id.licence_limit_stub).inflate()
            val refreshView = licenceLimitView?.findViewById<View>(R.id.limit_refresh_view)
            refreshView?.setOnClickListener {
                // This loading indicator stays up until the next 4102 event is handled.
                LoadingUtils.showLoading(activity, R.string.vmsphone_search_refresh)
                requestLicenceCheck()
            }
        }
        licenceLimitView?.visibility = View.VISIBLE
    }

    /**
     * 搜索会话限制检查
     */
    private fun requestLicenceCheck() {
        // Nothing is returned here; this fragment reacts to the outcome only through
        // handleShowLicenceLimitEvent.
        dataSource.checkLicenceLimit()
    }
}
