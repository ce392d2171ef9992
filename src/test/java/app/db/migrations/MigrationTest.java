/*
 * Checks, on in-memory databases, that each table's upgrade path ends with the same columns as a
 * fresh create. Each test builds or writes a legacy schema in one database, applies the upgrade
 * calls in sequence, and compares the result with a fresh create in the other. The series test
 * also compares index SQL, and the channel and rel_web_url_series tests check the values that rows
 * existing before the upgrade receive. The static query helpers are shared with
 * SeriesChannelNameSyncTest.
 */
package app.db.migrations;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    /**
     * SQLiteDatabase.create(null) opens an empty in-memory database, and JUnit builds a new test
     * instance per test, so each test starts with two empty databases.
     */
    private final SQLiteDatabase fresh = SQLiteDatabase.create(null);
    private final SQLiteDatabase upgraded = SQLiteDatabase.create(null);

    @After
    public void closeDatabases() {
        fresh.close();
        upgraded.close();
    }

    /** The first column of each row. */
    static List<String> query(SQLiteDatabase db, String sql, String... args) {
        List<String> values = new ArrayList<>();
        // The try-with-resources closes the cursor even if reading fails; getString(0) reads the
        // first column as text, so every helper returns strings.
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    static List<String> columnsInOrder(SQLiteDatabase db, String table) {
        return query(db, "SELECT name FROM pragma_table_info(?)", table);
    }

    static Set<String> columns(SQLiteDatabase db, String table) {
        // Turning the list into a set ignores column order, so an upgrade that appends columns at
        // the end still matches a fresh table that declares them elsewhere.
        return new HashSet<>(columnsInOrder(db, table));
    }

    static List<String> indexes(SQLiteDatabase db, String table) {
        // Sorting by index name makes the comparison independent of creation order, and matching
        // on tbl_name limits it to one table's indexes.
        return query(db, "SELECT sql FROM sqlite_master WHERE type = 'index' AND tbl_name = ? ORDER BY name", table);
    }

    @Test
    public void channelUpgradeReachesFreshColumnsAndFillsOldRows() {
        ChannelMigration.createChannelTable(fresh);
        // The legacy channel table has nine columns; the row with channel_id 5 exists before the
        // upgrade so the second assert can check what the added columns put into old rows.
        upgraded.execSQL("CREATE TABLE channel(channel_id INTEGER DEFAULT 0,channel_name TEXT DEFAULT ''," +
                "channel_show_type INTEGER DEFAULT 0,channel_show_in_client INTEGER DEFAULT 0,channel_type INTEGER DEFAULT 0," +
                "channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT '',channel_location INTEGER DEFAULT 0," +
                "channel_identifier TEXT DEFAULT '')");
        upgraded.execSQL("INSERT INTO channel(channel_id) VALUES (?)", new Object[]{5});

        ChannelMigration.addChannelPageLineCount(upgraded);
        ChannelMigration.addPageAndModelColumns(upgraded);
        ChannelMigration.addPicturePosition(upgraded);
        ChannelMigration.addOrgAndBackgroundColumns(upgraded);
        ChannelMigration.addViewAndSlideColumns(upgraded);
        ChannelMigration.addSplitColumns(upgraded);
        ChannelMigration.addChannelJson(upgraded);
        ChannelMigration.addInsideSplitColumns(upgraded);
        ChannelMigration.addCompanyColumns(upgraded, "com.example.reader", "acme-books", 42);

        assertEquals(columns(fresh, "channel"), columns(upgraded, "channel"));
        // The old row reads company 42, identifier acme-books, app id 1459229903 and app
        // identifier com.example.reader, even though 1459229903 is not among the arguments passed
        // to addCompanyColumns.
        assertEquals(List.of("42 acme-books 1459229903 com.example.reader"), query(upgraded, "SELECT channel_company || ' ' || " +
                "channel_company_identifier || ' ' || channel_app_id || ' ' || channel_app_identifier FROM channel"));
    }

    @Test
    public void encryptedChannelMethodsMatchPlainOnes() {
        ChannelMigration.createChannelTable(fresh);
        // The wrapper's execSQL hands each statement to upgraded, so the encrypted create is
        // checked against the plain one by column order and index SQL, not just column sets.
        ChannelMigration.createChannelTableEncrypted(new net.sqlcipher.database.SQLiteDatabase(upgraded));
        assertEquals(columnsInOrder(fresh, "channel"), columnsInOrder(upgraded, "channel"));
        assertEquals(indexes(fresh, "channel"), indexes(upgraded, "channel"));

        // Two more databases are needed because fresh and upgraded already hold a channel table;
        // they are closed by hand because @After closes only the two fields.
        SQLiteDatabase plainOld = SQLiteDatabase.create(null);
        SQLiteDatabase encryptedOld = SQLiteDatabase.create(null);
        plainOld.execSQL("CREATE TABLE channel(channel_id INTEGER DEFAULT 0)");
        encryptedOld.execSQL("CREATE TABLE channel(channel_id INTEGER DEFAULT 0)");
        ChannelMigration.addOrgAndBackgroundColumns(plainOld);
        ChannelMigration.addViewAndSlideColumns(plainOld);
        net.sqlcipher.database.SQLiteDatabase encrypted = new net.sqlcipher.database.SQLiteDatabase(encryptedOld);
        ChannelMigration.addOrgAndBackgroundColumnsEncrypted(encrypted);
        ChannelMigration.addViewAndSlideColumnsEncrypted(encrypted);
        assertEquals(columnsInOrder(plainOld, "channel"), columnsInOrder(encryptedOld, "channel"));
        plainOld.close();
        encryptedOld.close();
    }

    @Test
    public void seriesUpgradeReachesFreshColumnsAndIndexes() {
        SeriesMigration.createSeriesTable(fresh);
        upgraded.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT '',series_name TEXT DEFAULT ''," +
                "series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT '',series_book_id TEXT DEFAULT ''," +
                "series_sell_status INTEGER DEFAULT 0,series_current_price REAL DEFAULT 0," +
                "series_original_price REAL DEFAULT 0,series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT ''," +
                "series_thumb TEXT DEFAULT '',update_time INTEGER DEFAULT 0)");
        // The index comparison below also covers this index that exists before the upgrade, so the
        // upgraded table's full index list, sorted by name, must equal the fresh one's.
        upgraded.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");

        SeriesMigration.addSeriesValidPeriod(upgraded);
        SeriesMigration.addSecondaryStatus(upgraded);
        SeriesMigration.addCoverShowStatus(upgraded);
        SeriesMigration.addSeriesIntroAndPageId(upgraded);
        SeriesMigration.addSeriesShortName(upgraded);
        SeriesMigration.addSeriesAppId(upgraded);
        SeriesMigration.createSeriesPageIndex(upgraded);

        assertEquals(columns(fresh, "series"), columns(upgraded, "series"));
        assertEquals(indexes(fresh, "series"), indexes(upgraded, "series"));
    }

    @Test
    public void categoryUpgradeReachesFreshColumns() {
        CategoryMigration.createCategoryTable(fresh);
        CategoryMigration.createLegacyCategoryTable(upgraded);
        CategoryMigration.addCoverPadAndPhoneColumns(upgraded);
        // This method takes company id, identifier and package in that order, the reverse of
        // ChannelMigration.addCompanyColumns.
        CategoryMigration.addCompanyColumns(upgraded, 42, "acme-books", "com.example.reader");
        assertEquals(columns(fresh, "category_new"), columns(upgraded, "category_new"));
    }

    @Test
    public void categoryChildUpgradeReachesFreshColumns() {
        CategoryChildMigration.createCategoryChildTable(fresh);
        CategoryChildMigration.createLegacyCategoryChildTable(upgraded);
        CategoryChildMigration.addCategoryChildColumns(upgraded, 42, "acme-books", "com.example.reader");
        assertEquals(columns(fresh, "category_child_new"), columns(upgraded, "category_child_new"));
    }

    @Test
    public void webUrlSeriesUpgradeReachesFreshColumns() {
        WebUrlSeriesMigration.createWebUrlSeriesTable(fresh);
        WebUrlSeriesMigration.createLegacyWebUrlSeriesTable(upgraded);
        // The row with web_url_id 7 predates the new columns; the assert shows that
        // addWebUrlSeriesColumns, which takes no values, fills its app_id with 1459229903.
        upgraded.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (?)", new Object[]{7});
        WebUrlSeriesMigration.addWebUrlSeriesColumns(upgraded);
        assertEquals(columns(fresh, "rel_web_url_series"), columns(upgraded, "rel_web_url_series"));
        assertEquals(List.of("1459229903"), query(upgraded, "SELECT app_id FROM rel_web_url_series"));
    }
}
