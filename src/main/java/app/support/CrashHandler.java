/*
 * Catches uncaught exceptions across the process, writes a crash report and then ends the process.
 * init stores the context and installs the handler as the default for all threads. When a crash
 * arrives, version and device details are gathered into a map and combined with the stack traces
 * into one text. That text is written to a timestamped file if external storage is mounted, and
 * then the process is killed.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import agent.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashHandler.class.getSimpleName();
    private Context appContext; //程序的Context对象
    /**
     * Filled only during a crash; because it is a HashMap, the order of lines in the report is not
     * fixed.
     */
    private Map<String, String> deviceInfo = new HashMap<>();   //用来存储设备信息和异常信息
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());    //用于格式化日期,作为日志文件名的一部分
    private static CrashHandler instance;

    /**
     * 获取CrashHandler实例
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 收集设备参数信息
     */
    private void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null version name is stored as the text null.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only drops the version entries; the Build fields are still
            // collected.
            Log.e(TAG, "an error occured when collect package info", e);
        }
        // Reads every static field of Build by reflection. get(null) fails for a non-static field,
        // and toString fails for a null value; in either case only that field is logged and
        // skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        //收集设备参数信息
        collectDeviceInfo(appContext);
        //保存日志文件 
        saveCrashLog(ex);
        // The process ends here without handing the exception to any previously installed default
        // handler.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void init(Context context) {
        appContext = context;
        // Until init runs, appContext is null and the handler is not installed.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 保存错误日志
     */
    private String saveCrashLog(Throwable ex) {

        StringBuilder sb = new StringBuilder();
        // The report starts with one key=value line per collected entry, followed by the trace
        // text.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        //从Throwable中获取错误栈信息
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Each cause in the chain also has its own trace written after the top exception's trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        //如果外部存储已挂载，保存日志到文件
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Example: a crash yields crash-<date-time>-<epoch millis>.log, and the milliseconds
            // keep names distinct within the same second.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = FileUtils.getDirectory("crash");
                if (path == null) {
                    return null;
                }
                File dir = new File(path);
                // The directory string is joined directly to the file name, so it must end with a
                // separator for the file to land inside that directory.
                File file = new File(path + fileName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!file.exists()) {
                    FileOutputStream fos = new FileOutputStream(path + fileName);
                    try {
                        fos.write(sb.toString().getBytes());
                    } finally {
                        fos.close();
                    }
                }
            }
            // The name is returned even when storage is not mounted and nothing was written; null
            // means no crash directory was available or the write failed.
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error while writing file...", e);
        }
        return null;
    }
}
