/*
 * A process-wide uncaught-exception handler kept as one static instance. install must run first:
 * it stores the Context and the previous default handler, then registers this object. On a crash,
 * uncaughtException shows a toast and starts an intent on a separate looper thread. Meanwhile it
 * fills deviceInfo, writes that data and the full cause chain to a timestamped file under the
 * app's external files directory, waits, then hands the exception to the previous handler.
 */
package com.obdavex.Utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.obdavex.StringDecoder;
import com.obdavex.config.LocaleStrings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String logTag = com.obdavex.StringDecoder.decrypt("");

    /**
     * Created eagerly when the class loads. The lint suppression covers the Context this static
     * object holds for as long as the class stays loaded.
     */
    @SuppressLint("StaticFieldLeak")
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Rows written at the top of each crash log. It is filled only inside uncaughtException, so it
     * is empty before the first crash.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat(com.obdavex.StringDecoder.decrypt(""));

    private CrashHandler() {
    }

    /**
     * Adds the version name, using a decoded default when versionName is null, and the version
     * code, then each field declared on Build keyed by its field name.
     */
    private void collectDeviceInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName == null ? StringDecoder.decrypt("") : packageInfo.versionName;
                String versionCode = "" + packageInfo.versionCode;
                deviceInfo.put(StringDecoder.decrypt(""), versionName);
                deviceInfo.put(StringDecoder.decrypt(""), versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            StringDecoder.decrypt("");
        }

        Field[] fields = Build.class.getDeclaredFields();
        for(Field field : fields) {
            try {
                field.setAccessible(true);
                // field.get(null) succeeds only for static fields. An instance field, or a null
                // value hitting toString, throws and is skipped by the catch.
                deviceInfo.put(field.getName(), field.get(null).toString());
                String value = field.getName() + StringDecoder.decrypt("") + field.get(null);
            } catch (Exception e) {
                StringDecoder.decrypt("");
            }
        }
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Builds a single text block: one line per deviceInfo entry, a blank line, then the stack
     * traces.
     */
    private void saveCrashLog(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append(StringDecoder.decrypt("")).append(value).append("\n");
        }
        sb.append("\n");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        // Prints the trace once per cause. For an A caused by B, this gives A's trace, which
        // already lists B, followed by B's trace again.
        do {
            throwable.printStackTrace(printWriter);
            throwable = throwable.getCause();
        } while(throwable != null);

        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        try {
            String time = dateFormat.format(new Date());
            String fileName = time + StringDecoder.decrypt("");
            // Writes only when the external storage state equals the decoded string; otherwise no
            // log is saved.
            String state = Environment.getExternalStorageState();
            if(state.equals(StringDecoder.decrypt(""))) {
                String path = this.context.getExternalFilesDir(StringDecoder.decrypt("")).getPath();
                File dir = new File(path);
                // The log directory is wiped before each write, so at most the newest crash file
                // remains there.
                if(dir.exists()) {
                    FileUtil.deleteRecursively(dir);
                }

                dir.mkdirs();
                File file = new File(path, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                fos.close();
            }

        } catch (Exception e) {
            StringDecoder.decrypt("");
        }
    }

    /**
     * Must run before any crash, because uncaughtException relies on the context and
     * defaultHandler stored here.
     */
    public void install(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Toast needs a Looper, so a new thread prepares one and then calls Looper.loop, which
        // keeps that thread alive long enough for the toast and the intent to be handled.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, StringDecoder.decrypt(""), Toast.LENGTH_LONG).show();
                try {
                    Intent intent = new Intent();
                    intent.setAction(StringDecoder.decrypt(""));
                    intent.setData(Uri.parse(LocaleStrings.getPrimaryUrl()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                Looper.loop();
            }
        }.start();

        collectDeviceInfo(context);
        saveCrashLog(e);

        try {
            // The three-second pause gives the UI thread started above time to act before control
            // passes to the previous handler.
            Thread.sleep(3000L);
        } catch (InterruptedException ex) {
            StringDecoder.decrypt("");
        }

        defaultHandler.uncaughtException(t, e);
    }
}
