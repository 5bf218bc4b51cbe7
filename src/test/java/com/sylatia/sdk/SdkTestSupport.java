/*
 * A JUnit rule that gives each SDK test a fresh SDKServiceBroker, an SdkServer on port 8765 and a
 * RunnerActivity as the game screen. init wraps Sylatia.init and counts the two plugin callbacks
 * in ready and stateChanges. event polls the server's recorded events by name. Two static helpers
 * make the master app look installed or its user look paid. before must have run before init,
 * which uses the application and activity it sets.
 */
package com.sylatia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.sylatia.sdk.model.SDKServiceBroker;
import com.veldeza.ironsnoutsteamed.RunnerActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import sdkserver.SdkServer;
import testsupport.TestSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK as a game starts it, against the SDK server stand-in, with a fresh broker for each test.
 */
class SdkTestSupport extends ExternalResource {
    static final String PACKAGE = "com.veldeza.ironsnoutsteamed";
    static final String KEY = "demo-sdk-key";

    SdkServer server;
    Application app;
    Activity game;
    /**
     * Counts of pluginReady and pluginStateChanged calls, compared by tests to expected totals
     * such as one ready.
     */
    int ready;
    int stateChanges;

    @Override
    protected void before() throws IOException {
        // Clearing the singleton by reflection makes each test build a new broker instead of
        // reusing the last one; mIsActive is set to true before any init.
        TestSupport.setStatic(SDKServiceBroker.class, "INSTANCE", null);
        TestSupport.setStatic(SDKServiceBroker.class, "mIsActive", true);
        server = SdkServer.start(8765);
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(RunnerActivity.class).setup().get();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Sylatia.init as a game calls it; returns once pluginReady came. */
    SdkTestSupport init(long trial, String key) {
        Sylatia.init(app, game, trial, Sylatia.BENEFIT_NOTIFICATION_FREQUENCY_EVERY_DAY, "1.0", key, PACKAGE, new PluginCallback() {
            @Override
            public void pluginReady() {
                ready++;
            }

            @Override
            public void pluginStateChanged() {
                stateChanges++;
            }
        });
        // Returns only after the first pluginReady, whether init succeeded or failed; any later
        // ready is still counted.
        TestSupport.waitUntil(() -> ready > 0);
        return this;
    }

    /** Waits for an event of that name at the server; returns its JSON. */
    String event(String name) {
        String[] found = new String[1];
        TestSupport.waitUntil(() -> {
            // Rescans the whole list on each poll and keeps the last match, so repeated events of
            // one name give the newest; matching is a substring test on the customEvent field.
            for (String event : server.events) {
                if (event.contains("\"customEvent\":\"" + name + "\"")) {
                    found[0] = event;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void installMasterApp(Application app) {
        ComponentName main = new ComponentName("com.multiscription.app", "com.multiscription.app.MainActivity");
        // Registers a MAIN/LAUNCHER activity for the package so the package manager resolves a
        // launch intent for it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter("android.intent.action.MAIN");
        launcher.addCategory("android.intent.category.LAUNCHER");
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        } catch (Exception e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    /** The master app's user provider, where only a test may say that the user has paid. */
    static void registerPaidUser() {
        // The authority com.sylatia.app routes SDK queries to that provider onto PaidUserProvider.
        Robolectric.buildContentProvider(PaidUserProvider.class).create("com.sylatia.app");
    }

    public static class PaidUserProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One row whose access column is true; every query gets this row, whatever its
            // arguments.
            MatrixCursor cursor = new MatrixCursor(new String[] {"authtoken", "access", "time", "userid", "familyid"});
            cursor.addRow(new Object[] {"token", "true", 0L, "user-1", "family-1"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are not used by these tests and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
