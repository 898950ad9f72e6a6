/*
 * Keeps process-wide, in-memory state about the user's group session, reached through the lazily
 * created singleton from getInstance. Scalar fields track the current group and its live, hang,
 * mic and camera status. Per-group collections keyed by group id hold slip-message settings, last
 * read server message id, identity, first open, mute, switch id and agora mode, and each getter
 * falls back to a fixed default when a group has no entry. Only the board-status history reaches
 * storage: it is loaded from and saved to SPDefaultContext as a JSON list, always under
 * groupBoardStatusLock. A CountDownLatch lets one caller wait up to three seconds for another's
 * signal.
 */
package com.quavivik.ralnotor.business;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.google.gson.reflect.TypeToken;
import com.quavivik.ralnotor.business.tgroup.object.TGroupBoardHistoryStatusVo;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class GroupStatusManager {

    /**
     * -1 stands for no group here and in liveGroupId and inLiveGroupId; clearCurrentGroup restores
     * it.
     */
    private long currentGroup = -1;
    private boolean isInGroup = false;

    private boolean need4GTip = true;
    private long liveGroupId = -1;
    /**
     * Written only by setGroupLive, so it stays -1 whenever the live flag is false.
     */
    private long inLiveGroupId = -1;
    private boolean hasLocalVideo = false;
    private boolean isLiveInHang = false;
    private boolean isGroupLive = false;
    private boolean isFrontCamera = true;
    private boolean isThirdMediaPlayed = false;
    private boolean canEvaluate = false;
    private boolean needShowEvaluateTip = false;
    /**
     * Stays 10 until setEvaluateTimeThreshold receives a positive value.
     */
    private int mEvaluateTimeThreshold = 10;
    private Map<Long,Boolean> groupSlipMessageHasSettingCacheMap = new HashMap<>();
    private Map<Long,Long> groupLastReadMessageServerIdMap = new HashMap<>();
    // 第一次点击激活文本输入
    private boolean mIsFirstClickTextAfterWBAuthority;
    /**
     * Null until loadGroupBoardStatus finds stored JSON or saveGroupBoardStatus builds a list;
     * each access takes groupBoardStatusLock.
     */
    private List<TGroupBoardHistoryStatusVo> groupBoardStatusCache;
    private ReentrantLock groupBoardStatusLock = new ReentrantLock();
    //是否处在连麦中
    private boolean isInMic = false;
    /**
     * Read and written only inside synchronized (this) blocks in the two camera methods.
     */
    private Boolean localCamera = false;
    private Map<Long, Integer> identityMap = new ConcurrentHashMap<>();
    private Map<Long, Boolean> groupFirstOpenMap = new ConcurrentHashMap<>();

    /**
     * Null until setExtraMap runs; returns the very map object that was passed in, not a copy.
     */
    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public boolean isGroupChatOpen() {
        return isGroupChatOpen;
    }

    public void setGroupChatOpen(boolean groupChatOpen) {
        isGroupChatOpen = groupChatOpen;
    }

    private boolean isGroupChatOpen;

    private boolean isGroupContentOpen;

    private Map<String,String> extraMap;

    private Map<Long,Integer> groupSwitchIdMap = new ConcurrentHashMap<>();

    private Map<Long,Integer> groupAgoraModeMap = new ConcurrentHashMap<>();

    public boolean isInGroup() {
        return isInGroup;
    }

    public void setInGroup(boolean inGroup) {
        isInGroup = inGroup;
    }

    public long getCurrentGroup() {
        return currentGroup;
    }

    public void setCurrentGroup(long currentGroup) {
        this.currentGroup = currentGroup;
    }

    public void clearCurrentGroup(){
        currentGroup = -1;
    }

    private static volatile GroupStatusManager instance;
    private GroupStatusManager(){

    }
    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating one, and volatile makes the finished object
     * visible to them.
     */
    public static GroupStatusManager getInstance(){
        if(instance == null){
            synchronized (GroupStatusManager.class){
                if(instance == null){
                    instance = new GroupStatusManager();
                }
            }
        }
        return instance;
    }

    public boolean isNeed4GTip() {
        return need4GTip;
    }

    public void setNeed4GTip(boolean need4GTip) {
        this.need4GTip = need4GTip;
    }

    public long getLiveGroupIdInHang(){
        return liveGroupId;
    }

    public void setLiveGroupIdInHang(long liveGroupId){
        this.liveGroupId = liveGroupId;
    }

    public boolean isLiveInHang(){
        return isLiveInHang;
    }

    public void setLiveInHang(boolean liveInHang){
        isLiveInHang = liveInHang;
    }

    public boolean isHasLocalVideo() {
        return hasLocalVideo;
    }

    public void setHasLocalVideo(boolean hasLocalVideo) {
        this.hasLocalVideo = hasLocalVideo;
    }

    public boolean isGroupLive() {
        return isGroupLive;
    }

    /**
     * Example: setGroupLive(true, 42) records 42, so isGroupLive(42) is true and isGroupLive(7) is
     * false; setGroupLive(false, 42) resets the id to -1.
     */
    public void setGroupLive(boolean groupLive,long groupId) {
        isGroupLive = groupLive;
        if(groupLive){
            inLiveGroupId = groupId;
        }else{
            inLiveGroupId = -1;
        }
    }

    /**
     * Both conditions are needed, because the no-arg isGroupLive ignores which group is live.
     */
    public boolean isGroupLive(long groupId){
        return inLiveGroupId == groupId && isGroupLive;
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        isFrontCamera = frontCamera;
    }

    public boolean isThirdMediaPlayed() {
        return isThirdMediaPlayed;
    }

    public void setThirdMediaPlayed(boolean thirdMediaPlayed) {
        isThirdMediaPlayed = thirdMediaPlayed;
    }

    public boolean canEvaluate() {
        return canEvaluate;
    }

    public void setCanEvaluate(boolean canEvaluate) {
        this.canEvaluate = canEvaluate;
    }

    public boolean isNeedShowEvaluateTip() {
        return needShowEvaluateTip;
    }

    public void setNeedShowEvaluateTip(boolean needShowEvaluateTip) {
        this.needShowEvaluateTip = needShowEvaluateTip;
    }

    public int getEvaluateTimeThreshold() {
        return mEvaluateTimeThreshold;
    }

    public void setEvaluateTimeThreshold(int mEvaluateTimeThreshold) {
        // 参数不合法时，不进行设置
        if (mEvaluateTimeThreshold > 0) {
            this.mEvaluateTimeThreshold = mEvaluateTimeThreshold;
        }
    }

    public boolean isFirstClickTextAfterWBAuthority() {
        return mIsFirstClickTextAfterWBAuthority;
    }

    public void setFirstClickTextAfterWBAuthority(boolean mIsFirstClickTextAfterWBAuthority) {
        this.mIsFirstClickTextAfterWBAuthority = mIsFirstClickTextAfterWBAuthority;
    }
    public void setGroupSlipMessageStatusIntoCacheMap(long groupId,boolean isSetIsGroupSlipMessageOpen){
        groupSlipMessageHasSettingCacheMap.put(groupId,isSetIsGroupSlipMessageOpen);
    }
    public boolean getGroupSlipMessageSettingStatus(long groupId){
        // A group never stored reads as false.
        if (groupSlipMessageHasSettingCacheMap.containsKey(groupId)){
            return groupSlipMessageHasSettingCacheMap.get(groupId);
        }else {
            return false;
        }
    }
    public void clearGroupSlipMessageCache(){
        groupSlipMessageHasSettingCacheMap.clear();
    }
    public void setGroupLastReadMessageServerIdIntoCacheMap(long groupId,long lastReadMsgServerMessageId){
        groupLastReadMessageServerIdMap.put(groupId,lastReadMsgServerMessageId);
    }
    public long getGroupLastReadMessageServerId(long groupId){
        // A group never stored reads as -1.
        if (groupLastReadMessageServerIdMap.containsKey(groupId)){
            return groupLastReadMessageServerIdMap.get(groupId);
        }else {
            return -1;
        }
    }
    public void clearGroupLastMessageServerIdMessageCache(){
        groupLastReadMessageServerIdMap.clear();
    }

    /**
     * 载入群组操作历史
     */
    public void loadGroupBoardStatus(){
        groupBoardStatusLock.lock();
        try {
            // Preferences are read only while the cache is null, so later calls cannot overwrite
            // in-memory changes; if the stored string is empty the cache stays null and the next
            // call tries again.
            if(groupBoardStatusCache == null){
                String cache = SPDefaultContext.getInstance().getGroupBoardStatusList();
                if(!TextUtils.isEmpty(cache)){
                    groupBoardStatusCache =  JSONUtils.fromJsonString(cache, new TypeToken<List<TGroupBoardHistoryStatusVo>>(){}.getType());
                }
            }
        } finally {
            groupBoardStatusLock.unlock();
        }
    }

    /**
     * 保存群组操作历史TGroupBoardHistoryStatusVo
     */
    public void saveGroupBoardStatus(TGroupBoardHistoryStatusVo tGroupBoardHistoryStatusVo){

        // Null input returns before locking, leaving cache and preferences unchanged.
        if(tGroupBoardHistoryStatusVo == null){
            return;
        }
        groupBoardStatusLock.lock();
        try {
            // A null or empty cache is replaced by a new list holding only this entry.
            if(groupBoardStatusCache == null || groupBoardStatusCache.size() <= 0){
                groupBoardStatusCache = new ArrayList<>();
                groupBoardStatusCache.add(tGroupBoardHistoryStatusVo);

            }else {
                Boolean exists = false;
                // Every entry with an equal group id is updated, since the loop does not stop at
                // the first match; only the history video id and board-open flag are copied, and
                // the passed object is added only when nothing matched.
                for (TGroupBoardHistoryStatusVo g : groupBoardStatusCache) {
                    if (g.getGroupId().equals(tGroupBoardHistoryStatusVo.getGroupId())){
                        g.setHistoryVideoId(tGroupBoardHistoryStatusVo.getHistoryVideoId());
                        g.setBoardOpen(tGroupBoardHistoryStatusVo.isBoardOpen());
                        exists = true;
                    }
                }
                if (!exists){
                    groupBoardStatusCache.add(tGroupBoardHistoryStatusVo);
                }
            }

            // The whole list is serialised and written on each save; an empty JSON string skips
            // the write and leaves the previous stored copy.
            String cache = JSONUtils.toJsonString(groupBoardStatusCache);
            if(!TextUtils.isEmpty(cache)){
                SPDefaultContext.getInstance().setGroupBoardStatusList(cache);
            }

        } finally {
            groupBoardStatusLock.unlock();
        }
    }

    /**
     * 获取TGroupBoardHistoryStatusVo对象
     * @param groupId
     */
    public TGroupBoardHistoryStatusVo getGroupBoardStatus(String groupId){

        // Built before locking and returned when the cache is null or has no match; it is never
        // added to the cache.
        TGroupBoardHistoryStatusVo t = new TGroupBoardHistoryStatusVo();
        groupBoardStatusLock.lock();
        try{
            if(groupBoardStatusCache != null){
                for (TGroupBoardHistoryStatusVo g : groupBoardStatusCache) {
                    if(g.getGroupId().equals(groupId)){
                        // Returns the cached object itself, so changes made by the caller appear
                        // in the cache and are written out on the next save.
                        return g;
                    }
                }
            }
        }finally {
            groupBoardStatusLock.unlock();
        }

        return t;
    }

    public boolean isInMic() {
        return isInMic;
    }

    public void setInMic(boolean inMic) {
        isInMic = inMic;
    }

    public void clearInMic(){
        isInMic = false;
    }

    /**
     * 远端用户使用摄像头
     *
     * @return boolean 是在使用
     */
    public boolean isLocalCameraCommandeered() {
        boolean flag;
        // Shares the instance monitor with commandeeredLocalCamera, so a read never overlaps a
        // write.
        synchronized (this) {
            flag = localCamera;
        }
        return flag;
    }

    /**
     * 设置远端用户摄像头工作状态
     *
     * @param state boolean
     */
    public void commandeeredLocalCamera(boolean state) {
        synchronized (this) {
            localCamera = state;
        }
    }

    CountDownLatch latch= null;
    public void buildLock(){
         // Each call replaces the latch; threads already waiting on the old one are no longer
         // reached by releaseLock and wait until their timeout.
         latch = new CountDownLatch(1);
    }
    public void releaseLock(){
        if(latch != null)
            latch.countDown();
    }
    public void waitLock(){
        // Without buildLock this returns at once; after releaseLock, later waits also return at
        // once until buildLock runs again.
        if(latch == null)return;
        try {
            // The boolean result is dropped, so the caller cannot tell a release from the
            // three-second timeout; an interruption ends the wait and only prints its stack trace.
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setExtraMap(Map<String,String> extraMap){
        this.extraMap = extraMap;
    }

    /**
     * 存储身份
     */
    public void putIdentity(long groupId, int identity){
        identityMap.put(groupId, identity);
    }

    /**
     * 获取身份
     */
    public int getIdentity(long groupId){
        // A group never stored reads as -1.
        if(identityMap.containsKey(groupId) && identityMap.get(groupId) != null){
            return identityMap.get(groupId);
        }
        return -1;
    }
    /**
     *清除身份
     */
    public void clearIdentity(){
        identityMap.clear();
    }

    /**
     * 群是否第一次打开
     */
    public boolean getGroupFirstOpen(long groupId){
        // A group never stored reads as false.
        if(groupFirstOpenMap.containsKey(groupId)){
            return groupFirstOpenMap.get(groupId);
        }
        return false;
    }

    public void putGroupFirstOpen(long groupId, boolean isFirstOpen){
        groupFirstOpenMap.put(groupId, isFirstOpen);
    }

    public boolean isGroupContentOpen() {
        return isGroupContentOpen;
    }

    public void setGroupContentOpen(boolean groupContentOpen) {
        isGroupContentOpen = groupContentOpen;
    }

    /**
     * A group counts as muting the user only while its id is in this set.
     */
    private Set<Long> muteMyselfGroupIdSet = new HashSet<>();
    
    public void addMuteMyselfGroupId(long groupId){
        muteMyselfGroupIdSet.add(groupId);
    }
    
    public void removeMuteMyselfGroupId(long groupId){
        muteMyselfGroupIdSet.remove(groupId);
    }
    
    public boolean isMuteMyself(long groupId){
        return muteMyselfGroupIdSet.contains(groupId);
    }

    private LongSparseArray<Boolean> muteForeverArray = new LongSparseArray<>();

    public void addMuteForeverArray(long groupId, boolean isMuteForever) {
        muteForeverArray.put(groupId, isMuteForever);
    }

    public void removeMuteForeverArray(long groupId) {
        muteForeverArray.remove(groupId);
    }

    public boolean isMuteForever(long groupId) {
        // Absent groups read as false through the default passed to get.
        return muteForeverArray.get(groupId, false);
    }

    public void setGroupSwitchId(long groupId, int id){
        groupSwitchIdMap.put(groupId,id);
    }

    public int getGroupSwitchId(long groupId){
        // A group never stored reads as 0.
        return groupSwitchIdMap.get(groupId) != null ? groupSwitchIdMap.get(groupId) : 0;
    }

    public void setGroupAgoraMode(long groupId, int agoraMode){
        groupAgoraModeMap.put(groupId,agoraMode);
        // Each set, get and remove of the agora mode is logged at error level under the AGORA_TEST
        // tag.
        LogUtils.e("AGORA_TEST","setGroupAgoraMode group:"+groupId+" agoraMode: "+agoraMode);
    }

    public int getGroupAgoraMode(long groupId){
        Integer agoraMode = groupAgoraModeMap.get(groupId);
        LogUtils.e("AGORA_TEST","getGroupAgoraMode agoraMode: "+agoraMode);
        // A group never stored reads as 0.
        return agoraMode == null ? 0 : agoraMode;
    }

    public void removeGroupAgoraMode(long groupId){
        LogUtils.e("AGORA_TEST","removeGroupAgoraMode groupId: "+groupId);
        groupAgoraModeMap.remove(groupId);
    }
}
