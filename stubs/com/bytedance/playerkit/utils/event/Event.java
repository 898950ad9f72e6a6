// Stand-in for PlayerKit's playback event (com.bytedance.playerkit, not served): a code and the
// player that sent it. The codes are the stand-in player's own (see Player).
package com.bytedance.playerkit.utils.event;

public class Event {
    private final int code;
    private final Object owner;

    public Event(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    public int code() {
        return code;
    }

    public <T> T owner(Class<T> clazz) {
        return clazz.isInstance(owner) ? clazz.cast(owner) : null;
    }
}
