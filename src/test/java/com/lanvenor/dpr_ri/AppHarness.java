package com.lanvenor.dpr_ri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.view.activity.MainActivity;
import com.lanvenor.dpr_ri.view.activity.ScreenBeforeSplashActivity;
import com.lanvenor.dpr_ri.view.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import contentserver.ContentServer;
import io.realm.Realm;

/**
 * The host's part that Robolectric leaves out: the stand-in content server, the launcher start, and
 * running the main looper and the app's background work until the app settles.
 */
public final class AppHarness {

    private static ContentServer server;

    private AppHarness() {
    }

    /**
     * Starts the stand-in content server once per JVM and points the app at it. The base URL is
     * read when BaseAPI loads, so this runs before any screen.
     */
    public static synchronized String server() {
        if (server == null) {
            server = ContentServer.start(0);
            System.setProperty("dpr.base.url", server.baseUrl());
        }
        return server.baseUrl();
    }

    /** Stops the stand-in server, so that the app's requests fail until serverUp(). */
    public static synchronized void serverDown() {
        server();
        server.stop();
    }

    /** Starts the stand-in server again on the same port. */
    public static synchronized void serverUp() {
        server = ContentServer.start(server.port());
    }

    /** Runs the main looper, with the background threads going on, until done holds. */
    public static void settle(BooleanSupplier done) {
        settle("the app did not settle", done);
    }

    /** As settle, failing with the given message when the app does not get there. */
    public static void settle(String failure, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The clock moves as well, so that delayed messages (Picasso batches its results) come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail(failure);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts, checks its class, and creates it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        settle(expected.getSimpleName() + " was not started", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Taps a view and lets the app settle. */
    public static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches the app as the launcher does: the first start loads the settings once the storage
     * permission is allowed, then the onboarding pager, Skip, the home preload and MainActivity.
     */
    public static MainActivity start() {
        server();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the permission dialog
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            splash.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        ScreenBeforeSplashActivity onboarding = next(ScreenBeforeSplashActivity.class);
        tap(onboarding.findViewById(R.id.skip));
        next(SplashActivity.class);
        return next(MainActivity.class);
    }

    /** Runs start with no settings row stored, as on a fresh install, then puts the row back. */
    public static <T> T withoutSettings(Supplier<T> start) throws ReflectiveOperationException {
        Field storeField = Realm.class.getDeclaredField("STORE");
        storeField.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, List<Object>> store = (Map<Class<?>, List<Object>>) storeField.get(null);
        List<Object> settings = store.put(ModelSetting.class, new ArrayList<>());
        try {
            return start.get();
        } finally {
            store.put(ModelSetting.class, settings);
        }
    }

    /** The texts of the visible TextViews under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
