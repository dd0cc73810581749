/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.manager;

import android.content.Context;
import android.view.View;

import hik.common.hi.framework.itemview.interfaces.IHiItemViewAction;
import hik.common.hi.framework.itemview.interfaces.IHiItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a module adds to the settings and "mine" pages: those of the item-view actions
 * registered with addItemViewAction and of the IHiItemViewDelegate objects (HiModuleManager)
 * whose classes lie in that module's package, or in the package of a module that is a part of it
 * (hi_modules.txt: "module X in Y").
 */
public class HiItemViewManager {
    private static final HiItemViewManager INSTANCE = new HiItemViewManager();

    private final List<IHiItemViewAction> actions = new ArrayList<>();

    public static HiItemViewManager getInstance() {
        return INSTANCE;
    }

    /** One action a class: a module registers its own at each start of the application. */
    public synchronized void addItemViewAction(IHiItemViewAction action) {
        if (action != null) {
            for (int i = actions.size() - 1; i >= 0; i--) {
                if (actions.get(i).getClass() == action.getClass()) {
                    actions.remove(i);
                }
            }
            actions.add(action);
        }
    }

    public List<View> getSettingItemViewsOfModule(Context context, String moduleName, List<String> menuKeys) {
        return itemViews(context, moduleName, menuKeys, true);
    }

    public List<View> getMeItemViewsOfModule(Context context, String moduleName, List<String> menuKeys) {
        return itemViews(context, moduleName, menuKeys, false);
    }

    private List<View> itemViews(Context context, String moduleName, List<String> menuKeys, boolean setting) {
        String packageName = null;
        for (HiModuleManager.Module module : HiModuleManager.getInstance().getModules()) {
            if (module.name.equals(moduleName)) {
                packageName = module.packageName;
            }
        }
        if (packageName == null) {
            return null;
        }
        // the module's own package and those of the modules that are parts of it
        List<String> prefixes = new ArrayList<>();
        for (HiModuleManager.Module module : HiModuleManager.getInstance().getModules()) {
            if (module.packageName.equals(packageName) || packageName.equals(module.host)) {
                prefixes.add(module.packageName + ".");
            }
        }
        List<Object> sources;
        synchronized (this) {
            sources = new ArrayList<Object>(actions);
        }
        sources.addAll(HiModuleManager.getInstance().getNewObjectsWithInterface(IHiItemViewDelegate.class));
        List<View> views = null;
        for (Object source : sources) {
            if (!startsWithAny(source.getClass().getName(), prefixes)) {
                continue;
            }
            List<View> part;
            if (source instanceof IHiItemViewAction) {
                IHiItemViewAction action = (IHiItemViewAction) source;
                part = setting ? action.getSettingItemViewsOfModule(context, moduleName, menuKeys)
                    : action.getMeItemViewsOfModule(context, moduleName, menuKeys);
            } else {
                IHiItemViewDelegate delegate = (IHiItemViewDelegate) source;
                part = setting ? delegate.getSettingItemViewsOfModule(context, moduleName, menuKeys)
                    : delegate.getMeItemViewsOfModule(context, moduleName, menuKeys);
            }
            if (part != null) {
                if (views == null) {
                    views = new ArrayList<>();
                }
                views.addAll(part);
            }
        }
        return views;
    }

    private static boolean startsWithAny(String name, List<String> prefixes) {
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
