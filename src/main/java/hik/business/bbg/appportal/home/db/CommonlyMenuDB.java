/*
 * Android SQLite helper for the single commonly_menu table, stored in a database file named
 * "commonly_menu_db_1" and opened through the framework's application context. It creates the
 * table on first open and does nothing on upgrade, and offers insert, delete-by-user and
 * find-by-user calls that the decorator chains for its upsert.
 */
package hik.business.bbg.appportal.home.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hik.common.hi.framework.manager.HiModuleManager;

public class CommonlyMenuDB extends SQLiteOpenHelper {

    public static final int CUR_VER = 1;

    private static final String DB_NAME = "commonly_menu_db_" + 1;

    public CommonlyMenuDB(Context context, String name,
						  SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    /**
     * Version is normally CUR_VER; passing a higher number would call onUpgrade, which leaves the
     * schema unchanged.
     */
    public CommonlyMenuDB(int version) {
        this(HiModuleManager.getInstance().getApplicationContext(),
                DB_NAME, null, version);
    }


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQLSentence.SQL_CREATE_TRACK);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertCommonlyMenu(String host, String menuArray) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getReadableDatabase();

        values.put("user_name", host);
        values.put("menu_array", menuArray);
        // Inserts a new row each time; one row per user only holds if deleteCommonlyMenu ran
        // first.
        db.insert("commonly_menu", null, values);
    }

    public void deleteCommonlyMenu(String host) {
        String sql = "delete from commonly_menu where user_name = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(sql, new Object[]{host});
    }

    /**
     * 根据用户名查询常用菜单
     */
    public String findCommonlyMenu(String host){
        String sql = "select * from commonly_menu where user_name = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{host});
        // Only the first matching row is read; menu_array is looked up by column name, not
        // position.
        if (cursor.moveToFirst()) {
            String menuArray = cursor.getString(cursor.getColumnIndex("menu_array"));
            // The cursor is closed on both return paths so no database cursor is left open.
            cursor.close();
            return menuArray;
        }
        cursor.close();
        return null;
    }

}
