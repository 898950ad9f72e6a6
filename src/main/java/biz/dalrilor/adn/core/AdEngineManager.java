package biz.dalrilor.adn.core;

import android.content.Context;

import xyz.calretra.common.v2.singleton.IAbstractManager;

public class AdEngineManager extends IAbstractManager<EngineAd> {
    public AdEngineManager() {
        // Once INSTANCE is assigned, any further new AdEngineManager() throws, so the holder keeps
        // the only instance.
        if (SingletonHolder.getInstance() != null) {
            throw new RuntimeException("Singleton ...");
        }
    }

    public static AdEngineManager getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public EngineAd createNewImpl(Context paramContext, String paramString) {
        // The string argument is ignored, so every impl is built from the context alone.
        return new EngineAdImpl(paramContext);
    }

    public static class SingletonHolder {
        public static AdEngineManager INSTANCE = new AdEngineManager();

        public static AdEngineManager getInstance() {
            return INSTANCE;
        }
    }
}
