/*
 * Keeps the ordered set of content windows for a live class. All course material types
 * (relay_video, desktop, file, ppt, white_board) share one ContentWarp, courseContent, and each
 * teacher or student video gets its own entry. Entries live in contentList while in portrait and
 * in subContentList while in landscape, and orientationChange moves them from one list to the
 * other. After each open or close, the active list is reordered by mContentSequenceList, a list of
 * user ids in which the course counts as id 0. A ContentEvent is then posted with code 1 for open,
 * 2 for close, 3 for switch or refresh, or 4 for orientation. The contentList monitor guards both
 * lists, the course entry and the sequences, while viewMap is guarded by its own monitor.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter;

import android.util.Log;
import android.view.View;

import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentWarp;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.module.tgroup.live.model.ContentEvent;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoVoiceView;
import com.quavivik.ralnotor.presenter.EventBusPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ContentPresenter extends EventBusPresenter {

    public static final String TAG = "ContentPresenter";
    /**
     * This is the separator inside view tags of the form userId|type. getUserAndTypeFromTag splits
     * on it with the escaped regex "\\|".
     */
    public static final String LINKED_DEFAULT_STRING = "|";
    /**
     * While ordering, the course entry is matched against this id, so a 0 in the sequence puts the
     * course at that position.
     */
    public static final int COURSE_DEFAULT_USER_ID = 0;
    /**
     * 显示队列
     */
    private final LinkedList<ContentWarp> contentList = new LinkedList<ContentWarp>();

    /**
     * 缓存队列
     */
    private final LinkedList<ContentWarp> subContentList = new LinkedList<ContentWarp>();

    /**
     * 缓存ui的队列
     */
    private final Map<String, View> viewMap = new HashMap<String, View>();

    /**
     * 课件集合
     */
    private ContentWarp courseContent;

    /**
     * 当前置顶的内容
     */
    private ContentInfo.Type currentTopContentType;

    /**
     * 标记当前是竖屏还是横屏状态
     */
    private boolean isLandscape = false;

    /**
     * 多人视频排序列表
     */
    private List<Integer> mContentSequenceList = new LinkedList<>();

    /**
     * 多人视频新排序列表
     */
    private List<Integer> mTmpVideoQueue = new LinkedList<>();

    /**
     * Entries are moved only when the orientation actually changes, and null entries are dropped
     * with an error log. Event 4 is posted in every case, outside the lock.
     */
    public void orientationChange(boolean isLandscape){
        synchronized (contentList) {
            LogUtils.d(TAG, "orientationChange : " + "isLandscape:" + isLandscape);
            if(this.isLandscape != isLandscape) {
                this.isLandscape = isLandscape;
                if (!isLandscape) {
                    //切换到竖屏时，从subcontent中恢复数据到content中，并清除subcontent中的数据
                    contentList.clear();
                    for (ContentWarp warp : subContentList) {
                        if (warp != null) {
                            contentList.addLast(warp);
                        } else {
                            Log.e(TAG, "portrait check content data !!! as cache list has empty element!!!");
                        }
                    }
                    subContentList.clear();
                } else {
                    subContentList.clear();
                    for (ContentWarp warp : contentList) {
                        if (warp != null) {
                            //切换到横屏时，从content中恢复数据到subcontent中，并清除content中的数据
                            subContentList.addLast(warp);
                        } else {
                            Log.e(TAG, "landscape check content data !!! as cache list has empty element!!!");
                        }
                    }
                    contentList.clear();
                }
            }
        }
        postEvent(new ContentEvent(4, null));
    }

    /**
     * 打开内容
     * @param contentInfo 开课内容
     */
    public void openContent(ContentInfo contentInfo) {
        synchronized (contentList) {
            LogUtils.d(TAG, "openContent" + contentInfo.type + "; userId: " + contentInfo.userID);
            ContentWarp warp = new ContentWarp(contentInfo);
            //采用遍历的方式排序，根据userid去遍历排序序列
            if(!isLandscape) {
                switch (contentInfo.type) {
                    case relay_video:
                    case desktop:
                    case file:
                    case ppt:
                    case white_board:
                        if (courseContent == null) {
                            courseContent = warp;
                            contentList.addFirst(warp);
                        } else {
                            // A later course item is folded into the existing course entry and
                            // given the currently pinned type, so it does not add a second window.
                            courseContent.addContentInfo(contentInfo, currentTopContentType);
                        }
                        break;
                    case video_teacher:
                    case video_student:
                        contentList.addLast(warp);
                        break;
                    default:
                }

                // Reorder example: sequence [5, 0] with list [course, v7, v5] gives t1 = [v5,
                // course]. The sizes differ, so the unmatched [v7] is appended, giving [v5,
                // course, v7]. Entries missing from the sequence keep their relative order at the
                // end.
                LinkedList<ContentWarp> t1 = orderContentList(mContentSequenceList, contentList);
                if (t1.size() != contentList.size()) {
                    List<ContentWarp> re = new LinkedList<ContentWarp>();
                    for (int i = 0; i < contentList.size(); i++) {
                        if (!t1.contains(contentList.get(i))) {
                            re.add(contentList.get(i));
                        }
                    }
                    contentList.clear();
                    contentList.addAll(t1);
                    contentList.addAll(re);
                } else {
                    contentList.clear();
                    contentList.addAll(t1);
                }
            }else{
                switch (contentInfo.type) {
                    case relay_video:
                    case desktop:
                    case file:
                    case ppt:
                    case white_board:
                        if (courseContent == null) {
                            courseContent = warp;
                            subContentList.addFirst(warp);
                        } else {
                            courseContent.addContentInfo(contentInfo, currentTopContentType);
                        }
                        break;
                    case video_teacher:
                    case video_student:
                        subContentList.addLast(warp);
                        break;
                    default:
                }
                LinkedList<ContentWarp> t2 = orderContentList(mContentSequenceList, subContentList);
                if (t2.size() != subContentList.size()) {
                    List<ContentWarp> re = new LinkedList<ContentWarp>();
                    for (int i = 0; i < subContentList.size(); i++) {
                        if (!t2.contains(subContentList.get(i))) {
                            re.add(subContentList.get(i));
                        }
                    }
                    subContentList.clear();
                    subContentList.addAll(t2);
                    subContentList.addAll(re);
                } else {
                    subContentList.clear();
                    subContentList.addAll(t2);
                }
            }

        }
        // Event 1 is posted after the lock is released and carries the opened content.
        postEvent(new ContentEvent(1, contentInfo));
    }

    /**
     * 关闭内容
     *
     * @param contentInfo
     */
    public void closeContent(ContentInfo contentInfo) {
        synchronized (contentList) {
            LogUtils.d(TAG, "closeContent type:" + contentInfo.type + "; userId: " + contentInfo.userID);
            ContentWarp warp = new ContentWarp(contentInfo);
            if(isLandscape) {
                ContentWarp warp1 = subContentList.peekFirst();
                // In landscape, a missing or empty first entry aborts the removal and the reorder,
                // and only logs an error.
                if (warp1 == null || warp1.getContentInfo() == null) {
                    Log.e(TAG, "check content data !!! as close content not in cache list!!!");
                } else {
                    switch (contentInfo.type) {
                        case video_teacher:
                        case video_student:
                            subContentList.remove(warp);
                            break;
                        case relay_video:
                        case desktop:
                        case file:
                        case ppt:
                        case white_board:
                            if (courseContent != null) {
                                courseContent.removeContentInfo(contentInfo);
                                // The course window is dropped only when its last item has been
                                // removed, that is, when the course entry has no current
                                // ContentInfo left.
                                if (courseContent.getContentInfo() == null) {
                                    subContentList.remove(courseContent);
                                    courseContent = null;
                                    subContentList.remove(warp);
                                }
                            } else {
                                Log.e(TAG, "check content data !!! as close content not in cache list!!!");
                                subContentList.remove(warp);
                            }
                            break;
                        default:
                            subContentList.remove(warp);
                            break;
                    }
                    LinkedList<ContentWarp> t1 = orderContentList(mContentSequenceList, subContentList);
                    if (t1.size() != subContentList.size()) {
                        List<ContentWarp> re = new LinkedList<ContentWarp>();
                        for (int i = 0; i < subContentList.size(); i++) {
                            if (!t1.contains(subContentList.get(i))) {
                                re.add(subContentList.get(i));
                            }
                        }
                        subContentList.clear();
                        subContentList.addAll(t1);
                        subContentList.addAll(re);
                    } else {
                        subContentList.clear();
                        subContentList.addAll(t1);
                    }
                }
            }else{
                switch (contentInfo.type) {
                    case relay_video:
                    case desktop:
                    case file:
                    case ppt:
                    case white_board:
                        if (courseContent != null) {
                            courseContent.removeContentInfo(contentInfo);
                            if (courseContent.getContentInfo() == null) {
                                contentList.remove(courseContent);
                                courseContent = null;
                            }
                        }
                        break;
                    case video_teacher:
                    case video_student:
                        contentList.remove(warp);
                        break;
                    // In portrait, types other than course and video are not removed, but the list
                    // is still reordered.
                    default:
                }
                LinkedList<ContentWarp> t1 = orderContentList(mContentSequenceList, contentList);
                if (t1.size() != contentList.size()) {
                    List<ContentWarp> re = new LinkedList<ContentWarp>();
                    for (int i = 0; i < contentList.size(); i++) {
                        if (!t1.contains(contentList.get(i))) {
                            re.add(contentList.get(i));
                        }
                    }
                    contentList.clear();
                    contentList.addAll(t1);
                    contentList.addAll(re);
                } else {
                    contentList.clear();
                    contentList.addAll(t1);
                }
            }
            // The log shows contentList even in landscape, where that list is normally empty.
            LogUtils.d(TAG, contentList.toString());

        }
        postEvent(new ContentEvent(2, contentInfo));
    }

    /**
     * 验证是否存在重复视频窗口
     *
     * @param userId
     * @param type
     */
    public boolean checkDuplicatedVideoUser(int userId, ContentInfo.Type type) {
        // 视频成员在多人视频中不重复的适配在此处理
        View view = getContentView(userId, type);
        if (view != null) {
            LogUtils.d("detect duplicated userId:" + userId + "; type:" + type);
            return true;
        }
        return false;
    }

    public void addContentView(int userId, ContentInfo.Type type, View view) {
        synchronized (viewMap) {
            String key = getTagFromUserAndType(userId, type);
            // The tag is set on the view so it can later be split back into user and type. A null
            // view is still stored under its key.
            if (view != null) {
                view.setTag(key);
            }
            viewMap.put(key, view);
        }
    }

    public void removeContentView(int userId, ContentInfo.Type type) {
        synchronized (viewMap) {
            String key = getTagFromUserAndType(userId, type);
            viewMap.remove(key);
        }
    }

    /**
     * Course content is never looked up and always gives null. A temporary ContentInfo is built
     * only so that isCourse() can make this check.
     */
    public View getContentView(int userId, ContentInfo.Type type) {
        ContentInfo info = new ContentInfo(type, userId);
        if (info.isCourse()) {
            return null;
        }
        String key = getTagFromUserAndType(userId, type);
        synchronized (viewMap) {
            return viewMap.get(key);
        }
    }

    public String getTagFromUserAndType(int userId, ContentInfo.Type type) {
        // The key is the user id, the separator and the type's string form. For example, user 12
        // gives "12|" followed by the type.
        return String.format("%s%s%s", userId, LINKED_DEFAULT_STRING, type);
    }

    public String[] getUserAndTypeFromTag(String tag) {
        // This gives null for a null tag or one without the separator. Otherwise it gives the
        // parts around each separator, normally the user id and the type.
        if (null != tag && tag.contains(LINKED_DEFAULT_STRING)) {
            return tag.split("\\|");
        }
        return null;
    }

    public List<ContentWarp> getContentList() {
        // The returned wrapper is backed by the live portrait list rather than a copy, so it
        // reflects later changes.
        return Collections.synchronizedList(contentList);
    }

    public List<ContentWarp> getSubContentList() {
        // This returns the live landscape list itself, with no wrapper.
        return subContentList;
    }

    public ContentInfo getCourseContent() {
        return courseContent != null ? courseContent.getContentInfo() : null;
    }

    public void switchToTop(ContentInfo.Type contentType) {
        ContentInfo contentInfo;
        synchronized (contentList) {
            // The pinned type is recorded even when there is no course yet, so a course opened
            // later picks it up through addContentInfo.
            currentTopContentType = contentType;
            if (courseContent == null) {
                return;
            }
            contentInfo = courseContent.switchToTop(contentType);
        }
        // Event 3 is posted only when the course entry reports a new top item.
        if (contentInfo != null) {
            postEvent(new ContentEvent(3, contentInfo));
        }
    }


    /**
     * 切换
     *
     * @param contentInfo 需要切换的画面
     */
    public void switchContent(ContentInfo contentInfo) {
        synchronized (contentList) {
            LogUtils.d(TAG, "switchContent");
            if(contentInfo == null){
                Log.e(TAG, "error!!! click content is null");
                return;
            }
            if (isLandscape) {
                // In landscape, the first entry is taken out. If the list is empty, or the clicked
                // content is already first, the entry is put back and the method returns without
                // posting an event.
                ContentWarp warp = subContentList.pollFirst();
                //只有一个正常数据或者双击数据为空则不做处理
                if (warp == null || contentInfo.equals(warp.getContentInfo())) {
                    Log.e(TAG, "check content data !!! as content list size < 2 or click content is empty!!!");
                    if (warp != null) {
                        subContentList.addFirst(warp);
                    }
                    return;
                }
                ContentWarp warp1 = null;
                //遍历查找双击的数据，并设置到主界面显示
                ListIterator<ContentWarp> listIterator = subContentList.listIterator();
                while (listIterator.hasNext()) {
                    ContentWarp t = listIterator.next();
                    if (t != null && contentInfo.equals(t.getContentInfo())) {
                        // The clicked entry and the old first entry trade places. For example, [A,
                        // B, C] with C clicked becomes [C, B, A]. If the clicked content is not
                        // found, the old first entry simply goes back to the front.
                        listIterator.set(warp);
                        warp1 = t;
                        break;
                    }
                }
                subContentList.addFirst(warp1 == null ? warp : warp1);

                // In landscape the posted event carries the content that just left the front, not
                // the one that was clicked.
                contentInfo = warp.getContentInfo();

            } else {
                if (contentList.size() < 2) {
                    Log.e(TAG, "check content data !!! as content list size < 2 or click content is empty!!!");
                    return;
                }
                //找到点击的子窗口,主窗口，课件窗口
                int clickIndex = -1;
                int mainIndex = -1;
                int courseIndex = -1;

                ListIterator<ContentWarp> listIterator = contentList.listIterator();
                // The scan stops early once all three indices are found. A video_teacher entry
                // sets mainIndex, and any type whose enum position is at or before white_board
                // sets courseIndex.
                while (listIterator.hasNext() && (clickIndex == -1 || mainIndex == -1 || courseIndex == -1)) {
                    ContentWarp t = listIterator.next();
                    ContentInfo info = t.getContentInfo();
                    if (info != null) {
                        if (info.equals(contentInfo)) {
                            clickIndex = listIterator.previousIndex();
                        }
                        //竖屏下都取的是主屏的数据
                        if (info.type == ContentInfo.Type.video_teacher) {
                            mainIndex = listIterator.previousIndex();
                        }
                        if (info.type.ordinal() <= ContentInfo.Type.white_board.ordinal()) {
                            courseIndex = listIterator.previousIndex();
                        }
                    } else {
                        Log.e(TAG, "check content data !!! as content is empty:" + t);
                    }
                }

                if (clickIndex != -1) {
                    // Clicking the entry that is already first returns without posting an event.
                    if (clickIndex == 0) {
                        Log.e(TAG, "check content data !!! as switch content is first!!!");
                        return;
                    }
                    //视图交互规则:主屏显示正常，点击课件窗口，和点击主屏都做直接数据交换
                    if (mainIndex == 0 && (courseIndex == -1 || clickIndex == courseIndex)) {
                        ListIterator<ContentWarp> listIterator1 = contentList.listIterator(clickIndex);
                        ContentWarp warp = listIterator1.next();
                        listIterator1.previous();
                        listIterator1.remove();
                        contentList.addFirst(warp);
                    } else {
                        //第一个数据
                        ContentWarp warp = contentList.peekFirst();
                        //临时替换的数据
                        ListIterator<ContentWarp> listIterator1 = contentList.listIterator(clickIndex);
                        ContentWarp temWarp = listIterator1.next();
                        listIterator1.previous();
                        listIterator1.set(warp);

                        //放入临时替换的数据
                        ListIterator<ContentWarp> listIterator2 = contentList.listIterator();
                        listIterator2.next();
                        listIterator2.set(temWarp);

                        //有三个以上的数据，主屏不是当前显示，主屏点击的数据不是课件窗口则将主屏数据插入到正确的位置
                        if (contentList.size() > 2 && mainIndex > 1 && clickIndex != mainIndex &&
                                (courseIndex == -1 || clickIndex == courseIndex)) {
                            ListIterator<ContentWarp> listIterator3 = contentList.listIterator(mainIndex);
                            ContentWarp warp2 = listIterator3.next();
                            listIterator3.previous();
                            listIterator3.remove();
                            ListIterator<ContentWarp> listIterator4 = contentList.listIterator();
                            listIterator4.next();
                            listIterator4.add(warp2);
                        }
                    }
                } else {
                    // Even when the clicked content is not in the list, the method carries on and
                    // event 3 is still posted.
                    Log.e(TAG, "check content data !!! as switch content is not in list!!!");
                }


            }
        }
        postEvent(new ContentEvent(3, contentInfo));
    }

    /**
     * 刷新界面
     */
    public void refreshContent() {
        LogUtils.d(TAG, "refreshContent");
        // Event 3 with null data asks the UI to redraw from the current lists without naming any
        // content.
        postEvent(new ContentEvent(3, null));
    }

    @Override
    public void unRegister(Object owner) {
        super.unRegister(owner);
        // Unregistering also clears both sequences, so after registering again no order is applied
        // until setVideoQueueList runs.
        clear();
        synchronized (contentList) {
            mContentSequenceList.clear();
            mTmpVideoQueue.clear();
        }
    }

    /**
     * The course entry is cleared before its reference is dropped. The isLandscape flag is not
     * reset.
     */
    public void clear() {
        synchronized (contentList) {
            contentList.clear();
            subContentList.clear();
            if (courseContent != null) {
                courseContent.clear();
                courseContent = null;
            }
            currentTopContentType = null;
        }
        synchronized (viewMap) {
            viewMap.clear();
        }
    }

    /**
     * Both the teacher key and the student key for this user are checked. Any view stored under
     * those keys must be a VideoVoiceView or the cast throws. The view is used only after the map
     * lock has been released.
     */
    public void showOrHideVideoVoice(int userId, boolean hide) {
        List<String> keys = new ArrayList<String>();
        String key = getTagFromUserAndType(userId, ContentInfo.Type.video_teacher);
        String key1 = getTagFromUserAndType(userId, ContentInfo.Type.video_student);
        keys.add(key);
        keys.add(key1);
        for (String k : keys) {
            View view;
            synchronized (viewMap) {
                view = viewMap.get(k);
            }
            if (view != null) {
                VideoVoiceView videoView = (VideoVoiceView) view;
                videoView.showOrHideVoiceView(hide);
            }
        }
    }

    /**
     * Only the list for the current orientation is searched, since the other list is kept empty.
     */
    public boolean hasVideo(){
        synchronized (contentList) {
            if (isLandscape) {
                return containVideo(null, subContentList);
            } else {
                return containVideo(null, contentList);
            }
        }
    }

    public boolean hasVideo(int userId){
        synchronized (contentList) {
            if (isLandscape) {
                return containVideo(userId, subContentList);
            } else {
                return containVideo(userId, contentList);
            }
        }
    }


    /**
     * relay_video, desktop, file and both video types count as video, while ppt and white_board do
     * not. A null userid matches any user. The loop stops at the first hit.
     */
    private boolean containVideo(Integer userid, LinkedList<ContentWarp> contentWarps){
        boolean contain = false;
        for (ContentWarp warp : contentWarps) {
            if (warp != null && (userid == null || warp.getContentInfo().userID == userid)) {
                boolean flag = false;
                switch (warp.getContentInfo().type) {
                    case relay_video:
                    case desktop:
                    case file:
                        flag = true;
                        break;
                    case video_teacher:
                    case video_student:
                        flag = true;
                        break;
                    default:
                }
                if (flag) {
                    contain = true;
                    break;
                }

            }
        }
        return contain;
    }

    public void setVideoQueueList(Integer teacherId, List<Integer> playingStudents) {
        synchronized (contentList) {
            //1.从新可排列的队列最前方添加老师的id，然后按顺序添加正在说话的学生id
            mTmpVideoQueue.clear();
            mTmpVideoQueue.add(teacherId);
            for (Integer id : playingStudents) {
                if (!mTmpVideoQueue.contains(id)) {
                    mTmpVideoQueue.add(id);
                }
            }
            //2. 判断老师id，正在说话的学生id是否有变化，如果没有变化则直接return
            boolean changed = false;
            if (mTmpVideoQueue.size() == mContentSequenceList.size()) {
                for (int i = 0; i < mContentSequenceList.size(); i++) {
                    Integer oldId = mContentSequenceList.get(i);
                    Integer newId = mTmpVideoQueue.get(i);
                    // The comparison is element by element and handles null ids, so a change in
                    // order alone counts as a change.
                    if (oldId == null ? newId != null : !oldId.equals(newId)) {
                        changed = true;
                        break;
                    }
                }
            } else {
                changed = true;
            }

            // When the order is unchanged, the method returns without reordering or posting an
            // event.
            if (!changed) {
                LogUtils.d("MultiVideo", "video queue is not change");
                return;
            } else {
                mContentSequenceList.clear();
                mContentSequenceList.addAll(mTmpVideoQueue);
            }

            LogUtils.d("MultiVideo", "mContentSequenceList = " + mContentSequenceList);
            //3.按规则重新排序已开启的视频队列，并刷新界面
            boolean reorderContent = false;
            if(isLandscape) {
                // A reorder happens only when the sequence and the active list are the same length
                // and the user ids, read by position, differ. Otherwise the new sequence is only
                // stored, and it is applied on the next open or close.
                if (mContentSequenceList.size() == subContentList.size() && !compareSequence(mContentSequenceList, subContentList)) {
                    LinkedList<ContentWarp> t1 = orderContentList(mContentSequenceList, subContentList);
                    List<ContentWarp> re = new LinkedList<ContentWarp>();
                    for (int i = 0; i < subContentList.size(); i++) {
                        if (!t1.contains(subContentList.get(i))) {
                            re.add(subContentList.get(i));
                        }
                    }
                    subContentList.clear();
                    subContentList.addAll(t1);
                    subContentList.addAll(re);
                    reorderContent = true;
                }
            }else {
                if (mContentSequenceList.size() == contentList.size() && !compareSequence(mContentSequenceList, contentList)) {
                    LinkedList<ContentWarp> t1 = orderContentList(mContentSequenceList, contentList);
                    List<ContentWarp> re = new LinkedList<ContentWarp>();
                    for (int i = 0; i < contentList.size(); i++) {
                        if (!t1.contains(contentList.get(i))) {
                            re.add(contentList.get(i));
                        }
                    }
                    contentList.clear();
                    contentList.addAll(t1);
                    contentList.addAll(re);
                    reorderContent = true;
                }
            }
            if(reorderContent){
                // Event 3 is posted while the lock is still held, and only when a reorder took
                // place.
                postEvent(new ContentEvent(3, null));
            }
        }
    }

    //判断序列是序列一致
    private boolean compareSequence(List<Integer> sequenceList, LinkedList<ContentWarp> contentWarps){
        boolean result = true;
        for(int i = 0; i < sequenceList.size(); i++){
            if(contentWarps.get(i) == null || contentWarps.get(i).getContentInfo() == null || contentWarps.get(i).getContentInfo().userID != sequenceList.get(i).intValue()){
                result = false;
                break;
            }
        }
        return result;
    }

    //将可用的内容按照序列进行排序
    private LinkedList<ContentWarp> orderContentList(List<Integer> sequenceList, List<ContentWarp> contentWarps){
        LinkedList<ContentWarp> sorted = new LinkedList<>();
        for (int i = 0; i < sequenceList.size(); i++) {
            for (int j = 0; j < contentWarps.size(); j++) {
                if (contentWarps.get(j) != null && contentWarps.get(j).getContentInfo() != null) {
                    int uid = contentWarps.get(j).isCourseContent() ? COURSE_DEFAULT_USER_ID : contentWarps.get(j).getContentInfo().userID;
                    if (uid == sequenceList.get(i)) {
                        sorted.add(contentWarps.get(j));
                        break;
                    }
                }
            }
        }
        return sorted;
    }
}
