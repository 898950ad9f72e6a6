package biz.dalrilor.adn.core;

import android.content.Context;

import xyz.calretra.common.v2.singleton.IAbstractManager;

public class AdManager extends IAbstractManager<AdImpl> {
    /**
     * During the holder's static initialization INSTANCE is still null, so that first construction
     * succeeds. Any later new AdManager() throws.
     */
    public AdManager() {
        if (SingletonHolder.getInstance() != null) {
            throw new RuntimeException("Singleton ...");
        }
    }

    public static AdManager getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public AdImpl createNewImpl(Context paramContext, String paramString) {
        // Each impl is built from the context and the string key it was requested with.
        return new AdImpl(paramContext, paramString);
    }

    public static class SingletonHolder {
        public static AdManager INSTANCE = new AdManager();

        public static AdManager getInstance() {
            return INSTANCE;
        }
    }
}
