/*
 * Records one analytics action, chosen by a numeric code, either in an in-memory scene list or as
 * a row in the analytics table. A Builder collects the action, activity and optional fragment
 * names, key-value pairs and an event parameter array, and build copies them into the feature. On
 * execute, code 1 stores a SceneData for the current screen, code 2 takes it back out and writes
 * an activity row, and codes 3 and 4 write event and error rows built by ReportInfoCreator. A
 * scene end therefore needs an earlier scene begin for the same screen name.
 */
package com.quavivik.bisdk.feature.impl;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.analytics.AnalyticDataHandler;
import com.quavivik.bisdk.analytics.creator.ReportInfoCreator;
import com.quavivik.bisdk.analytics.creator.SessionIdCreator;
import com.quavivik.bisdk.channel.Conditions;
import com.quavivik.bisdk.channel.Feature;
import com.quavivik.bisdk.channel.constant.FeatureType;
import com.quavivik.bisdk.database.sqlite.impl.BISdkTable;
import com.quavivik.bisdk.database.sqlite.impl.DataBase;
import com.quavivik.bisdk.model.SceneData;

import java.util.HashMap;

public class AnalyticsFeature implements Feature {
    private final int action;
    private final String[] params;
    private final String activityName;
    private final String fragmentName;
    /**
     * Not final because execute replaces a null map with an empty one, so the creator calls below
     * always receive a map.
     */
    private HashMap<String, String> kvs;

    private AnalyticsFeature(Builder builder) {
        action = builder.action;
        kvs = builder.kvs;
        params = builder.params;
        activityName = builder.activityName;
        fragmentName = builder.fragmentName;
    }

    public static Builder newBuilder(String activityName, int action) {
        return new Builder(activityName).setAction(action);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("action:").append(toActionName(action))
                .append(", kvs:").append(kvs == null ? "null" : kvs.toString())
                .append(", params:").append(params == null ? "null" : params[0]);
        return builder.toString();
    }

    @Override
    public FeatureType getType() {
        return FeatureType.ANALYTICS;
    }

    @Override
    public Conditions getConditions() {
        return null;
    }

    @Override
    public boolean execute() {
        Log.i("AnalyticsFeature", "Feature:" + this.getClass().getName() + "--" + toString());
        Log.d("AnalyticsFeature", "" + SessionIdCreator.instance().getSessionId());
        if (null == kvs) {
            kvs = new HashMap<>();
        }

        // a failed insert in case 2, 3 or 4 ends the switch and returns false
        switch (action) {
            // Scene begin: the screen is keyed by the fragment name when one is set, otherwise by
            // the activity name.
            case 1:
                AnalyticDataHandler.getInstance().addScenesData(SceneData.newInstance(TextUtils.isEmpty(
                        fragmentName) ? activityName : fragmentName));
                return true;
            case 2:
                String tag_name;
                // Picks the name the same way as case 1; for example, activity "Main" with
                // fragment "Detail" looks up "Detail" and adds parent=Main to the pairs.
                if (TextUtils.isEmpty(fragmentName)) {
                    tag_name = activityName;
                } else {
                    tag_name = fragmentName;
                    kvs.put("parent", activityName);
                }
                SceneData data = AnalyticDataHandler.getInstance().getScenesData(tag_name);
                if (data == null) {
                    Log.d("AnalyticsFeature", "hasn't a SceneData in same name -- " + activityName + "|" +
                            fragmentName);
                    // No matching scene begin was recorded, so nothing is written.
                    return false;
                }
                // Removing the SceneData before the insert means a second end for the same screen
                // finds nothing and returns false.
                AnalyticDataHandler.getInstance().removeScenesData(data);
                ContentValues cv = new ContentValues();
                cv.put(BISdkTable.COLUMN_TYPE, action);
                // The stored content is the string form of whatever the creator builds from the
                // scene data and the pairs.
                cv.put(BISdkTable.COLUMN_CONTENT, ReportInfoCreator.instance().createActivityInfo(data, kvs).toString());
                long rowId = BISdkTable.getsInstance().insert(cv, DataBase.getSQLiteDatabase());
                if (rowId != -1) {
                    Log.d("AnalyticsFeature", "insert row " + rowId);
                    return true;
                }
                break;
            case 3:
                cv = new ContentValues();
                cv.put(BISdkTable.COLUMN_TYPE, action);
                cv.put(BISdkTable.COLUMN_CONTENT,
                        ReportInfoCreator.instance()
                                .createEventInfo(activityName, kvs, params).toString());
                rowId = BISdkTable.getsInstance()
                        .insert(cv, DataBase.getSQLiteDatabase());
                if (rowId != -1) {
                    Log.d("AnalyticsFeature", "insert row " + rowId);
                    return true;
                }
                break;
            case 4:
                cv = new ContentValues();
                cv.put(BISdkTable.COLUMN_TYPE, action);
                cv.put(BISdkTable.COLUMN_CONTENT,
                        ReportInfoCreator.instance().createErrorInfo(activityName,
                                Integer.valueOf(params[1]), params[0], kvs).toString());
                rowId = BISdkTable.getsInstance()
                        .insert(cv, DataBase.getSQLiteDatabase());
                if (rowId != -1) {
                    Log.d("AnalyticsFeature", "insert row " + rowId);
                    return true;
                }
                break;
            // Codes 0 and 5 to 12 have names in toActionName but no handling here, so they return
            // false without writing.
            default:
                break;
        }

        return false;
    }

    /**
     * Used only for the log text in toString; codes outside 0 to 12 print Unknown.
     */
    private String toActionName(int action) {
        switch (action) {
            case 0:
                return "ACTION_START_UP";
            case 1:
                return "ACTION_SCENE_BEGIN";
            case 2:
                return "ACTION_SCENE_END";
            case 3:
                return "ACTION_EVENT";
            case 4:
                return "ACTION_ERROR";
            case 5:
                return "ACTION_CRASH";
            case 6:
                return "ACTION_ONLINE_CONFIG";
            case 7:
                return "ACTION_CLIENT_DATA";
            case 8:
                return "ACTION_BATCH_UPLOAD";
            case 9:
                return "ACTION_TAG";
            case 10:
                return "ACTION_APPUPDATE";
            case 11:
                return "ACTION_LOG_CONFIG";
            case 12:
                return "ACTION_OLDDATA_UPLOAD";
            default:
                return "Unknown";
        }
    }

    public static class Builder {

        /**
         * Defaults to 0 when setAction is not called, which execute treats as unhandled.
         */
        private int action;
        private String[] params;
        private String activityName;
        private String fragmentName;
        private HashMap<String, String> kvs;

        public Builder() {
        }

        public Builder(String activityName) {
            this.activityName = activityName;
        }

        public Builder setFragmentName(String fragmentName) {
            this.fragmentName = fragmentName;
            return this;
        }

        public Builder setAction(int action) {
            this.action = action;
            return this;
        }

        public Builder setKvs(HashMap<String, String> kvs) {
            // The map is cloned, a shallow copy, so later changes to the caller's map do not reach
            // this builder.
            this.kvs = (kvs == null) ? kvs : (HashMap<String, String>) kvs.clone();
            return this;
        }

        public Builder setEventType(String type) {
            if (params == null) {
                // The five event setters share one lazily created array with fixed slots: 0 type,
                // 1 id, 2 acc, 3 label, 4 json.
                params = new String[5];
            }
            params[0] = type;
            return this;
        }

        public Builder setEventId(String id) {
            if (params == null) {
                params = new String[5];
            }
            params[1] = id;
            return this;
        }

        public Builder setEventAcc(String acc) {
            if (params == null) {
                params = new String[5];
            }
            params[2] = acc;
            return this;
        }

        public Builder setEventLable(String lable) {
            if (params == null) {
                params = new String[5];
            }
            params[3] = lable;
            return this;
        }

        public Builder setEventJson(String json) {
            if (params == null) {
                params = new String[5];
            }
            params[4] = json;
            return this;
        }

        public Builder setParams(String... params) {
            // A null or empty argument leaves any existing array in place; otherwise the given
            // array replaces it whole, and later event setters write into that array.
            if (params != null && params.length > 0) {
                this.params = params;
            }
            return this;
        }

        public AnalyticsFeature build() {
            return new AnalyticsFeature(this);
        }
    }
}
