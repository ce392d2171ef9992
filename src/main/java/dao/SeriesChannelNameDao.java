package dao;

import android.database.sqlite.SQLiteDatabase;

import database.AppDatabase;

/**
 * 系列频道名称表的读写。
 */
public class SeriesChannelNameDao {
    /**
     * Rebuilds appId's rows: one per series page whose id is the channel_id of one of appId's
     * channels, naming that channel. Rows of other apps stay.
     */
    public static void syncForApp(AppDatabase database, int appId) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM series_channel_name WHERE target_app_id = ?", new Object[]{appId});
            db.execSQL("INSERT INTO series_channel_name(page_id, target_app_id, name_text) " +
                    "SELECT s.series_page_id, c.channel_app_id, c.channel_name FROM series s " +
                    "JOIN channel c ON c.channel_id = s.series_page_id AND c.channel_app_id = ? " +
                    "GROUP BY s.series_page_id", new Object[]{appId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
