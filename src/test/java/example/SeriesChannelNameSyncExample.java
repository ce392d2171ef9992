/*
 * Fills three channels, two for app 1459229903 and one for app 42, and four series pointing at
 * them, then starts the series channel name sync and prints the table. No trampoline scheduler is
 * installed here, so the sync may finish on another thread. The loop therefore waits for rows
 * before reading them.
 */
package example;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.migrations.SeriesChannelNameMigration;
import database.DatabaseManager;

/**
 * Example of the background series channel name sync, with Robolectric as its Android host:
 * mvn -q test -Dtest=SeriesChannelNameSyncExample
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesChannelNameSyncExample {
    @Test
    public void run() throws InterruptedException {
        DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase().getWritableDatabase();
        try {
            db.execSQL("INSERT INTO channel(channel_id, channel_app_id, channel_name) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                    new Object[]{1, 1459229903, "Front page", 2, 1459229903, "Travel", 3, 42, "Elsewhere"});
            db.execSQL("INSERT INTO series(series_id, series_page_id, series_name) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                    new Object[]{100, 1, "Morning news", 101, 2, "Road trips", 102, 2, "Island guides", 103, 3, "Other app"});

            SeriesChannelNameMigration.syncSeriesChannelNames();
            // The loop checks the row count before each 50 ms sleep and stops at the first row,
            // for at most 100 rounds, about 5 seconds; if none appear, only the header is printed.
            for (int i = 0; i < 100 && DatabaseUtils.queryNumEntries(db, "series_channel_name") == 0; i++) {
                Thread.sleep(50);
            }

            try (Cursor rows = db.rawQuery("SELECT page_id, target_app_id, name_text FROM series_channel_name ORDER BY page_id", null)) {
                System.out.println("page_id | target_app_id | name_text");
                while (rows.moveToNext()) {
                    System.out.println(rows.getInt(0) + " | " + rows.getInt(1) + " | " + rows.getString(2));
                }
            }
        } finally {
            // The close in finally balances the openDatabase call even if an insert or the wait
            // throws.
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
