/*
 * Stores favorite and recently used emoticons in two SQLite tables, TB_EMOTICON_FAVORITE and
 * TB_EMOTICON_RECENT, behind the EmoticonDataProxy interface. The constructor takes the writable
 * and readable handles from the SQLiteHelper singleton once, and each method checks them before
 * use, so a null helper turns calls into false or an empty list. Writes build ContentValues
 * through convertFavoriteEmoticon or convertRecentEmoticon, and the read methods take the same
 * columns back, using DatabaseParser for the serialized fields. Favorite writes run inside
 * transactions, while recent writes are single statements keyed on the emoticon's source key.
 */
package com.quavivik.ralnotor.emoticon.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.quavivik.ralnotor.emoticon.core.EmoticonConstants
import com.quavivik.ralnotor.emoticon.core.data.EmoticonDataProxy
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonType
import com.quavivik.ralnotor.emoticon.database.sqlite.SQLiteConfig
import com.quavivik.ralnotor.emoticon.database.sqlite.SQLiteHelper
import com.quavivik.ralnotor.emoticon.database.utils.DBJsonValueConvertException
import com.quavivik.ralnotor.emoticon.database.utils.DatabaseParser

class EmoticonDataProxyImpl constructor(
    context: Context, config: SQLiteConfig
) : EmoticonDataProxy {

    /**
     * Both handles stay null when SQLiteHelper.getInstance returns null, and nothing in this class
     * assigns them later.
     */
    private var writedb: SQLiteDatabase? = null
    private var readdb: SQLiteDatabase? = null

    init {
        val helper = SQLiteHelper.getInstance(context, config)
        if (helper != null) {
            this.writedb = helper.writableDatabase
            this.readdb = helper.readableDatabase
        }
    }

    /**
     * TB_EMOTICON_FAVORARITE Helper Functions
     */

    /**
     * 添加收藏表情
     *
     * @param emoticon 待添加的收藏表情原始类型
     */
    override fun addFavoriteEmoticon(
        emoticon: Emoticon
    ): Boolean {
        if (writedb == null) {
            return false
        }

        // setTransactionSuccessful runs before endTransaction so the insert commits; on a throw,
        // endTransaction runs without it, which rolls the insert back. CONFLICT_REPLACE makes a
        // row that clashes with an existing one on a unique column replace it instead of failing.
        try {
            writedb!!.beginTransaction()
            writedb!!.insertWithOnConflict(
                "TB_EMOTICON_FAVORITE", null, convertFavoriteEmoticon(emoticon),
                SQLiteDatabase.CONFLICT_REPLACE
            )
            writedb!!.setTransactionSuccessful()
            writedb!!.endTransaction()
        } catch (e: Exception) {
            if (writedb!!.inTransaction()) writedb!!.endTransaction()
            return false
        }
        return true
    }

    /**
     * 查询收藏表情，按添加时间倒序；无法解析的条目会被跳过
     */
    override fun getFavoriteEmoticons(): List<Emoticon> {

        var cursor: Cursor? = null
        val emoticonList = ArrayList<Emoticon>()
        try {
            if (readdb == null) {
                return emptyList()
            }

            val sql =
                "SELECT * FROM TB_EMOTICON_FAVORITE ORDER BY EMOTICON_ADD_TIME DESC"
            cursor = readdb!!.rawQuery(sql, null)

            // Column indexes are looked up on every row; a missing column makes
            // getColumnIndexOrThrow throw, which leaves the loop through the outer catch and
            // returns the rows read so far.
            while (cursor!!.moveToNext()) {
                val emoticon = Emoticon()
                val emoticonIdOffset = cursor.getColumnIndexOrThrow("EMOTICON_ID")
                val emoticonGroupIdOffset =
                    cursor.getColumnIndexOrThrow("EMOTICON_GROUP_ID")
                val emoticonTypeOffset = cursor.getColumnIndexOrThrow("EMOTICON_TYPE")

                val emoticonAccessVersionOffset =
                    cursor.getColumnIndexOrThrow("EMOTICON_ACCESS_VER")
                val emoticonAccessOffset = cursor.getColumnIndexOrThrow("EMOTICON_ACCESS")
                val emoticonAddTimeOffset = cursor.getColumnIndexOrThrow("EMOTICON_ADD_TIME")

                emoticon.accessVersion = cursor.getInt(emoticonAccessVersionOffset)

                // The EMOTICON_ACCESS text is parsed first, so when it throws
                // DBJsonValueConvertException the id, group, type and time are never set and the
                // half-filled emoticon is never added.
                try {
                    DatabaseParser.convertDBJsonValueToEmoticon(
                        cursor.getString(emoticonAccessOffset), emoticon
                    )
                    emoticon.id = cursor.getInt(emoticonIdOffset)
                    emoticon.groupId = cursor.getString(emoticonGroupIdOffset)
                    emoticon.type = EmoticonType.valueOf(cursor.getInt(emoticonTypeOffset))
                    // EMOTICON_ADD_TIME is written from lastUpdateTime by convertFavoriteEmoticon
                    // and read back into the same field, so the DESC order puts the highest
                    // lastUpdateTime first.
                    emoticon.lastUpdateTime = cursor.getInt(emoticonAddTimeOffset)

                    emoticonList.add(emoticon)
                } catch (e: DBJsonValueConvertException) {
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null) cursor.close()
        }

        // toList returns a new list, so callers do not hold the working ArrayList.
        return emoticonList.toList()
    }

    /**
     * 删除收藏表情
     *
     * @param emoticonIds 待删除的表情原始Ids
     */
    override fun deleteFavoriteEmoticons(emoticonIds: List<Int>): Boolean {
        if (writedb == null) {
            return false
        }

        try {
            writedb!!.beginTransaction()
            // Example: ids [4, 12] join to "4, 12", giving DELETE FROM TB_EMOTICON_FAVORITE WHERE
            // EMOTICON_ID IN (4, 12);
            val formatStr = "DELETE FROM TB_EMOTICON_FAVORITE WHERE EMOTICON_ID IN (%s);"
            val joinedIDs = emoticonIds.joinToString(", ")
            val sql = String.format(formatStr, joinedIDs)
            writedb!!.execSQL(sql)

            writedb!!.setTransactionSuccessful()
            writedb!!.endTransaction()
        } catch (e: Exception) {
            e.printStackTrace()
            if (writedb!!.inTransaction()) writedb!!.endTransaction()
            return false
        }

        // true is returned once the delete has committed. A thrown exception is printed and
        // false is returned.
        return true
    }

    /**
     * 更新当前收藏表情列表
     *
     * @param emoticons 最新的收藏表情数据
     */
    override fun updateFavoriteEmoticons(emoticons: List<Emoticon>): Boolean {
        try {
            // Stored favorites are read before the null check; getFavoriteEmoticons itself returns
            // an empty list when readdb is null.
            val storedEmoticonList = getFavoriteEmoticons()
            if (writedb == null) {
                return false
            }

            // With nothing stored, the new list is only inserted; otherwise the delete and the
            // inserts share one transaction, so a failure rolls both back and the old favorites
            // remain.
            if (storedEmoticonList.isEmpty()) {
                writedb!!.beginTransaction()
                for (item in emoticons) {
                    writedb!!.insertWithOnConflict(
                        "TB_EMOTICON_FAVORITE", null, convertFavoriteEmoticon(item),
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                }
                writedb!!.setTransactionSuccessful()
                writedb!!.endTransaction()
            } else {
                writedb!!.beginTransaction()
                // Only the ids that getFavoriteEmoticons returned are deleted. Example: stored ids
                // [3, 7] and new emoticons with ids 7 and 9 give DELETE ... IN (3, 7) followed by
                // inserts of 7 and 9.
                val ids = storedEmoticonList.map { it.id }
                val formatStr = "DELETE FROM TB_EMOTICON_FAVORITE WHERE EMOTICON_ID IN (%s);"

                val sql = String.format(formatStr, ids.joinToString(", "))
                writedb!!.execSQL(sql)

                for (item in emoticons) {
                    writedb!!.insertWithOnConflict(
                        "TB_EMOTICON_FAVORITE", null, convertFavoriteEmoticon(item),
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                }
                writedb!!.setTransactionSuccessful()
                writedb!!.endTransaction()
            }
        } catch (e: Exception) {
            // Any open transaction is ended without being marked successful, so the delete and any
            // inserts already run are discarded.
            if (writedb?.inTransaction() == true) writedb?.endTransaction()
            return false
        }
        return true
    }

    /**
     * TB_EMOTICON_Recent Helper Functions
     */

    /**
     * 查询最近使用表情
     */
    override fun getRecentEmoticons(): List<Emoticon> {
        var cursor: Cursor? = null
        if (readdb == null) {
            return emptyList()
        }

        val emoticonList = ArrayList<Emoticon>()
        try {
            // LIMIT caps the result at the EmoticonConstants.EMOTICON_RECENT_MAX_COUNT most
            // recently updated rows; addRecentEmoticon never deletes, so older rows remain in the
            // table but are not returned.
            val sql = ("SELECT * FROM TB_EMOTICON_RECENT"
                    + " ORDER BY EMOTICON_LAST_UPDATE_TIME DESC"
                    + " Limit " + EmoticonConstants.EMOTICON_RECENT_MAX_COUNT)
            cursor = readdb!!.rawQuery(sql, null)

            while (cursor!!.moveToNext()) {
                val emoticon = Emoticon()
                val emoticonIdOffset = cursor.getColumnIndexOrThrow("EMOTICON_ID")
                val emoticonGroupIdOffset = cursor.getColumnIndexOrThrow("EMOTICON_GROUP_ID")
                val emoticonTypeOffset = cursor.getColumnIndexOrThrow("EMOTICON_TYPE")
                val emoticonHintOffset = cursor.getColumnIndexOrThrow("EMOTICON_HINT")
                val emoticonSourceKeyOffset = cursor.getColumnIndexOrThrow("EMOTICON_SOURCE_KEY")
                val emoticonSourcePathOffset = cursor.getColumnIndexOrThrow("EMOTICON_SOURCE_PATH")
                val emoticonAddTimeOffset = cursor.getColumnIndexOrThrow("EMOTICON_LAST_UPDATE_TIME")

                emoticon.id = cursor.getInt(emoticonIdOffset)
                emoticon.groupId = cursor.getString(emoticonGroupIdOffset)
                emoticon.hint = cursor.getString(emoticonHintOffset)
                emoticon.type = EmoticonType.valueOf(cursor.getInt(emoticonTypeOffset))

                // Source key and path are read as strings and handed to DatabaseParser to fill the
                // emoticon; convertRecentEmoticon fills these columns from getEmoticonSourceKey
                // and getEmoticonSourcePath.
                val sourceKeyJsonString = cursor.getString(emoticonSourceKeyOffset)

                DatabaseParser.convertDBKeyValueToEmoticon(emoticon, sourceKeyJsonString)

                val sourcePathJsonString = cursor.getString(emoticonSourcePathOffset)

                DatabaseParser.convertDBPathValueToEmoticon(emoticon, sourcePathJsonString)

                emoticon.lastUpdateTime = cursor.getInt(emoticonAddTimeOffset)

                emoticonList.add(emoticon)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null) cursor.close()
        }

        return emoticonList
    }

    /**
     * 添加至最近使用表情
     *
     * @param emoticon 待添加至最近使用的表情
     */
    override fun addRecentEmoticon(emoticon: Emoticon): Boolean {
        var cursor: Cursor? = null
        try {
            if (readdb == null) {
                return false
            }

            // An existing recent entry is matched by source key, compared as the toString form of
            // getEmoticonSourceKey.
            val sql = "SELECT * FROM TB_EMOTICON_RECENT WHERE EMOTICON_SOURCE_KEY=?"
            cursor = readdb!!.rawQuery(sql, arrayOf(DatabaseParser.getEmoticonSourceKey(emoticon).toString()))

            if (writedb == null) {
                return false
            }
            // A new key is inserted with whatever lastUpdateTime the caller set; an existing key
            // gets its time reset to now and its row rewritten, which moves it to the top of
            // getRecentEmoticons. Neither branch opens a transaction.
            if (cursor!!.count == 0) {
                writedb!!.insertWithOnConflict(
                    "TB_EMOTICON_RECENT", null, convertRecentEmoticon(emoticon),
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } else {
                // The time is stored in whole seconds; integer division truncates, so 5_250 ms
                // becomes 5.
                val now = System.currentTimeMillis() / 1000L
                emoticon.lastUpdateTime = now.toInt()
                writedb!!.update(
                    "TB_EMOTICON_RECENT", convertRecentEmoticon(emoticon),
                    "EMOTICON_SOURCE_KEY=?", arrayOf(DatabaseParser.getEmoticonSourceKey(emoticon).toString())
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            if (cursor != null) cursor.close()
        }

        // true is returned once the insert or update has run. A thrown exception is printed and
        // false is returned.
        return true
    }

    /**
     * Column mapping for TB_EMOTICON_FAVORITE; getFavoriteEmoticons reads the same six columns
     * back, parsing EMOTICON_ACCESS through DatabaseParser and loading EMOTICON_ADD_TIME into
     * lastUpdateTime.
     */
    private fun convertFavoriteEmoticon(emoticon: Emoticon): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("EMOTICON_ID", emoticon.id)
        contentValues.put("EMOTICON_GROUP_ID", emoticon.groupId)
        // The type is stored as its integer value(), which the read methods turn back with
        // EmoticonType.valueOf.
        contentValues.put("EMOTICON_TYPE", emoticon.type.value())

        contentValues.put("EMOTICON_ACCESS_VER", emoticon.accessVersion)
        contentValues.put("EMOTICON_ACCESS", emoticon.access)
        contentValues.put("EMOTICON_ADD_TIME", emoticon.lastUpdateTime)
        return contentValues
    }

    // 插入最近使用表情表情
    private fun convertRecentEmoticon(emoticon: Emoticon): ContentValues {
        // Unlike the favorite mapping, no access fields are stored; the hint plus the source key
        // and path produced by DatabaseParser are stored instead.
        val contentValues = ContentValues()
        contentValues.put("EMOTICON_ID", emoticon.id)
        contentValues.put("EMOTICON_GROUP_ID", emoticon.groupId)
        contentValues.put("EMOTICON_HINT", emoticon.hint)
        contentValues.put("EMOTICON_TYPE", emoticon.type.value())
        contentValues.put("EMOTICON_SOURCE_KEY", DatabaseParser.getEmoticonSourceKey(emoticon))
        contentValues.put("EMOTICON_SOURCE_PATH", DatabaseParser.getEmoticonSourcePath(emoticon))
        contentValues.put("EMOTICON_LAST_UPDATE_TIME", emoticon.lastUpdateTime)
        return contentValues
    }

}
