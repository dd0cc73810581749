/*
 * Checks the framework's module manager and menu manager through their singletons: delegate lists
 * from repeated lookups must be equal and include the portal's live instance, interface lookup
 * returns an implementer or null, and menu filtering keeps the caller's key order until a reload
 * restores the full list.
 */
package hik.common.hi.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneModuleProvide;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Module discovery, live delegates, interface lookup and menu filtering of the framework stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Test
    public void delegatesAreTheLiveInstancesMadeOnceAtStart() {
        // Asked twice; equal lists show the lookup hands back the same delegates rather than new
        // ones.
        List<IHiApplicationDelegate> first = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiApplicationDelegate.class);
        List<IHiApplicationDelegate> again = HiModuleManager.getInstance().getNewObjectsWithInterface(IHiApplicationDelegate.class);
        assertEquals(first, again);
        IHiApplicationDelegate portal = null;
        // Keeps the last APPPortalApplication in the list; the same object must be what
        // getInstance returns.
        for (IHiApplicationDelegate delegate : first) {
            if (delegate instanceof APPPortalApplication) {
                portal = delegate;
            }
        }
        // The portal's onCreate ran on this very object: it keeps itself as the module instance.
        assertSame(APPPortalApplication.getInstance(), portal);
    }

    @Test
    public void listedImplementerIsHandedOutAndAbsentOneIsNull() {
        // A module lists an ITlnphoneModuleProvide implementer; no module lists Runnable, so that
        // lookup yields null.
        assertTrue(HiModuleManager.getInstance().getNewObjectWithInterface(ITlnphoneModuleProvide.class) instanceof ITlnphoneModuleProvide);
        assertEquals(null, HiModuleManager.getInstance().getNewObjectWithInterface(Runnable.class));
    }

    @Test
    public void menusFilterKeepsTheGivenOrderAndLoadBringsAllBack() {
        HiMenuManager menus = HiMenuManager.getInstance();
        // The menu manager is a shared singleton, so loading first undoes any filtering left by an
        // earlier test.
        menus.loadMenus();
        List<String> all = new ArrayList<>();
        for (HiMenu menu : menus.getMenuArray()) {
            all.add(menu.getKey());
        }
        assertTrue("no module menus in the build", all.size() >= 2);
        // For menus [A, B, ...] this asks for [B, no_such_menu, A]; the expected result [B, A]
        // shows unknown keys are dropped and the given order wins over load order.
        List<String> wanted = Arrays.asList(all.get(1), "no_such_menu", all.get(0));
        menus.filterMenusWithOrderedMenuKeys(wanted);
        assertEquals(Arrays.asList(all.get(1), all.get(0)), keys(menus.getMenuArray()));
        // Reloading brings back every menu in its original order.
        menus.loadMenus();
        assertEquals(all, keys(menus.getMenuArray()));
        // An unknown key opens nothing and returns false.
        assertFalse(menus.startMenuActivity(org.robolectric.RuntimeEnvironment.getApplication(), "no_such_menu"));
    }

    private static List<String> keys(List<HiMenu> menus) {
        List<String> keys = new ArrayList<>();
        for (HiMenu menu : menus) {
            keys.add(menu.getKey());
        }
        return keys;
    }
}
