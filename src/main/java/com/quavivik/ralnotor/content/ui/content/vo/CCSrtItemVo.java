package com.quavivik.ralnotor.content.ui.content.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条 SRT 字幕：序号、起止时间（"00:01:02,003" 形式）与文本行
 */
public class CCSrtItemVo {

    private int sequence;

    private String startTime;

    private String endTime;

    private final List<String> textLines = new ArrayList<>();

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getTextLines() {
        return textLines;
    }

    public void addTextLine(String line) {
        textLines.add(line);
    }

    /**
     * 显示的文本：各行以换行连接
     */
    public String getContent() {
        return TextUtils.join("\n", textLines);
    }
}
