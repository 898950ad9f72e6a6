/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili's barrage engine, which no
 * registry serves): only the members the player calls. See ui/widget/DanmakuSurfaceView.
 */
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;

/** Loaders hand a stream to a parser as its data source (bilibili's XML here). */
public class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";

    public static ILoader create(String tag) {
        if (!TAG_BILI.equalsIgnoreCase(tag)) {
            return null;
        }
        return new ILoader() {
            private AndroidFileSource mSource;

            @Override
            public IDataSource<?> getDataSource() {
                return mSource;
            }

            @Override
            public void load(InputStream in) throws IllegalDataException {
                if (in == null) {
                    throw new IllegalDataException("no data");
                }
                mSource = new AndroidFileSource(in);
            }
        };
    }
}
