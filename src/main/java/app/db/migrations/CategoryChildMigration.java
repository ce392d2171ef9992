/*
 * Builds the category_child_new table in one of two shapes and upgrades the older shape in place.
 * createCategoryChildTable makes the full twelve-column table. createLegacyCategoryChildTable
 * makes the eight-column table without the company and app columns. addCategoryChildColumns then
 * adds exactly those four, so legacy plus add gives the same column set, with the added ones at
 * the end. Both create methods use the same table and index names without IF NOT EXISTS, so only
 * one of them can run against a database.
 */
package app.db.migrations;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 子分类表的建表与旧结构兼容迁移。
 */
public class CategoryChildMigration {
    public static void createCategoryChildTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_child_app_id INTEGER DEFAULT 0," +
                "category_child_app_identifier TEXT DEFAULT ''," +
                "category_child_company_id INTEGER DEFAULT 0," +
                "category_child_company_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        // The key order is child id, channel, parent, order, so a lookup must fix
        // category_child_id to use this index; a query on category_parent_id alone cannot use it.
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    public static void createLegacyCategoryChildTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(category_child_id,category_channel_id,category_parent_id,category_order)");
    }

    /**
     * Each ALTER runs as its own statement and throws if the column already exists, so this must
     * run once, on a table from createLegacyCategoryChildTable. Existing rows read the new
     * DEFAULT, so they are stamped with the current company and app values; in a fresh table these
     * columns default to 0 or ''.
     */
    public static void addCategoryChildColumns(SQLiteDatabase db, int currentCompanyId, String currentCompanyIdentifier, String currentAppIdentifier) {
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_id INTEGER  DEFAULT " + currentCompanyId);
        // sqlEscapeString wraps the text in single quotes and doubles embedded quotes, so ab'c
        // becomes 'ab''c' and stays one literal; the int id above needs no quoting.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_company_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(currentCompanyIdentifier));
        // The app id default is the fixed literal 1459229903, not a parameter.
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_id INTEGER  DEFAULT 1459229903");
        db.execSQL("ALTER TABLE category_child_new ADD category_child_app_identifier TEXT  DEFAULT " + DatabaseUtils.sqlEscapeString(currentAppIdentifier));
    }
}
