/*
 * Shows details of question records as labelled text rows under a header inflated from a layout.
 * setData gives up unless the first record's patrol task has exec type 0; otherwise it makes the
 * view visible and appends up to three rows per record: event type, method name and task point
 * name, each only when present. add() builds each row as a gray label followed by the value.
 * setData never clears llContent, so a second call appends the rows again. The view has only the
 * attribute-set constructor, so it is built from XML.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.utils.DensityUtils;
import hik.business.ebg.patrolphone.moduel.api.domain.GetQuestionTransResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class QuestionTransView extends LinearLayout {

    /**
     * Row container; every row built by setData goes here.
     */
    LinearLayout llContent;

    TextView tvExetype;
    /**
     * Holds its own copy of the entries given to setExtendFromData.
     */
    List<PageJsonBean> pageJsonBeans = new ArrayList<>();

    public QuestionTransView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.patrolphone_widget_questiontrans_item, this, false);
        addView(view);
        tvExetype=view.findViewById(R.id.patrolphone_widget_questiontrans_item_title);
        llContent = view.findViewById(R.id.patrolphone_widget_questiontrans_item_ll);


    }
    public void setData(List<GetQuestionTransResponse> responseList) {
        // On null or empty input it returns without changing visibility, so the view keeps
        // whatever visibility the layout gave it.
        if (responseList == null|| responseList.size()==0){
            return;
        }
        // Only the first record's task is checked, and that task must be non-null; its exec type
        // decides for the whole list.
        if (responseList.get(0).getPatrolTask().getExecType() != 0) {
            return;
        }
        setVisibility(VISIBLE);
        for (GetQuestionTransResponse GetQuestionTransResponse : responseList) {
            // Whatever the status, every record with a null task item id is skipped, so only
            // records tied to a task item produce rows.
            if (GetQuestionTransResponse.getPatrolTaskItemId() == null && (GetQuestionTransResponse.getStatus() == 0 || GetQuestionTransResponse.getStatus() == 3 || GetQuestionTransResponse.getStatus() == 5 || GetQuestionTransResponse.getStatus() == 8) || GetQuestionTransResponse.getPatrolTaskItemId() == null) {
                continue;
            }
            if(GetQuestionTransResponse.getEventCodeName()!=null){
                llContent.addView(add("["+getContext().getString(R.string.patrolphone_eventtype)+"]: ",GetQuestionTransResponse.getEventCodeName()));
            }
            if(GetQuestionTransResponse.getPatrolMethodName()!=null){
                llContent.addView(add("["+getContext().getString(R.string.patrolphone_methodName)+"]: ",GetQuestionTransResponse.getPatrolMethodName()));
            }
            if(GetQuestionTransResponse.getDeviceName()!=null){
                llContent.addView(add("["+getContext().getString(R.string.patrolphone_taskpointName)+"]: ",GetQuestionTransResponse.getDeviceName()));
            }
        }

    }

    public void setExtendFromData(List<PageJsonBean> list){
        // Replaces the old contents rather than adding to them; the list must be non-null, since
        // addAll throws on null.
        pageJsonBeans.clear();
        pageJsonBeans.addAll(list);
    }

    /**
     * Exec types 1 and 2 share one string, 6 and 7 share another, 4 has its own, and 5 or any
     * other value gives null.
     */
    private String setTitle(int exType) {
        switch (exType){
            case 1: return getContext().getString(R.string.patrolphone_review);
            case 2: return getContext().getString(R.string.patrolphone_review);
            case 4: return getContext().getString(R.string.patrolphone_rectify);
            case 6: return getContext().getString(R.string.patrolphone_verify);
            case 7: return getContext().getString(R.string.patrolphone_verify);
            case 5:
            default:
                return null;
        }
    }
    /**
     * Statuses 1 and 2 map to the same label, 4 to another, and anything else to null.
     */
    private String setFlowType(int status) {
        switch (status){
            case 1: return getContext().getString(R.string.patrolphone_reviewing);
            case 2: return getContext().getString(R.string.patrolphone_reviewing);
            case 4: return getContext().getString(R.string.patrolphone_rectifying);
            case 5:
            default:
                return null;
        }
    }
    /**
     * Uses the same status keys as setFlowType and returns the label for the person at that step.
     */
    private String getFlowPerson(int status) {
        switch (status) {
            case 1:
                return getContext().getString(R.string.patrolphone_reviewpeople);
            case 2:
                return getContext().getString(R.string.patrolphone_reviewpeople);
            case 4:
                return getContext().getString(R.string.patrolphone_common_reform_person);

            default:
                return null;
        }
    }

    private TextView add(String title,String content){
        TextView textView = new TextView(getContext());
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_70));
        SpannableString spannableString = new SpannableString(title + content);
        // Only the first title.length() characters, the label, turn gray; the value keeps the
        // color set above. For "[x]: " plus "Pump", the first five characters are gray.
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.append(spannableString);
        // -2 is WRAP_CONTENT for both width and height; the 8 dp top margin spaces consecutive
        // rows.
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 8.0F);
        textView.setLayoutParams(layoutParams);
        return textView;

    }

    /**
     * Maps 0, 1 and 2 to fixed labels; any other value gives null.
     */
    private String setTitleHasPatrolResult(int patrolResultType) {
        switch (patrolResultType) {
            case 0:
                return "线上自动巡检";
            case 1:
                return "线上人工巡检";
            case 2:
                return "线下人工巡检";
            default:
                return null;
        }
    }


}
