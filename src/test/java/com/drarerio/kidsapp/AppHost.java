package com.drarerio.kidsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;
import com.drarerio.kidsapp.FrameUtils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: does the host's part, as Android would, for the tests. */
public final class AppHost {

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Answers the Play Store bind with a fresh billing stand-in (unpaid until a test owns). */
    public static BillingStandIn handOverBilling() {
        // itemPurchased is static and outlives a test, so it is reset before every bind.
        MainActivity.itemPurchased = false;
        BillingStandIn billing = new BillingStandIn(app());
        // Robolectric answers any bindService for this component with the given binder, so the
        // app's purchase checks reach this billing object.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        return billing;
    }

    public static MainActivity startMainMenu() {
        // setup runs create, start and resume; idle then runs what those posted to the main
        // looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void writePref(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Only Boolean and String values are supported; any other type fails the String cast.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit writes synchronously, so an activity built right after reads the new value.
        editor.commit();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences(StringUtils.PREFS_NAME, 0);
    }

    /** The intent the app started last, checked to open the given screen. */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        // Takes the oldest intent not yet taken; if nothing was started the intent is null and the
        // next line throws.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the app asked for last, as Android would. */
    public static <T extends Activity> T follow(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
        idle();
        return activity;
    }

    /** Lets background work (downloads, image loads) run until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A 30-second wall-clock limit. Each turn sleeps 10 ms so background threads progress,
        // then moves the main looper's clock 50 ms so delayed posts run too.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idleFor(50);
        }
    }

    private static SQLiteDatabase database() {
        // Flag 0 is read-write without create, so the app must already have copied its database.
        return SQLiteDatabase.openDatabase(app().getDatabasePath("kidsapp.db").getPath(), null, 0);
    }

    /** Changes the app's database as an earlier run of the app would have. */
    public static void updateDb(String sql, Object... args) {
        // Each call opens and closes its own connection, apart from the one DataBaseManager keeps.
        try (SQLiteDatabase db = database()) {
            db.execSQL(sql, args);
        }
    }

    public static String queryString(String sql, String... args) {
        try (SQLiteDatabase db = database(); Cursor cursor = db.rawQuery(sql, args)) {
            // null when no row matches.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
