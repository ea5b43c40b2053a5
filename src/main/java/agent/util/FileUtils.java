/*
 * Static file helpers that find storage folders, copy, list, delete and Base64-encode files, and
 * turn content or file URIs into paths. Folder lookups go through getDirectory, which picks the
 * AgentApp folder on external storage when it is mounted and the app cache otherwise, then creates
 * the folder with ensureDirectory. backupDatabase hands its paths to copyFile, and
 * encodeFileBase64 checks a path before encodeBase64 reads it. Failures are mostly printed or
 * logged and turned into null, false or an empty result rather than thrown.
 */
package agent.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * Copies the database file from its fixed internal path to the external storage root under the
     * same name, overwriting any earlier copy; copyFile swallows any error.
     */
    public static void backupDatabase() {
        String dataPath = "data/data/com.example.AgentApp/databases/" + "yd_agent.db";

        String newPath = Environment.getExternalStorageDirectory()
                + File.separator + "yd_agent.db";

        FileUtils.copyFile(dataPath, newPath);
    }

    public static String getCachePath() {
        return getDirectory("cache");
    }
    /**
     * Uses the context held by ToastUtils; the returned path ends with a slash so callers can
     * append a name directly.
     */
    public static String getAppCachePath() {
        File file;
        file = ToastUtils.getContext().getCacheDir();
        if (file == null) {
            return null;
        } else {
            return file.getAbsolutePath() + "/";
        }
    }

    /**
     * 列出photo路径下的图片文件地址
     */
    public static List<String> listPhotoPaths(){
        // Lists only non-empty files that isImageFile accepts; a missing photo folder yields an
        // empty list rather than null.
        List<String> paths = new ArrayList<String>();
        String dirPath = Environment.getExternalStorageDirectory().toString()
                + File.separator +"YD_MARKET_PHOTO";
        File dir = new File(dirPath);

        if(!dir.isDirectory()) {
            return paths;
        }
        String[] children = dir.list();
        String temp = null;
        for(int i=0; i<children.length; i++){
            temp = dirPath
                    + File.separator + children[i];
            File file = new File(temp);
            // Zero-length files are skipped even when their extension matches.
            if(file.length() == 0){
                continue;
            }
            if(isImageFile(temp)){
                paths.add(temp);
            }

        }
        return paths ;
    }

    public static String getDirectory(String dir) {
        StringBuilder sbStr = new StringBuilder();
        String parent;
        // Example: with storage mounted, getDirectory("icon") builds <external
        // root>/AgentApp/icon/, since getAgentAppDir already ends in a separator; when unmounted,
        // the cache path is the parent instead.
        if (isExternalStorageMounted()) {
            parent = getAgentAppDir();
            sbStr.append(parent);
        } else {
            parent = getAppCachePath();
            sbStr.append(parent);
        }
        sbStr.append(dir).append(File.separator);
        parent = sbStr.toString();
        // Returns null, not the path, when the folder neither exists nor can be created, so
        // callers must check for null.
        if (!ensureDirectory(parent)) {
            parent = null;
        }
        return parent;
    }

    /**
     * 图标路径
     */
    public static String getIconDir() {
        return getDirectory("icon");
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only mounts and every other state count as not
     * mounted.
     */
    public static boolean isExternalStorageMounted() {
        String mount = Environment.MEDIA_MOUNTED;
        String state = Environment.getExternalStorageState();
        if (mount.equals(state)) {
            return true;
        }
        return false;
    }

    public static String encodeBase64(File file) {
        // Stays null when opening or reading fails, and callers receive that null.
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read; the Base64 text
            // covers only the length that read reports.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    public static boolean ensureDirectory(String dir) {
        boolean bRe = false;
        File file = new File(dir);
        // An existing directory counts as success; otherwise mkdirs creates it with any missing
        // parents and its result is returned, so a plain file at the path gives false.
        if (file.exists() && file.isDirectory()) {
            bRe = true;
        } else {
            bRe = file.mkdirs();
        }

        return bRe;
    }

    /**
     * 复制单个文件
     *
     * @param oldPath
     *            String 原文件路径 如：c:/fqf.txt
     * @param newPath
     *            String 复制后路径 如：f:/fqf.txt
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            InputStream inStream = null;
            FileOutputStream fs = null;

            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            // The destination is created before the source is checked, so a missing source leaves
            // an empty file at newPath and raises no error.
            if (!newFile.exists()) {
                newFile.createNewFile();
            }

            if (oldFile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                try {
                    fs = new FileOutputStream(newPath);
                    // Copies in fixed-size chunks, writing only the bytes each read returned.
                    byte[] buffer = new byte[1444];
                    int length;
                    while ((length = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, length);
                    }
                } finally {
                    // The nested finally closes the input stream even if closing the output
                    // throws.
                    try {
                        if (fs != null) {
                            fs.close();
                        }
                    } finally {
                        inStream.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed createNewFile, is printed and swallowed, so
            // callers cannot tell whether the copy happened.
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Always ends with a separator, e.g. <external root>/AgentApp/.
     */
    public static String getAgentAppDir() {
        File absDir = Environment.getExternalStorageDirectory();
        StringBuilder sbStr = new StringBuilder();
        sbStr.append(absDir.getAbsolutePath()).append(File.separator).append(
                "AgentApp").append(File.separator);
        return sbStr.toString();
    }

    /**
     * 本地path，转base64字符串
     * @param path
     * @return
     */
    public static String encodeFileBase64(String path){
        // Blank means null, whitespace or the text "null" as StringUtils.isBlank defines it; those
        // inputs, and missing, non-file or empty files, give an empty string, while a read failure
        // inside encodeBase64 gives null.
        if(StringUtils.isBlank(path)){
            return "";
        }
        File file = new File(path);
        if( !(file.isFile() && file.length() != 0))
            return "";
        String base64 = FileUtils.encodeBase64(file);
        return base64;
    }

    private static boolean isImageFile(String path) {

        // Takes the text after the last dot, lower-cased: "a/B.JPG" gives "jpg"; with no dot
        // lastIndexOf is -1, so the whole lower-cased path is compared.
        String suffix = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();

        if (suffix.equals("jpg") || suffix.equals("png") || suffix.equals("gif")
                || suffix.equals("jpeg") || suffix.equals("bmp")) {

            return true;
        }

        return false;
    }

    public static String getPathFromUri(Context ctx, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        // A URI with no scheme or the file scheme already carries the path; content URIs are
        // resolved through the media DATA column; any other scheme gives null.
        String schemeHead = uri.getScheme();
        if (schemeHead == null) {
            path = uri.getPath();
            return path;
        }
        if ("file".equals(schemeHead)) {
            path = uri.getPath();
            return path;
        }
        if ("content".equals(schemeHead)) {
            ContentResolver cr = ctx.getContentResolver();
            String[] projection = {MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = cr.query(uri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }
            // Only the first row is read; an empty result or a provider without the DATA column
            // leaves path null, and the cursor is closed either way.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (columnIndex > -1) {
                    path = cursor.getString(columnIndex);
                }
            }
            cursor.close();
            return path;
        }
        return null;
    }

    /**
     * Returns false when the path does not exist. For a directory, every child is visited even
     * after a failure, and the result is true only if all of them succeeded; for a file, the
     * result is whether delete succeeded.
     */
    public static boolean deleteRecursively(String path) {
        File rootPath = new File(path);
        boolean deleteSuccess = true;
        if(!rootPath.exists()) {
            return false;
        }
        if(!rootPath.exists()) {
            return deleteSuccess;
        }else{
            if (rootPath.isDirectory()) {
                File files[] = rootPath.listFiles();
                int len = files.length;
                for (int i = 0; i < len; i++) {
                    if (!deleteRecursively(files[i].getPath())) {
                        deleteSuccess = false;
                    }
                }
                return deleteSuccess;
            }else{
                if(rootPath.delete()){
                    return deleteSuccess;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 递归删除文件或文件夹
     *
     * @param file
     */
    public static void deleteFileRecursively(File file) {
        // Deletes depth-first so each directory is empty before its own delete; the results of
        // delete are ignored, and a missing path is only logged.
        if (!file.exists()) {
            Log.v("file", "文件或文件夹不存在");
        } else {
            if (file.isFile()) {
                file.delete();
                return;
            }

            if (file.isDirectory()) {
                File[] childFile = file.listFiles();
                if (childFile == null || childFile.length == 0) {
                    file.delete();
                    return;
                }
                for (File f : childFile) {
                    deleteFileRecursively(f);
                }
                file.delete();
            }
        }
    }


    /**
     * 将未来伙伴图片文件保存到本地临时目录。
     */
    public static void saveTempPhoto(byte[] icon) {
        try{
            // Null arrays and arrays of zero or one byte are ignored.
            if (icon != null && icon.length > 1) {
                File tempDirFile = new File(
                        Environment.getExternalStorageDirectory(),
                        "YD_MARKET_PHOTO_TMP");
                if (!tempDirFile.exists()) {
                    tempDirFile.mkdirs();
                }

                File tempFile = new File(tempDirFile, "futrue_partner.jpg");
                // An existing temp photo is kept as it is, so a newer image passed later does not
                // replace it.
                if (tempFile.exists()) {
                    return;
                }
                tempFile.createNewFile();

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(tempFile);
                    fos.write(icon);
                    fos.close();
                } catch (IOException e) {
                    // Write failures are logged and not rethrown; a failure creating the file
                    // reaches the outer catch and is printed.
                    LogUtils.error(e.toString());
                }finally{
                    if(fos != null){
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
