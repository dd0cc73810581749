/*
 * Stand-in for LitePal (org.litepal.FluentQuery): a query built from where / offset / limit,
 * run by find or count. Rows come back in the order they were stored.
 */
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a query's where conditions and paging; find runs them as a SELECT ordered by id, where an
 * offset set without a limit gives LIMIT -1, which SQLite reads as no limit, and count ignores
 * offset and limit.
 */
public class FluentQuery {

    private final String[] conditions;
    private int offset = -1;
    private int limit = -1;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public FluentQuery offset(int offset) {
        this.offset = offset;
        return this;
    }

    public FluentQuery limit(int limit) {
        this.limit = limit;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase(modelClass);
        String where = LitePal.whereClause(conditions);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(Schema.table(modelClass));
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        sql.append(" ORDER BY id");
        if (limit >= 0 || offset >= 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(Math.max(offset, 0));
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql.toString(), LitePal.whereArgs(conditions))) {
            while (cursor.moveToNext()) {
                rows.add(Schema.read(cursor, modelClass));
            }
        }
        return rows;
    }

    public int count(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase(modelClass);
        String where = LitePal.whereClause(conditions);
        String sql = "SELECT COUNT(*) FROM " + Schema.table(modelClass) + (where != null ? " WHERE " + where : "");
        try (Cursor cursor = db.rawQuery(sql, LitePal.whereArgs(conditions))) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
