package com.quavivik.ralnotor.module.tgroup.observer;

import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;

/**
 * Callbacks for a user's audio or video stream opening and closing; mediaType says which kind
 * changed.
 */
public interface MediaStatusObserver
{
    /**
     * 打开音或视频流
     * 
     * @param mediaType
     * @param user
     */
    void mediaOpen(WareFragment.Type mediaType, TGroupMediaUserVo user);
    
    /**
     * 关闭音视频
     * @param mediaType
     * @param user
     */
    void mediaClose(WareFragment.Type mediaType, TGroupMediaUserVo user);
}
