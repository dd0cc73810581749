/*
 * Contract for opening the file manager module from a caller's Context.
 */
package hik.bussiness.isms.filemanager.entry;

import android.content.Context;

/**
 * 文件管理模块入口接口类
 *
 */

public interface IFileManagerEntry {
    void enterModule(Context context);
}
