/*
 * Tracks one shared stack of fragments with the newest at index 0. pushStack inserts at the front
 * and getStackTop reads it. deleteFragment drops an instance by identity, and currentFragmentIsTop
 * asks whether a fragment's class matches the top's class. lastFragment is a separate slot that
 * the stack methods never touch.
 */
package hik.bussiness.bbg.tlnphone.helper;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

import hik.bussiness.bbg.tlnphone.utils.ValueUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.util.ArrayList;

/**
 * @Description: 控制Fragment是否在栈顶
 */
public class FragmentIsShowUserHelper {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment lastFragment;

    private FragmentIsShowUserHelper() {
    }

    @SuppressLint("LongLogTag")
    public void pushStack(Fragment fragment) {
        // Index 0 is the top, so each push shifts the older entries back by one.
        fragments.add(0, fragment);
        Logger.d("hik.bussiness.bbg.tlnphone.eventcenter>>>>>>>>>>", fragments.toString());
    }

    @SuppressLint("LongLogTag")
    public Fragment getStackTop() {
        if (fragments.size() > 0) {
            return fragments.get(0);
        } else {
            Logger.d("hik.bussiness.bbg.tlnphone.eventcenter>>>>>>>>>>", fragments.toString());
            return null;
        }
    }

    public void deleteFragment(Fragment fragment) {
        // The loop keeps the last matching index, so with duplicates the deepest copy goes: [A, B,
        // A] minus A leaves [A, B].
        int index = -1;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragment == fragments.get(i)) {
                index = i;
            }
        }
        if (index >= 0) {
            fragments.remove(index);
        }
    }

    public Fragment getLastFragment() {
        return lastFragment;
    }

    public void setLastFragment(Fragment lastFragment) {
        this.lastFragment = lastFragment;
    }

    public boolean currentFragmentIsTop(Fragment fragment) {
        if (getStackTop() != null) {
            // Passes class names, not instances, to ValueUtils.strComparestr, so any instance of
            // the top's class matches. fragment must be non-null here because getClass is called
            // on it.
            return ValueUtils.strComparestr(getStackTop().getClass().getName(), fragment.getClass().getName());
        }
        return false;
    }

    public static synchronized FragmentIsShowUserHelper getInstance() {
        return FragmentIsShowUserHelper.INNER.helper;
    }

    private static class INNER {
        private static FragmentIsShowUserHelper helper = new FragmentIsShowUserHelper();
    }
}
