/*
 * Shares one AppDatabase among callers through a single static instance. initializeInstance must
 * run before getInstance, which otherwise returns null, and it replaces any earlier manager along
 * with its count. Every openDatabase must be matched by one closeDatabase, because the shared
 * count decides when the database really opens and closes.
 */
package database;

import android.content.Context;

/**
 * 共享一个数据库连接：按打开次数计数，最后一次关闭时才真正关闭。
 */
public class DatabaseManager {
    private static DatabaseManager instance;

    private final AppDatabase appDatabase;
    private int openCount;

    private DatabaseManager(Context context) {
        appDatabase = new AppDatabase(context);
    }

    public static synchronized void initializeInstance(Context context) {
        instance = new DatabaseManager(context.getApplicationContext());
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized AppDatabase openDatabase() {
        if (++openCount == 1) {
            appDatabase.getWritableDatabase();
        }
        return appDatabase;
    }

    public synchronized void closeDatabase() {
        if (--openCount == 0) {
            appDatabase.close();
        }
    }
}
