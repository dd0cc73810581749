/*
 * Feeds the viewer's ViewPager with one new ImagePageFragment per LocalPicture. It holds the very
 * list the activity edits, so the activity calls setPictures after each change.
 */
package hik.bussiness.isms.filemanager.image;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

import java.util.List;

/**
 * 查看图片Adapter
 *
 */

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<LocalPicture> pictures;

    public ImagePagerAdapter(FragmentManager supportFragmentManager, List<LocalPicture> pictures) {
        super(supportFragmentManager);
        this.pictures = pictures;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment with the current count, so pages created after a change
        // report the new total.
        return ImagePageFragment.newInstance(pictures.get(position), position, getCount());
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    public void setPictures(List<LocalPicture> pictures) {
        this.pictures = pictures;
        // ViewPager requires this call after any change to the list's size.
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page stale on notifyDataSetChanged, so all pages are recreated
        // with a fresh index and total instead of old fragments being kept.
        return POSITION_NONE;
    }
}
