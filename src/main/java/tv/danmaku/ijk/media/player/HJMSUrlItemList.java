/*
 * Keeps an ordered list of timed segments, each with a URL and a start and end time, and tracks
 * which segment is playing and which one is staged to play next. The current index starts at -1,
 * meaning nothing is playing yet. The next-item getters and the by-time lookups only stage an
 * index, and playNextUrl makes the staged index current. The total duration is worked out once, at
 * init, from the first and last segments.
 */
package tv.danmaku.ijk.media.player;

import com.mitalia.media.player.HJMSUrlItem;

import java.util.List;

public class HJMSUrlItemList {

    /**
     * Segments in play order, held by reference to the caller's list rather than copied.
     */
    private List<HJMSUrlItem> mHJMSUrlItemList;

    /**
     * -1 means no segment is playing; only playNextUrl sets a real index, and init and
     * urlListInfoReset put it back to -1.
     */
    private int mCurUrlIndex = -1;
    /**
     * Staged candidate, written by the next-item getters and the by-time lookups, then committed
     * by playNextUrl.
     */
    private int mNextUrlIndex = 0;
    private long mDuration;

    public boolean initUrlItemList(List<HJMSUrlItem> tsUrlItemList) {
        if (tsUrlItemList == null) {
            return false;
        }

        mHJMSUrlItemList = tsUrlItemList;
        mCurUrlIndex = -1;
        mNextUrlIndex = 0;
        // Last segment's end minus first segment's start, for example 60000 - 0 = 60000; this
        // assumes segments are ordered by time.
        mDuration = mHJMSUrlItemList.get(mHJMSUrlItemList.size() - 1).getUrlItemEndtime() - mHJMSUrlItemList.get(0).getUrlItemStarttime();
        return true;
    }

    public void urlListInfoReset(){
        mCurUrlIndex = -1;
        mNextUrlIndex = 0;
    }

    public int getUrlItemCount() {
        return mHJMSUrlItemList.size();
    }

    /**
     * Results go out through element 0 of the caller's arrays, and on false the arrays are left
     * unchanged.
     */
    public boolean getTimeOfCurrentPlayingUrl(int[] startTime, int[] endTime) {
        if (mHJMSUrlItemList == null) {
            return false;
        }
        if (mCurUrlIndex < 0 || mCurUrlIndex >= mHJMSUrlItemList.size()) {
            return false;
        }
        if (startTime == null || endTime == null) {
            return false;
        }
        startTime[0] = mHJMSUrlItemList.get(mCurUrlIndex).getUrlItemStarttime();
        endTime[0] = mHJMSUrlItemList.get(mCurUrlIndex).getUrlItemEndtime();
        return true;
    }

    public HJMSUrlItem getCurUrlItem(){
        if(mHJMSUrlItemList == null || mCurUrlIndex < 0 || mCurUrlIndex >= mHJMSUrlItemList.size()){
            return null;
        }
        return mHJMSUrlItemList.get(mCurUrlIndex);
    }

    public String getCurUrlItemUrl() {

        if(mHJMSUrlItemList == null || mCurUrlIndex < 0 || mCurUrlIndex >= mHJMSUrlItemList.size()){
            return null;
        }
        return mHJMSUrlItemList.get(mCurUrlIndex).getUrlItemUrl();
    }

    public synchronized HJMSUrlItem getNextUrlItem(){
        if (mHJMSUrlItemList == null) {
            return null;
        }
        // Wraps around: with 3 segments and current index 2 the next index becomes 0, and with
        // current index -1 it becomes 0.
        mNextUrlIndex = mCurUrlIndex + 1;
        if (mNextUrlIndex >= mHJMSUrlItemList.size()) {
            mNextUrlIndex = 0;
        }
        return mHJMSUrlItemList.get(mNextUrlIndex);
    }

    public synchronized String getNextUrlItemUrl() {
        if (mHJMSUrlItemList == null) {
            return  null;
        }
        mNextUrlIndex = mCurUrlIndex + 1;
        if (mNextUrlIndex >= mHJMSUrlItemList.size()) {
            mNextUrlIndex = 0;
        }
        return mHJMSUrlItemList.get(mNextUrlIndex).getUrlItemUrl();
    }

    public synchronized void playNextUrl() {
        if (mHJMSUrlItemList == null) {
            return;
        }
        // Commits whatever index was staged last; with no lookup since init or reset, that is 0.
        mCurUrlIndex = mNextUrlIndex;

    }

    public boolean isSeekToNextInnerURL(long seekTime){
        if(mHJMSUrlItemList == null || mCurUrlIndex < 0 || mCurUrlIndex >= mHJMSUrlItemList.size()){
            return false;
        }
        if(seekTime<0){
            return false;
        }
        // Segment ranges are half-open [start, end), so a time equal to the end already belongs
        // outside the current segment, and true signals a seek into another segment.
        if(seekTime<mHJMSUrlItemList.get(mCurUrlIndex).getUrlItemStarttime()
                || seekTime>= mHJMSUrlItemList.get(mCurUrlIndex).getUrlItemEndtime()){
            return true;
        }else {
            return false;
        }
    }

    public String getUrlItemUrlByTime(long seekTime) {
        if (mHJMSUrlItemList == null || mCurUrlIndex >= mHJMSUrlItemList.size()) {
            return null;
        }
        if(seekTime<0){
            return null;
        }
        int i ;
        // Linear scan; the first segment whose half-open range holds the time is staged as next,
        // so with [0,10) and [10,20) a seek to 10 picks the second.
        for(i=0; i< mHJMSUrlItemList.size() ;i++){
            if (seekTime >= mHJMSUrlItemList.get(i).getUrlItemStarttime() && seekTime < mHJMSUrlItemList.get(i).getUrlItemEndtime()) {
                mNextUrlIndex = i;
                return mHJMSUrlItemList.get(i).getUrlItemUrl();
            }
        }
        // the very end of the list belongs to the last item
        if(i == mHJMSUrlItemList.size()){
            // Duration is last end minus first start, so this matches the last segment's end only
            // when the first start is 0; for example, with the list ending at 20, a seek to 20
            // maps to the last segment.
            if(seekTime == getDuration()){
                mNextUrlIndex = i - 1;
                return mHJMSUrlItemList.get(i - 1).getUrlItemUrl();
            }
        }
        return null;
    }

    public HJMSUrlItem getUrlItemByTime(long seekTime){
        if (mHJMSUrlItemList == null || mCurUrlIndex >= mHJMSUrlItemList.size()) {
            return null;
        }
        if(seekTime<0){
            return null;
        }
        int i ;
        // Same lookup and staging as getUrlItemUrlByTime, but returns the item itself.
        for(i=0;i<mHJMSUrlItemList.size();i++){
            if (seekTime >= mHJMSUrlItemList.get(i).getUrlItemStarttime() && seekTime < mHJMSUrlItemList.get(i).getUrlItemEndtime()) {
                mNextUrlIndex = i;
                return mHJMSUrlItemList.get(i);
            }
        }
        // the very end of the list belongs to the last item
        if(i == mHJMSUrlItemList.size()){
            if(seekTime == getDuration()){
                mNextUrlIndex = i - 1;
                return mHJMSUrlItemList.get(i - 1);
            }
        }
        return null;
    }

    public int getCurUrlIndex() {
        return mCurUrlIndex;
    }

    public long getDuration() {
        return mDuration;
    }
}
