package com.cytaren.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.ApiFactory;
import com.cytaren.android.service.CytarenService;
import stub.CytarenStubServer;

/**
 * The start command: starts the stand-in server from stubs/, points the app at it and runs the app
 * under Robolectric from its manifest (the Application, then the launcher activity and whatever it
 * starts), prints the visible text of the screen and saves a PNG of it under target/.
 *   mvn -q test-compile exec:exec@run-app
 * Robolectric records started activities and services instead of running them; the static methods
 * here do that part of a device's host, for this command and for the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    public static void main(String[] args) throws Exception {
        CytarenStubServer server = new CytarenStubServer(0, true);
        server.start();
        System.setProperty(ApiFactory.HOST_PROPERTY, server.baseUrl());
        Result result = new JUnitCore().run(RunApp.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println(visibleText(screen));
        System.out.println("png: " + savePng(screen, "start.png"));
    }

    /** The stand-in server for one test: started, with the app pointed at it, before the test and stopped after. */
    public static class StandIn extends ExternalResource {
        private CytarenStubServer server;

        @Override
        protected void before() throws Exception {
            server = new CytarenStubServer(0, true);
            server.start();
            System.setProperty(ApiFactory.HOST_PROPERTY, server.baseUrl());
        }

        @Override
        protected void after() {
            server.stop();
        }

        public String baseUrl() {
            return server.baseUrl();
        }
    }

    /** Starts the manifest's launcher activity and follows the activities it starts. */
    public static Activity launch() {
        // The host binds the app's own services (the media session controller's), as a device does.
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(Robolectric.buildActivity(MainActivity.class, launcher).setup().get());
    }

    /** Runs the host's queue, then shows the last activity started, if any, in place of this one. */
    public static Activity follow(Activity activity) {
        run(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {

            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            run(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app work for the given time: hands started service intents to CytarenService,
     * runs the main looper and waits for background threads, until nothing is left to do.
     */
    public static void run(Duration time) {
        run(time, () -> false);
    }

    /** As run(time), but stops as soon as the condition holds. */
    public static void run(Duration time, BooleanSupplier done) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + time.toMillis();
        do {
            Intent service = app.getNextStartedService();
            while (service != null) {
                if (service.getComponent() != null
                        && CytarenService.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(CytarenService.class, service).create().startCommand(0, 1);
                }
                service = app.getNextStartedService();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Fills the sign-in (or sign-up) form of the login screen and sends it. */
    public static Activity signIn(Activity login, String password) {
        return send(login, R.id.show_login_button, "reader@example.com", password);
    }

    public static Activity send(Activity login, int modeButton, String email, String password) {
        login.findViewById(modeButton).performClick();
        RunApp.run(Duration.ofMillis(600));
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        TextInputLayout passwordLayout = login.findViewById(R.id.login_password_layout);
        RunApp.run(Duration.ofSeconds(10),
                () -> passwordLayout.getError() != null || shadowOf(login).peekNextStartedActivity() != null);
        return RunApp.follow(login);
    }

    /** The launcher on a fresh install, signed in through the sign-in screen, after the first sync. */
    public static Activity signedIn() {
        Activity main = signIn(RunApp.launch(), "secret");
        RunApp.run(Duration.ofSeconds(10), () -> titles(main).size() == 2);
        return main;
    }

    /** Taps the row that shows the text, as a finger would: the nearest view that takes clicks. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** As tap(activity, text), in a view tree of its own (a dialog's or a sheet's window). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        RunApp.run(Duration.ofSeconds(1));
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the main list's row with the title once its article is stored, and returns the screen that opens. */
    public static Activity openArticle(Activity main, String title) {
        RunApp.run(Duration.ofSeconds(30), () -> downloadStatus(main, title) > 1);
        return tapRow(main, title);
    }

    /** Taps the main list's row with the title, as its list then shows it, and returns the screen that opens. */
    public static Activity tapRow(Activity main, String title) {
        View row = row(main, title);
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return follow(main);
    }

    /** The main list's row with the title, once the list shows the row as stored. */
    public static View row(Activity main, String title) {
        // The list's loader throttles its reloads to one in 20 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        RunApp.run(Duration.ofSeconds(5), () -> listedAsStored(main, title));
        View row = find(main.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static boolean listedAsStored(Activity main, String title) {
        View row = find(main.getWindow().getDecorView(), title);
        while (row != null && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        if (row == null) {
            return false;
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        android.database.Cursor listed = (android.database.Cursor) list.getItemAtPosition(list.getPositionForView(row));
        try (android.database.Cursor stored = main.getContentResolver().query(
                com.cytaren.android.provider.BookmarkProvider.CONTENT_URI, new String[] {"download_status", "category"},
                "title = ?", new String[] {title}, null)) {
            return stored.moveToFirst() && listed.getInt(listed.getColumnIndex("download_status")) == stored.getInt(0)
                    && listed.getInt(listed.getColumnIndex("category")) == stored.getInt(1);
        }
    }

    /** Presses back on the activity and does the host's part: pauses, stops and destroys it. */
    public static void leave(Activity activity) {
        activity.onBackPressed();
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnStop(activity);
        host.callActivityOnDestroy(activity);
        run(Duration.ofMillis(300));
    }

    /** The stored row's download_status (1 downloading, 2 stored, 3 failed), or -1 for no row. */
    public static int downloadStatus(Activity main, String title) {
        try (android.database.Cursor c = main.getContentResolver().query(
                com.cytaren.android.provider.BookmarkProvider.CONTENT_URI, new String[] {"download_status"},
                "title = ?", new String[] {title}, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    /** The list's bookmark titles that the screen shows, in their order. */
    public static List<String> titles(Activity main) {
        List<String> titles = new ArrayList<>();
        for (String line : RunApp.visibleText(main.findViewById(R.id.fragment_container)).split("\n")) {
            if (TITLES.contains(line)) {
                titles.add(line);
            }
        }
        return titles;
    }

    private static final List<String> TITLES = Arrays.asList(
            "The Moon and its tides", "Baking a simple bread", "Meeting notes", "A short walk", "An old story");

    /** The text of every shown TextView on the activity's window, a line each. */
    public static String visibleText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    public static String visibleText(View root) {
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    public static File savePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
