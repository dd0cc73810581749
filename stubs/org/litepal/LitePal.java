/*
 * Stand-in for LitePal (org.litepal.LitePal): an object store over SQLite. Each model class
 * (a LitePalSupport subclass) is a table named after the class, with an "id" key and one column
 * per field of a plain type; tables and new columns are made on first use. Conditions are an SQL
 * WHERE clause with "?" placeholders followed by its values, which are bound as parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LitePal {

    private static final String DB_NAME = "litepal.db";
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> readyTables = new HashSet<>();

    public static synchronized void initialize(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /** The database, with the model's table made or widened to its fields. */
    public static synchronized SQLiteDatabase getDatabase(Class<?> modelClass) {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (readyTables.add(modelClass)) {
            Schema.ensureTable(db, modelClass);
        }
        return db;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static boolean saveAll(Collection<? extends LitePalSupport> models) {
        if (models == null || models.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = getDatabase(models.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (LitePalSupport model : models) {
                if (!model.save()) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return getDatabase(modelClass).update(Schema.table(modelClass), values,
                whereClause(conditions), whereArgs(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return getDatabase(modelClass).delete(Schema.table(modelClass),
                whereClause(conditions), whereArgs(conditions));
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
