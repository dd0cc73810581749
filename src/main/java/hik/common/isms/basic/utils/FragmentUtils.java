/*
 * Wraps FragmentManager transactions that add, show, hide or remove a fragment found by tag. Every
 * transaction is committed with commitAllowingStateLoss, so a call after the host saved its state
 * doesn't throw, though the change may be lost when that state is restored. The lookup helpers
 * return silently when the manager is null or no fragment carries the tag.
 */
package hik.common.isms.basic.utils;

import androidx.annotation.AnimatorRes;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 按 tag 添加、隐藏、移除 Fragment
 */
public class FragmentUtils {

    private FragmentUtils() {
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, @IdRes int containerId, String tag) {
        // The tag given here is what the show, hide and remove helpers later look the fragment up
        // by.
        manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /** Adds the fragment with the given enter and exit animators. */
    public static void addFragment(FragmentManager manager, Fragment fragment, @IdRes int containerId, String tag,
                                   @AnimatorRes int enter, @AnimatorRes int exit) {
        // The enter and exit animators are also passed as the pop animators.
        manager.beginTransaction().setCustomAnimations(enter, exit, enter, exit)
                .add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public static void hideFragment(FragmentManager manager, String tag) {
        // A null manager is treated like a missing tag: nothing happens.
        Fragment fragment = manager == null ? null : manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public static void removeFragment(FragmentManager manager, String tag) {
        Fragment fragment = manager == null ? null : manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Removes the fragment with the given enter and exit animators. */
    public static void removeFragment(FragmentManager manager, String tag, @AnimatorRes int enter, @AnimatorRes int exit) {
        Fragment fragment = manager == null ? null : manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().setCustomAnimations(enter, exit, enter, exit).remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void showFragment(FragmentManager manager, String tag) {
        Fragment fragment = manager == null ? null : manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }
}
