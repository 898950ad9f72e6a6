/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili's barrage engine, which no
 * registry serves): only the members the player calls. See ui/widget/DanmakuSurfaceView.
 */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(Throwable cause) {
        super(cause);
    }

    public IllegalDataException(String message) {
        super(message);
    }
}
