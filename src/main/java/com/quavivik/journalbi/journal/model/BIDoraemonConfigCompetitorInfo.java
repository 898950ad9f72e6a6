package com.quavivik.journalbi.journal.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The "bisdk" entry of the BI Doraemon config: the packages whose install state is reported.
 */
public class BIDoraemonConfigCompetitorInfo {
    @SerializedName("competitor")
    private List<String> mPackageNames = new ArrayList<String>();

    public List<String> getPackageNames() {
        return mPackageNames;
    }
}
