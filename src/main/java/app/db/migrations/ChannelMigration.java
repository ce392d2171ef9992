/*
 * Defines the channel table and the steps that add its later columns one group at a time. Two
 * private string builders produce the full CREATE statement and its index, so the Android
 * SQLiteDatabase and the SQLCipher database get identical SQL. Every column added by an add method
 * already appears in the full CREATE, so the add methods apply only to a channel table that lacks
 * them. The plain add groups do not overlap, so each must run exactly once. Two groups have
 * SQLCipher twins that run the same statements.
 */
package app.db.migrations;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 频道表的建表与字段补齐。
 */
public class ChannelMigration {
    public static void createChannelTable(SQLiteDatabase db) {
        db.execSQL(buildChannelTableSql());
        db.execSQL(buildChannelIndexSql());
    }

    /**
     * SQLCipher's SQLiteDatabase is a distinct type from Android's, hence this separate overload
     * running the same two statements.
     */
    public static void createChannelTableEncrypted(net.sqlcipher.database.SQLiteDatabase encryptedDb) {
        encryptedDb.execSQL(buildChannelTableSql());
        encryptedDb.execSQL(buildChannelIndexSql());
    }

    private static String buildChannelIndexSql() {
        // The key order location, order, id lets a query filter on channel_location and read
        // channels already sorted by channel_order.
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(channel_location,channel_order,channel_id)";
    }

    private static String buildChannelTableSql() {
        // Every column added by the ALTER steps below also appears here, so new installs and
        // upgraded installs end with the same columns; a column added later must go in both
        // places. The company id column is named channel_company, without the _id suffix used
        // elsewhere.
        return "CREATE TABLE channel(" +
                "channel_id INTEGER DEFAULT 0," +
                "channel_company INTEGER DEFAULT 0," +
                "channel_app_id INTEGER DEFAULT 0," +
                "channel_app_identifier TEXT DEFAULT ''," +
                "channel_company_identifier TEXT DEFAULT ''," +
                "channel_name TEXT DEFAULT ''," +
                "channel_show_type INTEGER DEFAULT 0," +
                "channel_show_in_client INTEGER DEFAULT 0," +
                "channel_type INTEGER DEFAULT 0," +
                "channel_order INTEGER DEFAULT 0," +
                "channel_series_id TEXT DEFAULT ''," +
                "channel_location INTEGER DEFAULT 0," +
                "channel_identifier TEXT DEFAULT ''," +
                "channel_page_line_count INTEGER DEFAULT 0," +
                "channel_second_name TEXT DEFAULT ''," +
                "channel_inside_split INTEGER DEFAULT 0," +
                "channel_top_split_phone INTEGER DEFAULT 0," +
                "channel_top_split_pad INTEGER DEFAULT 0," +
                "channel_top_split_pad_land INTEGER DEFAULT 0," +
                "channel_inside_split_phone INTEGER DEFAULT 0," +
                "channel_inside_split_pad INTEGER DEFAULT 0," +
                "channel_inside_split_pad_land INTEGER DEFAULT 0," +
                "view_count INTEGER DEFAULT 0," +
                "view_count_status INTEGER DEFAULT 0," +
                "channel_show_style INTEGER DEFAULT 0," +
                "in_page INTEGER DEFAULT 0," +
                "top_split INTEGER DEFAULT 0," +
                "model_pc INTEGER DEFAULT 0," +
                "model_phone INTEGER DEFAULT 0," +
                "color_phone INTEGER DEFAULT 0," +
                "picture_position INTEGER DEFAULT 0," +
                "logo_phone TEXT DEFAULT ''," +
                "channel_org_id INTEGER DEFAULT 0," +
                "channel_bg_img TEXT DEFAULT ''," +
                "channel_logo TEXT DEFAULT ''," +
                "channel_bg_color INTEGER DEFAULT 0," +
                "channel_view_style INTEGER DEFAULT 0," +
                "channel_cover_radius INTEGER DEFAULT 0," +
                "channel_slide_style INTEGER DEFAULT 0," +
                "channel_json TEXT DEFAULT ''" +
                ")";
    }

    /**
     * ALTER TABLE ADD fails on a column that already exists, so this and every other add method
     * throws if called on a table made by createChannelTable.
     */
    public static void addChannelPageLineCount(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * These are six separate statements. If one throws, the earlier ones stay applied unless the
     * caller runs this inside a transaction, and a rerun then fails on the first column that
     * already exists.
     */
    public static void addPageAndModelColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD top_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD model_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD color_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD logo_phone TEXT DEFAULT ''");
    }

    public static void addPicturePosition(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD picture_position INTEGER DEFAULT 0");
    }

    public static void addOrgAndBackgroundColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    public static void addViewAndSlideColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }

    public static void addSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    public static void addChannelJson(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_json TEXT DEFAULT ''");
    }

    /**
     * Besides the three inside-split columns, this group also adds view_count, view_count_status
     * and channel_show_style.
     */
    public static void addInsideSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_inside_split_pad_land INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD channel_show_style INTEGER DEFAULT 0");
    }

    /**
     * Same three columns as addOrgAndBackgroundColumns, for a SQLCipher database.
     */
    public static void addOrgAndBackgroundColumnsEncrypted(net.sqlcipher.database.SQLiteDatabase encryptedDb) {
        encryptedDb.execSQL("ALTER TABLE channel ADD channel_org_id INTEGER DEFAULT 0");
        encryptedDb.execSQL("ALTER TABLE channel ADD channel_bg_img TEXT DEFAULT ''");
        encryptedDb.execSQL("ALTER TABLE channel ADD channel_logo TEXT DEFAULT ''");
    }

    /**
     * Takes app identifier, company identifier, then company id, which is the reverse of the
     * category migrations' order, so callers must match each signature. Existing rows read these
     * values as defaults. For example, a company id of 7 makes every old row report
     * channel_company 7, while rows in a freshly created table default to 0.
     */
    public static void addCompanyColumns(SQLiteDatabase db, String currentAppIdentifier, String currentCompanyIdentifier, int currentCompanyId) {
        db.execSQL("ALTER TABLE channel ADD channel_company INTEGER  DEFAULT " + currentCompanyId);
        db.execSQL("ALTER TABLE channel ADD channel_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(currentCompanyIdentifier));
        // The app id default is the fixed literal 1459229903, not a parameter; the two text
        // defaults are escaped by sqlEscapeString.
        db.execSQL("ALTER TABLE channel ADD channel_app_id INTEGER  DEFAULT 1459229903");
        db.execSQL("ALTER TABLE channel ADD channel_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(currentAppIdentifier));
    }

    /**
     * Mirrors addViewAndSlideColumns for a SQLCipher database.
     */
    public static void addViewAndSlideColumnsEncrypted(net.sqlcipher.database.SQLiteDatabase encryptedDb) {
        encryptedDb.execSQL("ALTER TABLE channel ADD channel_view_style INTEGER DEFAULT 0");
        encryptedDb.execSQL("ALTER TABLE channel ADD channel_bg_color INTEGER DEFAULT 0");
        encryptedDb.execSQL("ALTER TABLE channel ADD channel_cover_radius INTEGER DEFAULT 0");
        encryptedDb.execSQL("ALTER TABLE channel ADD channel_slide_style INTEGER DEFAULT 0");
    }
}
