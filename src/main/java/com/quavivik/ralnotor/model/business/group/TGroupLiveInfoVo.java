package com.quavivik.ralnotor.model.business.group;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.GroupLiveEvaluateSettingsVo;
import java.io.Serializable;

/**
 * The live lesson a class room is holding ("live_info" of its active info): the content's id and
 * name, and the evaluation settings of the lesson.
 */
@DoNotStrip
public class TGroupLiveInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("settings")
    private GroupLiveEvaluateSettingsVo settingsVo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GroupLiveEvaluateSettingsVo getSettingsVo() {
        return settingsVo;
    }

    public void setSettingsVo(GroupLiveEvaluateSettingsVo settingsVo) {
        this.settingsVo = settingsVo;
    }
}
