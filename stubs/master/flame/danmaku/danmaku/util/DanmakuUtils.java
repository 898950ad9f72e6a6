/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili's barrage engine, which no
 * registry serves): only the members the player calls. See ui/widget/DanmakuSurfaceView.
 */
package master.flame.danmaku.danmaku.util;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuUtils {

    /** Sets the text; "/n" in it breaks lines. */
    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        danmaku.text = text;
        if (text == null || !text.toString().contains("/n")) {
            danmaku.lines = null;
            return;
        }
        danmaku.lines = text.toString().split("/n", -1);
    }
}
