/*
 * Gson maps a broadcast message onto this object using the names cmd, seq_no and data. The data
 * field is kept as a JSON string and is not parsed here.
 */
package com.quavivik.ralnotor.business.tgroup.widget.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class WidgetBroadcastVo {
    // 广播协议
    @SerializedName("cmd")
    private int cmd;
    // seq_no
    @SerializedName("seq_no")
    private int seqNo;
    // data
    @SerializedName("data")
    private String jsonData;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    /**
     * Gson reads data as a String, so if the incoming value is a JSON object rather than a string,
     * Gson cannot fill this field.
     */
    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
