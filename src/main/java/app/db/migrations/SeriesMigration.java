/*
 * Creates the series table with its two indexes and adds later columns one at a time for older
 * tables. Every column added by the add methods is present in createSeriesTable, so those methods
 * apply only to a table created before them. The page index is a separate step because it needs
 * series_page_id, which an older table gains only through addSeriesIntroAndPageId.
 */
package app.db.migrations;

import android.database.sqlite.SQLiteDatabase;

/**
 * 系列表的建表与字段补齐。
 */
public class SeriesMigration {
    /**
     * Must run after series_page_id exists; on an older table that means after
     * addSeriesIntroAndPageId, or CREATE INDEX fails on the unknown column.
     */
    public static void createSeriesPageIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(series_page_id)");
    }

    public static void createSeriesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series(" +
                "series_id INTEGER DEFAULT 0," +
                "series_app_id INTEGER DEFAULT 0," +
                "series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0," +
                "series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT ''," +
                "series_short_name TEXT DEFAULT ''," +
                "series_type INTEGER DEFAULT 0," +
                "series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT ''," +
                "series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0," +
                "series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT ''," +
                "series_channel_cover TEXT DEFAULT ''," +
                "series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0," +
                "series_valid_period INTEGER DEFAULT 0," +
                "series_intro TEXT DEFAULT ''," +
                "series_page_id INTEGER DEFAULT 0," +
                "secondary_status INTEGER DEFAULT 0," +
                "cover_show_status INTEGER DEFAULT 0" +
                ")");
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        // Reusing the page index step gives fresh and upgraded tables the same index name and key.
        createSeriesPageIndex(db);
    }

    public static void addSeriesValidPeriod(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSecondaryStatus(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD secondary_status INTEGER DEFAULT 0");
    }

    public static void addCoverShowStatus(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD cover_show_status INTEGER DEFAULT 0");
    }

    /**
     * These are two separate ALTERs. If the second fails, series_intro stays added unless the
     * caller's transaction rolls it back.
     */
    public static void addSeriesIntroAndPageId(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_intro TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE series ADD series_page_id INTEGER DEFAULT 0");
    }

    public static void addSeriesShortName(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD series_short_name TEXT DEFAULT ''");
    }

    public static void addSeriesAppId(SQLiteDatabase db) {
        // Existing rows get the literal 1459229903 as series_app_id, while createSeriesTable
        // defaults the same column to 0.
        db.execSQL("ALTER TABLE series ADD series_app_id INTEGER  DEFAULT 1459229903");
    }
}
