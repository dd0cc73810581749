/*
 * Shows photo and video URLs, added in up to three titled groups, as full-screen pages in a pager
 * fragment placed over the activity's content container. addPhotoGroup appends each group's URLs
 * to one flat list and records the group's size. When the view is created, refreshViews turns that
 * list into preview views. The three group counts then map any pager position to a group, which
 * drives the counter text, the checked radio button and the jumps made by the group buttons. Page
 * changes pause videos on other pages, start the one on the selected page and hide the rotate
 * buttons for video, while tapping a photo or the close view removes the fragment.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import hik.business.ebg.patrolphone.R;
import hik.bussiness.bbg.tlnphone.widget.ViewPagerFixed;
import hik.business.ebg.patrolphone.utils.glide.PatrolphoneGlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc  :巡检照片对话框
 */
public class PatrolphonePhotoDialog extends Fragment implements View.OnClickListener {

    /**
     * Host activity, used for the layout inflater, the fragment manager and the media controllers;
     * it is set in the constructor and updated to the current host whenever the fragment is attached.
     */
    private FragmentActivity activity;
    private ImageView dismissView;
    private RadioGroup radioGroup;
    private RadioButton leftRadio, centerRadio, rightRadio;
    private ViewPagerFixed viewPager;
    private TextView indexText;
    private ImageView turnLeftView, turnRightView;

    /**
     * One preview view per entry in photoUrls, in the same order, rebuilt by refreshViews; the
     * page listener and click handlers index it by pager position.
     */
    private List<PatrolphonePreview> previews = new ArrayList<>();
    /**
     * Flattened URLs of all groups in call order, left group first, then center, then right, so
     * each group's page range follows from the three counts.
     */
    private List<String> photoUrls = new ArrayList<>();
    private PatrolphonePreviewAdapter adapter;
    private String leftTitle, centerTitle, rightTitle;
    /**
     * Page counts of the groups: pages 1 to leftCount belong to the left group, the next
     * centerCount pages to the center group and the next rightCount pages to the right group.
     */
    private int leftCount, centerCount, rightCount;
    /**
     * Number of addPhotoGroup calls that passed the duplicate check; it picks which group a call
     * fills and how many radio buttons are shown.
     */
    private int groupCount;
    /**
     * Zero-based pager position last selected, applied again by refreshViews when the view is
     * rebuilt.
     */
    private int currentIndex;

    public PatrolphonePhotoDialog() {
    }

    public PatrolphonePhotoDialog(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Takes the current host here, so a fragment created through the no-argument constructor
        // has an activity before onCreateView uses it.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = activity.getLayoutInflater()
                .inflate(R.layout.patrolphone_dialog_viewpager_photoview,null);
        dismissView = view.findViewById(R.id.patrolphone_dialog_photoview_dismiss);
        // Closing removes this fragment with its own transaction, separate from the back-stack
        // entry added by show.
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().beginTransaction().remove(PatrolphonePhotoDialog.this).commit();
            }
        });
        radioGroup = view.findViewById(R.id.patrolphone_dialog_photoview_rg);
        leftRadio = view.findViewById(R.id.patrolphone_dialog_photoview_left_rb);
        centerRadio = view.findViewById(R.id.patrolphone_dialog_photoview_center_rb);
        rightRadio = view.findViewById(R.id.patrolphone_dialog_photoview_right_rb);
        viewPager = view.findViewById(R.id.patrolphone_dialog_photoview_content);
        indexText = view.findViewById(R.id.patrolphone_dialog_photoview_index);
        turnLeftView = view.findViewById(R.id.patrolphone_dialog_photoview_turnleft);
        turnRightView = view.findViewById(R.id.patrolphone_dialog_photoview_turnright);

        leftRadio.setOnClickListener(this);
        centerRadio.setOnClickListener(this);
        rightRadio.setOnClickListener(this);
        turnLeftView.setOnClickListener(this);
        turnRightView.setOnClickListener(this);

        adapter = new PatrolphonePreviewAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the zero-based position; the local variable below shadows the field and
                // holds the one-based page number used for the counter.
                PatrolphonePhotoDialog.this.currentIndex = position;
                int currentIndex = position+1;

                // With leftCount 3, centerCount 2 and rightCount 4, position 4 gives page 5, which
                // is above 3 and at most 5, so the counter reads 2/2 and center is checked;
                // position 5 gives page 6, shown as 1/4 under right.
                if(currentIndex <= leftCount){
                    //显示左边的数量
                    indexText.setText(currentIndex+"/"+leftCount);
                    leftRadio.setChecked(true);
                }
                else if(currentIndex <= leftCount+centerCount) {
                    //显示中间的数量
                    indexText.setText((currentIndex-leftCount)+"/"+centerCount);
                    centerRadio.setChecked(true);
                }
                else if(currentIndex <= leftCount+centerCount+rightCount){
                    //显示右边的数量
                    indexText.setText((currentIndex-leftCount-centerCount)+"/"+rightCount);
                    rightRadio.setChecked(true);
                }

                //停掉其他页面正在播放的视频
                for(int i=0;i<previews.size();i++){
                    if(position != i){
                        // Only pages whose video view is not GONE hold a video; those are paused
                        // and lose their controller so it no longer belongs to a page that is out
                        // of sight.
                        if(previews.get(i).getVideoView().getVisibility() != View.GONE){
                            previews.get(i).getVideoView().pause();
                            previews.get(i).getVideoView().setMediaController(null);
                        }
                    }
                }

                //若当前切换到的是视频预览，则播放视频，隐藏旋转按钮
                VideoView videoView = previews.get(position).getVideoView();
                if(videoView.getVisibility() != View.GONE){
                    // Starting only when the video is not already playing avoids restarting one
                    // still running; each start attaches a fresh MediaController.
                    if(!videoView.isPlaying()) {
                        videoView.start();
                        videoView.setMediaController(new MediaController(activity));
                    }
                }

                // The rotate buttons act on photos only, so they hide when the video view is
                // VISIBLE and show in every other case.
                if(videoView.getVisibility() == View.VISIBLE){
                    turnLeftView.setVisibility(View.GONE);
                    turnRightView.setVisibility(View.GONE);
                }
                else{
                    turnLeftView.setVisibility(View.VISIBLE);
                    turnRightView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Pages are built from the groups added before the view existed, so addPhotoGroup calls
        // must come before show for their photos to appear.
        refreshViews();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 显示对话框
     */
    public void show(){
        // Replaces whatever occupies the activity's content container and adds a back-stack entry,
        // so the Back key pops the dialog.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content,this)
                .addToBackStack(null).commit();
    }

    /**
     * Resets URLs, previews and counts so new groups fill from the left again; titles and
     * currentIndex keep their values.
     */
    public void clear(){
        photoUrls.clear();
        previews.clear();
        groupCount = 0;
        leftCount = centerCount = rightCount =0;
    }

    /**
     * 添加图片组,左边一定是第一次传，中间第二次传，右边第三次传
     */
    public void addPhotoGroup(List<String> photoUrls, String title){
        //避免外部重复调用时添加重复数据
        if(this.photoUrls.containsAll(photoUrls)){
            return;
        }

        // containsAll on an empty list is true, so an empty group is ignored and takes no slot.
        // Each accepted call takes the next slot, first left, second center, third right; a fourth
        // or later call only raises groupCount and stores nothing.
        groupCount++;
        switch (groupCount){
            case 1:
                leftCount = photoUrls.size();
                leftTitle = title;
                addPhotos(photoUrls);
                break;
            case 2:
                centerCount = photoUrls.size();
                centerTitle = title;
                addPhotos(photoUrls);
                break;
            case 3:
                rightCount = photoUrls.size();
                rightTitle = title;
                addPhotos(photoUrls);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every preview from photoUrls and sets radio visibility by group count: one group
     * hides the radio group, two hide the center button, and three or more show all buttons.
     */
    private void refreshViews(){
        previews.clear();

        if(groupCount < 2){
            radioGroup.setVisibility(View.GONE);
        }
        else if(groupCount == 2){
            radioGroup.setVisibility(View.VISIBLE);
            centerRadio.setVisibility(View.GONE);
        }
        else{
            radioGroup.setVisibility(View.VISIBLE);
            leftRadio.setVisibility(View.VISIBLE);
            centerRadio.setVisibility(View.VISIBLE);
            rightRadio.setVisibility(View.VISIBLE);
        }

        leftRadio.setText(leftTitle);
        centerRadio.setText(centerTitle);
        rightRadio.setText(rightTitle);

        for(int i=0;i<photoUrls.size();i++){
            // Each preview gets its pager position so its switch callback can compare it with
            // currentIndex.
            PatrolphonePreview view = new PatrolphonePreview(activity,i);

            view.getPhotoView().setListener(new PatrolphonePhotoView.PhotoTapListener() {
                @Override
                public void onPhotoTap() {
                    //隐藏对话框
                    activity.getSupportFragmentManager().beginTransaction().remove(PatrolphonePhotoDialog.this).commit();
                }
            });

            view.setPreviewCallBack(new PatrolphonePreview.PreviewSwitchListener() {
                @Override
                public void onPreviewSwitch(boolean isVideo, int index) {
                    // The rotate buttons hide when a video is shown or when the switching preview
                    // is not the current page, and show only for a photo on the current page; a
                    // video that switches in on the current page starts at once.
                    if(isVideo || (!isVideo && index != currentIndex)){
                        turnLeftView.setVisibility(View.GONE);
                        turnRightView.setVisibility(View.GONE);
                        if(index == currentIndex){
                            //当前页则重新播放视频
                            previews.get(index).getVideoView().start();
                        }
                    }
                    else{
                        turnLeftView.setVisibility(View.VISIBLE);
                        turnRightView.setVisibility(View.VISIBLE);
                    }
                }
            });

            previews.add(view);
            PatrolphoneGlideUtils.loadImage(activity,photoUrls.get(i),view);
        }

        adapter.setPreviews(previews);
        adapter.notifyDataSetChanged();

        // Restores the last position, which also runs the two-group adjustment in selectPage.
        selectPage(currentIndex);
    }

    /**
     * 添加图片，包括视频
     */
    private void addPhotos(List<String> photoUrls){
        this.photoUrls.addAll(photoUrls);
    }

    /**
     * 获取全部的照片
     */
    public List<String> getPhotoUrls(){
        return photoUrls;
    }

    /**
     * 显示指定页码
     */
    public void selectPage(final int index){
        // Stored even before the view exists, so a page chosen before show is applied when
        // refreshViews runs.
        currentIndex = index;
        if(viewPager != null){
            // With two groups the center button is hidden, so the second group's count and title
            // move to the right slot. For example, left 3 and center 2 become left 3, center 0,
            // right 2, and page 4 then reads 1/2 under right. Because centerCount becomes 0, the
            // move happens only once.
            if(groupCount == 2 && centerCount != 0){
                //两组时中间按钮隐藏，将第二组移到右边显示
                rightRadio.setText(centerTitle);
                rightCount = centerCount;
                rightTitle = centerTitle;
                centerCount = 0;
            }

            // One-based page number, split into a group and a position within it as in
            // onPageSelected.
            int i = index+1;
            if(i <= leftCount){
                indexText.setText(i+"/"+leftCount);
                leftRadio.setChecked(true);
            }
            else if(i <= leftCount+centerCount){
                indexText.setText((i-leftCount)+"/"+centerCount);
                centerRadio.setChecked(true);
            }
            else if(i <= leftCount+centerCount+rightCount){
                indexText.setText((i-leftCount-centerCount)+"/"+rightCount);
                rightRadio.setChecked(true);
            }

            // Posted to the pager's queue so the jump runs after this call returns; false switches
            // without a scroll animation.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(index,false);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.patrolphone_dialog_photoview_left_rb) {
            // Each group button jumps to its group's first page: left at 0, center at leftCount,
            // right after left and center. After the two-group move, centerCount is 0, so right
            // starts at leftCount.
            viewPager.setCurrentItem(0, false);
        } else if (id == R.id.patrolphone_dialog_photoview_center_rb) {
            viewPager.setCurrentItem(leftCount, false);
        } else if (id == R.id.patrolphone_dialog_photoview_right_rb) {
            viewPager.setCurrentItem(leftCount + centerCount, false);
        } else if (id == R.id.patrolphone_dialog_photoview_turnleft) {
            // Rotation applies only when the current page shows its photo view; true is passed for
            // the turn-left button and false for the turn-right button.
            if (previews.get(viewPager.getCurrentItem()).getPhotoView().getVisibility() != View.GONE) {
                previews.get(viewPager.getCurrentItem()).getPhotoView().startRotation(true);
            }
        } else if (id == R.id.patrolphone_dialog_photoview_turnright) {
            if (previews.get(viewPager.getCurrentItem()).getPhotoView().getVisibility() != View.GONE) {
                previews.get(viewPager.getCurrentItem()).getPhotoView().startRotation(false);
            }
        }
    }
}
