/*
 * Builds QueryParameter filters for the download table and, in most methods, runs them at once
 * through an OCSDownloadDBHelper as a query, update or delete. Each filter is made by chaining
 * add, and() and or() on a Condition. When a user-id OR clause must be ANDed with more clauses,
 * the Condition is wrapped in a ConditionGroup so the OR stays one bracketed term. Every per-user
 * read also matches rows stored under DEFAULT_USER_ID, so those rows appear for every user. The
 * only state is that public static id, which each call reads when it runs.
 */
package com.quavivik.ocs.download;

import android.content.ContentValues;

import com.quavivik.common.db.Condition;
import com.quavivik.common.db.ConditionGroup;
import com.quavivik.common.db.OrderBy;
import com.quavivik.common.db.QueryParameter;
import com.quavivik.common.db.operator.OperatorFactory;

import java.util.ArrayList;
import java.util.List;

public class OCSDownloadDBManager {

    /**
     * Not final, so reassigning it changes the shared-row id used by every filter below from then
     * on; a lookup for user "42" matches user_id "42" or "0".
     */
    public static String DEFAULT_USER_ID = "0";

    /**
     * Compares the _id column, not download_id, with the given string; the filter is only
     * returned, not run.
     */
    public static QueryParameter getPauseByDownloadIdParameter(String downloadId) {
        QueryParameter param = new QueryParameter();
        Condition condition = new Condition();
        condition.add("_id", OperatorFactory.equal(), downloadId);
        param.setCondition(condition);
        return param;
    }

    /**
     * The IN operator is sized from the list, one value per element, so three ids give a
     * three-value IN; a null list throws NullPointerException at size().
     */
    public static QueryParameter getDownloadIdsParameter(List<String> downloadIds) {
        QueryParameter param = new QueryParameter();
        Condition condition = new Condition();
        condition.add("_id", OperatorFactory.in(downloadIds.size()), downloadIds);
        param.setCondition(condition);
        return param;
    }

    /**
     * Same shape as getDownloadIdsParameter but on group_id; the list and its size go in together,
     * so both must describe the same elements.
     */
    public static QueryParameter getSliceGroupIdsParameter(List<String> groupIds) {
        QueryParameter param = new QueryParameter();
        Condition condition = new Condition();
        condition.add("group_id", OperatorFactory.in(groupIds.size()), groupIds);
        param.setCondition(condition);
        return param;
    }

    /**
     * The _id clause uses notEqual, so this matches the other rows that share class, lesson and
     * file path with the given row: for id 5, a row 9 with the same three values is returned, but
     * row 5 never is.
     */
    public static QueryParameter getItemByPrimaryKeyParameter(long id, long classId, long lessonId, String filePath) {
        QueryParameter param = new QueryParameter();
        Condition condition = new Condition();
        condition.add("_id", OperatorFactory.notEqual(), id)
                .and().add("class_id", OperatorFactory.equal(), classId)
                .and().add("lesson_id", OperatorFactory.equal(), lessonId)
                .and().add("file_path", OperatorFactory.equal(), filePath);
        param.setCondition(condition);
        return param;
    }

    /**
     * Combines the user clause with buildPauseAllCondition in a ConditionGroup, giving (user OR
     * default) AND (any of the four active statuses).
     */
    public static QueryParameter getPauseAllParameter(String userId) {
        Condition condition0 = new Condition();
        condition0.add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID);
        // Skips the second clause when the caller is already the default user, so user "0" yields
        // one user_id = "0" term rather than the same term twice.
        if (!DEFAULT_USER_ID.equals(userId)) {
            condition0.or().add("user_id", OperatorFactory.equal(), userId);
        }
        QueryParameter queryParameter = new QueryParameter()
                .setCondition(new ConditionGroup()
                        .add(condition0)
                        .and()
                        .add(buildPauseAllCondition()));
        return queryParameter;
    }

    /**
     * Sets STATUS_PAUSED on every row in one of the four active statuses with no user filter, so
     * rows of all users change at once. The status list matches buildPauseAllCondition but is
     * written out separately, so editing one does not change the other.
     */
    public static void setPauseStateIfNeeded(OCSDownloadDBHelper helper) {
        QueryParameter queryParameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add(
                "download_status"
                , OperatorFactory.equal()
                , OCSDownloadStatus.STATUS_DOWNLOADING
        ).or().add(
                "download_status"
                , OperatorFactory.equal()
                , OCSDownloadStatus.STATUS_PENDING
        ).or().add(
                "download_status"
                , OperatorFactory.equal()
                , 188
        ).or().add(
                "download_status"
                , OperatorFactory.equal()
                , OCSDownloadStatus.STATUS_STARTING
        );
        queryParameter.setCondition(condition);
        ContentValues contentValues = new ContentValues();
        contentValues.put(
                "download_status"
                , OCSDownloadStatus.STATUS_PAUSED
        );
        helper.update(contentValues, queryParameter);
    }

    /**
     * Rows left in STATUS_UNZIP or STATUS_PENDING_UNZIP become STATUS_UNZIP_ERROR for all users;
     * rows in any other status are untouched.
     */
    public static void setUnzipErrorState(OCSDownloadDBHelper helper) {
        QueryParameter queryParameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add(
                "download_status",
                OperatorFactory.equal(),
                OCSDownloadStatus.STATUS_UNZIP)
                .or()
                .add("download_status",
                        OperatorFactory.equal(),
                        OCSDownloadStatus.STATUS_PENDING_UNZIP);
        queryParameter.setCondition(condition);
        ContentValues contentValues = new ContentValues();
        contentValues.put(
                "download_status",
                OCSDownloadStatus.STATUS_UNZIP_ERROR
        );
        helper.update(contentValues, queryParameter);
    }

    /**
     * Same pattern as setUnzipErrorState for the decode stage: STATUS_DECODE and
     * STATUS_PENDING_DECODE both become STATUS_DECODE_ERROR, across all users.
     */
    public static void setDecodeErrorState(OCSDownloadDBHelper helper) {
        QueryParameter queryParameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add(
                "download_status",
                OperatorFactory.equal(),
                OCSDownloadStatus.STATUS_DECODE
        ).or().add(
                "download_status",
                OperatorFactory.equal(),
                OCSDownloadStatus.STATUS_PENDING_DECODE
        );
        queryParameter.setCondition(condition);
        ContentValues contentValues = new ContentValues();
        contentValues.put(
                "download_status",
                OCSDownloadStatus.STATUS_DECODE_ERROR
        );
        helper.update(contentValues, queryParameter);
    }

    /**
     * Returns the user's rows plus the default-id rows in every status, oldest add_time first; the
     * array comes straight from helper.query.
     */
    public static OCSDownloadInfo[] getAllUserItems(OCSDownloadDBHelper helper, String userId) {
        QueryParameter parameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add("user_id", OperatorFactory.equal(), userId)
                .or()
                .add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID);

        parameter.setCondition(condition);

        OrderBy order = new OrderBy(OrderBy.Order.ASCEND, "add_time");
        parameter.setOrderBy(order);

        return helper.query(parameter);
    }

    public static OCSDownloadInfo[] getAllUserDownloadingItems(OCSDownloadDBHelper helper, String userId) {
        // The codes are turned into strings because they travel as a list to the IN operator,
        // whose size is taken from the list's three entries.
        List<String> downloadingStatusList = new ArrayList<>();
        downloadingStatusList.add(String.valueOf(OCSDownloadStatus.STATUS_PENDING));
        downloadingStatusList.add(String.valueOf(OCSDownloadStatus.STATUS_STARTING));
        downloadingStatusList.add(String.valueOf(OCSDownloadStatus.STATUS_DOWNLOADING));

        QueryParameter parameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add("user_id", OperatorFactory.equal(), userId)
                .or()
                .add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID);
        // The ConditionGroup keeps the user OR clause as one term before the AND, so a row must
        // match one of the two user ids and one of the three statuses.
        parameter.setCondition(new ConditionGroup().add(condition)
                .and().add(
                        "download_status"
                        , OperatorFactory.in(downloadingStatusList.size())
                        , downloadingStatusList
                ));

        OrderBy order = new OrderBy(OrderBy.Order.ASCEND, "add_time");
        parameter.setOrderBy(order);

        return helper.query(parameter);
    }

    /**
     * Only rows whose status equals STATUS_ALL_COMPLETE, sorted by ascending lesson_index rather
     * than add_time.
     */
    public static OCSDownloadInfo[] getAllCompletedUserItems(OCSDownloadDBHelper helper, String userId) {
        QueryParameter parameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add("user_id", OperatorFactory.equal(), userId)
                .or().add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID);

        parameter
                .setCondition(new ConditionGroup().add(condition)
                        .and().add(
                                "download_status",
                                OperatorFactory.equal(),
                                OCSDownloadStatus.STATUS_ALL_COMPLETE
                        )
                );

        OrderBy order = new OrderBy(OrderBy.Order.ASCEND, "lesson_index");
        parameter.setOrderBy(order);

        return helper.query(parameter);
    }

    /**
     * Every status except STATUS_ALL_COMPLETE passes, including paused and error states, within
     * the same user scope as getAllCompletedUserItems, sorted by add_time.
     */
    public static OCSDownloadInfo[] getAllUnCompletedUserItems(OCSDownloadDBHelper helper, String userId) {
        QueryParameter parameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add("user_id", OperatorFactory.equal(), userId)
                .or().add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID);

        parameter
                .setCondition(new ConditionGroup().add(condition)
                        .and().add(
                                "download_status",
                                OperatorFactory.notEqual(),
                                OCSDownloadStatus.STATUS_ALL_COMPLETE
                        )
                );

        OrderBy order = new OrderBy(OrderBy.Order.ASCEND, "add_time");
        parameter.setOrderBy(order);

        return helper.query(parameter);
    }

    /**
     * All rows of one class for the user or the default id, sorted by ascending lesson_index.
     */
    public static OCSDownloadInfo[] getUserItemsByClass(
            OCSDownloadDBHelper helper
            , long classId
            , String userId) {

        QueryParameter parameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add("user_id", OperatorFactory.equal(), userId)
                .or()
                .add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID);

        parameter.setCondition(new ConditionGroup().add(condition)
                .and()
                .add("class_id", OperatorFactory.equal(), classId));

        OrderBy order = new OrderBy(OrderBy.Order.ASCEND, "lesson_index");
        parameter.setOrderBy(order);

        return helper.query(parameter);
    }

    /**
     * No ordering is set, so rows come back in whatever order the helper's query gives.
     */
    public static OCSDownloadInfo[] getUserItemsByLesson(
            OCSDownloadDBHelper helper
            , long classId
            , long lessonId
            , String userId) {
        QueryParameter parameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add("user_id", OperatorFactory.equal(), userId)
                .or()
                .add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID);

        ConditionGroup group = new ConditionGroup();
        group.add(condition).and().add("class_id", OperatorFactory.equal(), classId)
                .and().add("lesson_id", OperatorFactory.equal(), lessonId);
        parameter.setCondition(group);

        return helper.query(parameter);
    }

    /**
     * Narrows the four-argument overload by an exact file_path match, so copies of one lesson
     * stored at different paths are told apart.
     */
    public static OCSDownloadInfo[] getUserItemsByLesson(
            OCSDownloadDBHelper helper
            , long classId
            , long lessonId
            , String userId
            , String filePath) {
        QueryParameter parameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add("user_id", OperatorFactory.equal(), userId)
                .or()
                .add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID);

        ConditionGroup group = new ConditionGroup();
        group.add(condition).and()
                .add("class_id", OperatorFactory.equal(), classId)
                .and().add("lesson_id", OperatorFactory.equal(), lessonId)
                .and().add("file_path", OperatorFactory.equal(), filePath);
        parameter.setCondition(group);

        return helper.query(parameter);
    }

    /**
     * The three status clauses are ANDed: a row passes only if it is not STATUS_DOWNLOADING, not
     * STATUS_COMPLETE and numerically below STATUS_UNZIP. The lessThan clause depends on the
     * numeric order of the status codes, so any code at or above STATUS_UNZIP is left out,
     * whatever state it names.
     */
    public static OCSDownloadInfo[] getAllResumableUserItems(
            OCSDownloadDBHelper helper
            ,String userId) {

        QueryParameter parameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add("user_id", OperatorFactory.equal(), userId)
                .or()
                .add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID);

        ConditionGroup group = new ConditionGroup();
        group.add(condition).and().add(
                "download_status",
                OperatorFactory.notEqual(),
                OCSDownloadStatus.STATUS_DOWNLOADING
        ).and().add(
                "download_status",
                OperatorFactory.notEqual(),
                OCSDownloadStatus.STATUS_COMPLETE
        ).and().add(
                "download_status",
                OperatorFactory.lessThan(),
                OCSDownloadStatus.STATUS_UNZIP
        );
        parameter.setCondition(group);

        return helper.query(parameter);
    }

    /**
     * Deletes with the same filter the four-argument getUserItemsByLesson builds, so it removes
     * exactly the rows that lookup would return.
     */
    public static void deleteUserItemsByLesson(
            OCSDownloadDBHelper helper
            , long classId
            , long lessonId
            , String userId) {
        QueryParameter parameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add("user_id", OperatorFactory.equal(), userId)
                .or()
                .add("user_id", OperatorFactory.equal(), DEFAULT_USER_ID);

        ConditionGroup group = new ConditionGroup();
        group.add(condition).and().add("class_id", OperatorFactory.equal(), classId)
                .and().add("lesson_id", OperatorFactory.equal(), lessonId);
        parameter.setCondition(group);

        helper.delete(parameter);
    }

    /**
     * Delegates to update, which filters by class and lesson only, so the new user_sign is written
     * to that lesson's rows for every user.
     */
    public static void updateUserSign(
            OCSDownloadDBHelper helper
            , long classId
            , long lessonId
            , String userSign) {
        update(helper, classId, lessonId, "user_sign", userSign);
    }

    public static void updateExtra(
            OCSDownloadDBHelper helper
            , long classId
            , long lessonId
            , String extra) {
        update(helper, classId, lessonId, "extra", extra);
    }

    public static void updateFilePath(
            OCSDownloadDBHelper helper
            , long classId
            , long lessonId
            , String filePath) {
        update(helper, classId, lessonId, "file_path", filePath);
    }

    /**
     * Shared by the three column setters: writes one string column on rows matching both class_id
     * and lesson_id, with no user or status filter.
     */
    private static void update(
            OCSDownloadDBHelper helper
            , long classId
            , long lessonId
            , String column
            , String value
    ) {
        QueryParameter parameter = new QueryParameter();
        Condition condition = new Condition();
        condition.add("class_id", OperatorFactory.equal(), classId)
                .and()
                .add("lesson_id", OperatorFactory.equal(), lessonId);
        parameter.setCondition(condition);

        ContentValues values = new ContentValues();
        values.put(column, value);
        helper.update(values, parameter);
    }

    /**
     * The four statuses treated as active for pausing, returned as a bare Condition so
     * getPauseAllParameter can AND it as one bracketed term.
     */
    private static Condition buildPauseAllCondition() {
        Condition condition = new Condition();
        condition.add(
                "download_status"
                , OperatorFactory.equal()
                , OCSDownloadStatus.STATUS_DOWNLOADING
        ).or().add(
                "download_status"
                , OperatorFactory.equal()
                , OCSDownloadStatus.STATUS_PENDING
        ).or().add(
                "download_status"
                , OperatorFactory.equal()
                , 188
        ).or().add(
                "download_status"
                , OperatorFactory.equal()
                , OCSDownloadStatus.STATUS_STARTING
        );
        return condition;
    }
}
