/*
 * A full-screen preview of up to three groups of photos or videos, shown as a fragment over the
 * activity content. Callers reset it, add groups with addPhotoGroup, optionally set a start
 * position, then call show. When the view is created, updateViews builds one PatrolphonePreview
 * per URL, hands them to the pager adapter and jumps to currentIndex. All groups share one flat
 * pager. leftCount, centerCount and rightCount split its positions into groups, and the page
 * listener, radio buttons and index label convert between the flat position and a number within
 * the group. Video pages are paused when left and started when selected, and the rotate buttons
 * are hidden on video pages.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.utils.glide.PatrolphoneGlideUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * @Description：图片预览Dialog
 */
public class PhotoViewDialog extends Fragment implements View.OnClickListener {

    private FragmentActivity activity;

    private ImageView dismissView;

    private RadioGroup radioGroup;
    private RadioButton leftRadio;
    private RadioButton centerRadio;
    private RadioButton rightRadio;

    private TextView indexText;

    private ViewPagerFixed viewPager;
    private DialogPhotoViewPagerAdapter pagerAdapter;
    /**
     * Holds one preview per URL, in the same order as photoUrls, so a pager position indexes both
     * lists.
     */
    private List<PatrolphonePreview> previews = new ArrayList<>();

    private ImageView turnLeftView;
    private ImageView turnRightView;

    private String leftTitle;
    private String centerTitle;
    private String rightTitle;

    /**
     * 当前图片位置
     */
    private int currentIndex;
    /**
     * 左边页面所含图片总数
     */
    private int leftCount;
    /**
     * 中间页面所含图片总数
     */
    private int centerCount;
    /**
     * 右边页面所含图片总数
     */
    private int rightCount;
    /**
     * Counts accepted addPhotoGroup calls. It can go past 3, but only the first three groups are
     * stored.
     */
    private int groupCount;

    /**
     * Holds the URLs of all groups joined in order: left, then center, then right.
     */
    private List<String> photoUrls = new ArrayList<>();

    public PhotoViewDialog() {
    }

    public PhotoViewDialog(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The activity is refreshed here, so an instance created with the no-argument constructor
        // still has one.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = activity.getLayoutInflater().inflate(R.layout.patrolphone_dialog_viewpager_photoview, null);

        dismissView = view.findViewById(R.id.patrolphone_dialog_photoview_dismiss);
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing removes this fragment from the activity's fragment manager.
                activity.getSupportFragmentManager().beginTransaction().remove(PhotoViewDialog.this).commit();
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

        pagerAdapter = new DialogPhotoViewPagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: leftCount 3, centerCount 2, position 4 gives index 5. That is above 3
                // but within 5, so the label shows "2/2" and the center radio is checked.
                currentIndex = position;
                int index = position + 1;
                if (index <= leftCount) {
                    indexText.setText(index + "/" + leftCount);
                    leftRadio.setChecked(true);
                } else if (index <= leftCount + centerCount) {
                    indexText.setText((index - leftCount) + "/" + centerCount);
                    centerRadio.setChecked(true);
                } else if (index <= leftCount + centerCount + rightCount) {
                    indexText.setText((index - leftCount - centerCount) + "/" + rightCount);
                    rightRadio.setChecked(true);
                }
                // Every other page whose video view is not GONE is paused and loses its media
                // controller, so only the selected page can play.
                for(int i = 0;i < previews.size(); i++){
                    if(position!=i){
                        if(previews.get(i).getVideoView().getVisibility() != View.GONE){
                            previews.get(i).getVideoView().pause();
                            previews.get(i).getVideoView().setMediaController(null);
                        }
                    }
                }
                // A visible video on the selected page is started if it is not already playing,
                // and gets a new MediaController.
                if(previews.get(position).getVideoView().getVisibility() != View.GONE && !previews.get(position).getVideoView().isPlaying()){
                    previews.get(position).getVideoView().start();
                    previews.get(position).getVideoView().setMediaController(new MediaController(activity));
                }
                // The rotate buttons apply to photos only, so they are hidden while a video page
                // is shown.
                if(previews.get(position).getVideoView().getVisibility() == View.VISIBLE) {
                    turnLeftView.setVisibility(View.GONE);
                    turnRightView.setVisibility(View.GONE);
                }else{
                    turnLeftView.setVisibility(View.VISIBLE);
                    turnRightView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // updateViews uses the views found above, so it must run after these lookups.
        updateViews();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void show() {
        // The dialog replaces the activity content and is added to the back stack, so Back returns
        // to the previous screen.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this).addToBackStack(null).commit();
    }

    /**
     * currentIndex and the group titles are not cleared here.
     */
    public void reset() {
        photoUrls.clear();
        previews.clear();

        groupCount = 0;
        leftCount = 0;
        centerCount = 0;
        rightCount = 0;
    }

    /**
     * 添加一组图片，最多三组
     */
    public void addPhotoGroup(List<String> urls, String title) {
        // A group is skipped when every one of its URLs is already present. Because containsAll on
        // an empty list is true, an empty group is always skipped.
        if (photoUrls.containsAll(urls)) {
            return;
        }
        // The count is raised before the switch, so a fourth group increments groupCount but
        // stores nothing.
        groupCount++;
        switch (groupCount) {
            case 1:
                leftCount = urls.size();
                leftTitle = title;
                addPhotos(urls);
                break;
            case 2:
                centerCount = urls.size();
                centerTitle = title;
                addPhotos(urls);
                break;
            case 3:
                rightCount = urls.size();
                rightTitle = title;
                addPhotos(urls);
                break;
            default:
                break;
        }
    }

    private void updateViews() {
        previews.clear();
        // With fewer than two groups the tabs are hidden. With exactly two, the center tab is
        // hidden and setCurrentPosition moves the second group into the right slot.
        if (groupCount < 2) {
            radioGroup.setVisibility(View.GONE);
        } else if (groupCount == 2) {
            radioGroup.setVisibility(View.VISIBLE);
            centerRadio.setVisibility(View.GONE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            leftRadio.setVisibility(View.VISIBLE);
            centerRadio.setVisibility(View.VISIBLE);
            rightRadio.setVisibility(View.VISIBLE);
        }
        leftRadio.setText(leftTitle);
        centerRadio.setText(centerTitle);
        rightRadio.setText(rightTitle);
        for (int i = 0; i < photoUrls.size(); i++) {
            // Each preview receives its flat index, which showSuccess compares with currentIndex.
            PatrolphonePreview patrolphonePreview = new PatrolphonePreview(activity,i);
            patrolphonePreview.getPhotoView().setListener(new PatrolphonePhotoView.IPhotoTapListener() {
                /**
                 * 退出图片预览，触摸执行的事件
                 */
                @Override
                public void onExit() {
                    activity.getSupportFragmentManager().beginTransaction().remove(PhotoViewDialog.this).commit();
                }
            });
            patrolphonePreview.setPreviewCallBack(new PatrolphonePreview.IPatrolphonePreviewCallBack() {
                /**
                 * 预览页面的回调
                 * @param isVideo 是否为视频
                 */
                @Override
                public void showSuccess(boolean isVideo, int showIndex) {
                    // The rotate buttons appear only for the current page when it is a photo. A
                    // current video starts playing once it has loaded.
                    if (isVideo || showIndex != currentIndex) {
                        turnLeftView.setVisibility(View.GONE);
                        turnRightView.setVisibility(View.GONE);
                        if(showIndex == currentIndex){
                            previews.get(showIndex).getVideoView().start();
                        }
                    } else {
                        turnLeftView.setVisibility(View.VISIBLE);
                        turnRightView.setVisibility(View.VISIBLE);
                    }
                }
            });
            previews.add(patrolphonePreview);
            //设置图片
            PatrolphoneGlideUtils.loadImage(activity,photoUrls.get(i),patrolphonePreview);
        }
        // The adapter copies this list, and notifyDataSetChanged makes the pager rebuild its
        // pages.
        pagerAdapter.setPreviews(previews);
        pagerAdapter.notifyDataSetChanged();
        setCurrentPosition(currentIndex);
    }

    private void addPhotos(List<String> urls) {
        photoUrls.addAll(urls);
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public void setCurrentPosition(final int position) {
        currentIndex = position;
        if (null != viewPager) {
            // With two groups, the second moves from the center slot to the right slot. Setting
            // centerCount to 0 makes this run only once. Example: left 3, center 2 becomes left 3,
            // right 2.
            if (groupCount == 2 && centerCount != 0) {
                rightRadio.setText(centerTitle);
                rightCount = centerCount;
                rightTitle = centerTitle;
                centerCount = 0;
            }

            /**
             * position 是在 ViewPager 里的索引，不代表在对应页面组中的索引
             */
            int index = position + 1;
            if (index <= leftCount) {
                indexText.setText(index + "/" + leftCount);
                leftRadio.setChecked(true);
            } else if (index <= leftCount + centerCount) {
                indexText.setText((index - leftCount) + "/" + centerCount);
                centerRadio.setChecked(true);
            } else if (index <= leftCount + centerCount + rightCount) {
                indexText.setText((index - leftCount - centerCount) + "/" + rightCount);
                rightRadio.setChecked(true);
            }

            // setCurrentItem is posted to the view's queue, so it runs after the adapter change
            // above has been handled.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(position, false);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.patrolphone_dialog_photoview_left_rb) {
            // Each tab jumps to the first flat position of its group: left at 0, center at
            // leftCount, right at leftCount + centerCount.
            viewPager.setCurrentItem(0, false);
        } else if (id == R.id.patrolphone_dialog_photoview_center_rb) {
            viewPager.setCurrentItem(leftCount, false);
        } else if (id == R.id.patrolphone_dialog_photoview_right_rb) {
            viewPager.setCurrentItem(leftCount + centerCount, false);
        } else if (id == R.id.patrolphone_dialog_photoview_turnleft) {
            // Rotation applies only when the current page's photo view is not GONE. true rotates
            // left, and false rotates right.
            if (previews.get(viewPager.getCurrentItem()).getPhotoView().getVisibility() != View.GONE){
                previews.get(viewPager.getCurrentItem()).getPhotoView().rotate(true);
            }
        } else if (id == R.id.patrolphone_dialog_photoview_turnright) {
            if (previews.get(viewPager.getCurrentItem()).getPhotoView().getVisibility() != View.GONE){
                previews.get(viewPager.getCurrentItem()).getPhotoView().rotate(false);
            }

        }
    }
}
