/*
 * Opens the app.db database through SQLiteOpenHelper at schema version 1. When the file does not
 * exist yet, onCreate builds six tables by calling each migration class's create method, and
 * onUpgrade is empty, so an existing version 1 file is used as it is. DatabaseManager holds one
 * instance of this class and decides when it is opened and closed.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.migrations.CategoryChildMigration;
import app.db.migrations.CategoryMigration;
import app.db.migrations.ChannelMigration;
import app.db.migrations.SeriesChannelNameMigration;
import app.db.migrations.SeriesMigration;
import app.db.migrations.WebUrlSeriesMigration;

/**
 * 应用数据库；首次打开时按全新安装的结构建表。
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static final String NAME = "app.db";
    private static final int VERSION = 1;

    public AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ChannelMigration.createChannelTable(db);
        SeriesMigration.createSeriesTable(db);
        SeriesChannelNameMigration.createSeriesChannelNameTable(db);
        CategoryMigration.createCategoryTable(db);
        CategoryChildMigration.createCategoryChildTable(db);
        WebUrlSeriesMigration.createWebUrlSeriesTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
