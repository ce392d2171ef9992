/*
 * Creates category_new in a full or a legacy shape and brings the legacy shape up to the full one.
 * The legacy table lacks the pad and phone cover columns and the four company and app columns.
 * addCoverPadAndPhoneColumns and addCompanyColumns add exactly those, so legacy followed by both
 * yields the full column set, with the new columns at the end. The two create methods share table
 * and index names, so only one of them can run on a given database.
 */
package app.db.migrations;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 分类表的建表与旧结构兼容迁移。
 */
public class CategoryMigration {
    public static void createCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" +
                "category_id INTEGER DEFAULT 0," +
                "category_company_id INTEGER DEFAULT 0," +
                "category_company_identifier TEXT DEFAULT ''," +
                "category_app_id INTEGER DEFAULT 0," +
                "category_app_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''," +
                "category_cover_pad TEXT DEFAULT ''," +
                "category_cover_phone TEXT DEFAULT ''" +
                ")");
        // The key order is id, channel, order, so a lookup must fix category_id to use this index;
        // within one id and channel, the index keeps rows in category_order.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)");
    }

    public static void createLegacyCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" +
                "category_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(category_id,category_channel_id,category_order)");
    }

    /**
     * Both columns already exist in createCategoryTable, so this applies only to a legacy table;
     * running it twice throws on the duplicate column.
     */
    public static void addCoverPadAndPhoneColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE category_new ADD category_cover_pad TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE category_new ADD category_cover_phone TEXT DEFAULT ''");
    }

    /**
     * Parameters are company id, company identifier, app identifier, in that order;
     * ChannelMigration.addCompanyColumns takes the same values in a different order. Existing rows
     * pick up these values as defaults, where a fresh table would hold 0 and ''. The app id
     * default is the fixed literal 1459229903.
     */
    public static void addCompanyColumns(SQLiteDatabase db, int currentCompanyId, String currentCompanyIdentifier, String currentAppIdentifier) {
        db.execSQL("ALTER TABLE category_new ADD category_company_id INTEGER  DEFAULT " + currentCompanyId);
        db.execSQL("ALTER TABLE category_new ADD category_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(currentCompanyIdentifier));
        db.execSQL("ALTER TABLE category_new ADD category_app_id INTEGER  DEFAULT 1459229903");
        db.execSQL("ALTER TABLE category_new ADD category_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(currentAppIdentifier));
    }
}
