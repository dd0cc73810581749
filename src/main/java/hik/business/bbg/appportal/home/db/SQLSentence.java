/*
 * Holds the DDL for commonly_menu: an autoincrement id, a user_name key and a menu_array JSON
 * string.
 */
package hik.business.bbg.appportal.home.db;

/**
 * 常用菜单表的建表语句
 */
public class SQLSentence {

    public static final String SQL_CREATE_TRACK ="create table commonly_menu(" +
            "_id integer primary key autoincrement, " +
            "user_name varchar(128), " +
            "menu_array varchar(2048));";
}
