/*
 * Tangram cell model that reads one course entry from JSON into public fields and passes them to a
 * WeikeListItemCell view. parseWith fills the fields first. postBindView then registers the click
 * listener and calls showData with this model. unbindView calls willDisAppear so the view can
 * react before it is released.
 */
package com.quavivik.ralnotor.discover.core.weike.viewmodel;

import com.quavivik.ralnotor.discover.core.weike.Constants;
import com.quavivik.ralnotor.discover.core.weike.viewmodel.view.WeikeListItemCell;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONException;
import org.json.JSONObject;

public class WeikeListModel extends BaseCell<WeikeListItemCell> {

    public long courseId;
    public int courseStatus;
    public int courseProgress;
    public int isTop;
    public int lessonCount;
    public String lastLessonName;
    public String coverUrl;
    public String courseName;
    public long uvCount;

    public String avatar;
    public String userName;
    public String nickName;


    @Override
    public void parseWith(final JSONObject data, final MVHelper resolver) {
        super.parseWith(data, resolver);

        try {
            // The opt getters return 0 or "" for missing keys instead of throwing, so absent
            // top-level values become zero or empty strings.
            courseId = data.optLong("courseId");
            courseStatus = data.optInt("courseStatus");
            courseProgress = data.optInt("courseProgress");
            isTop = data.optInt("isTop");
            lessonCount = data.optInt("lessonCount");
            lastLessonName = data.optString("lastLessonName");
            coverUrl = data.optString("coverUrl");
            courseName = data.optString("courseName");
            uvCount = data.optLong("uvCount");

            // Each creator field is read on its own; a missing creator object or key leaves
            // that field unset (null on a new cell) without affecting the others.
            JSONObject createUserInfo = data.optJSONObject("createUserInfo");
            if (createUserInfo != null) {
                // Passing null as the default makes a missing key yield null here, unlike the
                // top-level strings, which become "".
                avatar = createUserInfo.optString("avatar", null);
                userName = createUserInfo.optString("userName", null);
                nickName = createUserInfo.optString("nickName", null);
            }

        } catch (Exception e) {
            // If anything throws, fields set before the failure keep their new values and the rest
            // keep their old ones.
            e.printStackTrace();
        }
    }

    @Override
    public void postBindView(WeikeListItemCell view) {
        super.postBindView(view);

        // The event id is the hash of the cell type string, so code that matches clicks on this
        // cell must compare against that same hash.
        setOnClickListener(view, Constants.TYPE_CELL_WEIKE_LIST_CELL.hashCode());

        // Runs after the base binding and the listener setup, so the view receives a fully bound
        // model.
        view.showData(this);
    }

    @Override
    public void unbindView(WeikeListItemCell view) {
        super.unbindView(view);

        view.willDisAppear();
    }
}
