/*
 * Drives the real app database through DatabaseManager on Robolectric's application. It checks
 * that a fresh install has the same schema as the six create methods, that the series channel name
 * sync rebuilds one app's rows correctly when run twice, and that a failed sync is logged and
 * leaves the manager's open count balanced. Each test opens through the manager and closes in the
 * end, because the count must return to zero.
 */
package app.db.migrations;

import static app.db.migrations.MigrationTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import database.DatabaseManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameSyncTest {
    private static final int APP_ID = 1459229903;

    private DatabaseManager manager;

    @Before
    public void setUp() {
        // Work scheduled on RxJava's io scheduler runs inline on the calling thread, so any of the
        // sync's work that goes through that scheduler has finished when the call returns and the
        // asserts can follow at once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A new manager per test starts with an open count of 0.
        DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        manager = DatabaseManager.getInstance();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void freshInstallHasTheSixTables() {
        SQLiteDatabase expected = SQLiteDatabase.create(null);
        ChannelMigration.createChannelTable(expected);
        SeriesMigration.createSeriesTable(expected);
        SeriesChannelNameMigration.createSeriesChannelNameTable(expected);
        CategoryMigration.createCategoryTable(expected);
        CategoryChildMigration.createCategoryChildTable(expected);
        WebUrlSeriesMigration.createWebUrlSeriesTable(expected);
        String schema = "SELECT sql FROM sqlite_master WHERE name NOT LIKE 'android%' ORDER BY name";
        try {
            List<String> installed = query(manager.openDatabase().getWritableDatabase(), schema);
            // sqlite_master holds tables and indexes, and android_metadata is excluded by the LIKE
            // filter; the entries are compared by name order and by SQL text.
            assertEquals(13, installed.size());
            assertEquals(query(expected, schema), installed);
        } finally {
            manager.closeDatabase();
            expected.close();
        }
    }

    @Test
    public void syncRebuildsOneAppsRowsOnce() {
        SQLiteDatabase db = manager.openDatabase().getWritableDatabase();
        try {
            // Channels 10 and 20 belong to APP_ID and channel 30 to app 7; series page 10 appears
            // twice and page 99 has no channel.
            db.execSQL("INSERT INTO channel(channel_id, channel_app_id, channel_name) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                    new Object[]{10, APP_ID, "News", 20, APP_ID, "Sports", 30, 7, "Other"});
            db.execSQL("INSERT INTO series(series_page_id) VALUES (?), (?), (?), (?), (?)", new Object[]{10, 10, 20, 30, 99});
            // The rows already present are a stale name for page 10 of APP_ID and a row of app 7
            // that the sync must not touch.
            db.execSQL("INSERT INTO series_channel_name VALUES (?, ?, ?), (?, ?, ?)", new Object[]{10, APP_ID, "stale", 30, 7, "kept"});

            SeriesChannelNameMigration.syncSeriesChannelNames();
            // After both runs the expected rows are: 10 with News replacing stale, one row despite
            // the duplicate series, 20 with Sports added, 30 with kept left for app 7, and no row
            // for 99.
            SeriesChannelNameMigration.syncSeriesChannelNames();

            assertEquals(List.of("10 1459229903 News", "20 1459229903 Sports", "30 7 kept"), query(db,
                    "SELECT page_id || ' ' || target_app_id || ' ' || name_text FROM series_channel_name ORDER BY page_id"));
        } finally {
            manager.closeDatabase();
        }
    }

    @Test
    public void failedSyncIsReportedAndClosesTheDatabase() {
        SQLiteDatabase db = manager.openDatabase().getWritableDatabase();
        // Dropping series makes the sync's SQL fail.
        db.execSQL("DROP TABLE series");

        SeriesChannelNameMigration.syncSeriesChannelNames();
        manager.closeDatabase();

        // The database closes only when the count reaches 0, so this shows the failed sync matched
        // its own opens with closes and that the test's single close was the last one.
        assertFalse(db.isOpen());
        assertTrue(ShadowLog.getLogsForTag("ErrorLogger").get(0).throwable instanceof SQLiteException);
    }
}
