/*
 * Stand-in for LitePal (org.litepal.crud.LitePalSupport): the base of a model class whose objects
 * are rows of its table (see org.litepal.LitePal). save inserts a new object or updates a stored
 * one, delete removes it, updateAll writes the fields that were set to every row matching the
 * conditions.
 */
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.Schema;

public class LitePalSupport {

    private long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** The next save stores this object as a new row. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Set when the object is read from its row. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase(getClass());
        String table = Schema.table(getClass());
        if (isSaved()) {
            return db.update(table, Schema.values(this, false), "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, null, Schema.values(this, false));
        if (id > 0) {
            baseObjId = id;
        }
        return id > 0;
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = LitePal.deleteAll(getClass(), "id = ?", String.valueOf(baseObjId));
        clearSavedState();
        return rows;
    }

    /** Fields still at their default value (null, 0, false) are not written. */
    public int updateAll(String... conditions) {
        android.content.ContentValues values = Schema.values(this, true);
        return values.size() == 0 ? 0 : LitePal.updateAll(getClass(), values, conditions);
    }
}
