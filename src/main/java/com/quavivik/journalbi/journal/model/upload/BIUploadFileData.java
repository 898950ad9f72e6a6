package com.quavivik.journalbi.journal.model.upload;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.BICommonData;

/**
 * Upload body of one BI file upload (the common fields; the file itself goes as a form part), under the short keys of the data key class.
 */
public class BIUploadFileData extends BICommonData {
    @SerializedName("file_path")
    private String mFilePath;

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }
}
