/*
 * Creates the series_channel_name table and starts a background sync of its content.
 * syncSeriesChannelNames returns at once. On an io scheduler thread, syncChannelName opens the
 * shared database, calls the DAO sync for the fixed app id 1459229903, reports any exception and
 * closes the database.
 */
package app.db.migrations;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import dao.SeriesChannelNameDao;
import database.AppDatabase;
import database.DatabaseManager;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.schedulers.Schedulers;
import log.ErrorLogger;

/**
 * 系列频道名称表的建表与同步。
 */
public class SeriesChannelNameMigration {
    public static void createSeriesChannelNameTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(" +
                "page_id INTEGER DEFAULT 0," +
                "target_app_id INTEGER DEFAULT 0," +
                "name_text TEXT DEFAULT ''" +
                ")");
        // The index on (page_id, target_app_id) serves lookups by page alone or by page and target
        // app together.
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(page_id,target_app_id)");
    }

    private static void syncChannelName(CompletableEmitter emitter) {
        AppDatabase database = DatabaseManager.getInstance().openDatabase();
        try {
            // Exceptions from the sync are caught and reported here, so they do not reach the
            // subscriber's error handler.
            SeriesChannelNameDao.syncForApp(database, 1459229903);
        } catch (Exception e) {
            ErrorLogger.report(e);
        } finally {
            // The close runs in finally, so it stays paired with the openDatabase call even when
            // the sync throws.
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    private static void emptyAction() {
    }

    /**
     * The Disposable from subscribe is dropped, which the CheckResult lint check would flag.
     * emptyAction serves as the completion callback.
     */
    @SuppressLint("CheckResult")
    public static void syncSeriesChannelNames() {
        Completable.create(emitter -> syncChannelName(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(SeriesChannelNameMigration::emptyAction, ErrorLogger::report);
    }
}
