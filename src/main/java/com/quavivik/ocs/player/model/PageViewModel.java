/*
 * Keeps the page's audio and video views in one list and pauses them as a group. It can pause
 * every view, or every view except one, which is matched by object identity.
 */
package com.quavivik.ocs.player.model;

import com.quavivik.ocs.player.ui.ele.AudioVideoView;

import java.util.ArrayList;
import java.util.List;

public class PageViewModel {
    private List<AudioVideoView> mEleAudioVideoViews;

    public PageViewModel(){
        mEleAudioVideoViews = new ArrayList<AudioVideoView>();
    }

    /**
     * Returns the live list, not a copy, so callers fill it by adding to it directly.
     */
    public List<AudioVideoView> getEleAudioViews(){
        return mEleAudioVideoViews;
    }

    /**
     * A null argument matches no entry, so every view is paused.
     */
    public void stopOtherMinAudio(AudioVideoView needExcept){
        for(AudioVideoView audioVideoView: mEleAudioVideoViews){
            if(audioVideoView != needExcept){
                audioVideoView.pause();
            }
        }
    }

    public void stopAllMinAudio(){
        for (AudioVideoView audioVideoView: mEleAudioVideoViews){
            audioVideoView.pause();
        }
    }
}
