/*
 * Caches one PageViewModel per key and releases each model when its entry is removed. A key is
 * either a page index as text or, for a dynamic-panel state, "-" plus the element id, state key
 * and state value. It also finds which cached model is playing, tells every model to stop mini
 * audio except one view, and keeps one MediaPlayer per sound path for short sounds. The single
 * instance is created on the first getInstance call and keeps both maps until release or stopSound
 * empties them.
 */
package com.quavivik.ocs.playv5.core;

import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.DynamicPanelElementInfo;
import com.quavivik.ocs.player.djinni.ElementInfo;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.SlideLayerInfo;
import com.quavivik.ocs.playv5.model.PageViewModel;
import com.quavivik.ocs.playv5.ui.ele.AudioVideoView;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EleMediaManager {
    /**
     * Created on first use and never cleared, so the caches live as long as the process.
     */
    private static EleMediaManager instance;

    private ArrayMap<String, PageViewModel> mPageViewModels = new ArrayMap<>();
    /**
     * Set only as a side effect of isPlaying and cleared by getPlayingPageModel when nothing is
     * playing.
     */
    private PageViewModel mPlayingPageModel;

    // 音频播放器
    private Map<String, MediaPlayer> mMediaPlayers = new HashMap<>();

    private EleMediaManager() {
    }


    public static EleMediaManager getInstance() {
        if (instance == null) {
            instance = new EleMediaManager();
        }
        return instance;
    }

    /**
     * Converts the int to its decimal text, so page 2 and the string "2" name the same entry.
     */
    public void addPageViewModel(int page, PageViewModel model) {
        addPageViewModel(page + "", model);
    }

    /**
     * 添加到缓存集合中
     *
     * @param key
     * @param model
     */
    public void addPageViewModel(String key, PageViewModel model) {
        mPageViewModels.put(key, model);
    }

    public void removePageViewModel(PageInfo pageInfo) {
        // Subtracts one from the page number, so page number 3 removes key "2"; this matches only
        // models added under the zero-based index.
        int page = pageInfo.getPageNumber() - 1;
        removePageViewModel(page + "");
        removeEleDynamicPanelVideoView(pageInfo);

    }

    /**
     * Walks every slide layer and element of the page and skips null layers, element lists and
     * elements. For each dynamicPanel element it removes one model per state entry.
     */
    public void removeEleDynamicPanelVideoView(PageInfo pageInfo) {
        ArrayList<SlideLayerInfo> slideListInfo = pageInfo.getSlideListInfo();
        for (int i = 0; i < slideListInfo.size(); i++) {
            SlideLayerInfo slideLayerInfo = slideListInfo.get(i);
            if (slideLayerInfo == null) {
                continue;
            }
            ArrayList<ElementInfo> elementListInfo = slideLayerInfo.getElementListInfo();
            if (elementListInfo == null) {
                continue;
            }
            for (int j = 0; j < elementListInfo.size(); j++) {
                ElementInfo elementInfo = elementListInfo.get(j);
                if (elementInfo == null) {
                    continue;
                }
                if ("dynamicPanel".equals(elementInfo.getElementType())) {
                    DynamicPanelElementInfo dynamicPanel = elementInfo.getDynamicPanel();
                    if (dynamicPanel == null) {
                        continue;
                    }
                    HashMap<String, String> stateNameMap = dynamicPanel.getStateNameMap();
                    if (stateNameMap == null || stateNameMap.size() <= 0) {
                        continue;
                    }
                    for (Map.Entry<String, String> entry : stateNameMap.entrySet()) {
                        // Joins the parts with no separator: element id "e5" with state entry "1"
                        // to "s1" gives key "-e51s1".
                        removePageViewModel(new StringBuffer().append("-").append(elementInfo.getElementId()).append(entry.getKey()).
                                append(entry.getValue()).toString());
                    }
                }
            }
        }
    }

    /**
     * 从缓存中取出文件并释放
     *
     * @param key
     */
    public void removePageViewModel(String key) {
        // Removing a key that is absent does nothing; a model that is found is released as well as
        // dropped.
        PageViewModel model = mPageViewModels.remove(key);
        if (model != null) {
            model.release();
        }
    }

    public PageViewModel getPageViewModel() {
        return getPageViewModel(OCSPlayerBusiness.instance().getCurPagePostion());
    }

    public PageViewModel getPageViewModel(int page) {
        return getPageViewModel(page + "");
    }

    public PageViewModel getPageViewModel(String key) {
        // An empty cache returns null, the same as a missing key.
        if (mPageViewModels == null || mPageViewModels.size() == 0) {
            return null;
        }
        return mPageViewModels.get(key);
    }

    /**
     * 释放元素资源（音视频资源）
     */
    public void release() {
        // Releases every cached model first, then empties the map, then stops and releases all
        // sound players.
        if (mPageViewModels != null) {
            for (String key : mPageViewModels.keySet()) {
                PageViewModel model = mPageViewModels.get(key);
                if (model != null) {
                    model.release();
                }
            }
        }
        mPageViewModels.clear();
        this.stopSound();
    }

    /**
     * 停止所有元素除开指定元素的音频播放
     *
     * @param currentMiniAudioView 保留播放的元素
     */
    public void stopOtherMiniAudio(AudioVideoView currentMiniAudioView) {
        // Each cached model decides for itself which of its audio views to stop, given the one to
        // keep.
        Iterator<String> iterator = mPageViewModels.keySet().iterator();
        while (iterator.hasNext()) {
            PageViewModel pageViewModel = mPageViewModels.get(iterator.next());
            if (pageViewModel != null) {
                pageViewModel.stopOtherMinAudio(currentMiniAudioView);
            }
        }
    }

    /**
     * 是否在播放中
     *
     * @return 状态
     */
    public boolean isPlaying() {
        // Returns at the first playing model in map order, so when several play, only that one is
        // remembered.
        if (mPageViewModels != null) {
            for (String key : mPageViewModels.keySet()) {
                PageViewModel model = mPageViewModels.get(key);
                if (model != null && model.isPlaying()) {
                    mPlayingPageModel = model;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Calls isPlaying again, so the result reflects the current state rather than an earlier
     * cached value.
     */
    public PageViewModel getPlayingPageModel() {
        if (isPlaying()) {
            return mPlayingPageModel;
        } else {
            mPlayingPageModel = null;
        }
        return null;
    }


    /**
     * Each path reuses its own player. An existing player is stopped, ignoring the error if it is
     * not in a stoppable state, and then reset to idle so that setDataSource is allowed again. A
     * null or empty path does nothing.
     */
    public void playSound(String soundPath) {
        try {
            if (!TextUtils.isEmpty(soundPath)) {
                MediaPlayer mediaPlayer = mMediaPlayers.get(soundPath);
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mMediaPlayers.put(soundPath, mediaPlayer);
                } else {
                    try {
                        mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        LogUtils.e(e.getMessage());
                    }
                    mediaPlayer.reset();
                }
                // The file location comes from OCSPlayerHost.getElementPath, and an IOException
                // here is printed while the player stays in the map.
                mediaPlayer.setDataSource(OCSPlayerHost.getElementPath(soundPath));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mp != null) {
                            mp.start();
                        }
                    }
                });
                // Prepares off the calling thread; the prepared listener above starts playback
                // once preparation finishes.
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops players that are still playing, releases every player and empties the map, so the next
     * playSound for any path builds a new player.
     */
    public void stopSound() {
        try {
            for (String key : mMediaPlayers.keySet()) {
                MediaPlayer player = mMediaPlayers.get(key);
                if (player != null) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                }
            }
            mMediaPlayers.clear();
        } catch (IllegalStateException e) {
            LogUtils.e(e.getMessage());
        }
    }
}
