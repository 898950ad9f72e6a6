/*
 * Reads and writes rows of the message table through one DatabaseHelper owned by each instance.
 * The Message-based insert, save and update bind every field as a string, storing booleans as
 * "1"/"0" and a missing expiry as an empty string. The string query turns rows back into Message
 * objects by column position. Most methods close the database after each call, while
 * insert(ContentValues) and the cursor query leave it open.
 */
package com.quavivik.msgbox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.msgbox.domain.Message;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Message database accessor
 */
public class MessageDataBase {
    private final DatabaseHelper dbHelper;

    public MessageDataBase(Context context) {
    	dbHelper = new DatabaseHelper(context);
    }

    public DatabaseHelper getDbHelper() {
		return dbHelper;
	}

	/**
     * 插入一条新的消息
     */
    public boolean insert(Message message) {
    	// A null message returns false without opening the database.
    	if(message == null) return false;
    	
    	// An absent expiry is stored as "". On read, Timestamp.valueOf("") throws, so
    	// getListFromCursor turns it back into null.
    	String expiredTime = message.getExpiredTime() == null ? "" : message.getExpiredTime().toString();

    	try{
    	    SQLiteDatabase db = dbHelper.getWritableDatabase();
        	String sql = "insert into "+DatabaseHelper.MSG_TABLE_NAME+"(type_id, user_id, msg_id, title, description, scheme, "
        			+ "image_url, content, create_time, expired_time, is_read, is_delete)"
        			+ "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	    	// Numbers become strings by concatenation with "". Any exception, such as a null
	    	// create time, is caught and reported as false.
	    	db.execSQL(sql, new String[]{message.getTypeId()+"", message.getUserId()+"", message.getMsgId()+"", message.getTitle(), 
	    			message.getDescription(), message.getScheme(), message.getImageUrl(), message.getContent(), 
	    			message.getCreateTime().toString(), expiredTime, (message.isRead() ? "1" : "0") , (message.isDelete() ? "1" : "0")});
	    
	    	db.close();
    		return true;
    	}
    	catch(Exception e){
    	}
    	
    	return false;
    }

    /**
     * 插入消息，使用ContentValues
     */
    public long insert(ContentValues values) {
    	// Returns the new row id from SQLiteDatabase.insert, or -1 on error, and leaves the
    	// database open.
    	return dbHelper.getWritableDatabase().insert(DatabaseHelper.MSG_TABLE_NAME, null, values);
    }

    /**
     * save to database, insert or replace
     */
    public boolean save(Message message) {
    	if(message == null) return false;
    	
    	// An id of 0 marks a message not yet stored, so the autoincrement assigns its _id.
    	// Otherwise "replace into" with an explicit _id overwrites that row or creates it.
    	if(message.getId() == 0) return insert(message);
    	
    	String expiredTime = message.getExpiredTime() == null ? "" : message.getExpiredTime().toString();

    	try{
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
        	String sql = "replace into "+DatabaseHelper.MSG_TABLE_NAME+"(_id, type_id, user_id, msg_id, title, description, scheme, "
        			+ "image_url, content, create_time, expired_time, is_read, is_delete)"
        			+ " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        	db.execSQL(sql, new String[]{""+message.getId(), message.getTypeId()+"", message.getUserId()+"", message.getMsgId()+"", message.getTitle(), 
	    			message.getDescription(), message.getScheme(), message.getImageUrl(), message.getContent(), 
	    			message.getCreateTime().toString(), expiredTime, (message.isRead() ? "1" : "0") , (message.isDelete() ? "1" : "0")});
        	
        	db.close();
        	return true;
    	}
    	catch(Exception e){
    		
    	}

    	return false;

    }

    public void delete(int id){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
    	db.execSQL("delete from "+DatabaseHelper.MSG_TABLE_NAME+" where _id=?", new Integer[]{id});
    	db.close();
    }
    
    /**
     * 按_id更新消息的所有字段
     */
    public boolean update(Message message) {
    	if(message == null) return false;
    	
    	try{
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
    		
    		String expiredTime = message.getExpiredTime() == null ? "" : message.getExpiredTime().toString();
    		// Every column is overwritten. When _id matches no row, nothing changes, but the
    		// method still returns true.
    		String sql = "update "+DatabaseHelper.MSG_TABLE_NAME+" set type_id=?, user_id=?, msg_id=?, title=?, description=?, scheme=?, "
                +"image_url=?, content=?, create_time=?, expired_time=?, "
                +"is_read=?, is_delete=? where _id=?";
    		
    		db.execSQL(sql, new String[]{message.getTypeId()+"", message.getUserId()+"", message.getMsgId()+"", message.getTitle(), 
	    			message.getDescription(), message.getScheme(), message.getImageUrl(), message.getContent(), 
	    			message.getCreateTime().toString(), expiredTime, (message.isRead() ? "1" : "0") , (message.isDelete() ? "1" : "0"),
	    			message.getId()+""});
    	    db.close();
    		return true;
    	}
    	catch(Exception e){
    		
    	}
    	
    	return false;
    }
    
   public void update(String sql) {
	   SQLiteDatabase db = dbHelper.getWritableDatabase();
	   // The caller's text follows the table name directly, for example update("set is_read=1
	   // where _id=3").
	   db.execSQL("update "+DatabaseHelper.MSG_TABLE_NAME+"" + sql);
	   db.close();
    }

    public List<Message> query(String sql) {
    	SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The argument is the text after the table name, such as "where type_id=2 order by
        // create_time desc". An empty string returns every row. It must stay "select *" because
        // mapping is by position.
        Cursor cursor = db.rawQuery("select * from "+DatabaseHelper.MSG_TABLE_NAME+"" + sql, null);
        List<Message> msgList = getListFromCursor(cursor);
        if(!cursor.isClosed()) cursor.close();
        db.close();
        return msgList;
    }
    
	private List<Message> getListFromCursor(Cursor cursor){
		List<Message> msgList = new ArrayList<Message>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        	// The constructor takes user_id (column 2) and title (column 4), and the setters fill
        	// the rest by index.
        	Message msg = new Message(cursor.getInt(2), cursor.getString(4));
        	msg.setId(cursor.getInt(0));
        	msg.setTypeId(cursor.getInt(1));
        	msg.setMsgId(cursor.getInt(3));
        	msg.setDescription(cursor.getString(5));
        	msg.setScheme(cursor.getString(6));
        	msg.setImageUrl(cursor.getString(7));
        	msg.setContent(cursor.getString(8));
        	try{
        		// Timestamp.valueOf parses the form written by Timestamp.toString. An unparseable
        		// or null value is replaced by the current time, so each returned message has a
        		// create time.
        		msg.setCreateTime(Timestamp.valueOf(cursor.getString(9)));
        	}
        	catch(Exception e){
        		msg.setCreateTime(new Timestamp(System.currentTimeMillis()));
        	}
        	
        	try{
        		msg.setExpiredTime(Timestamp.valueOf(cursor.getString(10)));
        	}
        	catch(Exception e){
        		msg.setExpiredTime(null);
        	}
        	
        	// Any nonzero value counts as true.
        	msg.setRead(cursor.getInt(11) == 0 ? false : true);
        	msg.setDelete(cursor.getInt(12) == 0 ? false : true);
        	
        	msgList.add(msg);
        	
            cursor.moveToNext();
        }
        
        return msgList;
	}

    public Cursor query(String sql, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The caller owns the returned cursor and must close it. The database stays open.
        return db.rawQuery(sql, selectionArgs);
    }

    public void reset(List<Message> msgList) {
    	if(msgList != null){
    		SQLiteDatabase db = dbHelper.getWritableDatabase();
    		// Clears all rows, then re-adds each message through insert(Message), so rows get
    		// fresh _id values. Messages whose insert fails are dropped silently. A null list
    		// leaves the table untouched.
    		db.execSQL("delete from "+DatabaseHelper.MSG_TABLE_NAME);
    		for(Message msg : msgList){
    			insert(msg);
    		}
	    	db.close();
    	}
    		
    }

    public void destroy() {
        // Closes whichever database the helper currently holds open.
        dbHelper.close();
    }
}
