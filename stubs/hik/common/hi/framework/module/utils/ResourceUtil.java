/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.module.utils;

import android.content.Context;

/** Resource ids by name (0 when there is none). */
public class ResourceUtil {
    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getImageResourceId(Context context, String name) {
        return getId(context, name, "mipmap");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
