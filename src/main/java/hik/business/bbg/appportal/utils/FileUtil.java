/*
 * Static helpers for local files on Android: classifying names by extension, reading
 * external-storage location and free space, listing, creating, sizing, renaming and deleting files
 * and directories, and comparing a file's bytes with a string. Each method builds its own
 * java.io.File from the path it is given, so nothing is cached between calls. The recursive
 * listing in listAllFiles also feeds getfileDirSize, and deleteDirectory recurses through itself
 * and deleteFile(String). The class-level flag is the only shared state, and deleteDirectory sets
 * it at the start of each call. readFile serves only compareString.
 */
package hik.business.bbg.appportal.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件处理类
 *
 */
public class FileUtil {
    /**
     * 校验字符串是否是图片后缀的名字
     * 
     * @param str
     *            字符串文件名
     * @return 是否是图片后缀的名字
     */
    public static boolean checkStringIfPic(String str) {
        boolean isPic = false;
        if (str == null)
            return isPic;

        // split drops trailing empty strings, so "." yields an empty array, "a.jpg." yields
        // ["a","jpg"] and counts as a picture, and a name with no dot such as "jpg" is compared
        // whole and also counts.
        String[] arr = str.split("\\.");
        if (arr == null || arr.length == 0)
            return isPic;

        // The last segment is treated as the extension and compared case-insensitively, so
        // "PHOTO.JPG" matches while "a.jpg.txt" does not.
        String expandName = arr[arr.length - 1];
        if (expandName.equalsIgnoreCase("jpg") || expandName.equalsIgnoreCase("png")
            || expandName.equalsIgnoreCase("bmp") || expandName.equalsIgnoreCase("jpeg")) {
            isPic = true;
        }
        return isPic;
    }

    /**
     * 校验字符串是否是视频后缀的名字
     *
     * @param str
     *            字符串文件名
     * @return 是否是视频后缀的名字
     */
    public static boolean checkStringIfVideo(String str) {
        boolean isVideo = false;
        if (str == null) {
            return isVideo;
        }
        String[] arr = str.split("\\.");
        if (arr == null || arr.length == 0) {
            return isVideo;
        }
        // As with pictures, only the text after the last dot is checked; "movie.final.MKV" gives
        // "MKV", which matches.
        String expandName = arr[arr.length - 1];
        if (expandName.equalsIgnoreCase("mp4") || expandName.equalsIgnoreCase("mp2")
            || expandName.equalsIgnoreCase("mpeg4") || expandName.equalsIgnoreCase("mpeg2")
            || expandName.equalsIgnoreCase("avi") || expandName.equalsIgnoreCase("h264")
                || expandName.equalsIgnoreCase("rmvb") || expandName.equalsIgnoreCase("mkv")) {
            isVideo = true;
        }
        return isVideo;
    }

    /**
     * 判断字符串是图片文件名还是视频文件名
     * 
     * @param str
     *            字符串文件名
     * @return 1 图片，2 视频，0 其他
     */
    public static int checkStringIfMedia(String str) {
        if (str == null)
            return 0;

        // Picture extensions are tested before video ones; for example "clip.png" returns 1,
        // "clip.avi" returns 2 and "notes.txt" returns 0.
        if (checkStringIfPic(str)) {
            return 1;
        } else if (checkStringIfVideo(str)) {
            return 2;
        }

        return 0;
    }

    /**
     * 获取SDCard的路径
     * 
     * @return file对象
     */
    public static File getSDCardFile() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 获取SDCard的路径
     * 
     * @return 路径
     */
    public static String getSDCardPath() {
        return getSDCardFile().getPath();
    }

    /**
     * 获取SDCard的剩余空间,单位byte
     * 
     * @return /sd剩余空间,单位byte
     */
    public static long getSDCardRemainSize() {
        // Free space is available blocks times block size, both held in long, so the product is
        // computed in long; e.g. 1000 blocks of 4096 bytes gives 4,096,000.
        StatFs stat = new StatFs(getSDCardPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 判断SDCard是否可用,这里主要以是否已挂载为标准
     * 
     * @return 是否可用
     */
    public static boolean isSDCardUsable() {
        // True when the state is "mounted", and also whenever the storage is not removable,
        // whatever its mount state.
        return Environment.getExternalStorageState().equals("mounted")
                || !Environment.isExternalStorageRemovable();
    }

    /**
     * 获取指定文件夹下所有的文件夹列表
     * 
     * @param path
     *            指定的路径
     * @return 所有文件夹列表
     */
    public static List<File> listFileDirs(String path) {
        // Unlike listFiles and listAllFiles, this returns an empty list rather than null when the
        // path is null or cannot be listed.
        List<File> list = new ArrayList<File>();

        if (path == null)
            return list;

        File dir = new File(path);
        File[] files = dir.listFiles();

        if (files == null)
            return list;

        // Only direct children are checked; nested directories are not searched.
        for (File file : files) {
            if (file.isDirectory())
                list.add(file);
        }

        return list;
    }

    /**
     * 判断文件是否已存在
     * 
     * @param fileName
     *            文件路径
     * @return true 文件已存在 false 文件不存在
     */
    public static boolean isExist(String fileName) {
        final File file = new File(fileName);
        return file.exists();
    }

    /**
     * 判断文件是否已下载
     * 
     * @param fileName
     *            文件路径
     * @param size
     *            文件大小
     * @return true 文件存在且下载完毕 false 文件下载未完成
     */
    public static boolean isExist(String fileName, String size) {
        final File file = new File(fileName);
        // The size is matched as the decimal text of the byte length, so a 2048-byte file matches
        // "2048" but not "02048" or "2048 ".
        if (file.exists() && Long.toString(file.length()).equals(size))
            return true;
        return false;
    }

    /**
     * 获得当前目录下的所有文件,小心空指针
     * 
     * @param path
     *            路径
     * @return 该目录的文件列表
     */
    public static List<File> listFiles(String path) {
        if (path == null)
            return null;
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles yields null when the path is not a directory or cannot be read, so callers get
        // null, not an empty list.
        if (files == null)
            return null;

        List<File> list = new ArrayList<File>();
        for (File file : files) {
            list.add(file);
        }
        return list;
    }

    /**
     * 获取所有文件 注意空指针
     * 
     * @param path
     *            路径
     * @return 文件列表
     */
    public static List<File> listAllFiles(String path) {
        if (path == null)
            return null;
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null)
            return null;

        List<File> list = new ArrayList<File>();
        for (File file : files) {
            // Regular files are added directly, while directories are flattened into their
            // contents.
            if (file.isFile())
                list.add(file);
            else if (file.isDirectory()) {
                List<File> subFiles = listAllFiles(file.getPath());
                if (subFiles != null) {
                    // An empty subdirectory is added as an entry itself, so it still appears in
                    // the result; a subdirectory that cannot be listed returns null and is left
                    // out.
                    if (subFiles.size() == 0) {
                        list.add(file);
                        continue;
                    }
                    list.addAll(subFiles);
                }
            }
        }
        return list;
    }

    /**
     * 过滤相同的 后缀名的 文件，即 * .jpg ，注意空指针
     * 
     * @param path
     *            路径
     * @param prefix
     *            后缀名 比如 “jpg” "mp4"等
     * @return 文件列表
     */
    public static List<File> listFilterFiles(String path, String prefix) {
        if (path == null)
            return null;
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null)
            return null;

        List<File> list = new ArrayList<File>();
        for (File file : files) {
            // Matching is a case-sensitive suffix test on the whole path with no dot required, so
            // "jpg" matches both "a.jpg" and "ajpg"; subdirectories are not entered.
            if (file.isFile() && file.getPath().endsWith(prefix))
                list.add(file);
            else if (file.isDirectory()) {
            }
        }
        return list;
    }

    /**
     * 创建文件，filePath为自定义文件名
     * 
     * @param filePath
     *            文件名
     * @return 是否创建成功
     */
    public static boolean createFile(String filePath) {
        if (filePath == null)
            return false;

        File file = new File(filePath);
        // An existing path returns false, so callers such as createFile(path, length) never
        // overwrite a file.
        if (file.exists()) {
            return false;
        }

        // A path ending in the separator names a directory, so it is refused.
        if (filePath.endsWith(File.separator)) {
            return false;
        }

        // getParentFile is null for a bare name with no directory part, so no directory is made there.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                return false;
            }
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Makes the directory if needed and returns the File for directory plus separator plus
     * fileName, reusing an existing file; it returns null for empty arguments, a directory that
     * cannot be made, or a failed create.
     */
    public static File createFile(String directory, String fileName) {
        if (isEmptyContent(directory)) {
            LogUtil.e("directory is null or empty");
            return null;
        }
        if (isEmptyContent(fileName)) {
            LogUtil.e("fileName is null or empty");
            return null;
        }
        if (createDir(directory)) {
            File file = new File(directory + File.separator + fileName);
            try {
                if (file.exists()) {
                    return file;
                } else if (file.createNewFile()) {
                    return file;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            LogUtil.e("create file failed!");
        }
        return null;
    }

    /**
     * Deletes a file or empty directory through File.delete, logging and returning false on null
     * or failure.
     */
    public static boolean removeFile(File file) {
        if (file == null) {
            LogUtil.e("delete file failed! file == null");
            return false;
        }
        boolean result = file.delete();
        if (!result) {
            LogUtil.e("delete file failed! file name == " + file.getPath());
        }
        return result;
    }

    /**
     * 创建文件并以0xff填充至指定长度
     * @param filePath
     *  文件名
     * @param length
     *  长度,byte
     * @return
     *  是否创建成功
     */
    public static boolean createFile(String filePath, int length) {
        // Writing happens only if a new file was created here; an existing file makes this return
        // false untouched.
        if (!createFile(filePath)) {
            return false;
        }

        byte[] dwst = new byte[1024];
        for (int i = 0; i < dwst.length; i++) 
        {
            dwst[i] = (byte) 0xff;
        }

        DataOutputStream dos;
        try {
            dos = new DataOutputStream(new FileOutputStream(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        try {
            // Writes in chunks of at most 1024 bytes; e.g. length 2500 writes 1024, 1024, then
            // 452. A length of zero or less writes nothing, leaving an empty file.
            while(length > 0){
                int step = length > dwst.length ? dwst.length : length; 
                dos.write(dwst, 0, step);
                length -= step;
            }
            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 重命名文件
     *
     * @param oriFilePath
     *            原文件绝对地址
     * @param tarFilePath
     *            新文件绝对地址
     * @return 是否重命名成功
     */
    public static boolean renameFile(String oriFilePath, String tarFilePath) {
        if (oriFilePath == null || tarFilePath == null)
            return false;

        File oriFile = new File(oriFilePath);
        File tarFile = new File(tarFilePath);
        // Fails if the source is missing or the target already exists, so no file is ever replaced
        // by a rename.
        if (!oriFile.exists() || tarFile.exists()) {
            return false;
        }

        return oriFile.renameTo(tarFile);
    }

    /**
     * 根据文件路径获得文件名字，不包含文件后缀
     * 
     * @param filePath
     *            文件路径
     * @return 无后缀的文件名
     */
    public static String getFileNameNoSuffix(String filePath) {
        if (filePath == null)
            return null;

        if (filePath.endsWith(File.separator))
            return "";

        if (filePath.equals(""))
            return "";

        File file1 = new File(filePath);

        // getName keeps only the last path element, so "/data/b.tar.gz" becomes "b.tar.gz" before
        // the suffix is cut.
        String newFileName = file1.getName();
        if (newFileName.equals(""))
            return "";

        // Only the part after the last dot is removed, so "b.tar.gz" gives "b.tar" and ".hidden"
        // gives "".
        if (newFileName.contains(".")) {
            try {
                newFileName = newFileName.substring(0, newFileName.lastIndexOf("."));
            } catch (IndexOutOfBoundsException e) {
                newFileName = "";
            }
        }

        return newFileName;
    }

    /**
     * 新建文件夹
     * 
     * @param dirPath
     *            文件路径
     * @return 是否创建成功
     */
    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        // An existing path counts as success only if it is a directory; a regular file there
        // returns false.
        if (dir.exists()) {
            return dir.isDirectory();
        }
        // mkdirs also creates any missing parent directories.
        return dir.mkdirs();
    }

    /**
     * 获得目录或文件的大小，注意:空指针
     * 
     * @param directoryDir
     *            文件或文件夹 路径
     * @return 文件或文件夹的大小
     */
    public static long getfileDirSize(String directoryDir) {
        if (directoryDir == null)
            return 0;

        long length = 0;
        File dir = new File(directoryDir);

        if (!dir.exists())
            return 0;

        // A file contributes its own length; a directory sums its entries from listAllFiles, where
        // empty subdirectories recurse to an empty list and add 0.
        if (dir.isFile())
            length = dir.length();
        else if (dir.isDirectory()) {
            List<File> list = listAllFiles(directoryDir);
            if (list == null || list.size() == 0)
                return 0;

            for (File file : list) {
                length += getfileDirSize(file.getPath());
            }
        }

        return length;
    }

    /**
     * 删除一个文件
     * 
     * @param fileName
     *            文件路径
     * @return 是否删除成功
     */
    public static boolean deleteFile(String fileName) {
        if (fileName == null)
            return false;
        File file = new File(fileName);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile())
            if (file.exists()) {
                return file.delete();
            } else {
                return true;
            }

        return false;
    }

    /**
     * 删除一个文件
     * @param file  文件
     * @return  是否删除成功
     */
    public static boolean deleteFile(File file) {
        // Same behaviour as removeFile: File.delete, with a log line on null or failure.
        if (file == null) {
            LogUtil.e("delete file failed! file == null");
            return false;
        }
        boolean result = file.delete();
        if (!result) {
            LogUtil.e("delete file failed! file name == " + file.getPath());
        }
        return result;
    }

    /**
     * 删除文件夹下的所有文件，如果有目录则也会递归删除
     * 
     * @param dir
     *            文件夹路径
     * @return 是否删除成功
     */
    public static boolean deleteDirectory(String dir) {
        if (dir == null) {
            return false;
        }

        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);

        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // flag holds the running result; recursive calls reset and reassign it, so it is always
        // read right after this call's own assignments.
        flag = true;

        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        if (files == null) {
            // When the listing fails, flag is still true here, so this only tries to delete the
            // directory itself.
            return flag ? dirFile.delete() : false;
        }
        // The loop stops at the first child that cannot be deleted, leaving later entries in place
        // and the directory undeleted.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        if (!flag)
            return false;

        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 比较文件内容和输入内容是否一致
     * @param path
     *  要监测的文件路径
     * @param content
     *  要匹配的内容
     * @return
     *  文件和内容是否相同
     */
    public static boolean compareString(String path, String content) {
        if (path == null) {
            return false;
        }
        if (content == null) {
            // A null content is treated as empty, so it matches only an empty file: the one-byte
            // buffer reads 0 bytes and the loop has nothing to compare.
            content = "";
        }

        File file = new File(path);
        if (!file.isFile()) {//file is not exists, or is directory; this function just to support file.
            return false;
        }

        // The stream is closed in the finally block on every path out of this method.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] newContent = content.getBytes("UTF-8");
            // One extra byte so a file longer than the content reads more than newContent.length
            // bytes and fails the length check; e.g. content "abc" gives a 4-byte buffer, and a
            // 5-byte file reads 4.
            byte[] oriContent = new byte[newContent.length + 1];
            int len = readFile(fis, oriContent);
            // The length is compared in UTF-8 bytes, the same unit as the match below.
            if (len != newContent.length) {//different content with length.
                return false;
            }
            // Bytes are compared one by one only after the lengths are equal, so the first
            // differing byte ends the check.
            for (int i = 0; i < newContent.length; i++) {
                if (oriContent[i] != newContent[i]) {
                    return false;
                }
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 读取文件内容，结果按照bytes[]的len来确定，注意空指针
     * @param stream
     *  待读的流
     * @param bytes
     *  返回结果 ， 返回长度按照len
     * @return
     *  返回读取的长度
     */
    private static int readFile(FileInputStream stream, byte[] bytes) {
        // Returns -1 for null arguments, the same value used for a read error.
        if (stream == null || bytes == null) {
            return -1;
        }
        int length = 0;
        int readCount = 0;
        do {
            try {
                // Each read fills the rest of the buffer from the current offset, because one read
                // may return fewer bytes than asked.
                readCount = stream.read(bytes, length, bytes.length - length);
                // Zero or -1 from read ends the loop with the count so far, so a short file
                // returns fewer bytes than the buffer holds.
                if (readCount <= 0) {
                    break;
                }
                length += readCount;
            } catch (IOException e) {
                e.printStackTrace();
                length = -1;
                break;
            }
            //少于要读取的长度或者，没有读到数据了，那么就返回吧
        } while (length < bytes.length && readCount > 0 && length != bytes.length);
        return length;
    }

    /**
     * Shared result of deleteDirectory, written at the start of each call and after each child
     * deletion.
     */
    static boolean flag = false;

    /**
     * 判断字符串是否空或空字符串
     */
    private static boolean isEmptyContent(String str) {
        // Treats null the same as "", so callers like createFile(directory, fileName) reject both
        // with one test.
        if (str == null) {
            return true;
        }
        return str.isEmpty();
    }
}
