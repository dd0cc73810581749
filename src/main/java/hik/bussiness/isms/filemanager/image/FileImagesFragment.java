/*
 * Shows one local picture or video thumbnail in a zoomable PhotoView, loaded through Glide from
 * the picture's image path. newInstance packs the picture, its zero-based pager position and the
 * total file count into fragment arguments. onCreate reads them back before onCreateView uses
 * them. Anything that is not a plain picture gets a play overlay that opens VideoPlayActivity with
 * a scale-up animation. The inflated view is kept in a field and returned again on later
 * onCreateView calls.
 */
package hik.bussiness.isms.filemanager.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;

import hik.bussiness.isms.filemanager.Constants;
import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.video.VideoPlayActivity;

/**
 * Function: 单个图片或视频的预览页
 */

public class FileImagesFragment extends Fragment {

    private PhotoView photoView;
    private View rootView;
    private LocalPicture picture;
    private int index;
    private int totalSize;

    /**
     * Android recreates fragments through this empty constructor, so all data must travel in the
     * arguments bundle set by newInstance.
     */
    public FileImagesFragment() {
    }

    /**
     * Create a new instance showing the given picture, with its position
     * and the total number of files as arguments
     */
    public static FileImagesFragment newInstance(LocalPicture picture, int position, int
            totalSize) {
        FileImagesFragment imagesFragment = new FileImagesFragment();
        Bundle args = new Bundle();
        args.putParcelable(Constants.ARGUMENT_IMAGE_DIRECT, picture);
        // These two literal keys must match the ones read in onCreate, or index and total fall
        // back to 0.
        args.putInt("isms_file_argument_image_index", position);
        args.putInt("isms_file_argument_image_total_size", totalSize);
        imagesFragment.setArguments(args);

        return imagesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            picture = getArguments().getParcelable(Constants.ARGUMENT_IMAGE_DIRECT);
            index = getArguments().getInt("isms_file_argument_image_index", 0);
            totalSize = getArguments().getInt("isms_file_argument_image_total_size", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // reuse the already created view, detached from its old parent
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.filemanager_fragment_files_image, container, false);

        photoView = rootView.findViewById(R.id.photo_view);
        // RESOURCE keeps only the decoded image in Glide's disk cache. The loading icon is shown
        // when the load fails, and HIGH priority ranks this request above normal ones.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy
                .RESOURCE).error(R.drawable.isms_file_icon_files_image_loading).priority(Priority
                .HIGH);
        Glide.with(photoView.getContext()).load(picture.getImagePath())
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade()).into(photoView);

        final View videoView = rootView.findViewById(R.id.img_video_view);
        // Every type other than PICTURE takes the else branch and is treated as a video.
        if (picture.getType() == LocalPicture.ImageType.PICTURE) {
            videoView.setVisibility(View.INVISIBLE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            // Zoom is turned off for video thumbnails, so only plain pictures can be pinched.
            photoView.setZoomable(false);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra(Constants.ARGUMENT_LOCAL_VIDEO, picture);
                    // Turns the zero-based pager position into a one-based index. For example,
                    // position 0 of 5 files is sent as index 1 with total 5.
                    intent.putExtra(Constants.LOCAL_VIDEO_INDEX, index + 1);
                    intent.putExtra(Constants.LOCAL_FILE_TOTAL_SIZE, totalSize);
                    // The new activity grows from the overlay's center, width/2 and height/2. For
                    // a 120 by 120 overlay that is (60, 60).
                    ActivityOptionsCompat options = ActivityOptionsCompat
                            .makeScaleUpAnimation(videoView, //The View that the new
                                    // activity is animating from
                                    videoView.getWidth() / 2,
                                    videoView.getHeight() / 2, //拉伸开始的坐标
                                    0,0);//拉伸开始的区域大小，这里为（0，0）表示从无到全屏
                    startActivity(intent, options.toBundle());
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (photoView != null) {
            // Cancels any pending Glide load for this view and drops the drawable, so no bitmap
            // stays attached after destruction.
            Glide.with(this).clear(photoView);
            photoView.setImageDrawable(null);
        }
    }
}
