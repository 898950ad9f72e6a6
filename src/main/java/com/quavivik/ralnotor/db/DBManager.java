/*
 * Stores and reads the app's local SQLite data through one shared DBManager object: open and
 * reserved classes, class details, rooms, reminders, room chat, one-to-one and group messages, the
 * recent-conversation list, invites, shields, friends, groups, user nicknames and search history.
 * getInstance builds the object once, and the constructor takes a readable and a writable handle
 * from DBOpenHelper that every method then uses. Most writers turn model objects into
 * ContentValues, and most readers copy cursor columns into new model objects, closing the cursor
 * before returning. Many writers check for a row and then insert or update it, batch writers wrap
 * their inserts in one transaction, and the mark methods must run in the order mark, unmark,
 * delete-marked. Class times read from the tables go through DateTimeUtils' zone conversion before
 * they are shown or compared, and local times are converted back before they are used in a query.
 */
package com.quavivik.ralnotor.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavivik.ralnotor.model.CTUserInfo;
import com.quavivik.ralnotor.model.ChatMessageVO;
import com.quavivik.ralnotor.model.ChatNoticationModel;
import com.quavivik.ralnotor.model.ClassDetailVO;
import com.quavivik.ralnotor.model.CourseItemVO;
import com.quavivik.ralnotor.model.FriendMsgVO;
import com.quavivik.ralnotor.model.FriendVO;
import com.quavivik.ralnotor.model.GroupMsgVO;
import com.quavivik.ralnotor.model.GroupVO;
import com.quavivik.ralnotor.model.InviteVO;
import com.quavivik.ralnotor.model.MyMessageDetailVO;
import com.quavivik.ralnotor.model.MyOpenClassHeaderVO;
import com.quavivik.ralnotor.model.MyOpenClassVOs;
import com.quavivik.ralnotor.model.OpenClassVO;
import com.quavivik.ralnotor.model.RecentContactsVO;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because the class keys HashMaps by Integer ids and builds a SimpleDateFormat
 * without a Locale.
 */
@SuppressLint({"UseSparseArrays", "SimpleDateFormat"})
public class DBManager
{
	/**
	 * 对象锁
	 */
	private static byte[] lock = new byte[0];
	/**
	 * DBManager单例
	 */
	private static DBManager dbManager = null;

	/**
	 * 可写数据库
	 */
	private SQLiteDatabase db_write = null;

	/**
	 * 可查询数据库
	 */
	private SQLiteDatabase db_read = null;

	/**
	 * 创建一个 DBManager 的实例
	 * 
	 * @param context
	 * @return DBManager的实例
	 */
	public static DBManager getInstance(Context context)
	{
		// The null check and the construction share one lock, so two threads making the first call
		// still get the same instance, and the context passed by the first caller is the one the
		// handles are opened with. Contexts passed on later calls are ignored.
		synchronized (lock)
		{
			if (dbManager == null)
			{
				dbManager = new DBManager(context);
			}
		}
		// Once set, dbManager is never reassigned, so reading it after the lock is released
		// returns the same object to every caller.
		return dbManager;
	}
	// This monitor is taken only by deleteAllRecord, so it orders concurrent clears of chat_msg
	// but does not hold off any other read or write.
	private Object obj = new Object();

	/**
	 * 初始化方法
	 * 
	 * @param context
	 */
	private DBManager(Context context)
	{
		// Both handles are fetched once and kept for the life of the singleton; the methods below
		// read through db_read and write mostly through db_write.
		db_write = DBOpenHelper.getInstance(context).getWritableDatabase();
		db_read = DBOpenHelper.getInstance(context).getReadableDatabase();
	}

	// Maps one ct_my_open_class row for the grouped list. headerID is the index of the date header
	// the row belongs to. The Temp fields hold the zone-converted start date and the start and end
	// clock times for display. Ongoing and ready are judged against localTime. The cursor must
	// carry every column read here, which is why getMyOpenClassListByUserId projects exactly this
	// set plus Host.
	private OpenClassVO getOpenClassByCursorForList(Cursor cursor, int headerID, String localTime) {
		OpenClassVO openClassVO = new OpenClassVO();
		openClassVO.setHeaderID(headerID);
		String lang = cursor.getString(cursor.getColumnIndex("Lang"));
		openClassVO.setLang(lang);
		openClassVO.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
		openClassVO.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));

		// Each Temp value converts the stored time separately, so a class that crosses midnight
		// after conversion shows the start day's date with an end time on the next day.
		openClassVO.setTempDate(DateTimeUtils.dateFormat(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getStartTime())));
		openClassVO.setTempStartTime(DateTimeUtils.getDateForTime(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getStartTime())));
		openClassVO.setTempEndTime(DateTimeUtils.getDateForTime(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getEndTime())));

		openClassVO.setRoomName(cursor.getString(cursor.getColumnIndex("RoomName")));
		openClassVO.setTeacher(cursor.getString(cursor.getColumnIndex("Teacher")));
		openClassVO.setClassID(cursor.getInt(cursor.getColumnIndex("ClassID")));
		openClassVO.setClassType(cursor.getInt(cursor.getColumnIndex("classType")));
		openClassVO.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
		openClassVO.setReservationNumber(cursor.getInt(cursor.getColumnIndex("ReservationNumber")));
		openClassVO.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
		openClassVO.setRoomID(cursor.getInt(cursor.getColumnIndex("RoomID")));
		openClassVO.setLinkUrl(cursor.getString(cursor.getColumnIndex("linkurl")));
		// Both flags compare the converted times with localTime as given, so localTime must
		// already be in the device's zone and in the same text format.
		boolean isOngoing = isOngoing(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getStartTime()), DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getEndTime()), localTime);
		openClassVO.setOngoing(isOngoing);
		boolean isReady = isReady(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getStartTime()), localTime);
		openClassVO.setReady(isReady);
		return openClassVO;
	}

	// True only when compareDate returns -1 or 0 for the start against currentTime and 1 for the
	// end against currentTime. Any other combination, including start equal to end, gives false.
	private boolean isOngoing(String starttime, String endtime, String currentTime)
	{
		boolean isOngoing = false;
		int dateTime1 = DateTimeUtils.compareDate(starttime, currentTime, 0);
		int dateTime2 = DateTimeUtils.compareDate(endtime, currentTime, 0);
		if ((dateTime1 == -1 || dateTime1 == 0) && dateTime2 == 1)
		{
			isOngoing = true;
		}
		return isOngoing;
	}

	private boolean isReady(String starttime, String currentTime)
	{
		boolean isReady = false;
		// Only year through minute is parsed. DateFormat.parse stops after the pattern and ignores
		// trailing text such as seconds, so two times in the same minute count as equal.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try
		{
			// Worked example: start 10:00 and current 09:57 give 180000 ms, inside the window, so
			// the result is true. Current 09:55 gives exactly 300000, which is not below the
			// limit, so false. Current 10:00 gives 0, also false. A null or unparsable time throws
			// inside the try and leaves false.
			long curTime = simpleDateFormat.parse(starttime).getTime() - simpleDateFormat.parse(currentTime).getTime();
			// 开课前5分钟内
			if (curTime < 5 * 60 * 1000 && curTime > 0)
			{
				isReady = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isReady;
	}

	public OpenClassVO getMyRemindOpenClass(int uid, String allremindIDs, String localTime){
		// The selection ends with "limit 1" because no limit argument is passed to query, and that
		// text lands at the end of the WHERE clause. allremindIDs is spliced into NOT IN, so it
		// must be a comma list of numbers such as the "0,12,34" that getAlreadyRemindID returns.
		// EndTime is compared as text, so stored values and the converted localTime must share one
		// zero-padded format.
		String selectionCondition = "UserID=? and EndTime>" + (TextUtils.isEmpty(localTime) ? "datetime('now','localtime')" : "'" + DateTimeUtils.convertOtherTimeZoneToBeijingString(localTime) + "'") + " and ClassID not in(" + allremindIDs +
				") limit 1";
		OpenClassVO openClassVO = null;
		String[] columns = new String[] { "ClassID", "StartTime", "EndTime", "RoomID", "RoomName", "Title", "Teacher", "classType", "linkurl"};
		Cursor cursor = db_read.query("ct_my_open_class", columns, selectionCondition, new String[] { String.valueOf(uid) }, null, null, null);
		// Only the fields a reminder needs are copied; ongoing and ready are not computed for this
		// result. When several rows match, which one comes back is left to SQLite, since there is
		// no ORDER BY.
		if(cursor.moveToNext()) {
			openClassVO = new OpenClassVO();
			openClassVO.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
			openClassVO.setRoomName(cursor.getString(cursor.getColumnIndex("RoomName")));
			openClassVO.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
			openClassVO.setTempDate(DateTimeUtils.dateFormat(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getStartTime())));
			openClassVO.setTempStartTime(DateTimeUtils.getDateForTime(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getStartTime())));
			openClassVO.setTempEndTime(DateTimeUtils.getDateForTime(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getEndTime())));
		
			openClassVO.setClassID(cursor.getInt(cursor.getColumnIndex("ClassID")));
			openClassVO.setRoomID(cursor.getInt(cursor.getColumnIndex("RoomID")));
			openClassVO.setClassType(cursor.getInt(cursor.getColumnIndex("classType")));
			openClassVO.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
			openClassVO.setTeacher(cursor.getString(cursor.getColumnIndex("Teacher")));
			cursor.close();
			return openClassVO;
		}
		// Reached only when no class matches, so the caller gets null rather than an empty object.
		if(cursor != null) {
			cursor.close();
		}
		return null;
	}

	// Builds an expandable list of this user's classes that have not ended. Rows come back ordered
	// by stored StartTime; each one's converted start date becomes a header the first time that
	// date is seen. A second pass then buckets the classes under their headers. When curTime is
	// empty, SQLite's local clock picks the rows, and isReady gets an empty time, so it reports
	// false.
	public MyOpenClassVOs getMyOpenClassListByUserId(String userId, String curTime) 
	{
		String timeCondition = null;
		if (!TextUtils.isEmpty(curTime))
		{
			timeCondition = DateTimeUtils.convertOtherTimeZoneToBeijingString(curTime);
		}
		MyOpenClassVOs myOpenClassVOs = new MyOpenClassVOs();
		ArrayList<OpenClassVO> openclassvoList = new ArrayList<OpenClassVO>();
		ArrayList<MyOpenClassHeaderVO> headerList = new ArrayList<MyOpenClassHeaderVO>();
		String[] parms = new String[] { "ClassID", "StartTime", "EndTime", "RoomID", "Logo",
				"ReservationNumber", "RoomName", "Host", "Teacher", "Title", "Lang", "classType", "linkurl"};
		String selectionCondition = !TextUtils.isEmpty(timeCondition) ? "UserID=? and EndTime>'" + timeCondition + "'" 
				: "UserID=? and EndTime>datetime('now','localtime')";
		Cursor cursor = db_read.query("ct_my_open_class", parms, selectionCondition, new String[] {userId}, null, null, "StartTime");
		// Starts at -1 so that the first new date raises it to header index 0.
		int headerIndex = -1;
		HashMap<String, String> hashMap = new HashMap<String, String>();
		while (cursor.moveToNext())
		{
			String dataString = DateTimeUtils.dateFormatV2(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(cursor.getString(cursor.getColumnIndex("StartTime"))));
			// The map is used only as a set of date strings already given a header; keys and
			// values are the same string.
			if (!hashMap.containsKey(dataString)) 
			{
				headerIndex++;
				hashMap.put(dataString, dataString);
				MyOpenClassHeaderVO myOpenClassHeaderVO = new MyOpenClassHeaderVO();
				myOpenClassHeaderVO.setTitle(dataString);
				// The week label is computed relative to curTime, so each header's day text
				// depends on the caller's notion of now.
				myOpenClassHeaderVO.setWeek(DateTimeUtils.dayForString(dataString, curTime));
				headerList.add(myOpenClassHeaderVO);
			}

			OpenClassVO openClassVO = getOpenClassByCursorForList(cursor, headerIndex, curTime);
			openclassvoList.add(openClassVO);
		}
		// Worked example: classes on dates A, A, B give headers [A, B] and header IDs 0, 0, 1. The
		// loops then produce buckets [[c1, c2], [c3]], with child counts 2 and 1. The cost is
		// headers times classes, since each header rescans the whole flat list.
		ArrayList<ArrayList<OpenClassVO>> openclassvoSet = new ArrayList<ArrayList<OpenClassVO>>();
		ArrayList<OpenClassVO> tempList = new ArrayList<OpenClassVO>();
		int googsize = openclassvoList.size();
		int groupSize = headerList.size();
		int childSize = 0;
		for (int i = 0; i < groupSize; ++i)
		{

			for (int j = 0; j < googsize; ++j)
			{
				OpenClassVO obj = openclassvoList.get(j);
				if (obj.getHeaderID() == i)
				{
					childSize++;
					tempList.add(obj);
				}
			}
			headerList.get(i).setChildCount(childSize);
			openclassvoSet.add(tempList);
			// A fresh list is made for every header because the previous one is now owned by
			// openclassvoSet; clearing it instead would empty the stored bucket.
			tempList = new ArrayList<OpenClassVO>();
			childSize = 0;
		}

		myOpenClassVOs.setDateTimeList(headerList);
		myOpenClassVOs.setOpenClassVOList(openclassvoSet);
		// Clearing the flat list drops only that list; the same OpenClassVO objects remain
		// reachable through the buckets.
		openclassvoList.clear();
		// 注意关闭cursor
		if (cursor != null)
			cursor.close();

		return myOpenClassVOs;
	}

	// Deletes one user's reservation of one class; courseID is bound as text against ClassID.
	public void deleteMyOpenClassByCourseId(String courseID, int userID) 
	{
		db_write.delete("ct_my_open_class", "ClassID=? and UserID=?", new String[] { courseID, String.valueOf(userID) });
	}
	
	// Synchronized on this instance so two list syncs do not interleave their check-then-write
	// steps. The existence check uses ClassID and UserID.
	public synchronized void insertOrUpdateMyOpenClassList(List<OpenClassVO> classlist) 
	{
		// Each entry is written with the UserID it already carries; nothing here assigns one.
		for (OpenClassVO openClassVO : classlist)
		{
			// A null entry or a ClassID of 0 ends the whole method, so entries after it in the
			// list are not written, and those before it stay written.
			if (openClassVO == null) 
			{
				return;
			}
			if (openClassVO.getClassID() == 0) 
			{
				return;
			}
			String[] colums = new String[] { "ClassID" };
			String selectionCondition = "ClassID=? and UserID=?";
			// If this user already has a row with this ClassID, updateMyTopicItem rewrites that
			// row.
			Cursor cursor = db_read.query("ct_my_open_class", colums, selectionCondition, new String[] { String.valueOf(openClassVO.getClassID()), String.valueOf(openClassVO.getUserID()) }, null, null, null);
			// One row is enough to choose update; the cursor is only probed, not read.
			if (cursor.moveToNext()) 
			{
				updateMyTopicItem(openClassVO);
			}
			else 
			{
				insertMyTopicItem(openClassVO);
			}
			if (cursor != null) 
			{
				cursor.close();
			}
		}
	}

	// Writes a new ct_my_open_class row from the VO. classType is not among the values, so a row
	// added here holds whatever that column gets when it is left out. Constraint and other SQL
	// errors are printed and dropped, and the caller cannot tell whether the row went in.
	public void insertMyTopicItem(OpenClassVO openClassVO)
	{
		ContentValues cv = new ContentValues();
		cv.put("RoomName", openClassVO.getRoomName());
		cv.put("RoomID", openClassVO.getRoomID());
		cv.put("ClassID", openClassVO.getClassID());
		cv.put("EndTime", openClassVO.getEndTime());
		cv.put("Host", openClassVO.getHost());
		cv.put("Lang", openClassVO.getLang());
		cv.put("Logo", openClassVO.getLogo());
		cv.put("ReservationNumber", openClassVO.getReservationNumber());
		cv.put("StartTime", openClassVO.getStartTime());
		cv.put("Teacher", openClassVO.getTeacher());
		cv.put("Title", openClassVO.getTitle());
		cv.put("linkurl", openClassVO.getLinkUrl());
		cv.put("UserID", openClassVO.getUserID());
		try 
		{
			db_write.insertOrThrow("ct_my_open_class", null, cv);
		} 
		catch (SQLiteConstraintException e) 
		{
			e.printStackTrace();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}

	// Matches on ClassID and UserID, so only this user's row for that class receives these
	// values.
	public void updateMyTopicItem(OpenClassVO openClassVO)
	{
		ContentValues cv = new ContentValues();
		cv.put("RoomName", openClassVO.getRoomName());
		cv.put("RoomID", openClassVO.getRoomID());
		// ClassID and UserID are rewritten with the same values used in the WHERE clause, so the
		// matched row keeps its key.
		cv.put("ClassID", openClassVO.getClassID());
		cv.put("EndTime", openClassVO.getEndTime());
		cv.put("Host", openClassVO.getHost());
		cv.put("Lang", openClassVO.getLang());
		cv.put("Logo", openClassVO.getLogo());
		cv.put("ReservationNumber", openClassVO.getReservationNumber());
		cv.put("StartTime", openClassVO.getStartTime());
		cv.put("Teacher", openClassVO.getTeacher());
		cv.put("Title", openClassVO.getTitle());
		cv.put("linkurl", openClassVO.getLinkUrl());
		cv.put("UserID", openClassVO.getUserID());
		try 
		{
			db_write.update("ct_my_open_class", cv, "ClassID=? and UserID=?", new String[] { String.valueOf(openClassVO.getClassID()), String.valueOf(openClassVO.getUserID()) });
		} 
		catch (SQLiteConstraintException e) 
		{
			e.printStackTrace();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}

	// Stamps userID onto the caller's VO, then inserts only when that user has no row for the
	// class; an existing row is left unchanged. A null VO or ClassID 0 is skipped.
	public void insertOrUpdateMyOpenClassItem(OpenClassVO openClassVO, int userID) 
	{
		if (openClassVO == null) 
		{
			return;
		}
		if (openClassVO.getClassID() == 0)
		{
			return;
		}
		openClassVO.setUserID(userID);
		String[] colums = new String[] { "ClassID" };
		String selectionCondition = "ClassID=? and UserID=?";
		Cursor cursor = db_read.query("ct_my_open_class", colums, selectionCondition, new String[] { String.valueOf(openClassVO.getClassID()), String.valueOf(openClassVO.getUserID()) }, null, null,
				null);

		if (!cursor.moveToNext())
		{
			insertMyTopicItem(openClassVO);
		} 
		if (cursor != null)
		{
			cursor.close();
		}
	}
	
	// Adds one detail row without checking for an existing ClassID, so what a repeated ClassID
	// does depends on the table's constraints. Any SQLException is printed and dropped.
	public void insertClassDetailItem(ClassDetailVO ClassDetailVO) 
	{
		if (ClassDetailVO == null) 
		{
			return;
		}
		if (ClassDetailVO.getClassID() == 0)
		{
			return;
		}
		
		ContentValues cv = new ContentValues();
		cv.put("ClassID", ClassDetailVO.getClassID());
		cv.put("Desc", ClassDetailVO.getDesc());
		cv.put("Summary", ClassDetailVO.getSummary());
		try 
		{
			db_write.insertOrThrow("ct_class_detail", null, cv);
		} 
		catch (SQLiteConstraintException e) 
		{
			e.printStackTrace();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}
	
	
	public boolean isExistClassDetail(int classID){
		boolean isExist = false;
		String selectionCondition = "ClassID=?";
		Cursor cursor = db_read.query("ct_class_detail", null, selectionCondition ,new String[] {String.valueOf(classID)},null, null, null);
		// moveToNext already returns false on an empty cursor, so the count test adds no extra
		// case.
		if(cursor.moveToNext() && cursor.getCount() > 0){
			isExist = true;
		}
		if(cursor != null){
			cursor.close();
		}
		return isExist;
	}

	// Returns up to 20 classes that have not ended, soonest start first. When curTime is given it
	// is converted and compared as text with EndTime; otherwise SQLite's local clock is used.
	public List<OpenClassVO> getOpenClassList(String filter, String curTime)
	{
		String timeCondition = null;
		if (!TextUtils.isEmpty(curTime))
		{
			timeCondition = DateTimeUtils.convertOtherTimeZoneToBeijingString(curTime);
		}
		List<OpenClassVO> vos = new ArrayList<OpenClassVO>();
		Cursor cursor = null;
		// Either of these two literal filter values means no language filter. filter must not be
		// null, since equals is called on it.
		if(filter.equals("全部") || filter.equals("热门")){
			String selectionCondition = !TextUtils.isEmpty(timeCondition) ? "EndTime>'" + timeCondition + "'" : "EndTime>datetime('now','localtime')";
			cursor = db_read.query("ct_open_class", null, selectionCondition, null, null, null, "StartTime asc", "20");
		} else {
			String selectionCondition = !TextUtils.isEmpty(timeCondition) ? "Lang like ? and EndTime>'" + timeCondition + "'" : "Lang like ? and EndTime>datetime('now','localtime')";
			// Lang is matched as a pipe-delimited list. For filter "en" the pattern is %|en|%,
			// which matches a stored "|jp|en|" but not "|eng|".
			cursor = db_read.query("ct_open_class", null, selectionCondition, new String[] { "%" + "|" + filter + "|" + "%" }, null, null, "StartTime asc", "20");
		}
		while (cursor.moveToNext())
		{
			// isMy is false, so classType is not read and stays at the VO's default.
			vos.add(getOpenClassByCursor(cursor, curTime, false));
		}

		// 注意关闭cursor
		if (cursor != null)
			cursor.close();

		return vos;
	}

	public OpenClassVO getOpenClassVOId(String classId, String curTime) 
	{
		OpenClassVO openClassVO = null;
		String selectionCondition = "ClassID=?";
		Cursor cursor = db_read.query("ct_open_class", null, selectionCondition, new String[] { classId }, null, null, null);
		// The loop stops after the first row, so the first match is returned, or null when no row
		// matches.
		while (cursor.moveToNext())
		{

			openClassVO = getOpenClassByCursor(cursor, curTime, false);
			break;
		}

		// 注意关闭cursor
		if (cursor != null) 
		{
			cursor.close();
		}
		return openClassVO;
	}
	
	public OpenClassVO getMyOpenClassVOId(String classId, String curTime) 
	{
		OpenClassVO openClassVO = null;
		String selectionCondition = "ClassID=?";
		// Matches on ClassID alone, without UserID, so a row belonging to any user can be
		// returned.
		Cursor cursor = db_read.query("ct_my_open_class", null, selectionCondition, new String[] { classId }, null, null, null);
		if (cursor.moveToNext()) 
		{
			openClassVO = getOpenClassByCursor(cursor, curTime, true);
		}

		// 注意关闭cursor
		if (cursor != null) 
		{
			cursor.close();
		}
		// The detail lookup runs after the cursor is closed and only when a class was found; a
		// class without a detail row gets a null ClassDetailVO.
		if(openClassVO != null) {
			openClassVO.setClassDetailVO(getClassDetailVO(classId));
		}
		return openClassVO;
	}
	
	// Returns the first ct_class_detail row for the id, or null when there is none.
	public ClassDetailVO getClassDetailVO(String classId) 
	{
		ClassDetailVO detailVO = null;
		String selectionCondition = "ClassID=?";
		Cursor cursor = db_read.query("ct_class_detail", null, selectionCondition, new String[] { classId }, null, null, null);
		while (cursor.moveToNext()) 
		{
			detailVO = new ClassDetailVO();
			detailVO.setClassID(cursor.getInt(cursor.getColumnIndex("ClassID")));
			detailVO.setSummary(cursor.getString(cursor.getColumnIndex("Summary")));
			detailVO.setDesc(cursor.getString(cursor.getColumnIndex("Desc")));
			break;
		}

		// 注意关闭cursor
		if (cursor != null) 
		{
			cursor.close();
		}
		return detailVO;
	}
	

	// Each entry is handled on its own, so a null entry or a course id of 0 skips only that entry
	// and the rest of the list is still written.
	public void insertOrUpdateOpenClassList(List<CourseItemVO> classlist, boolean isSetUserID, int userID)
	{
		for (CourseItemVO openClassVO : classlist)
		{
			insertOrUpdateOpenClassItem(openClassVO, isSetUserID, userID);
		}
	}

	public void insertOrUpdateOpenClassItem(CourseItemVO openClassVO, boolean isSetUserID, int userID)
	{
		if (openClassVO == null)
		{
			return;
		}
		if (openClassVO.getCourseID() == 0)
		{
			return;
		}
		String[] colums = new String[] { "ClassID" };
		String selectionCondition = "ClassID=?";
		// ct_open_class is keyed here by ClassID only; there is no per-user row.
		Cursor cursor = db_read.query("ct_open_class", colums, selectionCondition, new String[] { String.valueOf(openClassVO.getCourseID()) },
				null, null, null);
		// The user id is set on the caller's object only; insertTopicItem and updateTopicItem do
		// not write a UserID column.
		if(isSetUserID){
			openClassVO.setUserID(userID);
		}
		if (cursor.moveToNext())
		{
			updateTopicItem(openClassVO);
		}
		else
		{
			insertTopicItem(openClassVO);
		}
		if (cursor != null)
		{
			cursor.close();
		}
	}

	// Maps a CourseItemVO onto ct_open_class columns. Host receives the room name, and Lang
	// receives the course category, which is the value getOpenClassList's pipe filter searches.
	// linkurl is not written.
	public void insertTopicItem(CourseItemVO CourseItemVO)
	{
		ContentValues cv = new ContentValues();
		cv.put("RoomName", CourseItemVO.getRoomName());
		cv.put("RoomID", CourseItemVO.getRoomID());
		cv.put("ClassID", CourseItemVO.getCourseID());
		cv.put("EndTime", CourseItemVO.getEndDate());
		cv.put("Host", CourseItemVO.getRoomName());
		cv.put("Lang", CourseItemVO.getCourseCate());
		cv.put("Logo", CourseItemVO.getCourseIcon());
		cv.put("ReservationNumber", CourseItemVO.getBuyNum());
		cv.put("StartTime", CourseItemVO.getBeginDate());
		cv.put("Teacher", CourseItemVO.getTeacherUserName());
		cv.put("Title", CourseItemVO.getCourseName());
		try
		{
			db_write.insertOrThrow("ct_open_class", null, cv);
		}
		catch (SQLiteConstraintException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}

	}

	// Returns the number of rows changed: 1 for an existing ClassID, 0 when none matched, and -1
	// after a logged SQL error.
	public int updateTopicItem(CourseItemVO CourseItemVO)
	{
		ContentValues cv = new ContentValues();
		cv.put("RoomName", CourseItemVO.getRoomName());
		cv.put("RoomID", CourseItemVO.getRoomID());
		cv.put("ClassID", CourseItemVO.getCourseID());
		cv.put("EndTime", CourseItemVO.getEndDate());
		cv.put("Host", CourseItemVO.getRoomName());
		cv.put("Lang", CourseItemVO.getCourseCate());
		cv.put("Logo", CourseItemVO.getCourseIcon());
		cv.put("ReservationNumber", CourseItemVO.getBuyNum());
		cv.put("StartTime", CourseItemVO.getBeginDate());
		cv.put("Teacher", CourseItemVO.getTeacherUserName());
		cv.put("Title", CourseItemVO.getCourseName());
		try
		{
			return db_write.update("ct_open_class", cv, "ClassID=?", new String[] { String.valueOf(CourseItemVO.getCourseID()) });
		}
		catch (SQLiteConstraintException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	/*
	 * 把Cursor转成openClassVO
	 */
	private OpenClassVO getOpenClassByCursor(Cursor cursor, String curTime, boolean isMy)
	{
		OpenClassVO openClassVO = new OpenClassVO();

		openClassVO.setID(cursor.getInt(cursor.getColumnIndex("ID")));
		openClassVO.setLang(cursor.getString(cursor.getColumnIndex("Lang")));
		openClassVO.setRoomName( cursor.getString(cursor.getColumnIndex("RoomName")));
		openClassVO.setRoomID(cursor.getInt(cursor.getColumnIndex("RoomID")));
		openClassVO.setClassID(cursor.getInt(cursor.getColumnIndex("ClassID")));
		openClassVO.setHost(cursor.getString(cursor.getColumnIndex("Host")));
		openClassVO.setLogo(cursor.getString(cursor.getColumnIndex("Logo")));
		openClassVO.setReservationNumber(cursor.getInt(cursor.getColumnIndex("ReservationNumber")));
		openClassVO.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
		openClassVO.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
		openClassVO.setTeacher(cursor.getString(cursor.getColumnIndex("Teacher")));
		if (isMy)
		{
			openClassVO.setClassType(cursor.getInt(cursor.getColumnIndex("classType")));
		}
		openClassVO.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
		// Same rule as the list mapper: times are zone-converted before comparison, and curTime
		// must be in the device's zone and the same format.
		boolean isOngoing = isOngoing(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getStartTime()), DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getEndTime()), curTime);
		openClassVO.setOngoing(isOngoing);
		boolean isReady = isReady(DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(openClassVO.getStartTime()), curTime);
		openClassVO.setReady(isReady);

		return openClassVO;
	}

	/*
	 * 把Cursor转成RoomVO
	 */
	private RoomVO getRoomVOByCursor(Cursor cursor)
	{
		RoomVO roomVO = new RoomVO();
		roomVO.setID(cursor.getInt(cursor.getColumnIndex("ID")));
		// Stored flags are integers; 0 maps to false and any other value maps to true, so the 1
		// that a Boolean ContentValue stores reads back as true.
		if (cursor.getInt(cursor.getColumnIndex("IsCollect")) == 0)
		{
			roomVO.setCollect(false);
		}
		else
		{
			roomVO.setCollect(true);
		}

		if (cursor.getInt(cursor.getColumnIndex("IsHot")) == 0)
		{
			roomVO.setHot(false);
		}
		else
		{
			roomVO.setHot(true);
		}
		roomVO.setIcon(cursor.getString(cursor.getColumnIndex("Icon")));
		roomVO.setLangs(cursor.getString(cursor.getColumnIndex("Lang")));
		roomVO.setOnline(cursor.getInt(cursor.getColumnIndex("Online")));
		roomVO.setRoomID(cursor.getInt(cursor.getColumnIndex("RoomID")));
		roomVO.setRoomName(cursor.getString(cursor.getColumnIndex("RoomName")));
		roomVO.setSummary(cursor.getString(cursor.getColumnIndex("Summary")));
		if (cursor.getInt(cursor.getColumnIndex("IsTop")) == 0)
		{
			roomVO.setTop(false);
		}
		else
		{
			roomVO.setTop(true);
		}
		roomVO.setEventID(cursor.getInt(cursor.getColumnIndex("EventID")));
		roomVO.setEventName(cursor.getString(cursor.getColumnIndex("EventName")));
		roomVO.setEventStartTime(cursor.getString(cursor.getColumnIndex("EventStartTime")));
		roomVO.setEventEndTime(cursor.getString(cursor.getColumnIndex("EventEndTime")));
		roomVO.setWebUrl(cursor.getString(cursor.getColumnIndex("WebUrl")));

		return roomVO;
	}

	// 获取roomlist
	public List<RoomVO> getRoomist(String lang)
	{
		List<RoomVO> roomvos = new ArrayList<RoomVO>();
		Cursor cursor = null;
		// The literal "all" returns every room; any other value must equal Lang exactly, unlike
		// the pipe LIKE match used for classes. lang must not be null. No ORDER BY is given, so
		// the order is whatever SQLite returns.
		if (!lang.equals("all"))
		{
			String selectionCondition = "Lang=?";
			cursor = db_read.query("ct_room", null, selectionCondition, new String[] { lang }, null, null, null);
		}
		else
		{
			cursor = db_read.query("ct_room", null, null, null, null, null, null);
		}
		while (cursor.moveToNext())
		{
			roomvos.add(getRoomVOByCursor(cursor));
		}

		// 注意关闭cursor
		if (cursor != null)
			cursor.close();

		return roomvos;
	}

	public int deleteAllRoomList()
	{
		// Returns the number of rooms removed.
		int res = db_write.delete("ct_room", null, null);
		return res;
	}

	public int deleteAllMyClass(int userID)
	{

		// Clears only this user's reservations; other users' rows stay.
		return db_write.delete("ct_my_open_class", "UserID=?", new String[] { String.valueOf(userID) });
	}

	// Rooms are inserted one at a time with no existence check and no shared transaction; a
	// failing row is logged inside insertRoomItem and the loop moves on.
	public void insertItems(List<RoomVO> room)
	{
		for (RoomVO roomVO : room)
		{
			insertRoomItem(roomVO);
		}

	}

	public void insertRoomItem(RoomVO RoomVO)
	{

		ContentValues cv = new ContentValues();
		cv.put("Icon", RoomVO.getIcon());
		cv.put("IsCollect", RoomVO.isCollect());
		cv.put("IsHot", RoomVO.isHot());
		cv.put("IsTop", RoomVO.isTop());
		cv.put("Lang", RoomVO.getLangs());
		cv.put("Online", RoomVO.getOnline());
		cv.put("RoomName", RoomVO.getRoomName());
		cv.put("RoomID", RoomVO.getRoomID());
		cv.put("Summary", RoomVO.getSummary());
		cv.put("WebUrl", RoomVO.getWebUrl());
		cv.put("EventID", RoomVO.getEventID());
		cv.put("EventName", RoomVO.getEventName());
		cv.put("EventStartTime", RoomVO.getEventStartTime());
		cv.put("EventEndTime", RoomVO.getEventEndTime());
		// A pinyin form of the room name is stored with the row, giving getSearchResultRoomList a
		// column it can match by name.
		cv.put("Pinyin", Utils.getPinYin(RoomVO.getRoomName()));
		try
		{
			db_write.insertOrThrow("ct_room", null, cv);
		}
		catch (SQLiteConstraintException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	// Replaces the whole tag table: every existing tag is deleted first, then the list is inserted
	// in order. A failing tag is logged and skipped.
	public void insertClassTas(List<String> tags)
	{
		db_write.delete("ct_open_class_tag", null, null);
		for (String string : tags)
		{
			insertClassTag(string);
		}
	}
	
	protected void insertClassTag(String tag) {

		ContentValues cv = new ContentValues();
		cv.put("TagName",tag );
		// Name and value get the same text; getClassTags reads back only TagValue.
		cv.put("TagValue", tag);
		try
		{
			db_write.insertOrThrow("ct_open_class_tag", null, cv);
		}
		catch (SQLiteConstraintException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
	

	// 获取tagList
	public List<String> getClassTags()
	{
		// No ORDER BY is given, so tags come back in whatever order SQLite returns.
		Cursor cursor = db_read.query("ct_open_class_tag", null, null, null, null, null, null);
		List<String> tagList = new ArrayList<String>();
		while (cursor.moveToNext())
		{
			tagList.add(cursor.getString(cursor.getColumnIndex("TagValue")));
		}

		// 注意关闭cursor
		if (cursor != null)
			cursor.close();

		return tagList;
	}


	public boolean isReserveOpenClass(int classID, int userID) 
	{
		String selectionCondition = "ClassID=? and UserID=?";
		// Any row for the user and class counts as a reservation; no column is read.
		Cursor cursor = db_read.query("ct_my_open_class", null, selectionCondition, new String[] { String.valueOf(classID), String.valueOf(userID)  }, null, null, null);
		boolean isReserve = false;
		if(cursor.moveToNext()){
			isReserve = true;
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return isReserve;
	}
	
	public int cancelEvent(int userID,int classID)
	{
		// Same effect as deleteMyOpenClassByCourseId, but the user id comes first and both ids are
		// ints. Returns the number of rows removed.
		return db_write.delete("ct_my_open_class", "UserID=? and ClassID=?", new String[] { String.valueOf(userID), String.valueOf(classID) });
	}
	
	// Start and end are stored as given. getAlreadyRemindID and isRemindClass compare EndTime >
	// currentTime as text, so both sides must use the same zero-padded format: "09:30" sorts
	// before "10:05", but "9:30" sorts after it.
	public void addRemind(int classID, int userID, String startTime, String endTime) 
	{
		ContentValues cv = new ContentValues();
		cv.put("ClassID",classID);
		cv.put("UserID", userID);
		cv.put("StartTime", startTime);
		cv.put("EndTime", endTime);
		try
		{
			db_write.insertOrThrow("ct_remind", null, cv);
		}
		catch (SQLiteConstraintException e)
		{
			e.printStackTrace();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public String getAlreadyRemindID(int uid, String currentTime) 
	{
		// The list starts with "0," so that even with no reminders the result is "0", and the NOT
		// IN list built from it stays non-empty. Class rows with id 0 are rejected by the insert
		// paths, so 0 excludes nothing real.
		StringBuilder secletcCondition = new StringBuilder("0,");
		String selectionCondition = "UserID=? and EndTime>?";
		String[] colums = new String[] { "ClassID" };
		Cursor cursor = db_read.query("ct_remind", colums, selectionCondition, new String[] { String.valueOf(uid), currentTime }, null,
				null, null);
		while (cursor.moveToNext())
		{
			int classId = cursor.getInt(0);
			secletcCondition.append(classId);
			secletcCondition.append(",");
		}
		cursor.close();
		// Drops the trailing comma. Worked example: ids 12 and 34 build "0,12,34," and return
		// "0,12,34"; no ids build "0," and return "0".
		String result = secletcCondition.substring(0, secletcCondition.length() - 1);
		return result;
	}

	public boolean isRemindClass(int uid, int classID, String currentTime)
	{
		// A reminder counts only while its EndTime is later than currentTime in text order.
		String selectionCondition = "ClassID=? and UserID=? and EndTime>?";
		String[] colums = new String[] { "ClassID" };
		Cursor cursor = db_read.query("ct_remind", colums, selectionCondition, new String[] { String.valueOf(classID), String.valueOf(uid),
				currentTime }, null, null, null);
		boolean isRemind = false;
		if (cursor.moveToNext())
		{
			isRemind = true;
		} 
		if (cursor != null)
		{
			cursor.close();
		}
		return isRemind;
	}
	
	// Inserts the whole batch inside one transaction. Any exception skips
	// setTransactionSuccessful, so endTransaction rolls every row of the batch back, not just the
	// failing one. An empty or null list returns before a transaction is opened.
	public void insertCTChatMsgs(LinkedList<ChatMessageVO> chatList)
	{
		if (null == chatList || chatList.size() == 0)
		{
			return;
		}

		int size =  chatList.size();

		db_write.beginTransaction();
		try
		{
			for (int i = 0; i < size; ++i)
			{
				ChatMessageVO chatMessageVO = (ChatMessageVO) chatList.get(i);

				ContentValues cv = new ContentValues();
				cv.put("room_id", chatMessageVO.getRoom_id());
				cv.put("user_id", chatMessageVO.getUser_id());
				cv.put("nickname", chatMessageVO.getNickName());
				cv.put("date", chatMessageVO.getDatetime());
				cv.put("msg", chatMessageVO.getContent());
				cv.put("user_type", chatMessageVO.getUser_type());
				cv.put("owner_id", chatMessageVO.getOwner_id());
				cv.put("show_time", chatMessageVO.getShowTime());
				cv.put("font_color", chatMessageVO.getFontColor());
				cv.put("font_style", chatMessageVO.getFontStyle());
				if (null != chatMessageVO.getHeadUrl()){
					// The URL array is joined with "|": ["a","b","c"] becomes "a|b|c", which the
					// readers split back on "\\|". A URL that contains "|" would come back split
					// into extra parts. A null array leaves the column unset, while an empty array
					// stores "".
					int length = chatMessageVO.getHeadUrl().length;
					String str = "";
					for(int mm = 0; mm < length; mm++){
						if(mm == length - 1){
							str += chatMessageVO.getHeadUrl()[mm];
						} else {
							str += chatMessageVO.getHeadUrl()[mm] + "|";
						}
					}
					cv.put("headUrl", str);
				}
				cv.put("soundUrl", chatMessageVO.getSoundUrl());
				db_write.insertOrThrow("chat_msg", "", cv);
			}
			// Reached only after every row was inserted.
			db_write.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db_write.endTransaction();
		}
	}

	public ArrayList<ChatMessageVO> getTeacherChatMsgs(int room_id, int limit)
	{
		// Columns are read by position, so the select list and the indices below must change
		// together. Rows come back newest id first, at most limit of them.
		String sql = "select nickname, date, room_id, user_type, msg, id, show_time, font_color, font_style, user_id, headUrl, soundUrl from chat_msg where user_type = 1"
				+ " order by id desc " + "limit " + limit;
		Cursor cursor = db_read.rawQuery(sql, null);
		ArrayList<ChatMessageVO> chatList = new ArrayList<ChatMessageVO>();
		while (cursor.moveToNext())
		{
			ChatMessageVO chatMessageVO = new ChatMessageVO();
			String nickname = cursor.getString(0);
			String date = cursor.getString(1);
			int room = cursor.getInt(2);
			int user_type = cursor.getInt(3);
			String msg = cursor.getString(4);
			int id = cursor.getInt(5);
			int show_time = cursor.getInt(6);
			chatMessageVO.setNickName(nickname);
			chatMessageVO.setDatetime(date);
			chatMessageVO.setRoom_id(room);
			chatMessageVO.setUser_type(user_type);
			chatMessageVO.setContent(msg);
			chatMessageVO.setId(id);
			chatMessageVO.setShowTime(show_time);
			chatMessageVO.setFontColor(cursor.getInt(7));
			chatMessageVO.setFontStyle(cursor.getInt(8));
			chatMessageVO.setUser_id(cursor.getInt(9));
			String sss = cursor.getString(10);
			// An empty or null stored value leaves headUrl unset instead of producing an array
			// with one empty string.
			if (!TextUtils.isEmpty(sss)) {
				String[] aa = sss.split("\\|");
				chatMessageVO.setHeadUrl(aa);
			}
			chatMessageVO.setSoundUrl(cursor.getString(11));
			chatList.add(chatMessageVO);
		}
		if (null != cursor)
		{
			cursor.close();
		}
		return chatList;
	}

	public ArrayList<ChatMessageVO> getAllChatMsgs(int room_id, int limit)
	{
		// Same mapping as getTeacherChatMsgs without the user_type filter: the newest rows of
		// every sender, up to limit.
		String sql = "select nickname, date, room_id, user_type, msg, id, show_time, font_color, font_style, user_id, headUrl, soundUrl from chat_msg order by id desc " + "limit " + limit;
		Cursor cursor = db_read.rawQuery(sql, null);
		ArrayList<ChatMessageVO> chatList = new ArrayList<ChatMessageVO>();
		while (cursor.moveToNext())
		{
			ChatMessageVO chatMessageVO = new ChatMessageVO();
			String nickname = cursor.getString(0);
			String date = cursor.getString(1);
			int room = cursor.getInt(2);
			int user_type = cursor.getInt(3);
			String msg = cursor.getString(4);
			int id = cursor.getInt(5);
			int show_time = cursor.getInt(6);
			chatMessageVO.setNickName(nickname);
			chatMessageVO.setDatetime(date);
			chatMessageVO.setRoom_id(room);
			chatMessageVO.setUser_type(user_type);
			chatMessageVO.setContent(msg);
			chatMessageVO.setId(id);
			chatMessageVO.setShowTime(show_time);
			chatMessageVO.setFontColor(cursor.getInt(7));
			chatMessageVO.setFontStyle(cursor.getInt(8));
			chatMessageVO.setUser_id(cursor.getInt(9));
			String sss = cursor.getString(10);
			if (!TextUtils.isEmpty(sss)) {
				String[] aa = sss.split("\\|");
				chatMessageVO.setHeadUrl(aa);
			}
			chatMessageVO.setSoundUrl(cursor.getString(11));
			chatList.add(chatMessageVO);
		}
		if (null != cursor)
		{
			cursor.close();
		}
		return chatList;
	}
	
	public ArrayList<String> getAllChatImages() {
		// Returns the joined "|" strings from the 30 newest rows that have one, unsplit; the empty
		// check also drops rows that stored "".
		String sql = "select headUrl from chat_msg where headUrl not null order by id desc limit 30";
		Cursor cursor = db_read.rawQuery(sql, null);
		ArrayList<String> urlList = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String STU = cursor.getString(0);
			if (!TextUtils.isEmpty(STU))
				urlList.add(STU);
		}
		if (null != cursor) {
			cursor.close();
		}
		return urlList;
	}

	public void deleteAllRecord() {
		synchronized (obj) {
			try {
				db_write.delete("chat_msg", null, null);
			} catch (SQLiteConstraintException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	// A single insert wrapped in its own transaction; on failure the exception is printed and the
	// message is not stored.
	public void addFriendChatMsg(FriendMsgVO msgVO) {
		db_write.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("date", msgVO.dateTime);
			cv.put("from_acc", msgVO.fromUserName);
			cv.put("from_id", msgVO.fromID);
			cv.put("from_nk", msgVO.fromNickName);
			cv.put("msg_id", msgVO.msgID);
			cv.put("show_time", msgVO.showTime);
			cv.put("to_acc", msgVO.toUserName);
			cv.put("to_id", msgVO.toID);
			cv.put("to_nk", msgVO.toNickName);
			cv.put("msg", msgVO.msgContent);
			cv.put("owerid", msgVO.owerID);
			// Same "|" join as insertCTChatMsgs, so getFriendChatMsg can split it back.
			if (null != msgVO.headUrl) {
				int length = msgVO.headUrl.length;
				String str = "";
				for(int mm = 0; mm < length; mm++){
					if(mm == length - 1){
						str += msgVO.headUrl[mm];
					} else {
						str += msgVO.headUrl[mm] + "|";
					}
				}
				cv.put("headUrl", str);
			}
			db_write.insertOrThrow("ct_friend_msg", "", cv);

			db_write.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db_write.endTransaction();
		}

	}
	
	// All messages go into ct_friend_msg in one transaction; one failure rolls back the whole
	// list. A null or empty list returns before a transaction is opened.
	public void addFriendChatListMsg(List<FriendMsgVO> msgList) {
		if (msgList == null || msgList.size() == 0)
			return;
		int size = msgList.size();
		db_write.beginTransaction();
		try {
			for (int i = 0; i < size; ++i) {
				FriendMsgVO msgVO = (FriendMsgVO) msgList.get(i);

				ContentValues cv = new ContentValues();
				cv.put("date", msgVO.dateTime);
				cv.put("from_acc", msgVO.fromUserName);
				cv.put("from_id", msgVO.fromID);
				cv.put("from_nk", msgVO.fromNickName);
				cv.put("msg_id", msgVO.msgID);
				cv.put("show_time", msgVO.showTime);
				cv.put("to_acc", msgVO.toUserName);
				cv.put("to_id", msgVO.toID);
				cv.put("to_nk", msgVO.toNickName);
				cv.put("msg", msgVO.msgContent);
				cv.put("owerid", msgVO.owerID);
				if (null != msgVO.headUrl) {
					int length = msgVO.headUrl.length;
					String str = "";
					for(int mm = 0; mm < length; mm++){
						if(mm == length - 1){
							str += msgVO.headUrl[mm];
						} else {
							str += msgVO.headUrl[mm] + "|";
						}
					}
					cv.put("headUrl", str);
				}
				db_write.insertOrThrow("ct_friend_msg", "", cv);
			}
			db_write.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db_write.endTransaction();
		}

	}
	
	/*
	 * 按照好友Id 查找所有图片
	 */
	public ArrayList<String> getFriendChatImagesByID(int ownerID,int friendID) {
		// Collects joined image strings from messages in either direction between the two users,
		// oldest first. The isEmpty check below keeps only non-null, non-empty values.
		String sql = "select headUrl from ct_friend_msg where from_id="+ownerID+" and  to_id="+friendID+" or from_id="+friendID+" and  to_id="+ownerID+" and headUrl not null  order by id Asc";
		Cursor cursor = db_read.rawQuery(sql, null);
		ArrayList<String> urlList = new ArrayList<String>();
		while (cursor.moveToNext())
		{
			String STU = cursor.getString(0);
			if (!TextUtils.isEmpty(STU))
			urlList.add(STU);
		}
		if (null != cursor)
		{
			cursor.close();
		}
		return urlList;
	}
	
	/*
	 * 得到群组的所有图片
	 */
	public ArrayList<String> getGroupChatImagesByID(int groupID) {
		// All non-empty joined image strings of one group's messages, oldest first.
		String sql = "select headUrl from ct_group_msg where group_id="+groupID+" and headUrl not null  order by id ASC";
		Cursor cursor = db_read.rawQuery(sql, null);
		ArrayList<String> urlList = new ArrayList<String>();
		while (cursor.moveToNext())
		{
			String STU = cursor.getString(0);
			if (!TextUtils.isEmpty(STU))
			urlList.add(STU);
		}
		if (null != cursor)
		{
			cursor.close();
		}
		return urlList;
	}
	
	/*
	 * 得到个人聊天内容
	 */
	public List<MyMessageDetailVO> getFriendChatMsg(int ownerID, int pageindex, int pagesize,int friendID) {
		// Pages are 1-based and newest first: pagesize 20 and pageindex 3 give "limit 20 offset
		// 40", i.e. the 41st to 60th newest messages of the conversation in either direction.
		// Columns are read by position, so the select list and the indices must change together.
		String sql = "select date,from_id,from_nk,headUrl,msg,status,show_time, msg_id from ct_friend_msg where from_id="+ownerID+" and  to_id="+friendID+" or from_id="+friendID+" and  to_id="+ownerID+" order by id DESC limit " + pagesize
				+ " offset " + (pageindex - 1) * pagesize;
		Cursor cursor = db_read.rawQuery(sql, null);
		List<MyMessageDetailVO> msgDetailList = new ArrayList<MyMessageDetailVO>();
		while (cursor.moveToNext()) {
			MyMessageDetailVO msgDetailVO = new MyMessageDetailVO();
			long datetime = cursor.getLong(0);
			// The stored date is read as a number, and only a positive value is formatted; 0 or a
			// missing date leaves dateTime unset.
			if(datetime > 0){
				msgDetailVO.dateTime = DateTimeUtils.getMyChatTime(datetime);
			}
			msgDetailVO.userID = cursor.getInt(1);
			msgDetailVO.nickName = cursor.getString(2);
			String headUrl = cursor.getString(3);
			if (!TextUtils.isEmpty(headUrl)) {
				msgDetailVO.headUrl = headUrl.split("\\|");
			}
			msgDetailVO.content = cursor.getString(4);
			// status is exposed as isTimeOut, with the values that updateFriendChatStatusFail and
			// updateFriendChatStatusSuccess write, 0 and 1; show_time is true only for exactly 1.
			msgDetailVO.showTime = cursor.getInt(6) == 1 ? true:false;
			msgDetailVO.userIcon = Utils.parseUserIDtoUrl(""+msgDetailVO.userID);
			msgDetailVO.isTimeOut = cursor.getInt(5);
			msgDetailVO.msgID = cursor.getInt(7);
			msgDetailList.add(msgDetailVO);
		}
		if (null != cursor) {
			cursor.close();
		}
		return msgDetailList;
	}
	
	private boolean isExisMsgID(int msgID){
		// Checks msg_id across every group's messages, not just one group.
		String sql = "select msg_id from ct_group_msg where msg_id="+msgID;
		Cursor cursor = db_read.rawQuery(sql, null);
		boolean isExis = false;
		if (cursor.moveToNext()) {
			isExis = true;
		}
		if (null != cursor) {
			cursor.close();
		}
		return isExis;
	}


	// When checkMsgID is set and the id is already stored, returns false and writes nothing.
	// Otherwise it returns true, whether or not the insert that follows succeeded.
	public boolean addGroupChatMsg(GroupMsgVO msgVO, boolean checkMsgID) {
		if(checkMsgID){
			if(isExisMsgID(msgVO.msgID)){
				return false;
			}
		}
		db_write.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("date", msgVO.dateTime);
			cv.put("nickname", msgVO.nickName);
			cv.put("from_id", msgVO.userID);
			cv.put("group_id", msgVO.groupID);
			cv.put("show_time", msgVO.showTime);
			cv.put("msg_id", msgVO.msgID);
			cv.put("msg", msgVO.msgContent);
			cv.put("username", msgVO.userName);
			if (null != msgVO.headUrl) {
				int length = msgVO.headUrl.length;
				String str = "";
				for(int mm = 0; mm < length; mm++){
					if(mm == length - 1){
						str += msgVO.headUrl[mm];
					} else {
						str += msgVO.headUrl[mm] + "|";
					}
				}
				cv.put("headUrl", str);
			}
			db_write.insertOrThrow("ct_group_msg", "", cv);

			db_write.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db_write.endTransaction();
		}
		return true;

	}
	
	// Unlike addGroupChatMsg, no msg_id check is made, and all rows share one transaction that
	// rolls back as a whole on any failure.
	public void addGroupChatList(List<GroupMsgVO> msgList) {
		if (msgList == null || msgList.size() == 0)
			return;
		int size = msgList.size();
		db_write.beginTransaction();
		try {
			for (int i = 0; i < size; ++i) {
				GroupMsgVO msgVO = (GroupMsgVO) msgList.get(i);

				ContentValues cv = new ContentValues();
				cv.put("date", msgVO.dateTime);
				cv.put("nickname", msgVO.nickName);
				cv.put("from_id", msgVO.userID);
				cv.put("group_id", msgVO.groupID);
				cv.put("show_time", msgVO.showTime);
				cv.put("msg", msgVO.msgContent);
				cv.put("msg_id", msgVO.msgID);
				cv.put("username", msgVO.userName);
				if (null != msgVO.headUrl) {
					int length = msgVO.headUrl.length;
					String str = "";
					for(int mm = 0; mm < length; mm++){
						if(mm == length - 1){
							str += msgVO.headUrl[mm];
						} else {
							str += msgVO.headUrl[mm] + "|";
						}
					}
					cv.put("headUrl", str);
				}
				db_write.insertOrThrow("ct_group_msg", "", cv);
			}
			db_write.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db_write.endTransaction();
		}

	}
	
	/*
	 * 得到群聊内容
	 */
	public List<MyMessageDetailVO> getGroupChatMsg(int groupID, int pageindex, int pagesize) {
		// Same 1-based paging as getFriendChatMsg, for one group. Dates are formatted with
		// getChatTime rather than getMyChatTime.
		String sql = "select date,from_id,nickname,headUrl,msg,status,show_time from ct_group_msg where group_id="+groupID+" order by id DESC limit " + pagesize
				+ " offset " + (pageindex - 1) * pagesize;
		Cursor cursor = db_read.rawQuery(sql, null);
		List<MyMessageDetailVO> msgDetailList = new ArrayList<MyMessageDetailVO>();
		while (cursor.moveToNext()) {
			MyMessageDetailVO msgDetailVO = new MyMessageDetailVO();
			long datetime = cursor.getLong(0);
			if(datetime > 0){
				msgDetailVO.dateTime = DateTimeUtils.getChatTime(datetime);
			}
			msgDetailVO.userID = cursor.getInt(1);
			msgDetailVO.nickName = cursor.getString(2);
			String headUrl = cursor.getString(3);
			if (!TextUtils.isEmpty(headUrl)) {
				msgDetailVO.headUrl = headUrl.split("\\|");
			}
			msgDetailVO.content = cursor.getString(4);
			msgDetailVO.showTime = cursor.getInt(6) == 1 ? true:false;
			msgDetailVO.userIcon = Utils.parseUserIDtoUrl(""+msgDetailVO.userID);
			msgDetailList.add(msgDetailVO);
		}
		if (null != cursor) {
			cursor.close();
		}
		return msgDetailList;
	}

	public int getGroupChatCount(int groupID) {
		// count(from_id) counts only rows whose from_id is not null.
		String sql = "select count(from_id) from ct_group_msg where group_id="+groupID;
		Cursor cursor = db_read.rawQuery(sql, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		if (null != cursor) {
			cursor.close();
		}
		return count;
	}
	
	public List<Integer> getAckGroupIds(int ownerID)
	{
		List<Integer> groups = new ArrayList<Integer>();
		// Ids of the owner's recent entries with type 1 and at least one unread message. Type 1 is
		// also the type updateRecentMsgByInvite gives an entry once an invite is accepted.
		String SQL = "select fromid from ct_recent_msg where owerid=" + ownerID + " and type=1 and total>0";
		Cursor cursor = db_read.rawQuery(SQL, null);
		while (cursor.moveToNext())
		{
			int groupid = cursor.getInt(0);	
			groups.add(groupid);
		}
		if (null != cursor)
		{
			cursor.close();
		}
		return groups;
	}
	
	
	public List<Integer> getAckDiscussds(int ownerID)
	{
		List<Integer> groups = new ArrayList<Integer>();
		// Same query as getAckGroupIds, for recent entries of type 5.
		String SQL = "select fromid from ct_recent_msg where owerid="+ownerID+" and type=5"+" and total>0";
		Cursor cursor = db_read.rawQuery(SQL, null);
		while (cursor.moveToNext())
		{
			int groupid = cursor.getInt(0);	
			groups.add(groupid);
		}
		if (null != cursor)
		{
			cursor.close();
		}
		return groups;
	}
	

	public int getFriendChatCount(int ownerID,int friendID) {
		// Counts messages in both directions between the two users.
		String sql = "select count(from_id) from ct_friend_msg where from_id="+ownerID+" and  to_id="+friendID+" or from_id="+friendID+" and  to_id="+ownerID;
		Cursor cursor = db_read.rawQuery(sql, null);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		if (null != cursor) {
			cursor.close();
		}
		return count;
	}

	// Sets status 0 on the owner's message with this msg_id. Returns the rows changed; 0 is
	// returned both when nothing matched and after a logged error.
	public int updateFriendChatStatusFail(int userID,long msgID) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		try {
			return db_write.update("ct_friend_msg", cv, "from_id=? and msg_id=?",
					 new String[] {String.valueOf(userID),String.valueOf(msgID)});
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	// Same as the failure update but writes status 1.
	public int updateFriendChatStatusSuccess(int userID,long msgID) {
		ContentValues cv = new ContentValues();
		cv.put("status", 1);
		try {
			return db_write.update("ct_friend_msg", cv, "from_id=? and msg_id=?",
					 new String[] {String.valueOf(userID),String.valueOf(msgID)});
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public void deleteFriend(){
		// Deletes every friend row.
		db_write.delete("ct_friend", null, null);
	}
	
	public void deleteGroup(int userID){
		// Deletes every row of ct_group.
		db_write.delete("ct_group", null, null);
	}
	private boolean isExistInvite(int groupID){
		// Looks up an invite by group id alone, across every owner.
		String sql = "select gid from ct_invite where gid="+groupID;
		Cursor cursor = db_read.rawQuery(sql, null);
		boolean isExis = false;
		if (cursor.moveToNext()) {
			isExis = true;
		}
		if (null != cursor) {
			cursor.close();
		}
		return isExis;
	}
	
	// Builds the values once, then inserts when no invite exists for the group id; otherwise it
	// updates every invite row with that gid, whichever owner it belongs to. A null invite does
	// nothing.
	public void addInvite(InviteVO inviteVO){
		if(inviteVO != null){
			ContentValues cv = new ContentValues();
			cv.put("gid", inviteVO.groupID);
			cv.put("gname", inviteVO.groupName);
			cv.put("summary", inviteVO.groupSummary);
			cv.put("datetime", inviteVO.inviteDate);
			cv.put("userid", inviteVO.inviteUserID);
			cv.put("username", inviteVO.inviteUserName);
			cv.put("owerid", inviteVO.owerID);
			if(!isExistInvite(inviteVO.groupID)){
				db_write.beginTransaction();
				try {
					db_write.insertOrThrow("ct_invite", "", cv);
					db_write.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db_write.endTransaction();
				}
			} else {
				try {
					db_write.update("ct_invite", cv, "gid=?",
							 new String[] {String.valueOf(inviteVO.groupID)});
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		}
	}
	
	public void deleteInvite(int groupID,int owerID){
		// Removes the owner's invite and also the owner's recent entry whose fromid equals the
		// group id, whatever that entry's type.
		db_write.delete("ct_invite", "gid=? and owerid=?", new String[] { String.valueOf(groupID), String.valueOf(owerID) });

		db_write.delete("ct_recent_msg", "fromid=? and owerid=?", new String[] { String.valueOf(groupID), String.valueOf(owerID) });
	}
	
	public void deleteInvite(String groupIDs,int owerID){
		// groupIDs is spliced into IN and must be a comma list of numbers with no trailing comma,
		// e.g. "3,7"; deleteRecentMessageMarks strips its trailing comma for this reason.
		db_write.execSQL("DELETE FROM ct_invite WHERE gid in "+"("+groupIDs+")" +" and owerid="+owerID);
		db_write.execSQL("DELETE FROM ct_recent_msg WHERE fromid in "+"("+groupIDs+")" +" and owerid="+owerID);
	}

	// Converts the owner's recent entry for the group into a type 1 entry with a fixed
	// last-message text and the given time, then removes the invite. The delete runs even when the
	// update threw and was logged.
	public void updateRecentMsgByInvite(int groupID, int owerID, long dateTime){
		try {
			ContentValues cv = new ContentValues();
			cv.put("datetime", dateTime);
			cv.put("lastmsg", "已经加入群");
			cv.put("type", 1);
			db_write.update("ct_recent_msg", cv,"fromid=? and owerid=?",new String[] { String.valueOf(groupID), String.valueOf(owerID) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		db_write.delete("ct_invite", "gid=? and owerid=?", new String[] { String.valueOf(groupID), String.valueOf(owerID) });
	}
	
	// Returns the first invite for the group from any owner, or null. owerID and userCount are not
	// filled from the row.
	public InviteVO getInviteVO(int groupID) {
		InviteVO inviteVO = null;
		String selectionCondition = "gid=?";
		Cursor cursor = db_read.query("ct_invite", null, selectionCondition, new String[] { String.valueOf(groupID) }, null, null, null);
		while (cursor.moveToNext()) {
			inviteVO = new InviteVO();
			inviteVO.groupID = cursor.getInt(cursor.getColumnIndex("gid"));
			inviteVO.groupName = cursor.getString(cursor.getColumnIndex("gname"));
			inviteVO.groupSummary = cursor.getString(cursor.getColumnIndex("summary"));
			inviteVO.inviteDate = cursor.getLong(cursor.getColumnIndex("datetime"));
			inviteVO.inviteUserID = cursor.getInt(cursor.getColumnIndex("userid"));
			inviteVO.inviteUserName = cursor.getString(cursor.getColumnIndex("username"));
			break;
		}

		// 注意关闭cursor
		if (cursor != null) {
			cursor.close();
		}
		return inviteVO;
	}
	

	// Creates a type 0 recent entry keyed by the sender's id. When the message text is empty,
	// lastmsg and total are not written, so the entry starts without an unread count from this
	// method.
	private void addRecentFromFriend(FriendMsgVO msgVO) {
		db_write.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("datetime", msgVO.dateTime);
			cv.put("fromid", msgVO.fromID);
			if(!TextUtils.isEmpty(msgVO.msgContent))
			cv.put("lastmsg", msgVO.msgContent);
			cv.put("rname", msgVO.fromNickName);
			cv.put("type", 0);
			cv.put("owerid", msgVO.owerID);
			if(!TextUtils.isEmpty(msgVO.msgContent))
			cv.put("total", 1);
			cv.put("acc", msgVO.fromUserName);
			db_write.insertOrThrow("ct_recent_msg", "", cv);

			db_write.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db_write.endTransaction();
		}

	}
	
	// total is the count currently stored for the entry; the update writes total + 1 even when the
	// message text is empty. Worked example: stored 3 gives 4.
	public void updateRecentFromFriend(FriendMsgVO msgVO,int total){
		try {
			ContentValues cv = new ContentValues();
			cv.put("datetime", msgVO.dateTime);
			cv.put("rname", msgVO.fromNickName);
			if(!TextUtils.isEmpty(msgVO.msgContent))
			cv.put("lastmsg", msgVO.msgContent);
			cv.put("total", total+1);
			cv.put("owerid", msgVO.owerID);
			db_write.update("ct_recent_msg", cv,"fromid=? and owerid=?",new String[] { String.valueOf(msgVO.fromID), String.valueOf(msgVO.owerID) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// id is the conversation partner used as fromid. rname takes the sender's nickname when the
	// owner did not send the message, and the receiver's nickname when the owner did. The unread
	// total is not changed.
	public void updateRecentFromFriendForChatBox(FriendMsgVO msgVO,int id){
		try {
			ContentValues cv = new ContentValues();
			cv.put("datetime", msgVO.dateTime);
			if(msgVO.owerID != msgVO.fromID){
				cv.put("rname", msgVO.fromNickName);
			} else {
				cv.put("rname",msgVO.toNickName);
			}
			if(!TextUtils.isEmpty(msgVO.msgContent))
			cv.put("lastmsg", msgVO.msgContent);
			db_write.update("ct_recent_msg", cv,"fromid=? and owerid=?",new String[] { String.valueOf(id), String.valueOf(msgVO.owerID) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateRecentFromGroupForChatBox(GroupMsgVO msgVO){
		try {
			ContentValues cv = new ContentValues();
			cv.put("datetime", msgVO.dateTime);
			if(!TextUtils.isEmpty(msgVO.msgContent))
			cv.put("lastmsg", msgVO.msgContent);
			// Matches on fromid alone, so every owner's entry for this group gets the new time and
			// text.
			db_write.update("ct_recent_msg", cv,"fromid=?",new String[] { String.valueOf(msgVO.groupID) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Reads the stored unread total and hands it to the update path, or adds a fresh entry when
	// the owner has none for this sender. The read and the write are separate statements, not one
	// atomic step.
	public void insertOrUpdateRecentFromFriend(FriendMsgVO msgVO){
		String[] colums = new String[] { "total" };
		String selectionCondition = "fromid=? and owerid=?";
		Cursor cursor = db_read.query("ct_recent_msg", colums, selectionCondition, new String[] { String.valueOf(msgVO.fromID), String.valueOf(msgVO.owerID) },
				null, null, null);
		if (cursor.moveToFirst())
		{
			updateRecentFromFriend(msgVO,cursor.getInt(0));
		}
		else
		{
			addRecentFromFriend(msgVO);
		}
		if (cursor != null)
		{
			cursor.close();
		}
	}
	
	/*
	 * 更新recent表的时间
	 */
	public void updateRecentByID(int fromID,long dateTime,int owerID){
		try {
			ContentValues cv = new ContentValues();
			cv.put("datetime", dateTime);
			// The extra datetime>? condition means the stored time can only move earlier: stored
			// 500 with new 300 becomes 300, while new 700 leaves 500.
			db_write.update("ct_recent_msg", cv,"fromid=? and owerid=? and datetime>?",new String[] { String.valueOf(fromID), String.valueOf(owerID), String.valueOf(dateTime) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setRecentMessageReaded(int fromID,int owerid) {
		try {
			ContentValues cv = new ContentValues();
			// Marks the conversation read by zeroing its unread total; the entry itself stays.
			cv.put("total", 0);
			db_write.update("ct_recent_msg", cv,"fromid=? and owerid=?",new String[] { String.valueOf(fromID), String.valueOf(owerid) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isExistRecentByID(int fromid,int owerid) {
		String[] colums = new String[] { "fromid" };
		boolean exist = false;
		String selectionCondition = "fromid=? and owerid=?";
		Cursor cursor = db_read.query("ct_recent_msg", colums, selectionCondition, new String[] { String.valueOf(fromid), String.valueOf(owerid) },
				null, null, null);
		if (cursor.moveToFirst())
		{
			exist = true;
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return exist;
	}
	
	// changeTotal below 0 stops the unread total from being raised and the gov flag from being
	// written. A new entry starts with 1 unread only when the message has text.
	public void insertOrUpdateRecentFromGroup(GroupMsgVO groupMsgVO, int owerID, int changeTotal){

		String[] colums = new String[] { "total" };
		String selectionCondition = "fromid=? and owerid=?";
		Cursor cursor = db_read.query("ct_recent_msg", colums, selectionCondition, new String[] { String.valueOf(groupMsgVO.groupID), String.valueOf(owerID) },
				null, null, null);
		if (cursor.moveToFirst())
		{
			updateRecentFromGroup(groupMsgVO, owerID, cursor.getInt(0), changeTotal);
		}
		else
		{
			addRecentFromGroup(groupMsgVO, owerID,  TextUtils.isEmpty(groupMsgVO.msgContent)?0:1, changeTotal);
		}
		if (cursor != null)
		{
			cursor.close();
		}
	}
	
	public void insertOrUpdateRecentFromInvite(InviteVO inviteVO){

		String[] colums = new String[] { "total" };
		String selectionCondition = "fromid=? and owerid=?";
		Cursor cursor = db_read.query("ct_recent_msg", colums, selectionCondition, new String[] { String.valueOf(inviteVO.groupID), String.valueOf(inviteVO.owerID) },
				null, null, null);
		if (cursor.moveToFirst())
		{
			updateRecentFromInvite(inviteVO);
		}
		else
		{
			addRecentFromInvite(inviteVO);
		}
		if (cursor != null)
		{
			cursor.close();
		}
	}
	
	private void addRecentFromGroup(GroupMsgVO groupMsgVO, int owerID,  int newMsgCounts, int changeTotal) {
		db_write.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("datetime", groupMsgVO.dateTime);
			cv.put("fromid", groupMsgVO.groupID);
			if(!TextUtils.isEmpty(groupMsgVO.msgContent))
			cv.put("lastmsg", groupMsgVO.msgContent);
			
			// The entry's name comes from the stored group when there is one; otherwise the
			// numeric group id is stored as the name.
			GroupVO groupVO = getGroupVOByID(groupMsgVO.groupID,null);
			if(groupVO != null){
				cv.put("rname", groupVO.groupName);
			} else {
				cv.put("rname", groupMsgVO.groupID);
			}
			// total is written only when positive, and ucount only when the group is known, so
			// those columns are left out otherwise.
			if(newMsgCounts > 0)
				cv.put("total", newMsgCounts);
			if(changeTotal >= 0){
				cv.put("gov", groupMsgVO.groupType);
			}
			cv.put("type", groupMsgVO.msgType);
			if(groupVO != null)
			cv.put("ucount", groupVO.total);
			cv.put("owerid", owerID);
			db_write.insertOrThrow("ct_recent_msg", "", cv);
			db_write.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db_write.endTransaction();
		}

	}
	
	private void updateRecentFromGroup(GroupMsgVO groupMsgVO, int owerID, int oldMsgNum, int changeTotal){
		try {
			ContentValues cv = new ContentValues();
			// A non-positive time keeps the stored one.
			if(groupMsgVO.dateTime > 0)
			cv.put("datetime", groupMsgVO.dateTime);
			
			// Worked example: oldMsgNum 2, non-empty text and changeTotal 0 give total 3; with
			// changeTotal -1 the text still updates but total stays 2.
			if(!TextUtils.isEmpty(groupMsgVO.msgContent)){
				cv.put("lastmsg", groupMsgVO.msgContent);
				if(changeTotal >= 0)
				cv.put("total", oldMsgNum + 1);
			}
			// This value is always replaced below by the group name or the group id, because a
			// later put with the same key overwrites it.
			cv.put("rname", groupMsgVO.nickName);
			cv.put("owerid", owerID);
			if(changeTotal >= 0){
				cv.put("gov", groupMsgVO.groupType);
			}
			GroupVO groupVO = getGroupVOByID(groupMsgVO.groupID,null);
			if(groupVO != null){
				cv.put("rname", groupVO.groupName);
				cv.put("ucount", groupVO.total);
			} else {
				cv.put("rname", groupMsgVO.groupID);
			}
			db_write.update("ct_recent_msg", cv,"fromid=? and owerid=?",new String[] { String.valueOf(groupMsgVO.groupID), String.valueOf(owerID) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Resets the unread total to 1 and leaves the entry's type as it was. No try/catch surrounds
	// the update, so a SQLException from it reaches the caller.
	private void updateRecentFromInvite(InviteVO inviteVO){
			ContentValues cv = new ContentValues();
			cv.put("datetime", inviteVO.inviteDate);
			cv.put("lastmsg", "邀请你加入群");
			cv.put("rname", inviteVO.groupName);
			cv.put("total", 1);
			cv.put("owerid", inviteVO.owerID);
			cv.put("ucount", inviteVO.userCount);
			db_write.update("ct_recent_msg", cv,"fromid=? and owerid=?",new String[] { String.valueOf(inviteVO.groupID), String.valueOf(inviteVO.owerID) });
	}
	
	// New invite entries are type 2 with one unread item and a fixed last-message text.
	private void addRecentFromInvite(InviteVO inviteVO) {
		db_write.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("datetime", inviteVO.inviteDate);
			cv.put("lastmsg", "邀请你加入群");

			cv.put("rname", inviteVO.groupName);

			cv.put("total", 1);
			cv.put("fromid", inviteVO.groupID);
			cv.put("owerid", inviteVO.owerID);
			cv.put("ucount", inviteVO.userCount);
			cv.put("type", 2);
			db_write.insertOrThrow("ct_recent_msg", "", cv);
			db_write.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db_write.endTransaction();
		}

	}

	public List<RecentContactsVO> getRecentNewContactsVOList(HashMap<Integer, Integer> identificationHashMap,
			int owerId) {
		// 排序，屏蔽，
		String sql = "select datetime,fromid,lastmsg,rname,total,type,gov,acc,ucount from ct_recent_msg where owerid=" + owerId + " order by datetime";
		// Lists the owner's entries oldest first and keeps only those with unread messages.
		// Columns are read by position in the order of the select list.
		Cursor cursor = db_read.rawQuery(sql, null);
		List<RecentContactsVO> listVO = new ArrayList<RecentContactsVO>();
		while (cursor.moveToNext()) {
			RecentContactsVO recentContactsVO = new RecentContactsVO();
			long updateMsgTime = cursor.getLong(0);
			if(updateMsgTime > 0){
				recentContactsVO.updateDateTime = DateTimeUtils.getMyChatTime(updateMsgTime);
			}
			recentContactsVO.contactID = cursor.getInt(1);
			
			
			recentContactsVO.msgContent = cursor.getString(2);
			recentContactsVO.name = cursor.getString(3);
			recentContactsVO.msgCount = cursor.getInt(4);
			
			recentContactsVO.msgType = cursor.getInt(5);
			// Only type 0 entries get an avatar URL, derived from the contact id.
			if(recentContactsVO.msgType == 0){
				recentContactsVO.icon = Utils.parseUserIDtoUrl(""+recentContactsVO.contactID);
			}
			
			recentContactsVO.acc = cursor.getString(7);
			// Ids present in the map, as built by getShieldIDList, are flagged as not notifying;
			// the entry itself is still returned.
			if(identificationHashMap != null && identificationHashMap.containsKey(recentContactsVO.contactID)){
				recentContactsVO.isNotify = false;
			}
			if(cursor.getInt(6) == 1){
				recentContactsVO.isGovGroup = true;
			}
			recentContactsVO.userCount = cursor.getInt(8);
			if(recentContactsVO.msgCount > 0)
			listVO.add(recentContactsVO);
			
		}

		// 注意关闭cursor
		if (cursor != null) {
			cursor.close();
		}

		return listVO;
	}
	
	public RecentContactsVO getRecentContactsVOByGroupID(HashMap<Integer, Integer> identificationHashMap,
			int groupID, int owerId) {
		// Returns the owner's single entry for this id, or null when none exists.
		String sql = "select datetime,fromid,lastmsg,rname,total,type,gov,acc,ucount from ct_recent_msg where fromid="+groupID+" and owerid=" + owerId;
		Cursor cursor = db_read.rawQuery(sql, null);
		RecentContactsVO recentContactsVO = null;
		while (cursor.moveToNext()) {
			recentContactsVO = new RecentContactsVO();
			long updateMsgTime = cursor.getLong(0);
			if(updateMsgTime > 0){
				recentContactsVO.updateDateTime = DateTimeUtils.getMyChatTime(updateMsgTime);
			}
			recentContactsVO.contactID = cursor.getInt(1);
			recentContactsVO.msgContent = cursor.getString(2);
			recentContactsVO.name = cursor.getString(3);
			recentContactsVO.msgCount = cursor.getInt(4);
			
			recentContactsVO.msgType = cursor.getInt(5);
			if(recentContactsVO.msgType == 0){
				recentContactsVO.icon = Utils.parseUserIDtoUrl(""+recentContactsVO.contactID);
			}
			recentContactsVO.acc = cursor.getString(7);
			if(identificationHashMap != null && identificationHashMap.containsKey(recentContactsVO.contactID)){
				recentContactsVO.isNotify = false;
			}
			if(cursor.getInt(6) == 1){
				recentContactsVO.isGovGroup = true;
			}
			recentContactsVO.userCount = cursor.getInt(8);
			break;
		}
		cursor.close();
		return recentContactsVO;
		

	}
	

	public List<RecentContactsVO> getRecentContactsVOList(HashMap<Integer, Integer> identificationHashMap,
			int owerId) {
		// 排序，屏蔽，
		String sql = "select datetime,fromid,lastmsg,rname,total,type,gov,acc,ucount from ct_recent_msg where owerid=" + owerId + " order by datetime DESC limit 100";
		Cursor cursor = db_read.rawQuery(sql, null);
		List<RecentContactsVO> listVO = new ArrayList<RecentContactsVO>();
		while (cursor.moveToNext()) {
			RecentContactsVO recentContactsVO = new RecentContactsVO();
			long updateMsgTime = cursor.getLong(0);
			if(updateMsgTime > 0){
				recentContactsVO.updateDateTime = DateTimeUtils.getMyChatTime(updateMsgTime);
			}
			recentContactsVO.contactID = cursor.getInt(1);
			
			
			recentContactsVO.msgContent = cursor.getString(2);
			recentContactsVO.name = cursor.getString(3);
			recentContactsVO.msgCount = cursor.getInt(4);
			
			recentContactsVO.msgType = cursor.getInt(5);
			if(recentContactsVO.msgType == 0){
				recentContactsVO.icon = Utils.parseUserIDtoUrl(""+recentContactsVO.contactID);
			}
			
			recentContactsVO.acc = cursor.getString(7);
			if(identificationHashMap != null && identificationHashMap.containsKey(recentContactsVO.contactID)){
				recentContactsVO.isNotify = false;
			}
			if(cursor.getInt(6) == 1){
				recentContactsVO.isGovGroup = true;
			}
			recentContactsVO.userCount = cursor.getInt(8);
			listVO.add(recentContactsVO);
			
		}

		// 注意关闭cursor
		if (cursor != null) {
			cursor.close();
		}

		return listVO;
	}
	
	public void addShieldVO(int id, int type,int owerId){
		// Toggles a shield: the first call for an id, type and owner inserts a row, and a second
		// call with the same three values removes it.
		if(!isExistShield(id,type,owerId)){
			db_write.beginTransaction();
			try {
				ContentValues cv = new ContentValues();
				cv.put("sid", id);
				cv.put("owerid", owerId);
				cv.put("type", type);
				db_write.insertOrThrow("ct_shield", "", cv);
				db_write.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db_write.endTransaction();
			}
		} else {//已经屏蔽了,再次调用,就是接除屏蔽
			deleteShieldVO(id,type,owerId);
		}
		
	}
	
	public boolean isExistShield(int id, int type,int owerId){
		// The column is written as [type], SQLite's bracket-quoted identifier form.
		String sql = "select sid from ct_shield where sid="+id+" and [type]="+type+" and owerid="+owerId;
		Cursor cursor = db_read.rawQuery(sql, null);
		boolean isExis = false;
		if (cursor.moveToNext()) {
			isExis = true;
		}
		if (null != cursor) {
			cursor.close();
		}
		return isExis;
	}
	
	public void deleteShieldVO(int id, int type,int owerId){
		String sql = "delete from ct_shield where sid="+id+" and [type]="+type+" and owerid="+owerId;
		db_write.execSQL(sql);
	}
	
	
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Integer> getShieldIDList(int owerId) {
		String sql = "select sid,type from ct_shield where owerid="+owerId;
		Cursor cursor = db_read.rawQuery(sql, null);
		// Keys are shielded ids, and every value is 1; type is ignored, so the same id shielded
		// under two types collapses to one key. Readers only call containsKey.
		HashMap<Integer, Integer> shieldHashMap = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			int TB_id = cursor.getInt(0);
			shieldHashMap.put(TB_id, 1);
		}
		cursor.close();
		return shieldHashMap;

	}

		//添加用户分组列表
		public void addFriendGroup(String friendGroupList)
		{
			if(TextUtils.isEmpty(friendGroupList)) {
				return;
			}
			JSONArray array = null;
			try {
				array = new JSONArray(friendGroupList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(array == null) {
				return;
			}
			int length = array.length();
			if (length > 0)
			{
				db_write.beginTransaction();
				try
				{
					for (int i = 0; i < length; ++i)
					{
						JSONObject obj = array.getJSONObject(i);
						
						ContentValues cv = new ContentValues();
						
						if (obj.has("groupId")) {
							cv.put("groupid", obj.getInt("groupId"));
						}
						if (obj.has("groupName")) {
							cv.put("groupname", obj.getString("groupName"));
						}
						db_write.insertOrThrow("ct_firend_group", "", cv);
					}
					db_write.setTransactionSuccessful();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					db_write.endTransaction();
				}
			}
		}
		
		public void deleteFriendGroups(){
			db_write.delete("ct_firend_group", null, null);
		}
		
		//添加用户
		public void addFriend(FriendVO friendVO)
		{
			// Inserts only when no friend with this fid exists; an existing friend is not updated.
			// New friends always get status 1.
			if(!isExistUser(friendVO.friendID)){
				db_write.beginTransaction();
				try
				{
					ContentValues cv = new ContentValues();
					cv.put("facc", friendVO.friendUserName);
					cv.put("fid",friendVO.friendID );
					cv.put("fnk",  friendVO.friendNickName);
					cv.put("status", 1);
					cv.put("modifytime",  friendVO.updateTime);
					cv.put("lastmsg", friendVO.lastMessage);
					cv.put("sortkey", friendVO.sortKey);
					cv.put("online",friendVO.online);
					
					db_write.insertOrThrow("ct_friend", "", cv);
					
					db_write.setTransactionSuccessful();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					db_write.endTransaction();
				}
			}
			
		}
		
		// Like addFriend for a list, with all new rows in one transaction; friends already stored
		// are skipped.
		public void addFriendVOList(List<FriendVO> frinedVOList){
			if (frinedVOList == null || frinedVOList.size() == 0)
				return;
			int size = frinedVOList.size();
			db_write.beginTransaction();
			try
			{
				for (int i = 0; i < size; ++i)
				{
					FriendVO friendVO = frinedVOList.get(i);
					if(!isExistUser(friendVO.friendID)){
						ContentValues cv = new ContentValues();
						cv.put("facc", friendVO.friendUserName);
						cv.put("fid",friendVO.friendID );
						cv.put("fnk",  friendVO.friendNickName);
						cv.put("status", 1);
						cv.put("modifytime",  friendVO.updateTime);
						cv.put("lastmsg", friendVO.lastMessage);
						cv.put("sortkey", friendVO.sortKey);
						cv.put("online",friendVO.online);
						
						db_write.insertOrThrow("ct_friend", "", cv);
					}
				}
				db_write.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				db_write.endTransaction();
			}

		}
		
		// groupName is stamped onto the result as passed, not read from the row; the icon URL is
		// derived from the friend id.
		public FriendVO getFriendVOByID(int fid,String groupName) {
			String[] colums = new String[] { "facc", "fid", "fnk","status",
					"modifytime","sortkey","groupid","lastmsg" };
			FriendVO friendVO = null;
			String selectionCondition = "fid=?";
			Cursor cursor = db_read.query("ct_friend", colums, selectionCondition, new String[] { String.valueOf(fid) }, null, null, null);
			while (cursor.moveToNext()) {
				friendVO = new FriendVO();
				friendVO.friendUserName = cursor.getString(0);
				friendVO.friendID = cursor.getInt(1);
				friendVO.friendNickName = cursor.getString(2);
				friendVO.status = cursor.getInt(3);
				friendVO.updateTime = cursor.getLong(4);
				friendVO.sortKey = cursor.getString(5);
				friendVO.groupID = cursor.getInt(6);
				friendVO.lastMessage = cursor.getString(7);
				friendVO.groupName = groupName;
				friendVO.icon = Utils.parseUserIDtoUrl(""+friendVO.friendID);
				break;
			}

			// 注意关闭cursor
			if (cursor != null) {
				cursor.close();
			}
			return friendVO;
	}

		public List<FriendVO> getFriendList(int page, int limit, int groupID,String groupName)
		{
			// 1-based pages ordered by sortkey; page 2 with limit 50 returns the 51st to 100th
			// friends.
			String sql = "select facc,fid,fnk,status," +
					"modifytime , sortkey , groupid , lastmsg from ct_friend order by sortkey"+ " limit " +  limit + " offset " + (page - 1) * limit;
			Cursor cursor = db_read.rawQuery(sql, null);
			List<FriendVO> list = new ArrayList<FriendVO>();
			FriendVO tempGroupVO = null;
			while (cursor.moveToNext()) {
				tempGroupVO = new FriendVO();
				tempGroupVO.friendUserName = cursor.getString(0);
				tempGroupVO.friendID = cursor.getInt(1);
				tempGroupVO.friendNickName = cursor.getString(2);
				tempGroupVO.status = cursor.getInt(3);
				tempGroupVO.updateTime = cursor.getLong(4);
				tempGroupVO.sortKey = cursor.getString(5);
				tempGroupVO.groupID = cursor.getInt(6);
				tempGroupVO.lastMessage = cursor.getString(7);
				tempGroupVO.groupName = groupName;
				tempGroupVO.icon = Utils.parseUserIDtoUrl(""+tempGroupVO.friendID);
				list.add(tempGroupVO);
			}

			// 注意关闭cursor
			if (cursor != null) {
				cursor.close();
			}

			return list;
		}
		
		// Inserts a new group with its date, or updates an existing one. The update always writes
		// cert, isgroup and gtotal but keeps the stored name and intro when the new ones are
		// empty, and never changes date.
		public void addGroupVO(GroupVO groupVO){
			if (!isExistGroup(groupVO.groupID))
			{
				
				db_write.beginTransaction();
				try
				{
					ContentValues cv = new ContentValues();
					if(groupVO.isGovGroup){
						cv.put("cert", 1);
					} else {
						cv.put("cert", 0);
					}
					cv.put("gid", groupVO.groupID);
					cv.put("isgroup", groupVO.isGroup);
					cv.put("gname",groupVO.groupName);
					cv.put("intro",groupVO.intro);
					cv.put("gtotal", groupVO.total);
					cv.put("date", groupVO.date);
					
					db_write.insertOrThrow("ct_group", "", cv);
					db_write.setTransactionSuccessful();
				}

				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					db_write.endTransaction();
				}
		  }
			else
			{
				db_write.beginTransaction();
				try
				{
					ContentValues cv = new ContentValues();
					if(groupVO.isGovGroup){
						cv.put("cert", 1);
					} else {
						cv.put("cert", 0);
					}
					cv.put("isgroup", groupVO.isGroup);
					if(!TextUtils.isEmpty(groupVO.groupName))
					cv.put("gname",groupVO.groupName);
					if(!TextUtils.isEmpty(groupVO.intro))
					cv.put("intro",groupVO.intro);
					cv.put("gtotal", groupVO.total);
				
					db_write.update("ct_group", cv, "gid=?", new String[]
					{ String.valueOf(groupVO.groupID) });
					db_write.setTransactionSuccessful();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					db_write.endTransaction();
				}
			}
			
		}
		
		public String queryDateFromDisscuss(int id){
			// Every matching row overwrites date, so the last one read wins; "" is returned when
			// the group is absent.
			String sql = "select date from ct_group where gid="+id;
			Cursor cursor = db_read.rawQuery(sql, null);
			String date = "";
			while (cursor.moveToNext()) {
				 date = cursor.getString(0);
			}
			if (cursor != null) {
				cursor.close();
			}
			return date;
		}
		
		private boolean isExistUser(int uid){

			String[] colums = new String[] { "fid" };
			String selectionCondition = "fid=?";
			Cursor cursor = db_read.query("ct_friend", colums, selectionCondition, new String[]
			{ String.valueOf(uid) }, null, null, null);
			boolean isExis = false;
			// moveToFirst already fails on an empty cursor, so the count test adds no extra case.
			if (cursor.moveToFirst() && cursor.getCount() > 0 )
			{
				isExis = true;
			}
			if (cursor != null)
			{
				cursor.close();
			}
			return isExis;
		}
		
		private boolean isExistGroup(int gid){
			String[] colums = new String[] { "gid" };
			String selectionCondition = "gid=?";
			Cursor cursor = db_read.query("ct_group", colums, selectionCondition, new String[]
			{ String.valueOf(gid) }, null, null, null);
			boolean isExis = false;
			if (cursor.moveToFirst() && cursor.getCount() > 0 )
			{
				isExis = true;
			}
			if (cursor != null)
			{
				cursor.close();
			}
			return isExis;
			
		}
		
		// Only groups not yet stored are inserted, and date is not written; existing groups are
		// left untouched, unlike addGroupVO. All inserts share one transaction.
		public void addGroupVOList(List<GroupVO> groupVOList){
			if (groupVOList == null || groupVOList.size() == 0)
				return;
			int size = groupVOList.size();
			db_write.beginTransaction();
			try
			{
				for (int i = 0; i < size; ++i)
				{
					GroupVO groupVO = groupVOList.get(i);
					
					if (!isExistGroup(groupVO.groupID))
					{
						ContentValues cv = new ContentValues();
						if(groupVO.isGovGroup){
							cv.put("cert", 1);
						} else {
							cv.put("cert", 0);
						}
						cv.put("gid", groupVO.groupID);
						cv.put("isgroup", groupVO.isGroup);
						cv.put("gname",groupVO.groupName);
						cv.put("intro",groupVO.intro);
						cv.put("gtotal", groupVO.total);
						db_write.insertOrThrow("ct_group", "", cv);
				  }
				}
				db_write.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				db_write.endTransaction();
			}
		}
		
		public GroupVO getGroupVOByID(int gid,HashMap<Integer, Integer> identificationHashMap) {
			String selectionCondition = "gid=?";
			String[] colums = new String[] { "cert", "gid", "isgroup","gname","intro","gtotal" };
			 
			GroupVO groupVO = null;
			Cursor cursor = db_read.query("ct_group", colums, selectionCondition, new String[] { String.valueOf(gid) }, null, null, null);
			while (cursor.moveToNext()) {
				 groupVO = new GroupVO();
				 groupVO.isGovGroup = (cursor.getInt(0) == 1?true:false);
				 groupVO.groupID = cursor.getInt(1);
				 groupVO.isGroup = cursor.getInt(2);
				 groupVO.groupName = cursor.getString(3);
				 groupVO.intro = cursor.getString(4);
				 groupVO.total = cursor.getInt(5);
				 // The map may be null, in which case isNotify keeps the VO's default.
				 if(identificationHashMap != null && identificationHashMap.containsKey(groupVO.groupID)){
					 groupVO.isNotify = false;
				 }
				break;
			}

			// 注意关闭cursor
			if (cursor != null) {
				cursor.close();
			}
			return groupVO;
			
		}
		
		public int getRecentChatCount(HashMap<Integer, Integer> identificationHashMap,int owerID){
			String[] colums = new String[] { "total","fromid" };
			// Sums unread totals over the owner's entries whose id is not in the map. Worked
			// example: totals 2 for id 5 and 3 for id 9, with 9 in the map, give 2. A null map
			// counts nothing and returns 0.
			String selectionCondition = "total>0 and owerid="+owerID;
			
			
			Cursor cursor = db_read.query("ct_recent_msg", colums,selectionCondition, null,null, null, null);
			int count = 0;
			while (cursor.moveToNext()) {
				if(identificationHashMap != null && !identificationHashMap.containsKey(cursor.getInt(1))){
					count += cursor.getInt(0);
				}
				
			
			}
			// 注意关闭cursor
			if (cursor != null) {
				cursor.close();
			}
			
			
			
			return count;
			
		}
		
		public ChatNoticationModel getNoticationMergeMessage(HashMap<Integer, Integer> identificationHashMap,int owerID){
			String[] colums = new String[] { "total","fromid","rname" };
			String selectionCondition = "total>0 and owerid="+owerID;
			
			Cursor cursor = db_read.query("ct_recent_msg", colums,selectionCondition, null,null, null, null);
			int count = 0;
			int chatSize = 0;
			ChatNoticationModel chatModel = new ChatNoticationModel();
			String chatName= "";
			// chatSize counts the non-shielded entries with unread messages, and the first one's
			// name is kept for the single-sender case.
			while (cursor.moveToNext()) {
				if(identificationHashMap != null && !identificationHashMap.containsKey(cursor.getInt(1))){
					count += cursor.getInt(0);
					if(chatSize == 0){
						chatName = cursor.getString(2);
					}
					chatSize++;
				}
			}

			// One sender gives that sender's name and count; several give a fixed sender name and
			// a summary. Worked example: two contacts with 1 and 4 unread give chatSize 2 and
			// count 5. No unread, or a null map, returns null.
			if(chatSize == 1 && count>0){
				chatModel.fromName = chatName;
				chatModel.chatMsg = chatName + "发来" + count+"条消息";
			}else if(chatSize > 0 && count > 0){
				chatModel.fromName = "RalnoTor";
				chatModel.chatMsg = chatSize + "个联系人发来" + count+"条消息";
			}else{
				chatModel = null;
			}
			
			// 注意关闭cursor
			if (cursor != null) {
				cursor.close();
			}
			
			return chatModel;
					
		}
		
		// Returns null, not an empty list, when the map is null, even if groups exist.
		public List<GroupVO> getGroupList(int groupType,HashMap<Integer, Integer> identificationHashMap) {
			if(identificationHashMap == null){
				return null;
			}
			
			// Ordered by group name; intro is not loaded, so it stays unset on these VOs.
			String sql = "select cert,gid,isgroup,gname,gtotal from ct_group order by gname";
			Cursor cursor = db_read.rawQuery(sql, null);
			List<GroupVO> list = new ArrayList<GroupVO>();
			GroupVO tempGroupVO = null;
			while (cursor.moveToNext()) {
				tempGroupVO = new GroupVO();
				 tempGroupVO.isGovGroup = (cursor.getInt(0) == 1?true:false);
				 tempGroupVO.groupID = cursor.getInt(1);
				 tempGroupVO.isGroup = cursor.getInt(2);
				 tempGroupVO.groupName = cursor.getString(3);
				 tempGroupVO.total = cursor.getInt(4);
				 if(identificationHashMap.containsKey(tempGroupVO.groupID)){
					 tempGroupVO.isNotify = false;
				 }
				list.add(tempGroupVO);
			}

			// 注意关闭cursor
			if (cursor != null) {
				cursor.close();
			}

			return list;
		}
		
		public List<CTUserInfo> getCTUserList(String userIDList) 
		{
			// userIDList is spliced into IN and must be a comma list of numbers, e.g. "5,9".
			String sql = "select uid,acc,nk from ct_nick"+" where uid in ("+userIDList+")";
			Cursor cursor = db_read.rawQuery(sql, null);
			List<CTUserInfo> ctUserList = new ArrayList<CTUserInfo>();
			while (cursor.moveToNext()) 
			{
				CTUserInfo ctUserInfo = new CTUserInfo();
				ctUserInfo.userID = cursor.getInt(0);
				ctUserInfo.userName = cursor.getString(1);
				ctUserInfo.userNickName = cursor.getString(2);
				ctUserList.add(ctUserInfo);
			}

			// 注意关闭cursor
			if (cursor != null)
			{
				cursor.close();
			}

			return ctUserList;
		}
		
		public List<CTUserInfo> getCTUserList() 
		{
			String sql = "select uid,acc,nk from ct_nick";
			Cursor cursor = db_read.rawQuery(sql, null);
			List<CTUserInfo> ctUserList = new ArrayList<CTUserInfo>();
			while (cursor.moveToNext()) 
			{
				CTUserInfo ctUserInfo = new CTUserInfo();
				ctUserInfo.userID = cursor.getInt(0);
				ctUserInfo.userName = cursor.getString(1);
				ctUserInfo.userNickName = cursor.getString(2);
				ctUserList.add(ctUserInfo);
			}

			// 注意关闭cursor
			if (cursor != null)
			{
				cursor.close();
			}

			return ctUserList;
		}
		
		public boolean isExistCTUser(int uid) 
		{
			String sql = "select * from ct_nick where uid="+uid;
			Cursor cursor = db_read.rawQuery(sql, null);
			boolean isExist = false;
			if (cursor.moveToNext()) 
			{
				isExist = true;
			}

			// 注意关闭cursor
			if (cursor != null)
			{
				cursor.close();
			}

			return isExist;
		}
		
		public CTUserInfo getCTUser(int uid) {
			// select * is read by position, so this depends on ct_nick's physical column order
			// being uid, acc, nk.
			String sql = "select * from ct_nick where uid="+uid;
			Cursor cursor = db_read.rawQuery(sql, null);
			CTUserInfo ctUserInfo = null;
			while (cursor.moveToNext()) 
			{
				ctUserInfo = new CTUserInfo();
				ctUserInfo.userID = cursor.getInt(0);
				ctUserInfo.userName = cursor.getString(1);
				ctUserInfo.userNickName = cursor.getString(2);
				break;
			}

			// 注意关闭cursor
			if (cursor != null)
			{
				cursor.close();
			}

			return ctUserInfo;
		}
		
		// Chooses insert or update by a separate existence query; a null argument does nothing.
		public void insertOrUpdateCTUserInfo(CTUserInfo ctUserInfo) 
		{
			if (ctUserInfo == null)
			{
				return;
			}
			boolean isExitCTUser = isExistCTUser(ctUserInfo.userID);
			if (!isExitCTUser) 
			{
				addCTUserInfo(ctUserInfo);	
			} 
			else
			{
				updateCTUserInfo(ctUserInfo);
			}
		}
		
		public void addCTUserInfo(CTUserInfo ctUserInfo) 
		{
			db_write.beginTransaction();
			try
			{
				ContentValues cv = new ContentValues();
				cv.put("uid", ctUserInfo.userID);
				cv.put("acc", ctUserInfo.userName);
				cv.put("nk", ctUserInfo.userNickName);
				db_write.insertOrThrow("ct_nick", "", cv);
				db_write.setTransactionSuccessful();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				db_write.endTransaction();
			}
		}
		
		public void updateCTUserInfo(CTUserInfo ctUserInfo) 
		{
			db_write.beginTransaction();
			try 
			{
				ContentValues cv = new ContentValues();
				cv.put("uid", ctUserInfo.userID);
				cv.put("acc", ctUserInfo.userName);
				cv.put("nk", ctUserInfo.userNickName);
				db_write.update("ct_nick", cv, "uid=?", new String[] { String.valueOf(ctUserInfo.userID)});
				db_write.setTransactionSuccessful();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				db_write.endTransaction();
			}
		}
		
		public void updateRectUserInfo(int owerid) 
		{
			// For each of the owner's recent entries whose acc equals this fixed value, copies the
			// latest nickname and account from ct_nick. Entries with no ct_nick row are left as
			// they are.
			String searchCTUserIDsString ="select fromid from ct_recent_msg where owerid="+owerid+" and acc='hj_ct'";
			Cursor cursorCtUser = db_read.rawQuery(searchCTUserIDsString, null);
			while (cursorCtUser.moveToNext()) 
			{
				int fromid = cursorCtUser.getInt(0);
				CTUserInfo ctUserInfo = getCTUser(fromid);
				if (ctUserInfo != null)
				{
					ContentValues cv = new ContentValues();
					cv.put("rname", ctUserInfo.userNickName);
					cv.put("acc", ctUserInfo.userName);
					db_write.update("ct_recent_msg", cv, "fromid=? and owerid=?", new String[] { String.valueOf(ctUserInfo.userID),String.valueOf(owerid) });
				}
			}
			if (cursorCtUser != null)
			{
				cursorCtUser.close();
			}
		}
		
		// 设置联系人标识

		public void deleteFriendByMark(){
			// Removes friends whose mark is 1.
			db_write.delete("ct_friend", "mark=1", null);
		}
		
		// Sweep step one: flags every group. updateGroupMarks then clears the flag for the ids
		// still wanted, and deleteGroupByMark removes the rest. Worked example: stored groups 1,
		// 2, 3 and kept ids [1, 3] leave group 2 to be deleted.
		public void updateGroupMark(){
			ContentValues cv = new ContentValues();
			cv.put("mark", 1);
			db_write.update("ct_group", cv, null, null);
		}
		
		public void deleteGroupByMark(){
			db_write.delete("ct_group", "mark=1", null);
		}
		
		public void updateRecentMessageMark(int owerID,int type){
			ContentValues cv = new ContentValues();
			cv.put("mark", 1);
			// Sweep step one for one owner's recent entries of one type; clear the flags with
			// updateRecentMessageMarks, then delete with deleteRecentMessageByMark.
			db_write.update("ct_recent_msg", cv, "owerid="+owerID+" and type="+type, null);
		}
		
		public void deleteRecentMessageByMark(int owerID,int type){
			db_write.delete("ct_recent_msg", "mark=1 and owerid="+owerID+" and type="+type, null);
			
		}
		// Sweep step two: clears the flag for each listed group in one transaction, so either
		// every listed group is cleared or none is.
		public void updateGroupMarks(int gids[]){
			int size = gids.length;
			db_write.beginTransaction();
			try{
				for(int i = 0 ;i< size;i++){
					int gid = gids[i];
					ContentValues cv = new ContentValues();
					cv.put("mark", 0);
					db_write.update("ct_group", cv, "gid="+gid, null);
				}
				db_write.setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				db_write.endTransaction();
			}
		}
		
		// Clears the mark for the listed ids of one type and owner, all in one transaction.
		public void updateRecentMessageMarks(int owerID,int fromIDs[],int type){
			int size = fromIDs.length;
			db_write.beginTransaction();
			 try{
				 for(int i = 0;i<size;i++){
						int fromID = fromIDs[i];
						ContentValues cv = new ContentValues();
						cv.put("mark", 0);
						db_write.update("ct_recent_msg", cv, "fromid="+fromID+" and type="+type+" and owerid="+owerID, null);
				 }
				 db_write.setTransactionSuccessful();
			 }catch(Exception e){
				 e.printStackTrace();
			 }finally{
				 db_write.endTransaction();
			 }
			
		}
		
		// Despite the shared name, this overload does not touch mark. It turns the owner's type 2
		// entries for these groups into type 1 and sets lastmsg to the group's latest stored
		// message text, or "" when the group has none.
		public void updateRecentMessageMarks(int owerID,int tempGroupIds[]){
			int size = tempGroupIds.length;
			db_write.beginTransaction();
			 try{
				 for(int i = 0;i<size;i++){
						int fromID = tempGroupIds[i];
						ContentValues cv = new ContentValues();
						cv.put("type", 1);
						cv.put("lastmsg", queryGroupLastMsg(fromID));
						db_write.update("ct_recent_msg", cv, "fromid="+fromID+" and type=2"+" and owerid="+owerID, null);
				 }
				 db_write.setTransactionSuccessful();
			 }catch(Exception e){
				 e.printStackTrace();
			 }finally{
				 db_write.endTransaction();
			 }
		}
		
		
		// Deletes, for the owner, the invites and recent entries of every id whose recent entry is
		// type 1 or 2. Worked example: the query returns "4,8,", the trailing comma is cut to
		// "4,8", and both deletes use IN (4,8). No such entries means nothing is deleted.
		public void deleteRecentMessageMarks(int owerID){
		  try{
			String idString = queryGroupIdFromRecentMessage(owerID);
			 if(!TextUtils.isEmpty(idString)){
				 deleteInvite(idString.substring(0, idString.length()-1), owerID);
			 }
		  }catch(Exception e){
			  e.printStackTrace();
		  }
		}
		
		public String queryGroupIdFromRecentMessage(int owerID){
			// Every id is followed by a comma, and "" is returned when none match, so callers must
			// strip the last character before using the list.
			String sql = "select fromid from ct_recent_msg where owerid="+owerID+" and ( type = 1 or type = 2 ) ";
			Cursor cursor = db_read.rawQuery(sql, null);
			StringBuilder sb = new StringBuilder();
			while (cursor.moveToNext()) {
				sb.append(cursor.getString(0));
				sb.append(",");
			}
			if(cursor != null){
				cursor.close();
			}
			return sb.toString();
		}
		
		private String queryGroupLastMsg(int groupid){
			// Returns the text of the group's message with the latest date, or "" when the group
			// has no messages.
			String sql = "select msg from ct_group_msg where group_id="+groupid + " order by date DESC";
			Cursor cursor = db_read.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				String msg = cursor.getString(0);
				cursor.close();
				return msg;
			}
			if(cursor != null){
				cursor.close();
			}
			return "";
		}
		
		// 更新群人数
		public void updateGroupUserTotal(int groupID,boolean isAdd){
			String[] colums = new String[] { "gtotal" };
			Cursor cursor = db_read.query("ct_group", colums, "gid=?", new String[] { String.valueOf(groupID) }, null, null, null);
			int total = 0;
			while (cursor.moveToNext()) {
				total = cursor.getInt(0);
				if(isAdd){
					total += 1;
				} else {
					total -=1;
				}
				break;
			}
			if(cursor != null){
				cursor.close();
			}
			ContentValues cv = new ContentValues();
			cv.put("gtotal", total);
			db_write.update("ct_group", cv, "gid="+groupID, null);
		}
		
		// Same read-modify-write as updateGroupUserTotal, applied to the recent entry's ucount.
		public void updateRecentMessageTotal(int owerID,int fromID,boolean isAdd){
			String[] colums = new String[] { "ucount" };
			Cursor cursor = db_read.query("ct_recent_msg", colums, "fromid=? and owerid=?", new String[] { String.valueOf(fromID),String.valueOf(owerID) }, null, null, null);
			int total = 0;
			while (cursor.moveToNext()) {
				total = cursor.getInt(0);
				if(isAdd){
					total += 1;
				} else {
					total -=1;
				}
				break;
			}
			if(cursor != null){
				cursor.close();
			}
			ContentValues cv = new ContentValues();
			cv.put("ucount", total);
			db_write.update("ct_recent_msg", cv, "fromid="+fromID+" and owerid="+owerID, null);
		}
		
		public void updateRecentMessageName(int owerID,int fromID,String name){
			ContentValues cv = new ContentValues();
			cv.put("rname", name);
			db_write.update("ct_recent_msg", cv, "fromid="+fromID+" and owerid="+owerID, null);
		}
		
		public void updateGroupName(int groupID,String name){
			ContentValues cv = new ContentValues();
			cv.put("gname", name);
			db_write.update("ct_group", cv, "gid="+groupID, null);
		}
		
		
		public long getLastTimeStampForGroup(int groupID,int ownerID){
			// Returns the owner's stored time for this id, or 0 when there is no entry.
			String sql = "select datetime FROM ct_recent_msg WHERE owerid="+ownerID+" and fromid="+groupID;
			Cursor cursor = db_read.rawQuery(sql, null);
			long lastTime = 0l;
			while (cursor.moveToNext()) {
				lastTime = cursor.getLong(0);
				break;
			}
			if(cursor != null){
				cursor.close();
			}
			return lastTime;
		}
		/**
		 * 返回表中的数据条数
		 * 
		 * @param tableName
		 * @return
		 */
		public int getRawCount(String tableName) {
			Cursor cursor = db_read.rawQuery("select count(*) from "
					+ tableName, null); // 查询数据库中数据条数
			// A count(*) query always returns one row, so moveToFirst succeeds even on an empty
			// table. tableName is spliced into the SQL as written.
			cursor.moveToFirst();
			int count = (int) cursor.getLong(0); // (int) cursor.getLong(0)返回的是long类型的数据
			cursor.close();
			return count;
		}
		public boolean checkIsExist(String searchStr){
			Cursor cursor = db_read.query("ct_search_history", null, "keyword = ?",new String[] { searchStr }, null, null, null);
			if(cursor != null){
				// True when at least one history row holds exactly this keyword.
				boolean exist = cursor.getCount() > 0;
				cursor.close();
				return exist;
			}else
				return false;
		}
		
		/**
		 * 删除记录
		 * 
		 * @param keyword
		 */
		public void deleteFromSearchHistory(String keyword) {
			// An empty or null keyword deletes nothing.
			if(!TextUtils.isEmpty(keyword)){
				db_write.delete("ct_search_history", "keyword = ?",
						new String[] { keyword });
			}
		}
		
		public void deleteFromSearchHistoryForRepeat(String keyword) {
			String sql = "delete from ct_search_history where keyword = ?";
			String[] sp = new String[] { keyword };
			// Deletes every row with this keyword, with no empty check, through the read handle's
			// execSQL.
			db_read.execSQL(sql, sp);
		}

		/**
		 * 删除第一条记录
		 */
		public void deleteFisrtFromSearchHistory() {
			// Deletes the first row SQLite returns, and every other row with the same keyword. On
			// an empty table the getString call throws instead of deleting anything.
			Cursor cursor = db_read.query("ct_search_history", null,null,null, null, null, null);
			cursor.moveToFirst();
			String keyword = cursor.getString(cursor.getColumnIndexOrThrow("keyword"));
			cursor.close();
		db_write.delete("ct_search_history", "keyword = ?",new String[] { keyword });
		}

		
		/**
		 * 删除第一条记录
		 * 利用聚合函数 min(_id) 查询表中的第一条数据，仅在总条数大于 start 时删除
		 * 
		 * @param tableName
		 * @param start
		 */
		public void deleteFisrtFromSearchHistory(String tableName,int start) {
			// Worked example: with start 10, a table of 11 rows loses the row with the smallest
			// _id and keeps 10, while a table of 10 rows is left unchanged.
			String sql = "delete from "+tableName+" where _id = (select min(_id) from "+tableName+")"
					+ " and (select count(_id) as count from "+tableName+") > "+ start;
			db_read.execSQL(sql);
		}

		/**
		 * 插入数据
		 * 
		 * @param keyword
		 * @param date
		 */
		public void insert2SearchHistory(String keyword, long date) {
			ContentValues values = new ContentValues();
			values.put("keyword", keyword);
			values.put("pinyin", Utils.getPinYin(keyword));
			values.put("date", date);
			// insertOrThrow is not wrapped here, so a failed insert raises to the caller.
			db_write.insertOrThrow("ct_search_history", "", values);
		}

		/**
		 * 查询历史记录
		 * 
		 * @param Id
		 * @param keyword
		 * @return ArrayList集合
		 */
		public List<String> queryFromSerchHistory(String Id,String keyword) {
			List<String> arrayList = new ArrayList<String>();
			// Id names the column to search and is spliced into the SQL; keyword matches anywhere
			// in that column, newest date first.
			Cursor cursor = db_read.query("ct_search_history", null, Id + " like ?", new String[]{"%"+keyword+"%"}, null, null, "date desc");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				arrayList.add(cursor.getString(cursor
						.getColumnIndexOrThrow("keyword")));
				cursor.moveToNext();
			}
			cursor.close();
			return arrayList;
		}

		/**
		 * 查询历史记录
		 * 
		 * @param limit
		 * @return ArrayList集合
		 */
		public List<String> queryFromSerchHistory(int limit) {
			List<String> arrayList = new ArrayList<String>();
			// The limit rides on the orderBy text because no separate limit argument is passed.
			Cursor cursor = db_read.query("ct_search_history", null, null,null, null, null, "date desc "+" limit "+limit);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				arrayList.add(cursor.getString(cursor.getColumnIndexOrThrow("keyword")));
				cursor.moveToNext();
			}
			cursor.close();
			return arrayList;
		}
		
		public List<RoomVO> getSearchResultRoomList(String column,String key,int limit,int start) {
			List<RoomVO> arrayList = new ArrayList<RoomVO>();
			// column names the field to match, e.g. RoomName or Pinyin; rooms come busiest first
			// by Online. Worked example: limit 20 and start 40 return the 41st to 60th matches.
			Cursor cursor = db_read.query("ct_room", null, column + " like ?", new String[]{"%"+key+"%"}, null, null, "Online desc "+" limit "+limit +" offset "+start);
			while (cursor.moveToNext())
			{
				arrayList.add(getRoomVOByCursor(cursor));
			}
			if(cursor != null)
			cursor.close();
			return arrayList;
		}
		
		public int getSearchResultRoomSize(String column,String key) {
			// Counts the same matches as getSearchResultRoomList without a limit, giving the total
			// a caller needs to page through them.
			Cursor cursor = db_read.query("ct_room", null, column + " like ?", new String[]{"%"+key+"%"}, null, null, null);
			int size = 0;
			size = cursor.getCount();
			if(cursor != null)
			cursor.close();
			return size;
		} 
}
