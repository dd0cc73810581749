/*
 * Tests the elevator and tower-crane menu keys through the HiMenuManager singleton. After
 * loadMenus, both seqmaphone keys must be in the menu array. Starting the elevator key from an
 * activity must record an intent for FlutterProxyActivity whose "route" extra is the elevator
 * route. The tower key must give a FlutterPageFragment holding the tower route. An unknown key
 * must return false, start nothing and give a null fragment.
 */
package hik.flutter.ebg.seqmaphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.flutter.ebg.assemble.FlutterPageFragment;
import hik.flutter.ebg.assemble.FlutterProxyActivity;

/** Elevator and tower-crane menus: the menu key through the framework opens its Flutter route. */
@RunWith(RobolectricTestRunner.class)
public class SeqmaphoneMenuTest {

    @Test
    public void elevatorMenuOpensTheElevatorPage() {
        HiMenuManager menus = HiMenuManager.getInstance();
        // Menus are loaded before getMenuArray is read; the keys are collected into a list so
        // contains can be checked.
        menus.loadMenus();
        List<String> keys = new ArrayList<>();
        for (HiMenu menu : menus.getMenuArray()) {
            keys.add(menu.getKey());
        }
        assertTrue(keys.contains("seqmaphone_sjjtz"));
        assertTrue(keys.contains("seqmaphone_tdtz"));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // True is expected for a known key, together with an intent recorded on the calling
        // activity.
        assertTrue(menus.startMenuActivity(home, "seqmaphone_sjjtz"));

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FlutterProxyActivity.class.getName(), started.getComponent().getClassName());
        // The route travels to FlutterProxyActivity as the "route" string extra, here without any
        // query part.
        assertEquals("flutter://seqmaphone/elevator/home", started.getStringExtra("route"));
    }

    @Test
    public void towerMenuGivesItsPageAsFragmentAndOtherKeysPassOn() {
        HiMenuManager menus = HiMenuManager.getInstance();
        // This test calls no loadMenus; the tower fragment is expected from the key alone.
        Fragment fragment = menus.getMenuFragment("seqmaphone_tdtz");
        assertTrue(fragment instanceof FlutterPageFragment);
        assertEquals("flutter://seqmaphone/tower/home", ((FlutterPageFragment) fragment).getInitialRoute());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // An unknown key must give false and leave no recorded intent, so the null check after it
        // is a real check.
        assertFalse(menus.startMenuActivity(home, "seqmaphone_unknown"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(menus.getMenuFragment("seqmaphone_unknown"));
    }
}
