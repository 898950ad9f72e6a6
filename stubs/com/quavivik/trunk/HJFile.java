// Stand-in for the native lesson-file library behind HJFile (its JNI library is not in the project
// and no registry serves it): it checks a user's right to a downloaded lesson against the "trunk"
// file and the maker's server, decodes the lesson files, and exchanges the courseware's saved
// answers with that server. Those checks are a licence check, so this stand-in refuses every one
// of them and decodes nothing; it reaches no server. Only the members that the project calls.
package com.quavivik.trunk;

import android.content.Context;

public class HJFile {

    /**
     * What every check and decode answers: not allowed (TrunkFileUtils.ERROR_TOKEN_ERROR, "token not
     * accepted").
     */
    private static final int REFUSED = 88010001;

    private static final HJFile sInstance = new HJFile();

    public static HJFile getInstance() {
        return sInstance;
    }

    /** The local check of the user's right to the lesson, in the trunk file. */
    public int checkAll(Context context, String lessonId, String account, String token, String trunkFile) {
        return REFUSED;
    }

    /** The online check, which refreshes the trunk file at path. */
    public int checkOnline(Context context, String token, String path, boolean isBlocked) {
        return REFUSED;
    }

    /** 0 when the trunk file is valid. */
    public int validateChunkBaseInfo(Context context, String trunkFile) {
        return REFUSED;
    }

    /** 0 when the trunk file allows the user the lesson. */
    public int validateLessonId(String trunkFile, int userId, int lessonId) {
        return REFUSED;
    }

    /** Decodes a downloaded lesson file into targetPath; 0 when done. */
    public int decode(Context context, String lessonId, String userId, String token, String rawPath,
                      String targetPath, String trunkFile, boolean decodeHead) {
        return REFUSED;
    }

    /** Sends the courseware's saved data to the server: nothing is sent here. */
    public void fillBack(Context context, String user, String fileId, String name, String localPath,
                         String extra, boolean flag) {
    }

    /** Fetches the courseware's saved data from the server: nothing is fetched here. */
    public void digOut(Context context, String user, String fileId, String name, String localPath,
                       boolean flag) {
    }
}
