/*
 * A custom runner catches any failure while Robolectric creates the application, reports it, and
 * records it in a JVM-wide system property. launch checks that property before doing anything
 * else. launch then resolves the launcher activity and walks a chain of screens: it builds each
 * activity, runs its pending main-looper work, prints its visible texts, and follows the first
 * activity it started. The walk stops at an implicit intent, a screen that starts nothing, an
 * exception, or the screen limit, and the last screen built is drawn to a PNG.
 */
package com.obdavex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone's launcher does: Robolectric creates the application that the
 * manifest names, then the MAIN/LAUNCHER activity; each activity that a screen starts is
 * followed in turn. Prints each screen reached, or the exception and line where the app stops,
 * and saves a picture of the last screen as target/last-screen.png.
 * Not part of the test run: `mvn test -Dtest=LaunchApp` (see README.md).
 */
@RunWith(LaunchApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * A system property is visible from both the runner and the test method, so it carries the
     * startup failure between them.
     */
    private static final String START_FAILED = "launchapp.startFailed";
    /**
     * Stops a chain of screens that keep starting one another from running forever.
     */
    private static final int MAX_SCREENS = 12;

    /** Lets the run go on to report an exception thrown while the application is created. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /**
         * Robolectric creates the application inside beforeTest. Catching here keeps the test
         * method running, so launch prints its STOPPED line instead of the run aborting in setup.
         */
        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            try {
                super.beforeTest(sandbox, method, bootstrappedMethod);
            } catch (Throwable e) {
                System.setProperty(START_FAILED, "true");
                report("the application", e);
            }
        }
    }

    @Test
    public void launch() throws Exception {
        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        if (Boolean.getBoolean(START_FAILED)) {
            System.out.println("STOPPED before any screen: the application did not start.");
            return;
        }
        System.out.println("APPLICATION: " + RuntimeEnvironment.getApplication().getClass().getName() + " created");
        // Limiting the query to the app's own package keeps launcher activities of other packages
        // out of the result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("STOPPED: the manifest names no MAIN/LAUNCHER activity.");
            return;
        }
        // Takes the first match only; setComponent makes the intent explicit and returns the same
        // intent object.
        Intent next = main.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
        Activity last = null;
        for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++) {
            // An intent with no component is implicit, for example one that opens a browser. No
            // class from the app can be built for it, so the walk ends.
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            if (name == null) {
                System.out.println("LEAVES the app with " + next);
                break;
            }
            Activity activity;
            try {
                // asSubclass throws ClassCastException for a class that is not an Activity; that
                // is reported like any other failure to start.
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                // setup() runs the activity through create, start, resume and making it visible.
                // Idling the main looper for up to 10 seconds of looper time then runs posted or
                // delayed work, such as a splash timer, before the next started activity is read.
                activity = Robolectric.buildActivity(type, next).setup().get();
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            } catch (Throwable e) {
                report(name, e);
                break;
            }
            last = activity;
            System.out.println("SCREEN " + screen + ": " + name + (activity.isFinishing() ? " (finishing)" : ""));
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println("  texts: " + texts);
            // Takes the earliest activity this screen started and removes it from the queue; only
            // that one is followed.
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                System.out.println("STAYS on " + name);
            }
        }
        if (last != null) {
            savePicture(last);
        }
    }

    /**
     * Walks the cause chain to its deepest exception. The check against itself stops a cause that
     * points to its own exception from looping.
     */
    static void report(String where, Throwable e) {
        Throwable root = e;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        String line = "";
        // Prints the first stack frame inside com.obdavex, the app's own line where it stopped. If
        // there is none, only the exception is printed.
        for (StackTraceElement frame : root.getStackTrace()) {
            if (frame.getClassName().startsWith("com.obdavex")) {
                line = " at " + frame;
                break;
            }
        }
        System.out.println("STOPPED in " + where + ": " + root + line);
        e.printStackTrace(System.out);
    }

    /**
     * Depth-first, in child order, so texts come out in layout order.
     */
    private static void collectTexts(View view, List<String> texts) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their labels and contents are collected too.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void savePicture(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that has not been laid out has width and height 0, so a 320×480 canvas is used
        // instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File file = new File("target/last-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PICTURE of the last screen: " + file.getAbsolutePath());
    }
}
