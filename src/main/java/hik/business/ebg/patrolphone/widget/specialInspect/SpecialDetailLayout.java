/*
 * Shows the read-only result of a special inspection. setSpecialParams installs the result list
 * adapter and setStateData supplies the conclusion types; then setDetailInfo filters the child
 * task results and fills the score, problem-image banner, description, status and item list. It
 * also passes the stored handler and copy-to ids to the DetailListener. The host resolves those
 * ids and calls setHandleData back, which fills the reformer and copy-to views and keeps the
 * person lists that later seed the people pickers. Edit clicks and banner image clicks go to the
 * same listener.
 */
package hik.business.ebg.patrolphone.widget.specialInspect;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IntValueHolder;
import hik.business.ebg.patrolphone.moduel.api.domain.SpecialParamsBean;
import hik.business.ebg.patrolphone.moduel.inspection.adapter.TabResultItemAdapter;
import hik.business.ebg.patrolphone.widget.CustomBanner;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantPeople;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the banner's click listener so image taps can be turned into a url list plus
 * index for the DetailListener.
 */
public class SpecialDetailLayout extends RelativeLayout implements CustomBanner.OnBannerItemClickListener {

    private Context context;

    private TextView totalScoreView;
    private CustomBanner banner;
    private TextView itemTotalView;
    private TextView resultDescView;
    private TextView statusView;
    private RecyclerView recyclerView;
    private TextView editButton;
    private LinearLayout otherInfoLayout;
    private TextView reformerInfoView;
    private TextView reformerView;
    private TextView copyToView;
    private LinearLayout reformerLayout;
    private LinearLayout copyToLayout;
    /**
     * Set by setSpecialParams; its isNeedScore flag decides whether setDetailInfo sums and shows a
     * total score.
     */
    private SpecialParamsBean specialParams;
    private TabResultItemAdapter adapter;
    /**
     * Conclusion types from setStateData, read only on the fallback paths of setDetailInfo.
     */
    private List<InspectionConclutionTypeResponse.ListBean> stateList;

    /**
     * Person lists kept by setHandleData per type and passed to the pickers as their starting
     * selection.
     */
    private List<GetUserInfoResponse.ListBean>  reformerList;
    private List<GetUserInfoResponse.ListBean>  copyList;
    /**
     * Raw id strings taken from the first kept result; sent to the listener for lookup and handed
     * to the pickers.
     */
    private String handlePeople;
    private String copyPeople;

    /**
     * Must run before setDetailInfo, which uses both specialParams and adapter. Each call builds a
     * fresh adapter with an empty list, so rows already shown are dropped.
     */
    public void setSpecialParams(SpecialParamsBean specialParams) {
        this.specialParams = specialParams;

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new TabResultItemAdapter(R.layout.patrolphone_item_result,new ArrayList<>(), specialParams.isNeedScore());
        recyclerView.setAdapter(adapter);
    }

    public SpecialDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added as this layout's child, so every view below is
        // looked up in that inflated tree.
        View view = inflater.inflate(R.layout.patrolphone_fragment_special_inspect_detail, null);
        addView(view);

        totalScoreView = view.findViewById(R.id.tv_total_score);
        banner = view.findViewById(R.id.custom_banner);
        itemTotalView = view.findViewById(R.id.tv_item_total);
        resultDescView = view.findViewById(R.id.tvResultDesc);
        statusView = view.findViewById(R.id.tv_statuss);
        recyclerView = view.findViewById(R.id.recyclerviews);
        reformerLayout = view.findViewById(R.id.ll_reformer);
        copyToLayout = view.findViewById(R.id.ll_copy_to);
        otherInfoLayout = view.findViewById(R.id.ll_other_info);

        reformerInfoView = view.findViewById(R.id.tvReformerInfo);
        reformerView = view.findViewById(R.id.tvReformer);
        copyToView = view.findViewById(R.id.tvCopyTo);
        editButton = view.findViewById(R.id.btnEdit);

        banner.setClickListener(this);

        editButton.setOnClickListener(v -> onEditClick(v));
        reformerView.setOnClickListener(v -> onReformerClick(v));
        copyToView.setOnClickListener(v -> onCopyToClick(v));
    }

    private void onEditClick(View v) {
        // With no listener attached, edit taps are ignored.
        if(detailListener == null){
            return;
        }

        detailListener.onEditClick();
    }

    private void onReformerClick(View v) {

        showReformerPicker();
    }

    private void onCopyToClick(View v) {
        showCopyPicker();
    }

    /**
     * needScore is read only as an on/off switch. When it is off, or no item passes the filter,
     * the view falls back to a placeholder status with the banner and extra info hidden.
     */
    public void setDetailInfo(List<ChildrenTaskResultBean> dataList, IntValueHolder needScore) {
        // Any value other than 1, for example 0, takes the placeholder path.
        if(needScore.getValue() != 1){
            banner.setVisibility(View.GONE);
            otherInfoLayout.setVisibility(GONE);

            statusView.setTextColor(ContextCompat.getColor(context,R.color.hui_neutral_40));
            statusView.setText("-");

            // Relies on setStateData having been called. The status shows the label of the first
            // conclusion type whose triggerNext is 0, and stays "-" if none matches.
            for (InspectionConclutionTypeResponse.ListBean bean : stateList) {
                if(bean.getTriggerNext() == 0){
                    statusView.setText(bean.getOrName());
                    break;
                }
            }
            return;
        }
        
        // Keep only items that were scored or carry problem images
        List<ChildrenTaskResultBean> selectedData = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // An item is kept if it has a non-zero score or a non-empty image list, so an empty
            // image list does not count as a match.
            if(dataList.get(i).getPatrolScore() != 0 || (dataList.get(i).getProblemImages() != null && !dataList.get(i).getProblemImages().isEmpty())){
                selectedData.add(dataList.get(i));
            }
        }
        
        // Same fallback as the unscored case when every item has zero score and no images.
        if(selectedData.isEmpty()){
            banner.setVisibility(View.GONE);
            otherInfoLayout.setVisibility(GONE);

            statusView.setTextColor(ContextCompat.getColor(context,R.color.hui_neutral_40));
            statusView.setText("-");

            for (InspectionConclutionTypeResponse.ListBean bean : stateList) {
                if(bean.getTriggerNext() == 0){
                    statusView.setText(bean.getOrName());
                    break;
                }
            }
            
            return;
        }

        otherInfoLayout.setVisibility(VISIBLE);

        // Only the first kept item supplies the banner images, description, status and people; the
        // rest appear only as list rows and in the total.
        List<ChildrenTaskResultBean.ProblemImagesBean> problemPicListBeans = selectedData.get(0).getProblemImages();
        if(problemPicListBeans != null && !problemPicListBeans.isEmpty()){
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < problemPicListBeans.size(); i++) {
                urls.add(problemPicListBeans.get(i).getPicUrl());
            }

            if(urls.size() > 0){
                banner.setVisibility(View.VISIBLE);
                banner.setName("问题图片");
                banner.setUrls(urls);
            }else{
                banner.setVisibility(View.GONE);
            }
        }else{
            banner.setVisibility(View.GONE);
        }

        // Shows how many items survived the filter, not the size of dataList.
        itemTotalView.setText(getContext().getString(R.string.patrolphone_selected_num, selectedData.size()));

        String desc = selectedData.get(0).getResultDesc();
        resultDescView.setText(TextUtils.isEmpty(desc) ? "-" : desc);
        if(selectedData.get(0).getPatrolResult() != null){
            // A result whose triggerNext is 1 is drawn in a fixed opaque ARGB color; any other
            // value uses the neutral color.
            if(selectedData.get(0).getPatrolResult().getTriggerNext() == 1){
                statusView.setTextColor(0xfffa3239);
            }else{
                statusView.setTextColor(ContextCompat.getColor(context,R.color.hui_neutral_40));
            }
            statusView.setText(selectedData.get(0).getPatrolResult().getOrName());
        }else{
            statusView.setText("-");
        }

        int totalScore = 0;
        if(specialParams.isNeedScore()){
            
            // For example, kept items scored 2 and 3 give totalScore 5.
            for (ChildrenTaskResultBean resultBean : selectedData) {
                totalScore += resultBean.getPatrolScore();
            }
            // Displayed as a deduction, so 5 becomes "-5" followed by the score unit string; a
            // total of 0 leaves the view blank.
            totalScoreView.setText(totalScore == 0 ? "" : "-" + totalScore +getContext().getString(R.string.patrolphone_score));
        }

        // The list shows only the filtered items, so rows with no score and no images never
        // appear.
        adapter.setNewData(selectedData);

        handlePeople = selectedData.get(0).getNextHandlePeople();
        copyPeople = selectedData.get(0).getNextCopyPeople();
        // Type 1 asks for the handler and type 2 for the copy-to people; the host is expected to
        // answer through setHandleData. Without a listener, neither view's text is touched here.
        if(detailListener != null){
            if(!TextUtils.isEmpty(handlePeople)){
                detailListener.onPeopleSelected(handlePeople, 1);
            }else{
                reformerView.setText("-");
            }
            if(!TextUtils.isEmpty(copyPeople)){
                detailListener.onPeopleSelected(copyPeople, 2);
            }else{
                copyToView.setText("-");
            }
        }
    }

    /**
     * Builds a comma-joined name string from the response. For persons A and B it shows "A,B". It
     * also keeps the list for the matching picker.
     */
    public void setHandleData(GetUserInfoResponse response, int type) {
        if(response != null && response.getList() != null){
            StringBuilder personNameBuilder = new StringBuilder();
            StringBuilder personIdBuilder = new StringBuilder();

            for (int i = 0; i < response.getList().size(); i++) {
                // A comma is written only before the second and later entries, so there is no
                // leading or trailing comma.
                if(i >= 1){
                    personNameBuilder.append(",");
                    personNameBuilder.append(response.getList().get(i).getPersonName());
                    personIdBuilder.append(",");
                    personIdBuilder.append(response.getList().get(i).getUserId());
                }else{
                    personNameBuilder.append(response.getList().get(i).getPersonName());
                    personIdBuilder.append(response.getList().get(i).getUserId());
                }
            }

            // Any type other than 1 is treated as copy-to.
            if(type == 1){
                reformerList = response.getList();
                reformerView.setText(personNameBuilder.toString());

            }else{
                copyList = response.getList();
                copyToView.setText(personNameBuilder.toString());
            }
        }else{
            // A missing response or list clears the view to empty text, unlike the "-" set in
            // setDetailInfo.
            if(type == 1){
                reformerView.setText("");
            }else{
                copyToView.setText("");
            }
        }
    }

    private void showReformerPicker() {
        // Opens the picker with the reformer title and the current ids and list as the starting
        // selection. The callback reports the names and id strings chosen.
        ChooseRelevantPeople.startWithOptions(context,true, getContext().getString(R.string.patrolphone_common_reform_person), handlePeople,reformerList,(selectedList, personNameString,personIdString,userIdString)->{
            setReformerResult(selectedList, personNameString,personIdString,userIdString);
        });
    }

    /**
     * Only the displayed names change. reformerList and handlePeople keep their earlier values, so
     * reopening the picker starts from the original selection.
     */
    private void setReformerResult(List selectedList, String personNameString,String personIdString,String userIdString) {
        reformerView.setText(personNameString);
    }

    private void showCopyPicker() {
        ChooseRelevantPeople.startWithOptions(context,true, getContext().getString(R.string.patrolphone_common_copy_person), copyPeople,copyList,(selectedList, personNameString,personIdString,userIdString)->{
            setCopyResult(selectedList, personNameString,personIdString,userIdString);
        });
    }

    private void setCopyResult(List selectedList, String personNameString,String personIdString,String userIdString) {
        copyToView.setText(personNameString);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setEditVisible(int visible) {
        editButton.setVisibility(visible);
    }

    /**
     * Should be set before setDetailInfo, whose fallback paths iterate this list.
     */
    public void setStateData(List<InspectionConclutionTypeResponse.ListBean> stateList) {
        this.stateList = stateList;
    }

    @Override
    public void onItemClick(Object item, int position) {
        if(detailListener == null){
            return;
        }

        List<String> urls = banner.getUrls();
        // Finds the tapped url by equality in the banner's current list; a url not in that list
        // gives index -1.
        int index = urls.indexOf(item);
        detailListener.onImageClick(urls, index);
    }
    /**
     * Host callbacks: edit taps, lookup requests for stored people ids by type, and image taps
     * with the full url list and tapped position.
     */
    public interface DetailListener {
        void onEditClick();
        void onPeopleSelected(String ids, int type);
        void onImageClick(List<String> urls, int index);

    }

    private DetailListener detailListener;

    public void setDetailListener(DetailListener detailListener) {
        this.detailListener = detailListener;
    }
}
