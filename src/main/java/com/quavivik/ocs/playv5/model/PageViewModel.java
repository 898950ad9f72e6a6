package com.quavivik.ocs.playv5.model;

import com.quavivik.ocs.playv5.ui.ele.AudioVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio and video elements of one page (or one state of a dynamic panel), so the player can
 * pause them together, find the one that plays, and release them when the page goes.
 */
public class PageViewModel {

    private final List<AudioVideoView> mAudioVideoViews = new ArrayList<>();

    public void addAudioVideoView(AudioVideoView view) {
        if (view != null && !mAudioVideoViews.contains(view)) {
            mAudioVideoViews.add(view);
        }
    }

    public boolean hasAudioVideoViews() {
        return !mAudioVideoViews.isEmpty();
    }

    public boolean isPlaying() {
        return getPlayingAudioVideoView() != null;
    }

    /**
     * The element that plays now, or null.
     */
    public AudioVideoView getPlayingAudioVideoView() {
        for (AudioVideoView view : mAudioVideoViews) {
            if (view.isPlaying()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Pauses every element but the given one (all of them when it is null).
     */
    public void stopOtherMinAudio(AudioVideoView needExcept) {
        for (AudioVideoView view : mAudioVideoViews) {
            if (view != needExcept) {
                view.pause();
            }
        }
    }

    public void release() {
        for (AudioVideoView view : mAudioVideoViews) {
            view.clear();
        }
        mAudioVideoViews.clear();
    }
}
