/*
 * Generic PagerAdapter base adding no members; subclasses implement all paging methods.
 */
package hik.business.bbg.hipublic.base.pager;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
}
