package com.galnovik.common;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.galnovik.common.helper.AdManager;
import com.galnovik.common.helper.ContentsDBHelper;
import com.galnovik.common.helper.ObservingService;
import com.galnovik.common.model.ContentDAO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.List;

/**
 * Starts the app in Robolectric as a new process would: the app's singletons and caches are
 * cleared (Robolectric keeps classes loaded between tests) and the flag that breaks
 * LocalActivityManager in the host is turned off.
 */
public final class AppHost {

    private AppHost() {
    }

    public static void newProcess() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        // Turned off before any activity starts. With it on, LocalActivityManager fails in this
        // host.
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // The names must match these classes' static fields. They are cleared so a start reuses no
        // DAO, ad state, observer or database from an earlier test.
        ReflectionHelpers.setStaticField(ContentDAO.class, "instance", null);
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ObservingService.class, "instance", null);
        ReflectionHelpers.setStaticField(ContentsDBHelper.class, "dbs", null);
        ContentsDBHelper.localizedDBName = null;
    }

    /** Starts MainActivity as the launcher does. */
    public static ActivityController<MainActivity> start() {
        newProcess();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what the start posted, so callers see the finished screens.
        idle();
        return controller;
    }

    /** Runs what the app has posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many databases the process holds open. One that is collected drops out, so compare with <=. */
    public static int openDatabases() {
        int open = 0;
        // getActiveDatabases() is a private static method of SQLiteDatabase, reached through
        // reflection.
        for (SQLiteDatabase db : ReflectionHelpers.<List<SQLiteDatabase>>callStaticMethod(
                SQLiteDatabase.class, "getActiveDatabases")) {
            // Closed databases still on the list are not counted.
            if (db.isOpen()) {
                open++;
            }
        }
        return open;
    }
}
