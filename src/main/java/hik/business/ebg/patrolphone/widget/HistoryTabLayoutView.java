/*
 * Search-history strip that keeps, for each type, an ordered list of recent terms in
 * SearchHistoryStore as a single string joined by a separator string resource. setSearchHistory
 * puts a term at the front, removeHistory drops one, and clearHistory wipes the type.
 * refreshLabels reads the stored string back and rebuilds a row of up to ten tappable labels, each
 * with a delete icon. Label taps are forwarded to the listener as trimmed text.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.listener.ItemClickListener;
import hik.business.ebg.patrolphone.utils.SearchHistoryStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryTabLayoutView extends LinearLayout {

    private LinearLayout labelContainer;

    private ItemClickListener<String> labelListener;

    /**
     * Key passed to every store call, so setType should come before any history method.
     */
    private String type;

    public HistoryTabLayoutView(Context context) {
        this(context, null);
    }

    public HistoryTabLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryTabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.patrolphone_layout_search_history, this);
        labelContainer = findViewById(R.id.ll_history);
        TextView deleteTV = findViewById(R.id.iv_history_delete);
        deleteTV.setOnClickListener(this::onDeleteClick);
    }

    private void onDeleteClick(View view) {
        clearHistory();
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * String.split treats the separator as a regular expression; an empty history splits into one
     * empty string, which hides the strip.
     */
    public void refreshLabels() {
        String historyString = SearchHistoryStore.getInstance().getSearchHistory(type);
        String esc = getContext().getString(R.string.patrolphone_string_history_split);
        String[] array = historyString.split(esc);
        List<String> labels = new ArrayList<>(Arrays.asList(array));
        // Visibility depends only on the first entry being non-empty.
        if (labels.size() > 0 && !labels.get(0).equals("")) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        setLabels(labels);
    }

    public void setLabels(List<String> labels) {
        labelContainer.removeAllViews();

        if (labels != null && labels.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < labels.size(); i++) {
                // Shows at most the first ten entries and skips empty ones.
                if (i >= 10) {
                    break;
                }
                String labelName = labels.get(i);
                if (labelName == null || labelName.equals(""))
                    continue;
                LinearLayout labelLayout = (LinearLayout) inflater.inflate(R.layout.patrolphone_layout_item_search_history, null);
                TextView labelText = labelLayout.findViewById(R.id.tv_history);
                labelText.setText(labelName);
                ImageView imageView = labelLayout.findViewById(R.id.iv_delete);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes by the label's trimmed text, then rereads the store, so the
                        // strip hides itself once the last entry is gone.
                        removeHistory(labelText.getText().toString().trim());
                        refreshLabels();
                    }
                });
                labelLayout.setOnClickListener(view -> onLabelClick(labelText, view));
                labelContainer.addView(labelLayout);
            }
        }
    }

    private void onLabelClick(TextView labelText, View view) {
        if (this.labelListener != null) {
            this.labelListener.onItemClick(labelText.getText().toString().trim());
        }
    }

    /**
     * An empty name changes nothing; a null name throws on equals.
     */
    public void setSearchHistory(String name) {
        if (name.equals("")) {
            return;
        }
        String originalHistoryString = SearchHistoryStore.getInstance().getSearchHistory(type);
        String esc = getContext().getString(R.string.patrolphone_string_history_split);
        String[] array = originalHistoryString.split(esc);
        // The new term goes first, followed by at most nine older, distinct, non-empty entries.
        // For example, with stored a, b, c and name b, the result is b, a, c.
        StringBuilder result = new StringBuilder(name);
        int index = 1;
        for (int i = 0; i < array.length; i++) {
            if (index >= 10)
                break;
            if (array[i] != null && !array[i].equals("") && !array[i].equals(name)) {
                result.append(esc);
                result.append(array[i]);
                index++;
            }
        }
        SearchHistoryStore.getInstance().saveSearchHistory(type, result.toString());
    }

    /**
     * Rewrites the history without name and without empty entries, keeping at most nine of the
     * remaining entries in their order.
     */
    public void removeHistory(String name) {
        String originalHistoryString = SearchHistoryStore.getInstance().getSearchHistory(type);
        String esc = getContext().getString(R.string.patrolphone_string_history_split);
        String[] array = originalHistoryString.split(esc);
        StringBuilder result = new StringBuilder();
        int index = 1;
        for (int i = 0; i < array.length; i++) {
            if (index >= 10)
                break;
            if (array[i] != null && !array[i].equals("") && !array[i].equals(name)) {
                if (result.toString().equals("")) {
                    result.append(array[i]);
                } else {
                    result.append(esc);
                    result.append(array[i]);
                }
                index++;
            }
        }
        SearchHistoryStore.getInstance().saveSearchHistory(type, result.toString());
    }

    /**
     * Clears the stored history for this type and hides the strip; the label views are left as
     * they were.
     */
    public void clearHistory() {
        SearchHistoryStore.getInstance().clearSearchHistory(type);
        setVisibility(GONE);
    }

    public void setLabelListener(ItemClickListener<String> labelListener) {
        this.labelListener = labelListener;
    }
}
