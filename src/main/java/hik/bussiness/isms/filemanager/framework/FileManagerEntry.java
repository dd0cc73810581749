/*
 * Implements the module entry: entering the module just starts FilesManagerActivity from the given
 * Context, with no extras or flags added.
 */
package hik.bussiness.isms.filemanager.framework;

import android.content.Context;
import android.content.Intent;

import hik.bussiness.isms.filemanager.entry.IFileManagerEntry;
import hik.bussiness.isms.filemanager.manager.FilesManagerActivity;

/**
 * 文件管理模块入口接口实现类
 *
 */

public class FileManagerEntry implements IFileManagerEntry {
    @Override
    public void enterModule(Context context) {
        context.startActivity(new Intent(context, FilesManagerActivity.class));
    }
}
