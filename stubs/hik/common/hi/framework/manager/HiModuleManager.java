/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import hik.common.hi.framework.componentapi.Func1;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.module.utils.HiFrameworkLog;
import hik.common.hi.framework.module.utils.SdCardUtils;
import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The modules of the app. The asset {@link #MODULES_ASSET} lists the module packages (each holds a
 * HiApplicationDelegate$$HiProxy and a HiModuleInfo$$HiProxy; a package whose proxies are not
 * in the build is skipped) and which class implements which interface for
 * getNewObject(s)WithInterface. Each module delegate is made once and kept; it is also the object
 * handed out for any interface it implements.
 */
public class HiModuleManager {
    public static final String MODULES_ASSET = "hi_modules.txt";
    private static final String TAG = "HiModuleManager";
    private static final HiModuleManager INSTANCE = new HiModuleManager();

    /** A module found through its proxies. */
    static class Module {
        final String name;
        final String packageName;
        final IHiModuleInfoProxy info;
        final IHiApplicationDelegate delegate;
        /** The package of the module this one is a part of ("module X in Y"): its rows show there. */
        String host;

        Module(String name, String packageName, IHiModuleInfoProxy info, IHiApplicationDelegate delegate) {
            this.name = name;
            this.packageName = packageName;
            this.info = info;
            this.delegate = delegate;
        }
    }

    private final List<Module> modules = new ArrayList<>();
    private final Map<String, List<String>> implementers = new LinkedHashMap<>();
    private Context context;

    public static HiModuleManager getInstance() {
        return INSTANCE;
    }

    /** Reads the module list and makes each module's delegate; called once by the Application. */
    synchronized void loadModules(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        modules.clear();
        implementers.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(MODULES_ASSET), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("module ")) {
                    String[] words = line.substring(7).trim().split("\\s+in\\s+");
                    Module module = findModule(words[0]);
                    if (module != null) {
                        module.host = words.length > 1 ? words[1] : null;
                        modules.add(module);
                    }
                } else if (line.contains("=")) {
                    String iface = line.substring(0, line.indexOf('=')).trim();
                    List<String> list = implementers.get(iface);
                    if (list == null) {
                        list = new ArrayList<>();
                        implementers.put(iface, list);
                    }
                    list.add(line.substring(line.indexOf('=') + 1).trim());
                }
            }
        } catch (IOException e) {
            HiFrameworkLog.e(TAG, "no module list " + MODULES_ASSET + ": " + e);
        }
    }

    private static Module findModule(String packageName) {
        IHiModuleInfoProxy info;
        IHiApplicationDelegate delegate = null;
        try {
            info = (IHiModuleInfoProxy) Class.forName(packageName + ".HiModuleInfo$$HiProxy").newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            HiFrameworkLog.w(TAG, "module not in the build: " + packageName);
            return null;
        }
        try {
            IHiApplicationDelegateProxy proxy = (IHiApplicationDelegateProxy)
                Class.forName(packageName + ".HiApplicationDelegate$$HiProxy").newInstance();
            delegate = (IHiApplicationDelegate) Class.forName(proxy.getCanonicalName()).newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            HiFrameworkLog.w(TAG, "module without a delegate in the build: " + packageName);
        }
        return new Module(info.getModuleName(), packageName, info, delegate);
    }

    synchronized List<Module> getModules() {
        return new ArrayList<>(modules);
    }

    /** The live module delegates, in module order. */
    List<IHiApplicationDelegate> getDelegates() {
        List<IHiApplicationDelegate> list = new ArrayList<>();
        for (Module module : getModules()) {
            if (module.delegate != null) {
                list.add(module.delegate);
            }
        }
        return list;
    }

    public Context getApplicationContext() {
        return context != null ? context : HiFrameworkApplication.getInstance();
    }

    /** The first object that implements the interface (see getNewObjectsWithInterface), or null. */
    public <T> T getNewObjectWithInterface(Class<T> type) {
        List<T> list = collect(type, true);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The live module delegates that implement the interface, then a new object of each listed implementer. */
    public <T> List<T> getNewObjectsWithInterface(Class<T> type) {
        return collect(type, false);
    }

    private <T> List<T> collect(Class<T> type, boolean firstOnly) {
        List<T> list = new ArrayList<>();
        for (IHiApplicationDelegate delegate : getDelegates()) {
            if (type.isInstance(delegate)) {
                list.add(type.cast(delegate));
                if (firstOnly) {
                    return list;
                }
            }
        }
        List<String> names;
        synchronized (this) {
            names = implementers.get(type.getName());
            names = names == null ? new ArrayList<String>() : new ArrayList<>(names);
        }
        for (String name : names) {
            try {
                Object object = Class.forName(name).newInstance();
                if (type.isInstance(object)) {
                    list.add(type.cast(object));
                    if (firstOnly) {
                        return list;
                    }
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                HiFrameworkLog.w(TAG, "implementer not in the build: " + name);
            }
        }
        return list;
    }

    /** Passes a notification to every module delegate. */
    public void receiveRemoteNotification(boolean isNotificationClicked, Map<String, Object> message) {
        for (IHiApplicationDelegate delegate : getDelegates()) {
            delegate.receiveRemoteNotification(isNotificationClicked, message);
        }
    }

    /** A message (a JSON object) for all modules, passed on as a notification. */
    public void dispathMsgToModules(String message) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(message);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
        } catch (Exception e) {
            HiFrameworkLog.e(TAG, "message is no JSON object: " + message);
            return;
        }
        receiveRemoteNotification(false, map);
    }

    /**
     * Calls the component API with this key: a live fragment of the app's activities or a module
     * delegate that is a {@link Func1} and answers to the key. Null when there is none.
     */
    @SuppressWarnings("unchecked")
    public Object callComponentAPI(String key, Object... args) {
        List<Object> candidates = new ArrayList<Object>(getDelegates());
        HiFrameworkApplication app = HiFrameworkApplication.getInstance();
        if (app != null) {
            for (Activity activity : app.getActivities()) {
                if (activity instanceof FragmentActivity) {
                    addFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), candidates);
                }
            }
        }
        Object result = null;
        for (Object candidate : candidates) {
            if (candidate instanceof Func1 && key != null && key.equals(((Func1<Object, Object>) candidate).getKey())) {
                result = ((Func1<Object, Object>) candidate).call(args == null || args.length == 0 ? null : args[0]);
            }
        }
        return result;
    }

    private static void addFragments(Collection<Fragment> fragments, List<Object> out) {
        for (Fragment fragment : fragments) {
            out.add(fragment);
            if (fragment.isAdded()) {
                addFragments(fragment.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    /** The module of the calling code: the module whose package holds the caller's class. */
    String currentModule() {
        String best = null;
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String cls = element.getClassName();
            if (cls.startsWith("hik.common.hi.framework.")) {
                continue;
            }
            for (Module module : getModules()) {
                if (cls.startsWith(module.packageName + ".") && (best == null || module.packageName.length() > best.length())) {
                    best = module.packageName;
                }
            }
            if (best != null) {
                return best;
            }
        }
        return getApplicationContext().getPackageName();
    }

    public SharedPreferences getCurrentModuleSharePreference(Context context) {
        return context.getSharedPreferences(currentModule(), Context.MODE_PRIVATE);
    }

    public String getCurrentModuleDirectory(Context context) {
        File dir = new File(context.getFilesDir(), currentModule());
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getCurrentModuleExternalPrivateDirectory(Context context) {
        File dir = new File(SdCardUtils.getSDCardPrivateFilesDir(context, null), currentModule());
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public String getCurrentModuleExternalPublicDirectory(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + File.separator + currentModule());
        return dir.mkdirs() || dir.isDirectory() ? dir.getAbsolutePath() + File.separator : null;
    }
}
