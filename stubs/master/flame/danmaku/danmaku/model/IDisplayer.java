/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili's barrage engine, which no
 * registry serves): only the members the player calls. See ui/widget/DanmakuSurfaceView.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    int getWidth();

    int getHeight();

    float getDensity();

    /** Sets the barrage's paintWidth and paintHeight from its text. */
    void measure(BaseDanmaku danmaku, boolean fromWorkerThread);
}
