/*
 * Reports OCS download, unzip, decode and playback analytics through BIIntruder in two styles. The
 * cat* methods, eventShowEvaluation and ocsTrunkReadError send a string-to-string label map with
 * an Android context. The statisticsEvent methods send a JSON string under EVENT_TYPE, which
 * addDefaultParameter extends with device type, tenant ID, session ID and user agent. Tenant and
 * session IDs are mutable static state read at send time, so setTenantID and refreshSessionID must
 * run before the events that should carry the new values.
 */
package com.quavivik.bi;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.ocs.download.OCSDownloadInfo;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HJBI event tracking.
 */
public class OCSBI {

    /**
     * Passed as the event type of every statisticsEvent call; the map-based reports do not carry
     * it.
     */
    public static final String EVENT_TYPE = "5000";

    /**
     * Event names for the map-based reports; catUpdateStatusEvent picks one of the first three
     * from the download status, and the catResume* methods use the resume ones.
     */
    public static final String EVENT_ID_DOWNLOAD = "ocs_download";
    public static final String EVENT_ID_UNZIP = "ocs_unzip";
    public static final String EVENT_ID_DECODE = "ocs_decode";
    public static final String EVENT_ID_RESUME_DOWNLOAD = "ocs_resume_download";
    public static final String EVENT_ID_RESUME_UNZIP = "ocs_resume_unzip";
    public static final String EVENT_ID_RESUME_DECODE = "ocs_resume_decode";

    public static final String EVENT_ID_SHOW_EVALUATION = "show_evaluation";

    /**
     * Label keys for the map-based events; the same strings appear as PARAM_OCS_* in
     * OCSBIConstants, so both reporting styles name these fields alike.
     */
    public static final String LABEL_ID_OCS_LESSON_ID = "ocs_lesson_id";
    public static final String LABEL_ID_OCS_LESSON_NAME = "ocs_lesson_name";
    public static final String LABEL_ID_OCS_CLASS_ID = "ocs_class_id";
    public static final String LABEL_ID_OCS_CLASS_NAME = "ocs_class_name";
    public static final String LABEL_ID_OCS_ERROR_CODE = "ocs_error_code";
    public static final String LABEL_ID_OCS_HTTP_CODE = "ocs_http_code";
    public static final String LABEL_ID_OCS_NETWORK = "ocs_network";
    public static final String LABEL_ID_OCS_STATUS = "ocs_status";
    public static final String LABEL_ID_OCS_DOWNLOAD_FILE_SIZE = "ocs_file_size";

    /**
     * Tracking ocs_trunk read error.
     */
    public static final String OCS_TRUNK_READ_ERROR = "OCS_TRUNK_READ_ERROR";

    /**
     * Static and unsynchronized, read by addDefaultParameter each time a payload is built;
     * setTenantID replaces it.
     */
    public static String mTenantID = "0";
    /**
     * A random UUID created once when the class loads and replaced by refreshSessionID; each
     * statisticsEvent payload carries whatever value is current at the call.
     */
    public static String mOcsSessonID = UUID.randomUUID().toString();

    /**
     * Chaining helper for label maps; getLabels hands back the live map, so labels added
     * afterwards still show up in it.
     */
    public static class LabelBuilder {

        HashMap<String, String> labels;

        public LabelBuilder() {
            labels = new HashMap<>();
        }

        public LabelBuilder addLabel(String key, String value) {
            // A duplicate key overwrites the earlier value, and a null value is stored since
            // HashMap permits it.
            labels.put(key, value);
            return this;
        }

        public HashMap<String, String> getLabels() {
            return labels;
        }

    }

    /**
     * Sends the full resume label set (ids, names, status, error code, file size) without network
     * type or HTTP code, and without the default fields that statisticsEvent adds.
     */
    private static void catResumeEvent(String eventID, OCSDownloadInfo info) {

        LabelBuilder builder = new LabelBuilder();
        builder.addLabel(OCSBI.LABEL_ID_OCS_LESSON_ID, NumberUtils.toString(info.getLessonId()))
                .addLabel(OCSBI.LABEL_ID_OCS_LESSON_NAME, info.getLessonName())
                .addLabel(OCSBI.LABEL_ID_OCS_CLASS_ID, NumberUtils.toString(info.getClassId()))
                .addLabel(OCSBI.LABEL_ID_OCS_CLASS_NAME, info.getClassName())
                .addLabel(OCSBI.LABEL_ID_OCS_STATUS, NumberUtils.toString(info.getDownloadStatus()))
                .addLabel(OCSBI.LABEL_ID_OCS_ERROR_CODE, NumberUtils.toString(info.getErrorCode()))
                .addLabel(OCSBI.LABEL_ID_OCS_DOWNLOAD_FILE_SIZE, NumberUtils.toString(info.getFileSize()));

        BIIntruder.instance().onEvent(RunTimeManager.instance().getApplication(),
                eventID, builder.getLabels());
    }

    public static void catResumeDownloadEvent(OCSDownloadInfo downloadInfo) {
        catResumeEvent(OCSBI.EVENT_ID_RESUME_DOWNLOAD, downloadInfo);
    }

    public static void catResumeUnzipEvent(OCSDownloadInfo downloadInfo) {
        catResumeEvent(OCSBI.EVENT_ID_RESUME_UNZIP, downloadInfo);
    }

    public static void catResumeDecodeEvent(OCSDownloadInfo downloadInfo) {
        catResumeEvent(OCSBI.EVENT_ID_RESUME_DECODE, downloadInfo);
    }

    public static void catUpdateStatusEvent(OCSDownloadInfo downloadInfo) {

        // Network type is read once up front, even for status 190, where no event is sent.
        String netTypeStr = NumberUtils.toString(NetworkUtils.type(RunTimeManager
                .instance().getApplication()));

        LabelBuilder builder = new LabelBuilder();

        // statuses below 300 are download states, 300..303 unzip states, above that decode states
        if (downloadInfo.getDownloadStatus() < 300) {
            // Status 188 gets a reduced set of identity, status and network labels only, with no
            // error code, size or HTTP code.
            if (downloadInfo.getDownloadStatus() == 188) {
                builder.addLabel(OCSBI.LABEL_ID_OCS_LESSON_ID,
                                NumberUtils.toString(downloadInfo.getLessonId()))
                        .addLabel(OCSBI.LABEL_ID_OCS_LESSON_NAME, downloadInfo.getLessonName())
                        .addLabel(OCSBI.LABEL_ID_OCS_CLASS_ID, NumberUtils.toString(downloadInfo.getClassId()))
                        .addLabel(OCSBI.LABEL_ID_OCS_CLASS_NAME, downloadInfo.getClassName())
                        .addLabel(OCSBI.LABEL_ID_OCS_STATUS, NumberUtils.toString(downloadInfo.getDownloadStatus()))
                        .addLabel(OCSBI.LABEL_ID_OCS_NETWORK, netTypeStr);

                BIIntruder.instance().onEvent(RunTimeManager.instance().getApplication(),
                        OCSBI.EVENT_ID_DOWNLOAD, builder.getLabels());

            } else if (downloadInfo.getDownloadStatus() != 190) {
                // Any other status under 300 except 190 sends the full download set with HTTP
                // status and network; for example, status 200 yields ocs_download with nine
                // labels, while 190 sends nothing.
                builder.addLabel(OCSBI.LABEL_ID_OCS_LESSON_ID,
                                NumberUtils.toString(downloadInfo.getLessonId()))
                        .addLabel(OCSBI.LABEL_ID_OCS_LESSON_NAME, downloadInfo.getLessonName())
                        .addLabel(OCSBI.LABEL_ID_OCS_CLASS_ID, NumberUtils.toString(downloadInfo.getClassId()))
                        .addLabel(OCSBI.LABEL_ID_OCS_CLASS_NAME, downloadInfo.getClassName())
                        .addLabel(OCSBI.LABEL_ID_OCS_STATUS, NumberUtils.toString(downloadInfo.getDownloadStatus()))
                        .addLabel(OCSBI.LABEL_ID_OCS_ERROR_CODE, NumberUtils.toString(downloadInfo.getErrorCode()))
                        .addLabel(OCSBI.LABEL_ID_OCS_DOWNLOAD_FILE_SIZE, NumberUtils.toString(downloadInfo.getFileSize()))
                        .addLabel(OCSBI.LABEL_ID_OCS_HTTP_CODE, NumberUtils.toString(downloadInfo.getHttpStatus()))
                        .addLabel(OCSBI.LABEL_ID_OCS_NETWORK, netTypeStr);

                BIIntruder.instance().onEvent(RunTimeManager.instance().getApplication(),
                        OCSBI.EVENT_ID_DOWNLOAD, builder.getLabels());
            }
        } else if (downloadInfo.getDownloadStatus() <= 303) {
            // Statuses 300 through 303 inclusive report ocs_unzip with seven labels; for example,
            // 301 lands here and 304 goes to the decode branch.
            builder.addLabel(OCSBI.LABEL_ID_OCS_LESSON_ID,
                            NumberUtils.toString(downloadInfo.getLessonId()))
                    .addLabel(OCSBI.LABEL_ID_OCS_LESSON_NAME, downloadInfo.getLessonName())
                    .addLabel(OCSBI.LABEL_ID_OCS_CLASS_ID, NumberUtils.toString(downloadInfo.getClassId()))
                    .addLabel(OCSBI.LABEL_ID_OCS_CLASS_NAME, downloadInfo.getClassName())
                    .addLabel(OCSBI.LABEL_ID_OCS_STATUS, NumberUtils.toString(downloadInfo.getDownloadStatus()))
                    .addLabel(OCSBI.LABEL_ID_OCS_ERROR_CODE, NumberUtils.toString(downloadInfo.getErrorCode()))
                    .addLabel(OCSBI.LABEL_ID_OCS_DOWNLOAD_FILE_SIZE, NumberUtils.toString(downloadInfo.getFileSize()));

            BIIntruder.instance().onEvent(RunTimeManager.instance().getApplication(),
                    OCSBI.EVENT_ID_UNZIP, builder.getLabels());
        } else {
            // Any status above 303 reports ocs_decode with the same seven labels as the unzip
            // branch.
            builder.addLabel(OCSBI.LABEL_ID_OCS_LESSON_ID,
                            NumberUtils.toString(downloadInfo.getLessonId()))
                    .addLabel(OCSBI.LABEL_ID_OCS_LESSON_NAME, downloadInfo.getLessonName())
                    .addLabel(OCSBI.LABEL_ID_OCS_CLASS_ID, NumberUtils.toString(downloadInfo.getClassId()))
                    .addLabel(OCSBI.LABEL_ID_OCS_CLASS_NAME, downloadInfo.getClassName())
                    .addLabel(OCSBI.LABEL_ID_OCS_STATUS, NumberUtils.toString(downloadInfo.getDownloadStatus()))
                    .addLabel(OCSBI.LABEL_ID_OCS_ERROR_CODE, NumberUtils.toString(downloadInfo.getErrorCode()))
                    .addLabel(OCSBI.LABEL_ID_OCS_DOWNLOAD_FILE_SIZE, NumberUtils.toString(downloadInfo.getFileSize()));

            BIIntruder.instance().onEvent(RunTimeManager.instance().getApplication(),
                    OCSBI.EVENT_ID_DECODE, builder.getLabels());
        }
    }

    /**
     * data statistics
     * 
     * @param eventID event ID
     */
    public static void statisticsEvent(String eventID) {
        try {
            // An empty or null event ID sends nothing; any exception, including one from building
            // the defaults, is printed and swallowed, so callers never see a failure.
            if (TextUtils.isEmpty(eventID)) {
                return;
            }

            JSONObject param = new JSONObject();
            // The payload holds only the four default fields.
            String para = addDefaultParameter(param).toString();
            BIIntruder.instance().onEvent(OCSBI.class.getName(), EVENT_TYPE, eventID, "", "", para,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data statistics
     * 
     * @param eventID event ID
     * @param key parameter key of id track
     * @param value parameter value of id track
     */
    public static void statisticsEvent(String eventID, String[] key, String[] value) {
        try {
            if (TextUtils.isEmpty(eventID)) {
                return;
            }

            // If either array is null or their lengths differ, para is null and the event goes out
            // with that null payload string.
            String para = getParametersByString(key, value);
            BIIntruder.instance().onEvent(OCSBI.class.getName(), EVENT_TYPE, eventID, "", "", para,
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show evaluation
     * 
     * @param context the context of activity
     * @param classID class ID
     * @param lessonID lesson ID
     * @param userID user ID
     */
    public static void eventShowEvaluation(Context context, String classID, String lessonID,
            String userID) {
        // Pairs with an empty value are dropped, so a missing classID just leaves that label out;
        // both arrays are literals of length three, so the map is never null.
        HashMap<String, String> data = getParameters(
                new String[]{"classID", "lessonID", "userID"},
                new String[]{classID, lessonID, userID});

        BIIntruder.instance().onEvent(context, EVENT_ID_SHOW_EVALUATION, data);
    }

    /**
     * Reports a trunk read error.
     * 
     * @param url play item url
     * @param error error message
     */
    public static void ocsTrunkReadError(String url, String error) {

        try {
            // The same filtering applies here, so an empty url or error omits that label; failures
            // are printed, not thrown.
            HashMap<String, String> data = getParameters(
                    new String[]{"url", "error"},
                    new String[]{url, error});
            BIIntruder.instance().onEvent(RunTimeManager.instance().getApplicationContext(),
                    OCS_TRUNK_READ_ERROR, data);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * refresh session id
     */
    public static void refreshSessionID() {
        mOcsSessonID = UUID.randomUUID().toString();
    }

    /**
     * set tenant ID
     * 
     * @param tenantID tenant ID
     */
    public static void setTenantID(String tenantID) {
        // Null becomes an empty string so that addDefaultParameter always writes a non-null
        // tenantID.
        if (tenantID == null) {
            mTenantID = "";
        } else {
            mTenantID = tenantID;
        }
    }

    /**
     * Mutates and returns the same object, so callers may chain the result or ignore it.
     */
    private static JSONObject addDefaultParameter(JSONObject jObj) throws JSONException {
        jObj.put("devType", "android");
        jObj.put("tenantID", mTenantID);
        jObj.put("ocsSessonID", mOcsSessonID);
        jObj.put("UserAgent", RunTimeManager.instance().getUserAgent());
        return jObj;
    }

    public static HashMap<String, String> getParameters(String[] key, String[] value) {
        // Returns null rather than an empty map for null or mismatched arrays.
        if (key == null || value == null) {
            return null;
        }

        if (key.length != value.length) {
            return null;
        }

        HashMap<String, String> parameter = new HashMap<String, String>();
        for (int i = 0; i < key.length; i++) {
            // A pair is kept only if both the key and the value are non-empty; for example, keys
            // {"url","error"} with values {"a",""} give {url=a}.
            if (!TextUtils.isEmpty(key[i]) && !TextUtils.isEmpty(value[i])) {
                parameter.put(key[i], value[i]);
            }
        }

        return parameter;
    }

    /**
     * Unlike getParameters, only empty field names are skipped and empty values are kept; with
     * org.json, putting a null value removes the key instead of storing it.
     */
    private static String getParametersByString(String[] field, String[] value) {
        if (field == null || value == null) {
            return null;
        }
        if (field.length != value.length) {
            return null;
        }
        JSONObject para = new JSONObject();
        try {
            for (int i = 0; i < field.length; i++) {
                if (!TextUtils.isEmpty(field[i])) {
                    para.put(field[i], value[i]);
                }
            }

            // The defaults are written after the caller's fields, so a caller field named
            // "tenantID", "devType", "ocsSessonID" or "UserAgent" is overwritten.
            para = addDefaultParameter(para);
        } catch (Exception e) {
            // On failure the partly filled object is still serialized and returned.
            e.printStackTrace();
        }
        return para.toString();
    }

    /**
     * Builds two parallel seven-element arrays from OCSBIConstants keys, so position i in each
     * must stay aligned; lessonID is the only value converted, via String.valueOf, and everything
     * is sent through statisticsEvent with the defaults appended.
     */
    public static void postDownloadStatus(String eventID, long lessonID, String lessonName, String classId, String downloadState, String errorCode, String fileSzie, String fragment) {
        OCSBI.statisticsEvent(eventID, new String[]{OCSBIConstants.PARAM_OCS_LESSON_ID, OCSBIConstants.PARAM_OCS_LESSON_NAME, OCSBIConstants.PARAM_OCS_CLASS_ID, OCSBIConstants.PARAM_OCS_STATUS,
                        OCSBIConstants.PARAM_OCS_ERROR_CODE, OCSBIConstants.PARAM_OCS_FILE_SIZE, OCSBIConstants.PARAM_OCS_FRAGMENT},
                new String[]{String.valueOf(lessonID), lessonName, classId, downloadState, errorCode, fileSzie, fragment});
    }

}
