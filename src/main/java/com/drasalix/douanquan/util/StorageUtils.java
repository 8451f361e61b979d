/*
 * Decides where the app keeps files on disk and offers small text-file helpers. getAppStorageDir
 * picks a root, and initAppStoragePath lays out per-user file and image folders plus a shared
 * region folder under it, keeping the paths in static fields. One of the init methods must run
 * before getUserFileCacheDir, getUserImageCacheDir or getUserCaptureCacheFilePath, because those
 * read the fields without setting them. readFile, writeFile, close and makeDirs wrap file I/O and
 * turn IOException into RuntimeException.
 */
package com.drasalix.douanquan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.drasalix.douanquan.ui.AppSession;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class StorageUtils {
    private final static String tag = StorageUtils.class.getSimpleName();

    /**
     * These paths are shared across the process and stay null until an init method runs with a
     * non-null root.
     */
    private static String appDir = null;
    private static String userFileDir = null;
    private static String userImageDir = null;
    private static String regionDir = null;

    public static void initAppStoragePath() {
        appDir = StorageUtils.getAppStorageDir(AppSession.getInstance().getContext());
        initLoginStoragePath(AppSession.getInstance().getUserId());
    }

    public static void initLoginStoragePath(String userId) {
        // With no storage root nothing is set or created; e.g. root R and user 42 give R/42/file,
        // R/42/image and R/region.
        if (appDir != null) {
            userFileDir = appDir + File.separator + userId + File.separator + "file";
            userImageDir = appDir + File.separator + userId + File.separator + "image";
            regionDir = appDir + File.separator + "region";
            new File(userFileDir).mkdirs();
            new File(userImageDir).mkdirs();
            new File(regionDir).mkdirs();
        }
    }

    public static void initRegionCachePath(String regionId) {
        if (getRegionRootPath() != null) {
            String regionPath = getRegionRootPath() + File.separator + regionId;
            // getRegionCachePath returns this same path without creating it, so call this first
            // when the folder must exist.
            new File(regionPath).mkdirs();
        }
    }

    public static String getRegionCachePath(String regionId) {
        return getRegionRootPath() + File.separator + regionId;
    }

    public static String getRegionRootPath() {
        // The root is recomputed on every call; if it comes back null, the regionDir from an
        // earlier call is reused.
        appDir = StorageUtils.getAppStorageDir(AppSession.getInstance().getContext());

        if (appDir != null) {
            regionDir = appDir + File.separator + "region";
            new File(regionDir).mkdirs();
        }

        checkDirectory(new File(regionDir));
        return regionDir;
    }

    public static String getUserImageCacheDir(String accoutId) {
        // Returns the image folder fixed by initLoginStoragePath, re-creating it if it was
        // deleted.
        checkDirectory(new File(userImageDir));
        return userImageDir;
    }

    public static String getUserFileCacheDir() {
        checkDirectory(new File(userFileDir));
        return userFileDir;
    }

    public static String getUserCaptureCacheFilePath(String accoutId) {
        // The millisecond prefix, as in <millis>capture.jpg, keeps captures from overwriting each
        // other unless two share a millisecond.
        return getUserImageCacheDir(accoutId) + File.separator + System.currentTimeMillis() + "capture.jpg";
    }

    // 确保该目录存在
    public static void checkDirectory(File dir) {
        // A plain file in the way is deleted and replaced by a directory; failing to delete or
        // create throws, so a normal return means the folder exists.
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                if (!dir.delete() || !dir.mkdirs()) {
                    throw new RuntimeException("create file(" + dir + ") fail.");
                }
            }
        } else {
            if (!dir.mkdirs()) {
                throw new RuntimeException("create file(" + dir + ") fail.");
            }
        }
    }

    /**
     * 这里优先默认选择sdcard路径，如果没有sdcard，则选择系统的getExternalFilesDir
     */
    public static String getAppStorageDir(Context context) {
        String storageDir = null;

        // A mounted card goes through getStorageDir, whose path may not exist yet; otherwise the
        // app-specific external folder is used, or the internal files dir when that is null.
        if (isExitsSdcard()) {
            storageDir = getStorageDir(context);
        } else {
            File systemDirectory = context.getExternalFilesDir(null);
            if (systemDirectory != null) {
                storageDir = systemDirectory.getAbsolutePath();
            } else {
                storageDir = context.getFilesDir().getAbsolutePath();
            }
            Log.i(tag, "项目存储路径采用系统给的路径地址  storageDirectory:" + storageDir);
        }

        return storageDir;
    }

    /**
     * 找不到可用存储时回退到应用的私有目录
     */
    public static String getStorageDir(Context context) {
        return getStorageDir(context, true);
    }

    /**
     * 获取应用存储目录
     *
     * @param cached  私有目录(/data/data/packageName)
     */
    @SuppressLint("SdCardPath")
    public static String getStorageDir(Context context, boolean cached) {
        String storageDirectory = null;
        String sdcardRoot = Environment.getExternalStorageDirectory().toString();
        // 如果sdcard不可写，则查找可用存储空间
        if (!new File(sdcardRoot).canWrite()) {
            String availMemoryRoot = StorageUtils.findLargestWritableDir();
            if (availMemoryRoot != null) {
                storageDirectory = availMemoryRoot + File.separator + "douanquan";
                Log.i(tag, "项目存储路径采用自动找寻可用存储空间的方式   storageDirectory:" + storageDirectory);
            } else {
                // 采用cache方式
                if (cached) {
                    Log.e(tag, "没有找到可用的存储路径  采用cachedir");
                    storageDirectory = "/data/data/com.drasalix.douanquan/files";
                }
            }
        } else {
            String sdcaredRoot = Environment.getExternalStorageDirectory().toString();
            storageDirectory = sdcaredRoot + File.separator + "douanquan";
            Log.i(tag, "项目存储路径采用sdcard的地址   storageDirectory:" + storageDirectory);
        }

        return storageDirectory;
    }

    /**
     * 找到剩余空间最大的可写目录
     */
    private static String findLargestWritableDir() {
        String dir = null;
        long large = 0;
        File externalDir = Environment.getExternalStorageDirectory().getParentFile();
        File[] fileList = externalDir.listFiles();
        if (fileList != null)
            for (File file : fileList) {
                if (file.canWrite()) {
                    String root = file.getAbsolutePath();
                    long free = StorageUtils.getSDFreeSize(root);
                    // Strictly greater keeps the first of equal sizes, and since large starts at
                    // 0, an entry reporting 0 or -1 free bytes is never chosen.
                    if (free > large) {
                        large = free;
                        dir = root;
                    }
                }
            }
        return dir;
    }

    /**
     * 获取剩余空间大小
     */
    public static long getSDFreeSize(String path) {
        long freeSize = -1;
        File sdDir = null;

        try {
            sdDir = new File(path);

            if (!sdDir.exists()) {
                // StatFs needs an existing path, so a missing folder is created first.
                sdDir.mkdirs();
            }

            // 读取目录信息
            StatFs statfs = new StatFs(path);
            long blocSize = statfs.getBlockSizeLong();
            long avaiaBlock = statfs.getAvailableBlocksLong();
            // Available blocks times block size, e.g. 1,000,000 × 4096 = 4,096,000,000 bytes; any
            // failure leaves -1.
            freeSize = avaiaBlock * blocSize; // 返回字节数
        } catch (Exception e) {
            e.printStackTrace();
        }

        return freeSize;
    }

    /**
     * 判断是否存在sdcard
     */
    public static boolean isExitsSdcard() {
        String sdCardState = Environment.getExternalStorageState();
        return sdCardState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 读取文件数据
     */
    public static StringBuilder readFile(String filePath, String encoding) {
        File file = new File(filePath);
        StringBuilder ret = new StringBuilder("");
        if (file.isFile()) {
            BufferedReader bufferedReader = null;
            try {
                InputStreamReader reader = new InputStreamReader(new FileInputStream(file), encoding);
                bufferedReader = new BufferedReader(reader);
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined with CR LF and no trailing separator; a separator is added
                    // only once the builder holds text, so leading empty lines add nothing. A path
                    // that is not a regular file returns null.
                    if (!ret.toString().equals(""))
                        ret.append("\r\n");
                    ret.append(line);
                }
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                StorageUtils.close(bufferedReader);
            }
            return ret;
        }
        return null;
    }

    /**
     * 将字符串写入到文本文件中
     *
     * @return true显示保存成功，false显示不成功
     */
    public static boolean writeFile(String path, String strContent, boolean isApped) {
        // Null or empty content returns false without touching the file; otherwise the parent
        // folder is created first, and isApped true appends instead of replacing.
        if (TextUtils.isEmpty(strContent)) {
            return false;
        }

        FileWriter writer = null;
        try {
            StorageUtils.makeDirs(path);
            writer = new FileWriter(path, isApped);
            writer.write(strContent);
            return true;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            StorageUtils.close(writer);
        }
    }

    public static void close(Closeable closeable) {
        // Null is ignored, so finally blocks can pass a reader that was never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            }
        }
    }

    /**
     * 获取文件夹路径
     */
    public static String getFolderName(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        int filePosi = filePath.lastIndexOf(File.separator);
        // e.g. "a/b/c.txt" gives "a/b", "c.txt" gives "", and null or "" is returned unchanged.
        return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
    }

    /**
     * 创建文件所在的目录
     */
    public static boolean makeDirs(String filePath) {
        String folderName = StorageUtils.getFolderName(filePath);
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }

        File folder = new File(folderName);
        // An existing directory counts as success; otherwise mkdirs decides, and it returns false
        // when a plain file holds that path.
        return (folder.exists() && folder.isDirectory()) ? true : folder.mkdirs();
    }
}
