/*
 * Builds the app's storage paths once and creates the folders: most sit under the external storage
 * root, and the database folder sits under the internal files directory. Callers run the static
 * init with a context, and after that the public path fields on the shared instance are filled.
 * Every path ends with the platform separator, so file names can be appended directly. Each
 * initialisation also empties the cache and image folders and puts a .nomedia marker in the image
 * folder.
 */
package app.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;

import agent.util.FileUtils;
import agent.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class StorageDirs {

    private String rootDir;// SD卡根目录

    public String appDir;// app根目录
    public String cacheDir; // app缓存目录
    private String dataDir; // 数据保存地址
    public String apkDir; // apk保存地址
    private String logDir; // 日志保存地址
    private String imageDir; // 图片保存地址
    public String dbDir; // 数据库保存地址

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static StorageDirs instance = null;

    public static void init(Context context) {
        getInstance().initDirs(context);
    }

    private void initDirs(Context context) {
        int width = getScreenRect().width();
        int height = getScreenRect().height();
        String seperator = System.getProperty("file.separator");

        // app目录
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        appDir = rootDir + seperator + "agentApp" + seperator;
        dataDir = appDir + "data" + seperator;
        dbDir = context.getFilesDir() + seperator + "db" + seperator;
        imageDir = appDir + ".image" + seperator;
        cacheDir = appDir + "cache" + seperator;
        apkDir = appDir + "apk" + seperator;
        logDir = appDir + ".log" + seperator;

        // 确保文件夹存在
        createDirs();

        // 确保图片文件夹里面存在nomedia文件，用于不让系统mediascanner扫描
        ensureNoMedia();
    }

    public static StorageDirs getInstance() {
        if (instance == null) {
            instance = new StorageDirs();
        }
        return instance;
    }

    private static Rect getScreenRect() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }

    private void createDirs() {
        // mkdir creates only one level, so appDir is listed first and exists before its subfolders
        // are made; a failed mkdir is not reported.
        String[] dirs = {appDir, dbDir, dataDir, imageDir, cacheDir, apkDir, logDir
        };
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    private void ensureNoMedia() {

        // Without a readable storage root, the wipe and marker steps are skipped.
        if (StringUtils.isBlank(rootDir) || !new File(rootDir).canRead()) {// 如果SD卡根目录可读，确保文件夹下有nomedia文件
            return;
        }

        // 缓存和图片目录每次初始化时清空
        String tmpDirs[] = {cacheDir, imageDir};
        for (String dir : tmpDirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdir();
            } else {
                // Existing contents are deleted and the folder is recreated, so cached and image
                // files do not survive a new initialisation.
                FileUtils.deleteRecursively(dir);
                file.mkdir();
            }
        }

        // The marker is created after the wipe because the wipe would otherwise remove it.
        String nomediaPath = imageDir + ".nomedia";
        File nomedia = new File(nomediaPath);
        try {
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
