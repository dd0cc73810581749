/*
 * Runs a PTZ preset panel over a preview window: a looping wheel lists 255 rows, and buttons set,
 * call or delete the preset at the selected row. Row i always stands for device preset i+1;
 * presetsNameList holds the row labels and presetArray holds the presets loaded or saved for each
 * row. refreshPresets asks the window for the device presets and merges them into both structures,
 * and a successful save or delete goes back through refreshPresets to reload. The set and delete
 * buttons first swap the action layout for a notice layout, whose confirm button reads isDeleting
 * to choose the request. setCurrentItemView must run before any button press or refresh, because
 * every request goes through currentPlayerView.
 */
package hik.bussiness.isms.vmsphone.preview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.KeyboardUtils
import com.cf.androidpickerlibrary.wheelview.OnItemSelectedListener
import com.cf.androidpickerlibrary.wheelview.WheelView
import com.gxlog.GLog
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.basic.utils.ToastUtils
import hik.common.isms.vmslogic.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.PtzPreset
import hik.common.isms.vmslogic.data.bean.PtzPresets
import hik.hui.edittext.HuiCornerEditText
import java.text.MessageFormat
import java.util.regex.Pattern

class PTZPresetView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), View.OnClickListener,
    OnItemSelectedListener {
    private val logTag = "PTZPresetView"
    /**
     * Labels for the 255 wheel rows, such as "1-<label>1"; index i is shown at row i and belongs
     * to preset i+1.
     */
    private val presetsNameList = ArrayList<String>()
    /**
     * Presets keyed by wheel row, not by preset number. A missing key means no preset is known for
     * that row.
     */
    private val presetArray = SparseArray<PtzPreset>()
    /**
     * Receives VISIBLE when a view switch starts a refresh and GONE when that refresh fails, for
     * an outside observer of the panel.
     */
    private val presetVisibilityLiveData: MutableLiveData<Int> = MutableLiveData()
    private var currentPosition = 0 //当前位置

    /**
     * Set by the attach and detach callbacks. Async results check it so they skip UI work once the
     * view has left the window.
     */
    private var isAttached = false

    /* present action */
    private lateinit var presetActionsLayout: View //操作预置点Layout
    private lateinit var presetPointPickerView: WheelView //预置点名称列表
    private lateinit var presetButtonGroup: Group //按钮Group
    private lateinit var presetSetButton: TextView //预置点设置
    private lateinit var presetGetButton: TextView //调用预置点
    private lateinit var presetDeleteButton: TextView //删除预置点

    /* present notice or set name */
    private lateinit var presetNoticeLayout: View
    private lateinit var presetNameEditText: HuiCornerEditText
    private lateinit var contentText: TextView
    private lateinit var confirmText: TextView

    /* Current Display View */
    private lateinit var currentPlayerView: PreviewWindowView
    /**
     * Chooses the request that confirmEditing sends: delete when true, save when false.
     */
    private var isDeleting = false
    /**
     * One-shot flag set by showSaveInput. The first non-empty text change clears it and moves the
     * cursor to the end of the prefilled name.
     */
    private var isEditingName = false

    constructor(context: Context) : this(context, null)

    init {
        // initViews must run before resetView, and so must initEditViews, because resetView hides
        // layouts and the keyboard through lateinit fields that these two methods assign.
        inflate(context, R.layout.vmsphone_view_ptz_preset, this)
        initViews() //操作预置点
        initEditViews() //保存提示
        resetView()
    }

    fun getPresetViewVisibilityLiveData(): MutableLiveData<Int> {
        return presetVisibilityLiveData
    }

    private fun initViews() {
        presetActionsLayout = findViewById(R.id.ptz_preset_actions_layout)
        presetPointPickerView = findViewById(R.id.hundred_picker_view)
        presetButtonGroup = findViewById(R.id.button_group)
        presetSetButton = findViewById(R.id.ptz_pop_preset_set)
        presetGetButton = findViewById(R.id.ptz_pop_preset_get)
        presetDeleteButton = findViewById(R.id.ptz_pop_preset_delete)
        presetSetButton.setOnClickListener(this)
        presetGetButton.setOnClickListener(this)
        presetDeleteButton.setOnClickListener(this)

        setupPointPicker()
    }

    private fun setupPointPicker() {
        //预置点初始化
        //1-预置点1，2-预置点2，3-预置点3...255-预置点255
        presetsNameList.clear()
        presetArray.clear()
        // Builds the default labels for presets 1 to 255. For example, i = 3 gives "3-" followed
        // by the label string and then 3.
        for (i in 1..255) {
            val pointName = "$i-${resources.getString(R.string.vmsphone_ptz_preset_point)}$i"
            presetsNameList.add(pointName)
        }
        presetPointPickerView.setItems(presetsNameList)
        // Looping lets the wheel wrap from row 254 back to row 0.
        presetPointPickerView.setLoop(true)
        presetPointPickerView.setOnItemSelectedListener(this)
        // An odd count keeps one row centred as the selected item.
        presetPointPickerView.setVisibleItemCount(7) //设置为奇数
        // presetArray was just cleared, so this is false and both buttons start disabled.
        val hasPreset = hasPreset(currentPosition)
        presetDeleteButton.isEnabled = hasPreset
        presetGetButton.isEnabled = hasPreset
    }

    private fun initEditViews() {
        presetNoticeLayout = findViewById(R.id.save_or_delete_window_layout)
        presetNameEditText = findViewById(R.id.input_preset_name_edit)
        presetNameEditText.editText.setTextCursorDrawable(R.drawable.vmsphone_edittext_cursor_shape_white)
        contentText = findViewById(R.id.content_text)
        val cancelText = findViewById<TextView>(R.id.cancel_text)
        confirmText = findViewById(R.id.confirm_text)
        confirmText.isEnabled = false
        confirmText.alpha = 0.6f
        confirmText.setOnClickListener(this)
        cancelText.setOnClickListener(this)

        // Keeps the confirm button enabled and at full opacity only while the field holds text. An
        // empty field dims it to 0.6 alpha and clears any error.
        presetNameEditText.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val editInput = s.toString()
                if (TextUtils.isEmpty(editInput)) {
                    presetNameEditText.editText.error = null
                    confirmText.isEnabled = false
                    confirmText.alpha = 0.6f
                } else {
                    confirmText.isEnabled = true
                    confirmText.alpha = 1f

                    if (isEditingName) {
                        isEditingName = false
                        // setText in showSaveInput triggers this change, so the cursor lands after
                        // the prefilled name once instead of at the start.
                        presetNameEditText.editText.setSelection(editInput.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Removes every character outside ASCII letters, digits, the CJK range U+4E00 to U+9FA5,
        // whitespace, '*' and '_'. Typed or pasted text that has none of these inserts nothing. A
        // dash is removed too, which keeps the "index-name" split in extractPointName to the first
        // dash.
        val nameFilter = InputFilter { source, _, _, _, _, _ ->
            val filteredString =
                Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5\\s*_]+").matcher(source.toString()).replaceAll("")
            filteredString
        }

        // Runs after the name filter, so the 32-character limit counts only the characters that
        // remain.
        val lengthFilter = InputFilter.LengthFilter(32)
        presetNameEditText.editText.filters = arrayOf(nameFilter, lengthFilter)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
    }

    /**
     * Each action button and each notice-layout button is routed by view id. An unknown id is only
     * logged.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ptz_pop_preset_set -> {
                startSetPreset()
            }
            R.id.ptz_pop_preset_get -> {
                invokePresetPoint()
            }
            R.id.ptz_pop_preset_delete -> {
                startDeletePreset()
            }
            R.id.cancel_text -> {
                cancelEditing()
            }
            R.id.confirm_text -> {
                confirmEditing()
            }
            else -> {
                GLog.e(logTag, "this id is not find")
            }
        }
    }

    /**
     * Called by the wheel when the selection changes. It stores the row so that set, call and
     * delete act on it, and enables call and delete only if that row has a preset.
     */
    override fun onItemSelected(position: Int) {
        currentPosition = position
        val hasPreset = hasPreset(position)
        presetDeleteButton.isEnabled = hasPreset
        presetGetButton.isEnabled = hasPreset
    }

    private fun hasPreset(position: Int): Boolean {
        // SparseArray returns null for a missing key, so the size check only returns early when
        // nothing is loaded.
        if (presetArray.size() == 0) return false
        return presetArray[position] != null
    }


    /******************************/
    /***** 公开方法/响应方法 *****/
    /***************************/

    fun setCurrentItemView(windowItemView: WindowItemView) {
        // The unchecked cast throws ClassCastException if the item is not a PreviewWindowView.
        this.currentPlayerView = windowItemView as PreviewWindowView
    }

    fun resetView() {
        presetActionsLayout.visibility = GONE
        presetNoticeLayout.visibility = GONE
        resetSoftInput()
    }


    /**
     * Reuses the notice layout as a yes/no prompt. The name field is hidden and unfocused, and
     * confirm is enabled at once because there is no text to check. MessageFormat puts presetName
     * into the resource pattern.
     */
    private fun showDeleteConfirm(presetName: String) {
        presetActionsLayout.visibility = GONE
        presetNoticeLayout.visibility = VISIBLE
        presetNameEditText.clearFocus()
        presetNameEditText.visibility = GONE
        contentText.visibility = VISIBLE
        confirmText.isEnabled = true
        confirmText.alpha = 1f
        confirmText.text = resources.getText(R.string.vmsphone_confirm)

        val tips = MessageFormat.format(resources.getString(R.string.vmsphone_ptz_delete_point_tip), presetName)
        contentText.text = tips
    }

    /**
     * Reuses the notice layout as a name editor prefilled with presetName, then opens the keyboard
     * and focuses the field.
     */
    private fun showSaveInput(presetName: String) {
        presetActionsLayout.visibility = GONE
        presetNoticeLayout.visibility = VISIBLE
        contentText.visibility = GONE
        isEditingName = true
        presetNameEditText.visibility = VISIBLE
        presetNameEditText.editText.setText(presetName)
        confirmText.isEnabled = true
        confirmText.alpha = 1f
        confirmText.text = resources.getText(R.string.vmsphone_collect_save)

        showSoftInput()
        presetNameEditText.editText.requestFocus()
    }

    /**
     * 开始设置预置点
     */
    private fun startSetPreset() {
        // For a default row, "3-<label>3" becomes "<label>3". For a loaded row, "3-Gate" becomes
        // "Gate".
        val pointName = presetsNameList[currentPosition]
        val name = extractPointName(pointName)
        isDeleting = false
        showSaveInput(name)
    }

    /**
     * 调用预置点
     */
    private fun invokePresetPoint() {
        // The wheel row is 0-based and the device preset is 1-based, so row 0 calls preset 1. The
        // first argument is passed through as given.
        val index = currentPosition + 1
        currentPlayerView.ptzCallPreset(39, index)
        currentPlayerView.reportAction("log.action.invokePresetPoint.displayName", "")
    }

    /**
     * 开始删除预置点
     */
    private fun startDeletePreset() {
        // Delete only opens for a row that has a preset with a non-empty cameraIndexCode.
        // Otherwise the press does nothing.
        val preset = presetArray[currentPosition]
        if (preset != null) {
            if (TextUtils.isEmpty(preset.cameraIndexCode)) return
            val pointName = presetsNameList[currentPosition]
            val name = extractPointName(pointName)
            isDeleting = true
            showDeleteConfirm(name)
        }
    }

    /**
     * 取消编辑
     */
    private fun cancelEditing() {
        // Returns to the action layout with the wheel and buttons as they were, and hides the
        // keyboard.
        isDeleting = false
        presetActionsLayout.visibility = VISIBLE
        presetNoticeLayout.visibility = GONE
        resetSoftInput()
    }

    /**
     * 确认编辑
     */
    private fun confirmEditing() {
        // Row 4 gives index 5. On save, the name request starts first, and ptzCallPreset(8, index)
        // and the report are then sent at once, without waiting for the save callback.
        val editInput = presetNameEditText.editText.text.toString().trim()
        val index = currentPosition + 1
        if (isDeleting)
            deletePresetPoint(index)
        else {
            savePresetPoint(editInput, index)
            currentPlayerView.ptzCallPreset(8, index)
            currentPlayerView.reportAction("log.action.setPresetPoint.displayName", "")
            resetSoftInput()
        }
    }

    /**
     * 刷新，显示预置点
     */
    fun refreshPresets(fromSwitchView: Boolean) {
        // A view switch starts from fresh defaults: row 0, no known presets, both layouts hidden,
        // and VISIBLE posted to observers.
        if (fromSwitchView) {
            setupPointPicker()
            currentPosition = 0
            resetView()
            presetVisibilityLiveData.postValue(View.VISIBLE)
        }

        // The loading dialog is closed by the success or failure path, unless the view has
        // detached by then.
        ToastUtils.showLoading(ISMSUtils.getActivity(this), R.string.vmsphone_loading, false)
        currentPlayerView.loadPresets(object : InfoCallback<PtzPresets> {
            override fun onSuccess(data: PtzPresets?) {
                onPresetsLoaded(data)
            }

            override fun onError(errorCode: Int, msg: String?) {
                if (!isAttached) return
                ToastUtils.hideLoading()
                // A reload after save or delete still shows the panel with the local labels. A
                // failure after a view switch hides the panel through the LiveData instead.
                if (!fromSwitchView) showPresetPanel()
                else {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_ptz_preset_query_fail)
                    presetVisibilityLiveData.postValue(View.GONE)
                }
                GLog.e(logTag, "getPresetPoints failed: $msg, errorCode is $errorCode")
            }
        })
    }

    private fun onPresetsLoaded(presetPoints: PtzPresets?) {
        if (!isAttached) return

        ToastUtils.hideLoading()
        // A null result or null list shows the panel with whatever labels are already held.
        val presetList = presetPoints?.presets
        if (presetList == null) {
            showPresetPanel()
            return
        }
        for (preset in presetList) {
            // Device preset numbers are 1-based and the picker rows are 0-based, so preset 1 goes
            // to row 0. An index of 0 or less, or above 255, is skipped.
            val index = preset.presetPointIndex - 1
            if (index >= 0 && index < presetsNameList.size) {
                // The device name replaces the default label, and the preset keeps the combined
                // text. For example, preset 3 named "Gate" becomes "3-Gate" at row 2.
                presetsNameList[index] = preset.presetPointIndex.toString() + "-" + preset.presetPointName
                preset.presetPointName = presetsNameList[index]
                presetArray.put(index, preset)
            }
        }
        showPresetPanel()
    }

    /**
     * Shows the wheel with the current labels, scrolls back to the stored row and syncs the call
     * and delete buttons to that row.
     */
    private fun showPresetPanel() {
        presetActionsLayout.visibility = VISIBLE
        presetNoticeLayout.visibility = GONE
        presetButtonGroup.visibility = VISIBLE
        presetPointPickerView.visibility = VISIBLE
        presetPointPickerView.setItems(presetsNameList)
        presetPointPickerView.setCurrentItem(currentPosition)
        val hasPreset = hasPreset(currentPosition)
        presetDeleteButton.isEnabled = hasPreset
        presetGetButton.isEnabled = hasPreset
    }

    /**
     * 保存预置点
     */
    private fun savePresetPoint(name: String, index: Int) {
        ToastUtils.showLoading(ISMSUtils.getActivity(this), R.string.vmsphone_loading, false)
        // name is the trimmed field text, and index is the 1-based preset number.
        currentPlayerView.savePreset(name, index, object : InfoCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                onPresetSaved(data, name, index)
            }

            override fun onError(errorCode: Int, msg: String?) {
                if (!isAttached) return
                ToastUtils.hideLoading()
                // This error code gets the name-repetition toast, and any other code gets the
                // general update-failure toast.
                if (errorCode == 42139710) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_ptz_preset_name_repetition)
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_ptz_preset_update_fail)
                }
                GLog.e(logTag, "updatePresetPoint failed: $msg, errorCode is $errorCode")
            }
        })
    }

    private fun onPresetSaved(result: Boolean?, name: String, index: Int) {
        if (!isAttached) return

        ToastUtils.hideLoading()
        com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_ptz_preset_update_success)
        val pointName = "$index-$name"
        // Updates the label before the reload. For example, index 5 with "Door" stores "5-Door" at
        // row 4 and reuses the row's preset or creates a new one.
        presetsNameList[index - 1] = pointName
        val ptzPresetPoint = presetArray[index - 1] ?: PtzPreset()
        ptzPresetPoint.presetPointName = pointName
        ptzPresetPoint.presetPointIndex = index
        presetArray.put(index - 1, ptzPresetPoint)

        // Passing false reloads from the device without resetting the wheel or posting visibility.
        refreshPresets(false)
    }

    /**
     * 删除预置点
     */
    private fun deletePresetPoint(index: Int) {
        ToastUtils.showLoading(ISMSUtils.getActivity(this), R.string.vmsphone_loading, false)
        currentPlayerView.deletePreset(index, object : InfoCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                onPresetDeleted(data, index)
            }

            override fun onError(errorCode: Int, msg: String?) {
                if (!isAttached) return
                ToastUtils.hideLoading()
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_ptz_preset_delete_fail)
                GLog.e(logTag, "deletePresetPoint failed: $msg, errorCode is $errorCode")
            }
        })
    }

    private fun onPresetDeleted(result: Boolean?, index: Int) {
        if (!isAttached) return

        ToastUtils.hideLoading()
        com.blankj.utilcode.util.ToastUtils.showShort(R.string.vmsphone_ptz_preset_delete_success)
        val pointName = resources.getString(R.string.vmsphone_ptz_preset_point)
        val presetName = "$index-$pointName$index"
        // Restores the default label for the row and drops its preset, so the call and delete
        // buttons turn off after the reload.
        presetsNameList[index - 1] = presetName
        presetArray.delete(index - 1)

        refreshPresets(false)
    }

    /**
     * 从指定的名称中提取预置点名称
     */
    private fun extractPointName(name: String): String {
        var pointName = name
        // Only the first dash splits the text: "3-A-B" gives "A-B", and text without a dash is
        // returned unchanged.
        val secondIndex = pointName.indexOf("-")
        if (secondIndex > -1) {
            pointName = pointName.subSequence(secondIndex + 1, pointName.length).toString()
        }
        return pointName
    }

    /**
     * 重置并隐藏键盘
     */
    private fun resetSoftInput() {
        // Sets the window to keep the keyboard hidden, then closes any keyboard already open for
        // the name field.
        ISMSUtils.getActivity(this).window
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        KeyboardUtils.hideSoftInput(presetNameEditText)
    }

    /**
     * 显示键盘并保证EditText获取焦点
     */
    private fun showSoftInput() {
        // The cast throws if the activity is not a FragmentActivity.
        val activity = ISMSUtils.getActivity(this) as FragmentActivity
        // set soft keyboard cover edittext
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        KeyboardUtils.showSoftInput(presetNameEditText)
    }

}
