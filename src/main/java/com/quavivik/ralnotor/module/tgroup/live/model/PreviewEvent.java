/*
 * Event with no payload for preview actions. Its meaning comes only from the key passed in.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.presenter.Event;

@DoNotStrip
public class PreviewEvent extends Event {

    public PreviewEvent(int key) {
        super(key);
    }
}
