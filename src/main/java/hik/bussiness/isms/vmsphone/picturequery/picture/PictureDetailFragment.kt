/*
 * Shows a swipeable viewer over a list of captured pictures and lets the user save or share the
 * one on screen. The host passes the list and the start index through setData before the view is
 * built. onViewCreated then fills the labels, builds the pager and wires the buttons. The pager
 * adapter gets two callbacks: one toggles the bars, and the other stores each page's load result
 * in enabledStates, which enables or disables the buttons. Save and share first pass a
 * storage-permission check, with the action remembered in pendingAction. The current page's bitmap
 * is then written to a JPEG on an io thread, and the result is handled on the main thread.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.gxlog.GLog
import com.yanzhenjie.permission.AndPermission

import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.preview.PermissionRequester
import hik.common.hi.core.function.utils.AppUtils
import hik.common.isms.basic.base.BaseFragment2
import hik.common.isms.basic.utils.ViewAnimations
import hik.common.isms.basic.widget.HackyViewPager
import hik.common.isms.corewrapper.util.CommonUtils
import hik.common.isms.corewrapper.util.DaylightTimeUtils
import hik.common.isms.corewrapper.util.TimeUtils2
import hik.common.isms.vmslogic.data.bean.CapturePictureBean

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class PictureDetailFragment : BaseFragment2(), ViewPager.OnPageChangeListener, PermissionRequester.PermissionCallback {
	/**
	 * These tags are kept in pendingAction so that the action can resume after a permission grant
	 * or an activity result.
	 */
	private val saveAction = "picture_save"
	private val shareAction = "picture_share"
	private lateinit var rootView: View
	private lateinit var adapter: PhotoPagerAdapter
	private val pictures = arrayListOf<CapturePictureBean>()
	private var permissionRequester: PermissionRequester? = null
	private var pendingAction: String? = null
	/**
	 * Holds the load result for each page position as the adapter reports it; a position never
	 * reported reads as false, so its save and share controls stay disabled.
	 */
	private val enabledStates = SparseBooleanArray()
	/**
	 * Index of the page on screen: set by setData before the view exists, updated by
	 * onPageSelected, and read when the bitmap is written.
	 */
	private var currentPosition = 0

	/**
	 * Must be called before the view is created, since initTitle, initTopBar and initPager read
	 * both the list and the index.
	 */
	fun setData(pictures: List<CapturePictureBean>, currentPos: Int) {
		this.pictures.clear()
		this.pictures.addAll(pictures)
		this.currentPosition = currentPos
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Lets the activity rotate with the sensor while this fragment is shown; onDestroyView
		// later switches it to NOSENSOR.
		lockOrientationSensor()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.vmsphone_fragment_picture_detail, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		rootView = view
		initTitle()
		initTopBar()
		initPager()
		initBottomButton()
		// Must run after initPager, because updateBackground uses the lateinit adapter. Only
		// landscape is adjusted here: the status bar and the portrait bars are hidden and the top
		// bar is shown.
		if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
			updateBackground()
		}
		super.onViewCreated(view, savedInstanceState)
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// Each rotation rebuilds the bar layout for the new orientation.
		updateBackground()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		unlockOrientation()
		// If the view goes away in landscape, the activity is forced back to portrait and the
		// status bar is shown again, undoing what updateBackground hid.
		if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
			activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			setStatusBarVisible(activity!!.window.decorView, true)
		}
	}

	private fun initTitle() {
		rootView.findViewById<ImageView>(R.id.picture_detail_back).setOnClickListener {
			activity?.finish()
		}
		// Guards against an index past the end, for example an empty list with index 0; the labels
		// then keep their inflated text.
		if (currentPosition < pictures.size) {
			rootView.findViewById<TextView>(R.id.picture_detail_camera_name).text =
					pictures[currentPosition].cameraName
			rootView.findViewById<TextView>(R.id.picture_detail_time).text =
					formatCaptureTime(pictures[currentPosition].captureTime)
		}
	}

	// Appends the UTC offset or a DST marker to the formatted capture time.
	private fun formatCaptureTime(captureTime: String): String {
		var timeZone = ""
		// The offset is the tail starting at the last sign, so a time ending in +08:00 gives
		// "+08:00". The plus sign is tested first; when only minus signs are present, a time
		// ending in -05:00 gives "-05:00".
		if (captureTime.contains("+")) {
			timeZone = captureTime.substring(captureTime.lastIndexOf("+"))
		} else if (captureTime.contains("-")) {
			timeZone = captureTime.substring(captureTime.lastIndexOf("-"))
		}
		val time = TimeUtils2.parseTime(captureTime)
		var tempCaptureTime = TimeUtils2.formatTime(time)
		// With time difference enabled, the offset follows the time after a space, as in
		// "<formatted> +08:00". Otherwise " dst" is appended only when the device's default zone
		// is in daylight time at that instant.
		if (CommonUtils.isTimeDiffEnabled()) {
			tempCaptureTime = MessageFormat.format("{0} {1}", tempCaptureTime, timeZone)
		} else if (DaylightTimeUtils.isInDaylightTime(TimeZone.getDefault(), time)) {
			tempCaptureTime = MessageFormat.format("{0} dst", tempCaptureTime)
		}
		return tempCaptureTime
	}

	private fun initTopBar() {
		rootView.findViewById<ImageView>(R.id.picture_detail_land_back).setOnClickListener {
			activity?.finish()
		}
		if (currentPosition < pictures.size) {
			// In landscape, name and time share one line, joined by an em dash.
			rootView.findViewById<TextView>(R.id.picture_detail_land_name_time).text =
					MessageFormat.format("{0} — {1}", pictures[currentPosition].cameraName,
							formatCaptureTime(pictures[currentPosition].captureTime))
		}
		// The landscape icons go through the same permission-gated path as the portrait buttons.
		rootView.findViewById<ImageView>(R.id.picture_detail_land_share).setOnClickListener {
			pendingAction = shareAction
			requestPermission(shareAction)
		}
		rootView.findViewById<ImageView>(R.id.picture_detail_land_save).setOnClickListener {
			pendingAction = saveAction
			requestPermission(saveAction)
		}
	}

	private fun initPager() {
		val pager = rootView.findViewById<HackyViewPager>(R.id.picture_detail_viewpager)
		// Keeps two pages on each side of the current one alive.
		pager.offscreenPageLimit = 2
		pager.addOnPageChangeListener(this)
		// The second callback records every page's load result but refreshes the controls only for
		// the page on screen, since neighbouring pages load too.
		adapter = PhotoPagerAdapter(context!!, pictures, { updateBars() }, { isSuccess: Boolean, position: Int ->
			enabledStates.put(position, isSuccess)
			if (position == currentPosition) {
				updateBottomButton(position)
			}
		})
		pager.adapter = adapter
		pager.currentItem = currentPosition
	}

	private fun initBottomButton() {
		rootView.findViewById<TextView>(R.id.picture_detail_share).setOnClickListener {
			pendingAction = shareAction
			requestPermission(shareAction)
		}
		rootView.findViewById<TextView>(R.id.picture_detail_save).setOnClickListener {
			pendingAction = saveAction
			requestPermission(saveAction)
		}
	}

	private fun updateBackground() {
		adapter.clearViews()
		val decorView = activity!!.window.decorView
		// Landscape is full screen with only the top bar; portrait shows the status bar, the title
		// bar and the bottom bar.
		if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
			setStatusBarVisible(decorView, false)
			updateBottomBar(false)
			updateTopBar(true)
		} else {
			setStatusBarVisible(decorView, true)
			updateTopBar(false)
			updateBottomBar(true)
		}
	}

	private fun setStatusBarVisible(view: View, isVisible: Boolean) {
		if (isVisible) {
			// Resetting the UI flags and clearing the window's FLAG_FULLSCREEN brings back the
			// status and navigation bars.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
			}
			activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// On KitKat and later, sticky immersive mode hides the status and navigation bars,
				// which reappear briefly on an edge swipe; older versions get only the window
				// fullscreen flag.
				view.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE
			}
			activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
		}
	}

	/**
	 * Sets NOSENSOR, so the activity stops following device rotation.
	 */
	private fun unlockOrientation() = activity?.run { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR }

	private fun lockOrientationSensor() = activity?.run { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR }

	private fun updateTopBar(isVisible: Boolean) {
		if (isVisible) {
			rootView.findViewById<Group>(R.id.picture_detail_land_top_group).visibility = View.VISIBLE
			rootView.findViewById<Group>(R.id.picture_detail_land_top_group).startAnimation(ViewAnimations.topInAnimation())
		} else {
			rootView.findViewById<Group>(R.id.picture_detail_land_top_group).visibility = View.GONE
			rootView.findViewById<Group>(R.id.picture_detail_land_top_group).startAnimation(ViewAnimations.topOutAnimation())
		}
	}

	private fun updateBottomBar(isVisible: Boolean) {
		if (isVisible) {
			// The title bar and the bottom bar always change together, with matching top and
			// bottom slide animations.
			rootView.findViewById<Group>(R.id.picture_detail_titleBar_group).visibility = View.VISIBLE
			rootView.findViewById<Group>(R.id.picture_detail_bottomBar_group).visibility = View.VISIBLE
			rootView.findViewById<Group>(R.id.picture_detail_titleBar_group).startAnimation(ViewAnimations.topInAnimation())
			rootView.findViewById<Group>(R.id.picture_detail_bottomBar_group).startAnimation(ViewAnimations.bottomInAnimation())
		} else {
			rootView.findViewById<Group>(R.id.picture_detail_titleBar_group).visibility = View.GONE
			rootView.findViewById<Group>(R.id.picture_detail_bottomBar_group).visibility = View.GONE
			rootView.findViewById<Group>(R.id.picture_detail_titleBar_group).startAnimation(ViewAnimations.topOutAnimation())
			rootView.findViewById<Group>(R.id.picture_detail_bottomBar_group).startAnimation(ViewAnimations.bottomOutAnimation())
		}
	}

	private fun updateBars() {
		if (resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
			// Flips the current state, hiding a visible bar or showing a hidden one. In portrait,
			// only the title bar group is checked, because updateBottomBar keeps both groups in
			// step.
			updateTopBar(rootView.findViewById<Group>(R.id.picture_detail_land_top_group).visibility != View.VISIBLE)
		} else {
			updateBottomBar(rootView.findViewById<Group>(R.id.picture_detail_titleBar_group).visibility != View.VISIBLE)
		}
	}

	private fun requestPermission(action: String) {
		// Stored again here so that onPermissionGranted and onActivityResult know which action to
		// resume.
		pendingAction = action
		if (!AndPermission.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// The requester is created on first need and then reused for later requests and for
			// denials.
			if (permissionRequester == null) {
				permissionRequester = PermissionRequester(activity, this)
			}
			permissionRequester!!.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.vmsphone_no_save_permission_tip)
		} else {
			// When the permission is already held, the action runs at once without waiting for any
			// callback.
			if (action == shareAction) {
				shareImage()
			} else if (action == saveAction) {
				savePictureToPhoto()
			}
		}
	}

	@SuppressLint("CheckResult")
	private fun savePictureToPhoto() {
		// File name is app name plus a timestamp down to milliseconds, e.g.
		// "App_20240101120000123"; SimpleDateFormat's S gives the milliseconds.
		val appContext = context!!.applicationContext
		createPictureSingle(AppUtils.getAppName(activity) + "_" +
				TimeUtils.date2String(Date(), SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA)))
				.map(FileToUriFunction)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(Consumer { uri ->
					if (uri != null) {
						// The media scanner broadcast makes the new file appear in gallery apps.
						appContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
						ToastUtils.showLong(R.string.vmsphone_save_success)
					} else {
						GLog.e("PictureDetailFragment", "savePictureToPhoto() failed,uri is null.")
						ToastUtils.showLong(R.string.vmsphone_save_failed)
					}
				}, SaveErrorConsumer)
	}

	@SuppressLint("CheckResult")
	private fun shareImage() {
		// Sharing writes a file to the same folder with the same name pattern as a save, so every
		// share also leaves a JPEG there.
		createPictureSingle(AppUtils.getAppName(activity) + "_" +
				TimeUtils.date2String(Date(), SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA)))
				.map { file: File -> fileToUri(file) }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(Consumer { uri ->
					if (uri != null) {
						doShareImage(uri)
					} else {
						GLog.e("PictureDetailFragment", "shareImage() failed,uri is null.")
						ToastUtils.showLong(R.string.vmsphone_share_failed)
					}
				}, ShareErrorConsumer)
	}

	private fun doShareImage(uri: Uri) {
		// Nothing is shared if the fragment is no longer attached to an activity.
		val activity = this.activity ?: return
		val intent = Intent(Intent.ACTION_SEND)
		intent.type = "image/*"
		intent.putExtra(Intent.EXTRA_STREAM, uri)
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		val packageManager = activity.packageManager
		val resolveInfoList = packageManager.queryIntentActivities(intent, 0)
		// When no app can receive an image, a short toast is shown instead of an empty chooser.
		if (resolveInfoList!!.isEmpty()) {
			ToastUtils.showShort(R.string.vmsphone_share_no_app)
		} else {
			this.startActivity(Intent.createChooser(intent, this.getString(R.string.vmsphone_choose_to_share)))
		}
	}

	private fun createPictureSingle(fileName: String): Single<File> {
		// The directories are created at once on the calling thread; only the bitmap write waits
		// until subscription on the io scheduler. The target path is DCIM/Picture/<fileName>.jpg.
		val targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
		if (!targetDir.exists()) {
			GLog.i("PictureDetailFragment", "mkdirs: ${targetDir.mkdirs()}")
		}
		val dirFile = File(targetDir, "Picture")
		if (!dirFile.exists()) {
			GLog.i("PictureDetailFragment", "mkdirs: ${dirFile.mkdirs()}")
		}
		val file = File(dirFile.absolutePath + "/" + fileName + ".jpg")
		return Single.create<File> { emitter ->
			if (file.exists()) {
				emitter.onSuccess(file)
				return@create
			}
			// currentPosition is read when the Single runs, so the bitmap belongs to the page on
			// screen at that moment.
			val bitmap = adapter.getBitmapAt(currentPosition)
			val outputStream: OutputStream = FileOutputStream(file)
			val isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
			outputStream.flush()
			outputStream.close()
			// A failed compress deletes the partial file and emits an error, which reaches
			// SaveErrorConsumer or ShareErrorConsumer.
			if (!isSuccess) {
				file.delete()
				emitter.onError(Throwable("Picture save fail"))
			} else {
				emitter.onSuccess(file)
			}
		}.subscribeOn(Schedulers.io())
	}

	private fun fileToUri(file: File): Uri = Uri.fromFile(file)

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

	/**
	 * The camera name and time labels are refreshed for the selected picture.
	 */
	override fun onPageSelected(position: Int) {
		// Updated first so that later saves and shares use the new page, and the controls take
		// that page's stored load result.
		currentPosition = position
		updateBottomButton(position)
		if (position < pictures.size) {
			rootView.findViewById<TextView>(R.id.picture_detail_camera_name).text =
					pictures[position].cameraName
			rootView.findViewById<TextView>(R.id.picture_detail_time).text =
					formatCaptureTime(pictures[position].captureTime)
			rootView.findViewById<TextView>(R.id.picture_detail_land_name_time).text =
					MessageFormat.format("{0} — {1}", pictures[currentPosition].cameraName,
							formatCaptureTime(pictures[currentPosition].captureTime))
		}
	}

	override fun onPageScrollStateChanged(state: Int) {}

	private fun updateBottomButton(position: Int) {
		// SparseBooleanArray.get returns false for a position not yet reported, so a page that is
		// still loading or has failed keeps its controls disabled.
		val isEnabled = enabledStates.get(position)
		rootView.findViewById<TextView>(R.id.picture_detail_share).isEnabled = isEnabled
		rootView.findViewById<TextView>(R.id.picture_detail_save).isEnabled = isEnabled
		rootView.findViewById<ImageView>(R.id.picture_detail_land_save).isEnabled = isEnabled
		rootView.findViewById<ImageView>(R.id.picture_detail_land_share).isEnabled = isEnabled
	}

	override fun onPermissionGranted() {
		// Resumes whichever action was pending when the request was made.
		if (pendingAction == shareAction) {
			shareImage()
		} else if (pendingAction == saveAction) {
			savePictureToPhoto()
		}
	}

	override fun onPermissionDenied() {
		// While a save or share is pending, a denial asks again with the same tip.
		if (pendingAction == shareAction || pendingAction == saveAction) {
			permissionRequester!!.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.vmsphone_no_save_permission_tip)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// For request code 1, the pending action goes back through requestPermission, which checks
		// the permission again before running it.
		if (requestCode == 1) {
			if (pendingAction == shareAction) {
				requestPermission(shareAction)
			} else if (pendingAction == saveAction) {
				requestPermission(saveAction)
			}
		}
	}
}
