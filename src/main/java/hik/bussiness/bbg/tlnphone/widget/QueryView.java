/*
 * Query bar with a date selector and a type selector; a tap on either row reports that row's
 * currently shown text to an OnQueryClickListener. The host writes chosen values back through
 * setDate and setType and reads them with the getters, so the two TextViews hold the only query
 * state. Without a listener, taps are ignored.
 */
package hik.bussiness.bbg.tlnphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hik.bussiness.bbg.tlnphone.R;

public class QueryView extends LinearLayout {

    private OnQueryClickListener mOnQueryClickListener;

    private LinearLayout mllQueryDate;
    private LinearLayout mllQueryType;
    private TextView mTvQueryDate;
    private TextView mTvQueryType;

    public QueryView(Context context) {
        this(context, null);
    }

    public QueryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QueryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the four children are found with this view's findViewById.
        inflate(context, R.layout.bbg_tlnphone_event_center_todo_query, this);

        mllQueryDate = findViewById(R.id.bbg_tlnphone_event_center_query_date_ll);
        mllQueryType = findViewById(R.id.bbg_tlnphone_event_center_query_type_ll);
        mTvQueryDate = findViewById(R.id.bbg_tlnphone_event_center_query_date_tv);
        mTvQueryType = findViewById(R.id.bbg_tlnphone_event_center_query_type_tv);

        mllQueryDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnQueryClickListener != null) {
                    // Passes the label as displayed, which is whatever setDate last set or the
                    // layout's text.
                    mOnQueryClickListener.onDateClick(mTvQueryDate.getText().toString());
                }
            }
        });
        mllQueryType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnQueryClickListener != null) {
                    mOnQueryClickListener.onTypeClick(mTvQueryType.getText().toString());
                }
            }
        });
    }

    public void setOnQueryClickListener(OnQueryClickListener mOnQueryClickListener) {
        this.mOnQueryClickListener = mOnQueryClickListener;
    }

    public interface OnQueryClickListener {
        void onDateClick(String titme);

        void onTypeClick(String titme);
    }

    public void setDate(String date) {
        mTvQueryDate.setText(date);
    }

    /**
     * Returns the displayed text, so a date never set gives the layout's text.
     */
    public String getDate() {
        return mTvQueryDate.getText().toString();
    }

    public void setType(String type) {
        mTvQueryType.setText(type);
    }

    public String getType() {
        return mTvQueryType.getText().toString();
    }

    /**
     * Takes a View visibility constant for the whole type row; for example, GONE removes both its
     * label and its tap target.
     */
    public void setTypeVisibility(int val) {
        mllQueryType.setVisibility(val);
    }

}
