/*
 * Lets the user browse, invoke, clear, add and rename preset points in a small panel. Normal mode
 * shows the current name with prev/next arrows and operation buttons; add and edit modes, tracked
 * by mode, swap these for a text field with save and cancel. The view makes no preset changes
 * itself: every action passes a PresetPoint or null to its listener, and the list changes only
 * through setPresetPoints. Presets are found by the name shown, so the first preset with that name
 * is used.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.KeyboardUtils;
import hik.business.ebg.video.R;

import java.util.LinkedList;
import java.util.List;

public class PresetView extends LinearLayout {

  private List<PresetPoint> presetPoints = new LinkedList<>();
  /**
   * Position in presetPoints of the shown preset, or -1 while the list is empty.
   */
  private int currentIndex = -1;
  private static int MODE_NORMAL = 0;
  private static int MODE_ADD = 1;
  private static int MODE_EDIT = 2;
  private int mode = MODE_NORMAL;//当前模式
  private String editingName;//保存编辑前的名称

  private View nameContainer;
  private View prevView;
  private TextView nameText;
  private View nextView;

  private View operationContainer;
  private View invokeView;
  private View editView;
  private View clearView;
  private View addView;

  private EditText nameEdit;
  private View submitContainer;
  private View saveView;
  private View cancelView;
  private OnPresetInvokeListener invokeListener;
  private OnPresetClearListener clearListener;
  private OnPresetAddListener addListener;
  private OnPresetEditListener editListener;

  public PresetView(Context context) {
    this(context, null);
  }

  public PresetView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.ebg_video_preset_view, this);
    setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    setBackgroundResource(R.drawable.ebg_video_v_bg_round);
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    setMinimumWidth(dpToPx(200));
    setMinimumHeight(dpToPx(72));
    setClickable(true);
    setFocusable(true);
    int padding = dpToPx(10);
    setPadding(padding, padding, padding, padding);

    nameContainer = findViewById(R.id.ll_preset_name_container);
    prevView = findViewById(R.id.iv_preset_prev);
    prevView.setOnClickListener(this::onPrevClicked);
    nameText = findViewById(R.id.tv_preset_name);
    nextView = findViewById(R.id.iv_preset_next);
    nextView.setOnClickListener(this::onNextClicked);


    operationContainer = findViewById(R.id.ll_preset_operation_container);
    invokeView = findViewById(R.id.tv_preset_invoke);
    invokeView.setOnClickListener(this::onInvokeClicked);
    editView = findViewById(R.id.tv_preset_edit);
    editView.setOnClickListener(this::onEditClicked);
    clearView = findViewById(R.id.tv_preset_clear);
    clearView.setOnClickListener(this::onClearClicked);
    addView = findViewById(R.id.iv_preset_add);
    addView.setOnClickListener(this::onAddClicked);

    nameEdit = findViewById(R.id.et_preset_name);
    nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

    submitContainer = findViewById(R.id.ll_preset_submit_container);
    saveView = findViewById(R.id.tv_preset_save);
    saveView.setOnClickListener(this::onSaveClicked);
    cancelView = findViewById(R.id.tv_preset_cancel);
    cancelView.setOnClickListener(this::onCancelClicked);

    // Starts in normal mode with an empty list, so every button begins disabled.
    setEditMode(true);
    updatePresetButtons();
  }

  /**
   * currentIndex may step out of range here; getPresetName clamps it back before
   * updatePresetButtons reads it.
   */
  private void onPrevClicked(View v) {
    currentIndex--;
    nameText.setText(getPresetName());
    updatePresetButtons();
  }

  private void onNextClicked(View v) {
    currentIndex++;
    nameText.setText(getPresetName());
    updatePresetButtons();
  }

  /**
   * Finds the preset by the shown name and passes null when none has it.
   */
  private void onInvokeClicked(View v) {
    if (null != invokeListener) {
      String name = nameText.getText().toString().trim();
      PresetPoint point = findPresetByName(name);
      invokeListener.onPresetInvoke(point);
    }
  }

  /**
   * Keeps the name shown before editing, so onSaveClicked can find the preset after the text has
   * changed.
   */
  private void onEditClicked(View v) {
    editingName = nameText.getText().toString().trim();
    nameEdit.setText(editingName);
    nameEdit.setSelection(0);
    KeyboardUtils.showSoftInput(nameEdit);
    mode = MODE_EDIT;
    setEditMode(false);
  }

  private void onClearClicked(View v) {
    if (null != clearListener) {
      String name = nameText.getText().toString().trim();
      PresetPoint point = findPresetByName(name);
      clearListener.onPresetClear(point);
    }
  }

  private void onAddClicked(View v) {
    nameEdit.setText("");
    KeyboardUtils.showSoftInput(nameEdit);
    mode = MODE_ADD;
    setEditMode(false);
  }

  /**
   * With an empty trimmed name the listener gets null and the method returns early, so the editor
   * stays open in the same mode; in add mode the keyboard also stays up. Otherwise the view
   * returns to normal mode, even when no listener is set.
   */
  private void onSaveClicked(View v) {
    if (mode == MODE_ADD) {
      if (null != addListener) {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
          addListener.onPresetAdd(null);
          return;
        }
        KeyboardUtils.hideSoftInput(nameEdit);
        // The new index is one past the highest existing index, 1 for an empty list, capped at
        // 255: indices 3 and 7 give 8, and a highest of 255 gives 255 again.
        int index;
        if (presetPoints.isEmpty()) {
          index = 1;
        } else {
          index = -1;
          for (PresetPoint presetPoint : presetPoints) {
            index = Math.max(index, presetPoint.getIndex());
          }
          index += 1;
          if (index >= 256) {
            index = 255;
          }
        }
        // presetPoints is not changed here; the new point appears only after setPresetPoints.
        addListener.onPresetAdd(new PresetPoint(index, name));
      }
    }
    if (mode == MODE_EDIT) {
      if (null != editListener) {
        String name = nameEdit.getText().toString().trim();
        KeyboardUtils.hideSoftInput(nameEdit);
        if (TextUtils.isEmpty(name)) {
          editListener.onPresetEdit(null);
          return;
        }
        // Uses editingName, the name shown when editing began; if no preset has it, the listener
        // gets null. The rebuilt point keeps the old index with the new name.
        PresetPoint point = findPresetByName(editingName);
        if (null == point) {
          editListener.onPresetEdit(null);
        } else {
          point = new PresetPoint(point.getIndex(), name);
          editListener.onPresetEdit(point);
        }
      }
    }
    setEditMode(true);
    mode = MODE_NORMAL;
  }

  private void onCancelClicked(View v) {
    KeyboardUtils.hideSoftInput(nameEdit);
    mode = MODE_NORMAL;
    setEditMode(true);
  }

  /**
   * Rounds to the nearest pixel, e.g. 10dp at density 2.75 is 27.5 + 0.5, truncated to 28.
   */
  private int dpToPx(int dp) {
    float density = getContext().getResources().getDisplayMetrics().density;
    return (int) (dp * density + 0.5f);
  }

  /**
   * As a side effect, clamps currentIndex into the list's range, which stops prev/next from
   * running past either end. With an empty list it returns the placeholder string and leaves the
   * index alone.
   */
  private String getPresetName() {
    if (presetPoints.isEmpty()) {
      return getContext().getString(R.string.ebg_video_none);
    }
    if (currentIndex < 0) {
      currentIndex = 0;
    }
    if (currentIndex > presetPoints.size() - 1) {
      currentIndex = presetPoints.size() - 1;
    }
    return presetPoints.get(currentIndex).getName();
  }

  /**
   * The operation buttons follow whether the list is empty. Prev is enabled only above index 0 and
   * next only below the last index, e.g. index 0 of three enables only next.
   */
  private void updatePresetButtons() {
    boolean empty = presetPoints.isEmpty();
    invokeView.setEnabled(!empty);
    editView.setEnabled(!empty);
    clearView.setEnabled(!empty);
    if (currentIndex <= -1) {
      nextView.setEnabled(false);
      prevView.setEnabled(false);
    } else if (currentIndex == 0) {
      if (presetPoints.size() == 1) {
        nextView.setEnabled(false);
        prevView.setEnabled(false);
      } else {
        nextView.setEnabled(true);
        prevView.setEnabled(false);
      }
    } else if (currentIndex >= presetPoints.size() - 1) {
      nextView.setEnabled(false);
      prevView.setEnabled(true);
    } else {
      nextView.setEnabled(true);
      prevView.setEnabled(true);
    }
  }

  /**
   * true shows the name row and operations; false shows the editor with save/cancel and drops the
   * bottom padding.
   */
  private void setEditMode(boolean normal) {
    if (normal) {
      nameContainer.setVisibility(View.VISIBLE);
      operationContainer.setVisibility(View.VISIBLE);
      nameEdit.setVisibility(View.GONE);
      submitContainer.setVisibility(View.GONE);
      int padding = dpToPx(10);
      setPadding(padding, padding, padding, padding);
    } else {
      nameContainer.setVisibility(View.GONE);
      operationContainer.setVisibility(View.GONE);
      nameEdit.setVisibility(View.VISIBLE);
      submitContainer.setVisibility(View.VISIBLE);
      int padding = dpToPx(10);
      setPadding(padding, padding, padding, 0);
    }
  }

  @Nullable
  private PresetPoint findPresetByName(@NonNull String name) {
    for (PresetPoint pp : presetPoints) {
      // TextUtils.equals compares by content and tolerates presets with a null name.
      if (TextUtils.equals(name, pp.getName())) {
        return pp;
      }
    }
    return null;
  }

  /**
   * Returns the internal list itself; changing it does not refresh the view.
   */
  public List<PresetPoint> getPresetPoints() {
    return presetPoints;
  }

  public void setPresetPoints(List<PresetPoint> presetPoints) {
    // Copies the argument first when it is the internal list, since clear() would otherwise empty
    // it before addAll.
    if (presetPoints == this.presetPoints) {
      presetPoints = new LinkedList<>(presetPoints);
    }
    this.presetPoints.clear();
    // null or empty clears the presets and shows the placeholder; otherwise the selection resets
    // to the first preset.
    if (null != presetPoints && !presetPoints.isEmpty()) {
      this.presetPoints.addAll(presetPoints);
    }
    if (this.presetPoints.isEmpty()) {
      currentIndex = -1;
      nameText.setText(R.string.ebg_video_none);
    } else {
      currentIndex = 0;
      nameText.setText(getPresetName());
    }
    updatePresetButtons();
  }

  public PresetView setOnPresetInvokeListener(OnPresetInvokeListener listener) {
    this.invokeListener = listener;
    return this;
  }

  public PresetView setOnPresetClearListener(OnPresetClearListener listener) {
    this.clearListener = listener;
    return this;
  }

  public PresetView setOnPresetAddListener(OnPresetAddListener listener) {
    this.addListener = listener;
    return this;
  }

  public PresetView setOnPresetEditListener(OnPresetEditListener listener) {
    this.editListener = listener;
    return this;
  }

  /**
   * 预置点调用监听
   */
  public interface OnPresetInvokeListener {

    void onPresetInvoke(@Nullable PresetPoint point);
  }

  /**
   * 预置点清除监听
   */
  public interface OnPresetClearListener {

    void onPresetClear(@Nullable PresetPoint point);
  }

  /**
   * 新增预置点监听
   */
  public interface OnPresetAddListener {

    void onPresetAdd(@Nullable PresetPoint point);
  }

  /**
   * 编辑预置点监听
   */
  public interface OnPresetEditListener {

    void onPresetEdit(@Nullable PresetPoint point);
  }

  /**
   * 预置位信息
   */
  public static class PresetPoint {

    /**
     * Preset number; onSaveClicked gives new presets at most 255.
     */
    private int index;
    private String name;

    /**
     * Leaves index at 0 and name null.
     */
    public PresetPoint() {
    }

    public PresetPoint(int i, String n) {
      index = i;
      name = n;
    }

    public int getIndex() {
      return index;
    }

    public String getName() {
      return name;
    }
  }

}
