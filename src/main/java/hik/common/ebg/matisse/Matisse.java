/*
 * Static registry of picked image paths, with camera-taken ones also kept in a second list so that
 * removing them deletes their file too. Every method is synchronized on the class; callers add
 * each path as it is picked, read a copy with getSelected, and clear both lists when leaving the
 * screen.
 */
package hik.common.ebg.matisse;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：记录本次拍照/选图得到的文件；页面移除图片时删除拍照留下的文件，离开页面时清空记录
 */
public final class Matisse {
    private static final List<String> SELECTED = new ArrayList<>();
    private static final List<String> CAPTURED = new ArrayList<>();

    private Matisse() {
    }

    /**
     * 记录选中的图片；captured 为本模块拍照生成的文件（移除时一并删除）
     */
    public static synchronized void add(String path, boolean captured) {
        SELECTED.add(path);
        if (captured) {
            CAPTURED.add(path);
        }
    }

    public static synchronized List<String> getSelected() {
        // Returns a copy, so callers can change it without touching the registry.
        return new ArrayList<>(SELECTED);
    }

    public static synchronized void removeMedia(Context context, String path) {
        // List.remove drops only the first match, so a path added twice stays listed once.
        SELECTED.remove(path);
        if (path != null && CAPTURED.remove(path)) {
            // Only paths recorded as captured are deleted; gallery picks stay on disk.
            new File(path).delete();
        }
    }

    public static synchronized void clear(Context context) {
        // Only forgets the paths; no file is deleted here.
        SELECTED.clear();
        CAPTURED.clear();
    }
}
