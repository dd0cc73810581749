/*
 * Builds a vertical form from PageJsonBean items: setInput adds a text row and setSpinner adds a
 * dictionary-choice row, and each writes the user's entry back into the item's default value as it
 * changes. A row is shown only when the item is marked shown, and in preview mode only when it
 * already has a value. setView appends each accepted row followed by a divider, so rows appear in
 * call order. Spinner rows share the label-keyed clickability map, which gates whether tapping the
 * cover text opens the drop-down.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class ExtendFormView extends LinearLayout {
    /**
     * Keyed by item label, so two spinner rows with the same label share one entry and the later
     * call's setting wins.
     */
    private Map<String, Boolean> extendFormIsClickable = new HashMap<>();

    public ExtendFormView(Context context) {
        super(context);
        initView();
    }

    public ExtendFormView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Makes the form fill the parent's width and wrap its height; the layout direction is set on
     * the params, not on the view.
     */
    private void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        setLayoutParams(params);
    }

    /**
     * The row is inflated with attachToRoot false, so it joins this view only through setView;
     * when type is true the row is read-only preview text.
     */
    public void setInput(final PageJsonBean item, boolean type) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.patrolphone_widget_extendform_input, this, false);
        TextView key = view.findViewById(R.id.patrolphone_extendform_input_key);
        TextView contentPreview = view.findViewById(R.id.patrolphone_extendform_input_contentpreview);
        LinearLayout contentLayout = view.findViewById(R.id.patrolphone_extendform_input_content_ll);
        EditText content = view.findViewById(R.id.patrolphone_extendform_input_content);
        // The watcher is attached before the setText call below, so the initial value also passes
        // through it: a whitespace-only default becomes null, and any other default is stored
        // trimmed.
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 0) {
                    item.setDefaultValue(null);
                } else {
                    item.setDefaultValue(s.toString().trim());
                }
            }
        });
        key.setText(item.getLabel());

        // Preview mode or a non-editable item shows the plain preview text and hides the editor.
        if (type || !item.isIsEdit()) {
            contentLayout.setVisibility(GONE);
            contentPreview.setVisibility(VISIBLE);
            contentPreview.setText(item.getDefaultValue());
        } else {
            content.setText(item.getDefaultValue());
            contentLayout.setVisibility(VISIBLE);
            contentPreview.setVisibility(GONE);
        }
        // The hint is set even when the editor is hidden; in preview mode an empty or null value
        // means the row is not added at all.
        if (item.isIsShow()) {
            if (item.isIsMustInput()) {
                content.setHint(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_required_please_input));
            } else {
                content.setHint(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_notrequired_please_input));
            }
            if (type) {
                if (item.getDefaultValue() == null || item.getDefaultValue().length() == 0) {
                    return;
                } else {
                    setView(view);
                }
            } else {
                setView(view);
            }
        }
    }


    /**
     * The spinner itself stays behind a cover TextView that shows the current choice, so the
     * on-screen text comes from the cover rather than the spinner.
     */
    public void setSpinner(AppCompatActivity context, final PageJsonBean item, boolean isTypePreview) {
        extendFormIsClickable.put(item.getLabel(), true);
        View spinnerLayout = LayoutInflater.from(getContext()).inflate(R.layout.patrolphone_widget_extendform_spinner, this, false);
        TextView key = spinnerLayout.findViewById(R.id.patrolphone_widget_extendform_spinner_key);
        final Spinner spinner = spinnerLayout.findViewById(R.id.patrolphone_widget_extendform_spinner_content);
        final TextView spinnerCover = spinnerLayout.findViewById(R.id.patrolphone_widget_extendform_spinner_content_cover);
        View arrow = spinnerLayout.findViewById(R.id.patrolphone_widget_extendform_spinner_arrow);
        key.setText(item.getLabel());

        // pos ends as the index of the last dictionary entry whose code equals the default value.
        // For example, with codes A and B and default B it is 1, and with no match it stays -1.
        final List<String> list = new ArrayList<>();
        int pos = -1;
        for (int i = 0; i < item.getDataSource().getDictSourceData().size(); i++) {
            list.add(item.getDataSource().getDictSourceData().get(i).getDictName());
            if (item.getDefaultValue() != null && item.getDefaultValue().equals(item.getDataSource().getDictSourceData().get(i).getDictCode())) {
                pos = i;
            }
        }
        // A hint entry is appended after the dictionary names, so dictionary index i still maps to
        // spinner position i.
        if (item.isIsMustInput()) {
            list.add(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_hint5));
            spinnerCover.setText(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_hint5));
        } else {
            list.add(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_optional_select));
            spinnerCover.setText(HiFrameworkApplication.getInstance().getString(R.string.patrolphone_optional_select));
        }
        // The drop-down opens only when the map holds true for this label; a missing entry or
        // false ignores the tap.
        spinnerCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (extendFormIsClickable.get(item.getLabel()) != null) {
                    if (extendFormIsClickable.get(item.getLabel())) {
                        spinner.performClick();
                    }
                }
            }
        });

        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.patrolphone_item_spinner, list);
        spinnerAdapter.setDropDownViewResource(R.layout.patrolphone_item_spinner_select);
        spinner.setAdapter(spinnerAdapter);
        // Selecting the last position puts the hint in the spinner first, so no dictionary value
        // is chosen up front.
        spinner.setSelection(list.size() - 1);
        // drop the trailing hint entry once the initial selection has been shown
        spinner.post(new Runnable() {
            @Override
            public void run() {
                if (list.size() > item.getDataSource().getDictSourceData().size()) {
                    list.remove(item.getDataSource().getDictSourceData().size());
                }
            }
        });
        // ignore the first callback caused by the initial selection
        final boolean[] isFirst = {true};
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isFirst[0]) {
                    isFirst[0] = false;
                } else {
                    // Positions match dictionary indices because the hint sits at the end; both
                    // the stored code and the cover text come from the same entry.
                    item.setDefaultValue(item.getDataSource().getDictSourceData().get(position).getDictCode());
                    spinnerCover.setText(item.getDataSource().getDictSourceData().get(position).getDictName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A default that matched a dictionary code replaces the hint on the cover with that
        // entry's name.
        if (pos >= 0) {
            spinnerCover.setText(list.get(pos));
        }

        // In preview mode or for a non-editable item, the arrow is hidden and the label's entry is
        // set to false, which blocks the cover click.
        if (isTypePreview || !item.isIsEdit()) {
            arrow.setVisibility(GONE);
            extendFormIsClickable.put(item.getLabel(), false);
        } else {
            arrow.setVisibility(VISIBLE);
        }
        if (item.isIsShow()) {
            if (isTypePreview) {
                if (item.getDefaultValue() == null || item.getDefaultValue().length() == 0) {
                    return;
                } else {
                    setView(spinnerLayout);
                }
            } else {
                setView(spinnerLayout);
            }
        }

    }

    /**
     * Each row is followed by a 1dp divider with 16dp margins on the left and right, so every row
     * adds two children.
     */
    private void setView(View view) {
        addView(view);
        View line = new View(getContext());
        line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_8));
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1.0F));
        lineParams.setMargins(DensityUtils.dp2px(getContext(), 16.0F), 0, DensityUtils.dp2px(getContext(), 16.0F), 0);
        line.setLayoutParams(lineParams);
        addView(line);
    }

}
