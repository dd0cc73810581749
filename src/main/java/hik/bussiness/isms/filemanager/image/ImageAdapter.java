/*
 * Supplies a pager with one FileImagesFragment per picture, built on demand from the current list.
 * FragmentStatePagerAdapter keeps saved state for pages as they leave the screen, rather than
 * holding every fragment.
 */
package hik.bussiness.isms.filemanager.image;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;

import java.util.List;

public class ImageAdapter extends FragmentStatePagerAdapter {

    private List<LocalPicture> pictures;

    public ImageAdapter(FragmentManager fm, List<LocalPicture> pictures) {
        super(fm);
        this.pictures = pictures;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is given its own position and the current list size, which the fragment later
        // sends to the video screen.
        return FileImagesFragment.newInstance(pictures.get(position),position,getCount());
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    public void updatePictures(List<LocalPicture> pictures){
        // Since getItemPosition reports POSITION_NONE, this notification makes the pager rebuild
        // every page from the new list.
        this.pictures = pictures;
        notifyDataSetChanged();
    }
    //Item 实例位置变化时，当前移除的 Item 等下需要重新添加时，需要重写下面的方法移除缓存，
    // 根据返回值(POSITION_NONE == -2)重新设置Item数据项
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
