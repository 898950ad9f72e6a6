/*
 * Creates and opens the SQLite database behind the message box, at version 1. When the database
 * file is first created, onCreate builds the message table.
 */
package com.quavivik.msgbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String HJ_DATABASE_NAME ="msg_box_db";

    /**
     * Padded with spaces so that concatenation keeps the name apart from the SQL on either side,
     * as in "select * from " + name + "where ...".
     */
    public static final String MSG_TABLE_NAME =" HJ_MESSAGE_BOX ";

    /**
     * Column positions 0 to 12 follow this order (_id, type_id, user_id, msg_id, title,
     * description, scheme, image_url, content, create_time, expired_time, is_read, is_delete), and
     * MessageDataBase reads rows back by these positions.
     */
    public static final String CREATE_MSG_TABLE=" create table "+MSG_TABLE_NAME+" (_id integer primary key autoincrement not null, "
    							+"type_id integer, user_id integer, msg_id integer, title text not null, description text, scheme text, "
    							+"image_url text, content text, create_time datetime not null, expired_time datetime, "
    							+"is_read integer, is_delete integer)";

	public static final String MSG_TYPE_TABLE_NAME = " HJ_MESSAGE_TYPE ";
	
	public static final String CREATE_MSG_TYPE_TABLE="create table "+MSG_TYPE_TABLE_NAME+" (_id integer primary key autoincrement not null, "
							+"type_id integer, user_id integer, type_name text not null, icon_url text, has_new integer"
							+ "";

    public DatabaseHelper(Context context) {
        super(context, HJ_DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_MSG_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
