package com.quavivik.ralnotor.live;

import android.content.Context;

import com.quavivik.ralnotor.audio.AudioComponent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The voice messages' native recorder and player (libaudio-component) is not in the project: in
 * its place nativeInit hands back no handle, so AudioComponent skips every native call, as its
 * guards on the handle do.
 */
@Implements(AudioComponent.class)
public class ShadowAudioComponent {

    @Implementation
    protected long nativeInit(Context context, boolean isDebug) {
        return 0;
    }
}
