/*
 * Shows a list of captured pictures in a swipeable pager with a horizontal thumbnail strip, lets
 * the user draw on the current picture, and returns the possibly edited list to the caller. The
 * pager and the strip stay in step: a page change rebinds the thumbnails so the highlight follows,
 * and tapping a thumbnail moves the pager. Drawing runs in steps: Glide loads the current picture
 * as a bitmap, it is stored in BitmapHolder before DoodleActivity starts, and on an OK result a
 * background task takes the held bitmap, saves it to a new file and points the capture at that
 * file. The finish button sends the list back with RESULT_OK.
 */
package hik.business.ebg.patrolphone.moduel.escalation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.common.base.BaseActivity;
import hik.business.ebg.patrolphone.common.base.BasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.CaptureBean;
import hik.business.ebg.patrolphone.utils.BaseCaptureAdapter;
import hik.business.ebg.patrolphone.utils.SimplePageChangeListener;
import hik.business.ebg.patrolphone.utils.SpaceItemDecoration;
import hik.common.ebg.scrawl.DoodleActivity;
import hik.common.ebg.scrawl.BitmapHolder;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.ArrayList;
import java.util.List;

public class ScrawlableImgsActivity extends BaseActivity {

    /**
     * The pictures being shown, read from the intent; pages, image views and thumbnails are all
     * indexed by position in this list, and saved drawings change its entries in place before it
     * is returned.
     */
    private ArrayList<CaptureBean> captures;

    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    /**
     * One ImageView per capture, built once in initView and reused by the pager for the life of
     * the screen, so the save task can reload a page by its index.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Rebinds every thumbnail on each page change so bindItem moves the selected background to the
     * new current item; thumbAdapter is set in initView before this listener is registered.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new SimplePageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            thumbAdapter.notifyDataSetChanged();
        }
    };

    private ThumbnailAdapter thumbAdapter;

    /**
     * Puts the list under KEY_IMG_LIST; only the first value of posi is used as the starting page,
     * and when none is given the page defaults to 0.
     */
    public static void startForResult(@NonNull Activity context, @NonNull ArrayList<CaptureBean> list, int requestCode, int... posi) {
        Intent intent = new Intent(context, ScrawlableImgsActivity.class);
        intent.putExtra("KEY_IMG_LIST", list);
        if (posi.length > 0)
            intent.putExtra("CURRENT_INDEX", posi[0]);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes no starting index, so the pager opens on the first picture.
     */
    public static void startForResult(@NonNull Fragment fragment, @NonNull ArrayList<CaptureBean> list, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ScrawlableImgsActivity.class);
        intent.putExtra("KEY_IMG_LIST", list);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.patrolphone_imgs_activity;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    private int currentIndex;

    @Override
    protected void initView() {
        // Defaults to 0 when no index was passed.
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", 0);
        captures = getIntent().getParcelableArrayListExtra("KEY_IMG_LIST");

        // A missing or empty list leaves nothing to show, so the screen closes before any view is
        // wired.
        if (captures == null || captures.size() == 0) {
            finish();
            return;
        }

        findViewById(R.id.rlBottom).setVisibility(View.VISIBLE);
        findViewById(R.id.ivLeft).setOnClickListener(v -> onBackClick(v));
        scrawlText = findViewById(R.id.tvScrawl);
        scrawlText.setOnClickListener(clickListener);
        finishText = findViewById(R.id.tvFinish);
        finishText.setOnClickListener(clickListener);
        findViewById(R.id.btnState).setVisibility(View.GONE);

        // Builds the pool the pager adapter draws from; its size must match captures, since both
        // are read by the same position.
        for (int i = 0, size = captures.size(); i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageViews.add(imageView);
        }
        pagerAdapter = new ImagePagerAdapter();
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);


        thumbAdapter = new ThumbnailAdapter(this);
        thumbAdapter.setData(captures);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(4.0F), 0, SizeUtils.dp2px(4.0F), 0));
        recyclerView.setAdapter(thumbAdapter);

        // With a single picture the strip is hidden, but as INVISIBLE rather than GONE it still
        // keeps its space in the layout.
        if (captures.size() == 1)
            recyclerView.setVisibility(View.INVISIBLE);

        // Run after both adapters are in place, because a page change calls into thumbAdapter.
        viewPager.setCurrentItem(currentIndex);
    }

    private void onBackClick(View view) {
        finish();
    }

    private TextView scrawlText, finishText;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == scrawlText) {
                // The picture on the page shown at the moment of the tap is the one sent for
                // drawing.
                CaptureBean item = captures.get(viewPager.getCurrentItem());
                RequestListener requestListener = new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap is handed over through BitmapHolder rather than the intent;
                        // SaveScrawlTask later takes it back from there. Request code 100 is the
                        // one matched in onActivityResult.
                        BitmapHolder.store(resource);
                        Intent intent = new Intent(ScrawlableImgsActivity.this, DoodleActivity.class);
                        startActivityForResult(intent, 100);
                        return false;
                    }
                };
                // A capture with no local path is not loaded, so the tap does nothing.
                if (!TextUtils.isEmpty(item.getPicturePath())) {
                    Glide.with(ScrawlableImgsActivity.this).asBitmap().load(item.getPicturePath())
                            .listener(requestListener).submit();
                }
            } else if (v == finishText) {//完成
                // Returns the same list, with any saved drawings already written into its entries.
                Intent intent = new Intent();
                intent.putExtra("KEY_IMG_LIST", captures);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed drawing leaves the picture untouched.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 100) {
            // Each save gets a new file named by the current time in milliseconds under the
            // module's scrawl folder, so an earlier drawing is not overwritten.
            String filePath = HiModuleManager.getInstance().getCurrentModuleDirectory(this) +
                    "/scrawl/" + System.currentTimeMillis() + ".png";
            // Read when the result arrives, so the edit lands on whichever page is current at that
            // moment.
            int position = viewPager.getCurrentItem();

            // The wait indicator is hidden again in onPostExecute.
            showLoading();
            new SaveScrawlTask(this, filePath, position).execute();
        }
    }

    // Saves the scrawled bitmap to imagePath and shows it at position
    @SuppressLint("StaticFieldLeak")
    class SaveScrawlTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Used only to build the success toast.
         */
        private Context context;
        /**
         * Target file path; on success it also becomes the capture's new picture path.
         */
        private String imagePath;
        /**
         * Index into captures, imageViews and the thumbnail list for the page to update.
         */
        private int position;

        SaveScrawlTask(Context context, String imagePath, int position) {
            this.context = context;
            this.imagePath = imagePath;
            this.position = position;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Takes whatever bitmap BitmapHolder holds at this point.
            Bitmap bitmap = BitmapHolder.take();
            // Re-encodes at falling quality until the bytes fit within 1024 * 1024 = 1,048,576
            // bytes, then decodes them back into a bitmap for saving.
            Bitmap compressed = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bitmap, 1024 * 1024L));
            // The boolean from ImageUtils.save picks the branch taken in onPostExecute.
            return ImageUtils.save(compressed, imagePath, Bitmap.CompressFormat.JPEG);
        }

        @Override
        protected void onPostExecute(Boolean aVoid) {
            super.onPostExecute(aVoid);
            // A null result is returned with the wait indicator still showing; a destroyed screen
            // takes no result.
            if (aVoid == null || isDestroyed())
                return;
            if (aVoid) {
                hideLoading();
                DoodleActivity.makeSuccessToast(context).show();

                // Points the capture at the new local file and clears its URL, then refreshes that
                // one thumbnail and reloads the page image from the file.
                CaptureBean item = captures.get(position);
                item.setPicturePath(imagePath);
                item.setPictureUrl("");
                thumbAdapter.notifyItemChanged(position);
                Glide.with(ScrawlableImgsActivity.this).asBitmap().load(imagePath).into(imageViews.get(position));
            } else {
                hideLoading();
                MessageDialogHelper.with(ScrawlableImgsActivity.this).setMessage(R.string.patrolphone_scawl_save_fail).show();
            }
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per capture.
            return captures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            // destroyItem leaves pages attached, so a reused view may still have a parent; it is
            // detached first because a view that already has a parent cannot be added to another.
            if (imageView.getParent() != null)
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            container.addView(imageView);
            // Pages with no local path stay blank.
            if (!TextUtils.isEmpty(captures.get(position).getPicturePath())) {
                Glide.with(ScrawlableImgsActivity.this).load(captures.get(position).getPicturePath()).into(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }

    private class ThumbnailAdapter extends BaseCaptureAdapter {
        ThumbnailAdapter(Context context) {
            super(context);
        }

        /**
         * Reads the position that bindItem stored as the tag and moves the pager there, which then
         * refreshes the highlight through pageChangeListener.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem((Integer) v.getTag());
            }
        };

        /**
         * Highlights the thumbnail of the pager's current page, tags the view with its position
         * for the click listener, and loads the picture only when a local path exists.
         */
        public void bindItem(@NonNull ThumbnailViewHolder holder, int position) {
            if (position == viewPager.getCurrentItem()) {
                holder.itemView.setBackgroundResource(R.drawable.patrolphone_img_selected);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.patrolphone_img_unselected);
            }
            holder.itemView.setOnClickListener(itemClickListener);
            holder.itemView.setTag(position);

            if (!TextUtils.isEmpty(((CaptureBean) getItem(position)).getPicturePath())) {
                Glide.with(context).load(((CaptureBean) getItem(position)).getPicturePath()).into(holder.thumbImage);
            }
        }

        @NonNull
        public ThumbnailViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.patrolphone_item_img_selectable, parent, false);
            return new ThumbnailViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ThumbnailViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }
    }

    /**
     * Holds only the thumbnail ImageView, looked up once when the row is created.
     */
    private static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;

        ThumbnailViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv);
        }
    }

}
