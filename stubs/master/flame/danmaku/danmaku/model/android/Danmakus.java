/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku, bilibili's barrage engine, which no
 * registry serves): only the members the player calls. See ui/widget/DanmakuSurfaceView.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** The barrages in the order of their time. */
public class Danmakus {

    private final List<BaseDanmaku> mItems = new ArrayList<>();
    private final Object mLock = new Object();

    public boolean addItem(BaseDanmaku item) {
        synchronized (mLock) {
            int i = mItems.size();
            while (i > 0 && mItems.get(i - 1).getTime() > item.getTime()) {
                i--;
            }
            mItems.add(i, item);
            return true;
        }
    }

    public Object obtainSynchronizer() {
        return mLock;
    }

    public int size() {
        synchronized (mLock) {
            return mItems.size();
        }
    }

    public List<BaseDanmaku> getItems() {
        synchronized (mLock) {
            return Collections.unmodifiableList(new ArrayList<>(mItems));
        }
    }

    public void clear() {
        synchronized (mLock) {
            mItems.clear();
        }
    }
}
