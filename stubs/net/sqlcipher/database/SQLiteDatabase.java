package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's SQLiteDatabase, whose native library loads only on Android devices. It
 * holds only what ChannelMigration calls, execSQL, and hands each statement on to Android's own
 * SQLite. It leaves out the encryption, the key and the rest of SQLCipher's API.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase plainDb;

    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase plainDb) {
        this.plainDb = plainDb;
    }

    public void execSQL(String sql) {
        plainDb.execSQL(sql);
    }
}
