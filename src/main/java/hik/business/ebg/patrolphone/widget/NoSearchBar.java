/*
 * Search-bar lookalike made of a text field and a delete button. Tapping the text reports
 * onContentClick, tapping delete clears the text and reports onDeleteClick, and a text watcher
 * shows the delete button only while the text is non-empty. Text and hint are set from code
 * through setConetnt and setHint.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;

public class NoSearchBar extends RelativeLayout {

    private SearchBarListener listener;
    private TextView contentView;
    private TextView deleteView;


    public NoSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and then added, so the layout root's own layout_ attributes
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.patrolphone_widget_nosearchbar, null);
        addView(view);
        contentView = view.findViewById(R.id.patrolphone_widget_nodearchbar_content);
        deleteView =view.findViewById(R.id.patrolphone_widget_nodearchbar_delete);
        // Hidden at first because the text starts empty; the watcher below keeps it in step
        // afterwards.
        deleteView.setVisibility(GONE);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the delete button does nothing, and the text is not cleared
                // either.
                if(listener!=null){
                    // Clearing the text triggers the watcher, which hides the delete button again.
                    contentView.setText(null);
                    listener.onDeleteClick();
                }
            }
        });
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onContentClick();
                }
            }
        });
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change, including setConetnt, so setting non-empty text from code
                // also shows the delete button.
                if(editable.length()>0){
                    deleteView.setVisibility(VISIBLE);
                }else {
                    deleteView.setVisibility(GONE);
                }
            }
        });
    }

    public interface SearchBarListener {
        void onContentClick();

        void onDeleteClick();
    }

    public void setListener(SearchBarListener listener) {
        this.listener = listener;
    }

    public void setConetnt(String content){
        contentView.setText(content);
    }

    public void setHint(String hint){
        contentView.setHint(hint);
    }
}
