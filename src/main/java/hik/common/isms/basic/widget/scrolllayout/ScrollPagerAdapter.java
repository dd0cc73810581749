/*
 * Base adapter for a paging scroll layout: subclasses supply the page count, the view-to-object
 * test and the View-typed instantiateItem and destroyItem. Each ViewGroup overload casts its
 * container to View and delegates to the matching View overload, so overriding either form works.
 * By default the update and primary-item hooks do nothing, every item reports position -1, every
 * page width is 1 and saved state is null.
 */
package hik.common.isms.basic.widget.scrolllayout;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class ScrollPagerAdapter {
    private DataSetObserver dataSetObserver;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public void finishUpdate(@NonNull ViewGroup container) {
        finishUpdate((View) container);
    }

    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        destroyItem((View) container, position, object);
    }

    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        setPrimaryItem((View) container, position, object);
    }

    public void startUpdate(@NonNull ViewGroup container) {
        startUpdate((View) container);
    }

    /**
     * Throws unless a subclass overrides this or the ViewGroup form; the ViewGroup form lands here
     * through its cast, so one of the two must be overridden.
     */
    public Object instantiateItem(@NonNull View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void finishUpdate(@NonNull View container) {

    }

    public void startUpdate(@NonNull View container) {

    }

    public void setPrimaryItem(@NonNull View container, int position, @NonNull Object object) {

    }

    /**
     * Package-private, so only code in this package can register the observer; the write is made
     * under the adapter's own lock.
     */
    void setViewPagerObserver(DataSetObserver observer) {
        synchronized (this) {
            dataSetObserver = observer;
        }
    }

    public int getItemPosition(@NonNull Object object){
        return -1;
    }

    public float getPageWidth(int position) {
        return 1.f;
    }

    public Parcelable saveState(){
        return null;
    }
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
