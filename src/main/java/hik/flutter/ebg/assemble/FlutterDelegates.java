/*
 * Gives static access to the delegate and builds menu actions that pass each url through a
 * RouteResolver before handing it to the delegate.
 */
package hik.flutter.ebg.assemble;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import hik.common.hi.framework.menu.interfaces.IHiMenuAction;

public final class FlutterDelegates {

    @NonNull
    public static FlutterDelegate getDelegate() {
        return FlutterDelegate.getDelegate();
    }

    /**
     * Each call resolves the url and then forwards it, so a resolver that returns null makes
     * startMenuActivity return false and getMenuFragment return null.
     */
    public static IHiMenuAction createMenuAction(RouteResolver resolver) {
        return new IHiMenuAction() {
            @Override
            public boolean startMenuActivity(Context context, String url) {
                return getDelegate()
                        .startMenuActivity(
                                context,
                                resolver.resolve(url)
                        );
            }

            @Override
            public Fragment getMenuFragment(String url) {
                return getDelegate()
                        .getMenuFragment(
                                resolver.resolve(url)
                        );
            }
        };
    }
}
