/*
 * Shows the first-run guide: a ViewPager of the GuideRes.guide_image_res images with one dot per
 * page and a skip label, which gives way to an animated enter button on the last page. Skip and
 * enter both go through onClick. On a first start it records the guide as seen via GuidePresenter
 * and routes to login setup or QR address scanning; otherwise it just closes. With no images,
 * onCreate records the guide as seen and routes at once without building any views.
 */
package hik.business.bbg.appportal.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.login.LoginSettingActivity;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.login.scan.AddressQrScanActivity;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private GuideAdapter mGuideAdapter;
    private ViewPager mViewPager;
    private LinearLayout mPointLayout;
    private ImageView[] mDotImgArray;
    private TextView mSkipTxt;
    private int currentIndex;
    private GuidePresenter mGuidePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bbg_appportal_content_guide);
        StatusBarUtils.setImmersiveStatusBar(this);
        // initData must run before the image check, because the empty-image branch needs
        // mGuidePresenter.
        initData();
        // On this branch initView never runs, so every view field stays null; gotoNextActivity
        // finishes the activity right away.
        if (GuideRes.guide_image_res == null || GuideRes.guide_image_res.length == 0) {
            mGuidePresenter.setGuideDone();
            gotoNextActivity();
        } else {
            initView();
        }
    }

    private void initData() {
        mGuidePresenter = new GuidePresenter(this);
        AssetConfig.getConfig();
    }

    private void initView() {
        mViewPager = findViewById(R.id.viewpager);
        // A limit of 2 keeps two pages on each side of the current one, so with the default three
        // images every page stays created.
        mViewPager.setOffscreenPageLimit(2);
        mGuideAdapter = new GuideAdapter(GuideRes.guide_image_res, this);

        mSkipTxt = findViewById(R.id.guide_skip_txt);
        mSkipTxt.setOnClickListener(this);
        mSkipTxt.setTextColor(ContextCompat.getColor(this, GuideRes.enter_text.skip_text_color));
        mViewPager.setAdapter(mGuideAdapter);
        mViewPager.setOnPageChangeListener(this);
        initPoint();
    }

    private void initPoint() {
        // There is one dot per image, and index 0 starts selected to match currentIndex starting
        // at 0. The array is non-empty because onCreate calls initView only when images exist.
        mDotImgArray = new ImageView[GuideRes.guide_image_res.length];
        mPointLayout = findViewById(R.id.pointLayout);
        for (int i = 0; i < GuideRes.guide_image_res.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(GuideRes.dot.normal);
            mDotImgArray[i] = iv;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the dot spacing varies with screen density.
            lp.leftMargin = 15;
            lp.rightMargin = 15;
            iv.setLayoutParams(lp);
            mPointLayout.addView(iv);
        }
        mDotImgArray[0].setImageResource(GuideRes.dot.select);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_skip_txt || v.getId() == R.id.guide_enter_txt) {
            if (mGuidePresenter == null) {
                return;
            }
            // Only a first start records the guide as done and routes onward; otherwise finish()
            // returns to the screen that opened the guide.
            if (mGuidePresenter.getIsFirstStart()) {//首次引导跳转
                mGuidePresenter.setGuideDone();
                gotoNextActivity();
            } else {
                finish();
            }
        }

    }

    private void gotoNextActivity() {
        // The first and last branches start the same screen; AddressQrScanActivity opens only when
        // the address is not prepared and QR scanning is configured.
        if (LoginUtil.isLoginAddressPrepared()) {
            LoginSettingActivity.start(GuideActivity.this, false, null);
        } else if (AssetConfig.isScanQRCodeAddress()) {
            Intent intent = new Intent(GuideActivity.this, AddressQrScanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            LoginSettingActivity.start(GuideActivity.this, false, null);
        }
        // finish() removes the guide from the back stack whichever screen was started.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurView(position);
        // On the last page the dots and skip label hide and the enter button is bound; its text
        // becomes visible only when the show animation ends. Each re-selection of the last page
        // rebinds the listener and replays the animation.
        if (position == GuideRes.guide_image_res.length - 1) {
            mPointLayout.setVisibility(View.INVISIBLE);
            mSkipTxt.setVisibility(View.INVISIBLE);

            View view = mGuideAdapter.getTagView();
            // With no cached last-page view the method returns here, leaving dots and skip hidden
            // and no enter button.
            if (view == null) {
                return;
            }
            final TextView mEnterTxt = view.findViewById(R.id.guide_enter_txt);
            mEnterTxt.setOnClickListener(this);
            mEnterTxt.setText(GuideRes.enter_text.enter_app_text);
            mEnterTxt.setBackgroundResource(GuideRes.enter_text.enter_app_bg);
            RelativeLayout mAnimationLayout = view.findViewById(R.id.animationLayout);
            Animation show = AnimationUtils.loadAnimation(this, R.anim.bbg_appportal_guide_show);
            show.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mEnterTxt.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mAnimationLayout.startAnimation(show);
        } else {
            mPointLayout.setVisibility(View.VISIBLE);
            mSkipTxt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setCurView(int position) {
        // Out-of-range positions and the current page are ignored, so the two dot updates below
        // always touch different dots. Example: moving from page 0 to 1 selects dot 1, resets dot
        // 0 and sets currentIndex to 1.
        if (position < 0 || position >= GuideRes.guide_image_res.length || currentIndex == position) {
            return;
        }
        mViewPager.setCurrentItem(position);
        mDotImgArray[position].setImageResource(GuideRes.dot.select);
        mDotImgArray[currentIndex].setImageResource(GuideRes.dot.normal);
        currentIndex = position;
    }

}
