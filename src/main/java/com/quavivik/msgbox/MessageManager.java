/*
 * Provides a process-wide entry point to a user-scoped message store. It inserts and replaces
 * messages, queries unexpired, undeleted ones by user, optional type and page, marks them read,
 * and builds Intents for the detail and list screens. Queries are SQL fragments passed to
 * MessageDataBase, with user id, type and most paging numbers concatenated into the text. The
 * Cursor variants feed getHJClassJson, which serializes rows with Gson into one fixed-type JSON
 * envelope. The detail and list activity classes must be set before the matching Intent builders
 * are used.
 */
package com.quavivik.msgbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavivik.msgbox.db.MessageDataBase;
import com.quavivik.msgbox.domain.HJClassMessage;
import com.quavivik.msgbox.domain.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {

	/**
	 * Action of the broadcast sent by add; receivers must match this exact string, leading and
	 * trailing spaces included, and the same holds for the extra keys below.
	 */
	public static final String MESSAGE_CENTER_ADD_MSG_ACTION = " msgcenter_add_message ";

	public static final String DATA_MSG_KEY = " data_message_key ";
	public static final String DATA_MSG_ID_KEY = " data_message_id_key ";
	public static final String USERID_KEY = " userid_key ";

	/**
	 * Filter prefix ending in user_id=, so callers append the id directly; a row qualifies when
	 * expired_time is empty or later than the local current time, and is_delete is 0.
	 */
	private static final String QUERY_WHERE_UNEXPIRED_MSG = " where (expired_time=\"\" or expired_time>datetime('now','localtime')) and is_delete=0 and user_id=";

	public static final int SUCCESS_CODE = 0;
	public static final String SUCCESS = "操作成功";
	public static final int TYPE_ID = 100;
	public static final String TYPE_NAME = "系统通知";

	public static final String TYPE_ICON_URL = "http://static.example/mobile/image/message_hj.png";

	/**
	 * Created lazily by the first get call; that call's context decides the application context
	 * used from then on, and later contexts are ignored.
	 */
	private static MessageManager instance = null;

	private Context application;
	private MessageDataBase dataBase;
	private Gson gson;

	public static MessageManager get(Activity activity) {
		return get((Context) activity);
	}

	public static MessageManager get(Context context) {
		if (instance == null) {
			instance = new MessageManager(context);
		}
		return instance;
	}

	private Class<? extends Activity> detailActivityClass;
	private Class<? extends Activity> listActivityClass;

	private MessageManager(Context context) {
		gson = new Gson();
		application = context.getApplicationContext();
		dataBase = new MessageDataBase(application);
	}

	public Class<? extends Activity> getDetailActivityClass() {
		return detailActivityClass;
	}

	public void setDetailActivityClass(Class<? extends Activity> cls) {
		detailActivityClass = cls;
	}

	public Class<? extends Activity> getListActivityClass() {
		return listActivityClass;
	}

	public void setListActivityClass(Class<? extends Activity> cls) {
		listActivityClass = cls;
	}

	public Intent getToDetailIntent(Context activity, Message msg) {
		// detailActivityClass must have been set through setDetailActivityClass first.
		Intent intent = new Intent(activity, detailActivityClass);
		// The message travels as a Parcelable extra under DATA_MSG_KEY; the cast fails at runtime
		// if Message is not Parcelable.
		intent.putExtra(DATA_MSG_KEY, (Parcelable) msg);
		return intent;
	}

	public Intent getToDetailIntent(Context activity, int msg_id) {
		Intent intent = new Intent(activity, detailActivityClass);
		intent.putExtra(DATA_MSG_ID_KEY, msg_id);
		return intent;
	}

	public Intent getToListIntent(Context activity, long userid) {
		Intent intent = new Intent(activity, listActivityClass);
		intent.putExtra(USERID_KEY, userid);
		return intent;
	}

	public MessageDataBase getDataBase() {
		return dataBase;
	}

	/**
	 * 添加一条消息到消息中心
	 *
	 * @return 是否存储消息成功
	 */
	public boolean add(Message message) {
		boolean insertSuccess = dataBase.insert(message);
		// The broadcast goes out only after a successful insert, and as an ordered broadcast with
		// no required permission.
		if (insertSuccess && application != null) {
			Intent intent = new Intent(MESSAGE_CENTER_ADD_MSG_ACTION);
			application.sendOrderedBroadcast(intent, null);
		}
		return insertSuccess;
	}

	/**
	 * 添加一条消息到消息中心，可以覆盖消息
	 *
	 * @return 是否存储消息成功
	 */
	public boolean replace(Message message) {
		// Uses save instead of insert so an existing message can be overwritten, and sends no
		// broadcast, so receivers of MESSAGE_CENTER_ADD_MSG_ACTION are not told.
		boolean insertSuccess = dataBase.save(message);
		return insertSuccess;
	}

	/***************************************** 消息查操作 ******************************************/

	/**
	 * 取出全部有效且未标记为删除的消息
	 */
	public List<Message> getMessageList(long userid) {
		return dataBase.query(QUERY_WHERE_UNEXPIRED_MSG + userid);
	}

	public List<Message> getMessageList(long userid, int num, int size) {
		// num is a zero-based page index: userid 42, num 2, size 10 appends user_id=42 order by
		// create_time desc limit 10 offset 20, newest first.
		return dataBase.query(QUERY_WHERE_UNEXPIRED_MSG + userid + " order by create_time desc limit " + size + " offset " + (num * size));
	}

	public List<Message> getMessageListByType(long userid, int typeId) {
		return dataBase.query(QUERY_WHERE_UNEXPIRED_MSG + userid + " and type_id=" + typeId);
	}

	public List<Message> getMessageListByType(long userid, int typeId, int num, int size) {
		return dataBase.query(QUERY_WHERE_UNEXPIRED_MSG + userid + " and type_id=" + typeId + " order by create_time desc limit " + size + " offset " + (num * size));
	}

	public Message getMessageById(int _id) {
		// Looks up by _id alone, without the expiry, delete or user filter, and returns the first
		// row or null when none matches.
		List<Message> messages = dataBase.query("where _id=" + _id);
		return (messages == null || messages.isEmpty()) ? null : messages.get(0);
	}

	public Cursor query(long userid) {
		// Raw query over HJ_MESSAGE_BOX with the same filter; the caller owns the returned Cursor
		// and must close it, as getJson does.
		return dataBase.query("select * from  HJ_MESSAGE_BOX " + QUERY_WHERE_UNEXPIRED_MSG + userid, null);
	}

	public Cursor query(long userid, int num, int size) {
		// SQLite cannot bind a table name, so only limit and offset are parameters
		String[] selectionArgs = new String[]{size + "", (num * size) + ""};
		return dataBase.query("select * from  HJ_MESSAGE_BOX " + QUERY_WHERE_UNEXPIRED_MSG + userid + " order by create_time desc limit ? offset ?", selectionArgs);
	}

	public String getJson(long userid) {
		Cursor resultCursor = query(userid);

		String returnStr = getHJClassJson(resultCursor);
		// Closed after serialization, because getHJClassJson walks the cursor to its end.
		resultCursor.close();
		return returnStr;
	}

	public String getJson(long userid, int num, int size) {
		Cursor resultCursor = query(userid, num, size);

		String returnStr = getHJClassJson(resultCursor);
		resultCursor.close();
		return returnStr;
	}

	/***************************************** 消息更新操作 ******************************************/

	public boolean setReadForId(int _id) {
		Message msg = getMessageById(_id);
		if (msg == null) {
			return false;
		}

		// Writes only when the flag changes; an already-read message still returns true.
		if (!msg.isRead()) {
			msg.setRead(true);
			dataBase.update(msg);
		}
		return true;
	}

	public void setReadAll() {
		// No where clause, so every stored message of every user is marked read.
		dataBase.update("set is_read=1");
	}

	public void setReadAll(long user_id) {
		dataBase.update("set is_read=1 where user_id=" + user_id);
	}

	/**
	 * 获取未读消息的数量
	 */
	public int getUnReadCount(long userId) {
		// Counts only messages passing the unexpired and undeleted filter, loading them all and
		// counting in memory.
		return getUnReadCount(getMessageList(userId));
	}

	public int getUnReadCount(List<Message> msgList) {
		int unReadCount = 0;
		// An empty list gives 0.
		for (Message msg : msgList) {
			if (!msg.isRead()) {
				unReadCount++;
			}
		}
		return unReadCount;
	}

	private String getHJClassJson(Cursor resultCursor) {
		// Builds a fixed envelope: status 0, the success text, the current time as timestamp, and
		// a single list entry with type id 100 whose typeList holds one item per cursor row.
		HJClassMessage rootMsg = new HJClassMessage();
		rootMsg.setStatus(SUCCESS_CODE);
		rootMsg.setMessage(SUCCESS);
		HJClassMessage.ContentBean contentBean = new HJClassMessage.ContentBean();
		contentBean.setTimestamp(System.currentTimeMillis());

		List<HJClassMessage.ListBean> rootArray = new ArrayList<HJClassMessage.ListBean>();
		HJClassMessage.ListBean rootBody = new HJClassMessage.ListBean();
		rootBody.setTypeIconurl(TYPE_ICON_URL);
		rootBody.setTypeName(TYPE_NAME);
		rootBody.setTypeId(TYPE_ID);
		List<HJClassMessage.TypeListBean> typelist = new ArrayList<HJClassMessage.TypeListBean>();
		// 内容
		resultCursor.moveToFirst();
		while (!resultCursor.isAfterLast()) {
			HJClassMessage.TypeListBean body = new HJClassMessage.TypeListBean();

			// Columns are read by position from select *, so indexes 3, 4, 6 and 7 depend on the
			// HJ_MESSAGE_BOX column order.
			int message_id = resultCursor.getInt(3);
			String message_title = handleNullString(resultCursor.getString(4));
			String message_imageurl = handleNullString(resultCursor.getString(7));
			String message_url = handleNullString(resultCursor.getString(6));

			body.setMessageId(message_id);
			body.setMessageTitle(message_title);
			body.setMessageImageurl(message_imageurl);
			body.setMessageUrl(message_url);

			typelist.add(body);
			resultCursor.moveToNext();
		}
		rootBody.setTypeList(typelist);
		rootArray.add(rootBody);
		contentBean.setList(rootArray);
		rootMsg.setContent(contentBean);
		String json = gson.toJson(rootMsg);
		return json;
	}

	private String handleNullString(String str) {
		// Null, whitespace-only and the literal text null (after trimming) become empty; other
		// values come back untrimmed, so " a " stays " a " while " null " becomes empty.
		if (str == null) {
			return "";
		}
		if (TextUtils.isEmpty(str.trim())) {
			return "";
		}
		if ("null".equals(str.trim())) {
			return "";
		}
		return str;
	}

	public void destroy() {
		// The singleton field is not cleared, so later get calls return this same object with its
		// destroyed database.
		dataBase.destroy();
	}

}
