package com.quavivik.ralnotor.library.group.speaklist.vo;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

/**
 * The class room's whole speak list, as the speak list request answers it.
 */
@DoNotStrip
public class SpeakListVo {

    @SerializedName("speak_list")
    private List<SpeakListItemVo> speakListItemVoList;

    public List<SpeakListItemVo> getSpeakListItemVoList() {
        return speakListItemVoList;
    }

    public void setSpeakListItemVoList(List<SpeakListItemVo> speakListItemVoList) {
        this.speakListItemVoList = speakListItemVoList;
    }
}
