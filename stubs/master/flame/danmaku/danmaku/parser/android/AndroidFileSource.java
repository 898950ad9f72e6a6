/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili's barrage engine, which no
 * registry serves): only the members the player calls. See ui/widget/DanmakuSurfaceView.
 */
package master.flame.danmaku.danmaku.parser.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class AndroidFileSource implements IDataSource<InputStream> {

    private InputStream mInput;

    public AndroidFileSource(InputStream stream) {
        mInput = stream;
    }

    @Override
    public InputStream data() {
        return mInput;
    }

    @Override
    public void release() {
        if (mInput != null) {
            try {
                mInput.close();
            } catch (IOException ignored) {
                // nothing more to read either way
            }
            mInput = null;
        }
    }
}
