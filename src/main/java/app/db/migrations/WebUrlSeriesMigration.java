/*
 * Creates rel_web_url_series in its full or legacy shape. The legacy table lacks app_id and
 * series_secondary_status, which addWebUrlSeriesColumns adds, so legacy plus add matches the full
 * column set. Both shapes default app_id to the same literal 1459229903.
 */
package app.db.migrations;

import android.database.sqlite.SQLiteDatabase;

/**
 * 网址书关联表的建表与字段补齐。
 */
public class WebUrlSeriesMigration {
    public static void createWebUrlSeriesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0," +
                "series_secondary_status INTEGER DEFAULT 0," +
                "app_id INTEGER  DEFAULT 1459229903" +
                ")");
        // The index covers web_url_id, series_id, service_id and service_type in that order but
        // not web_order, so sorting by web_order gets no help from it.
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    public static void createLegacyWebUrlSeriesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +
                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0" +
                ")");
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(web_url_id,series_id,service_id,service_type)");
    }

    /**
     * Throws on a duplicate column if run on a table from createWebUrlSeriesTable. Both create
     * methods share the table and index names, so only one of them can run.
     */
    public static void addWebUrlSeriesColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE rel_web_url_series ADD app_id INTEGER DEFAULT 1459229903");
        db.execSQL("ALTER TABLE rel_web_url_series ADD series_secondary_status INTEGER DEFAULT 0");
    }
}
