package hik.common.ebg.custom.widget.viewpager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * viewpager封装
 *
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter{
}
