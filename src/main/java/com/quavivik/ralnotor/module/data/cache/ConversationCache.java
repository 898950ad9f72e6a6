/*
 * Fills the conversation cache from stored conversation records. Each model is converted to a view
 * object and keyed by the model's conversation key, and the resulting cache size is logged.
 */
package com.quavivik.ralnotor.module.data.cache;

import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.model.ConversationModel;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.ralnotor.vo.ConversationVo;

import java.util.List;

/**
 * 会话缓存
 * 
 * 
 */
public class ConversationCache extends Cache<ConversationVo> {

    /**
     * 加载缓存
     */
    @Override
    public void loadCache() {
        List<ConversationModel> modelList = DaoFactoryUtils.getConversationDao().listConversation();
        // A null list from the DAO leaves the cache as it was, and the size is still logged.
        if (modelList != null) {
            for (ConversationModel conversationModel : modelList) {
                put(ConversationModel.getConversationKey(conversationModel), VOConvertUtil.convertConversationBo2Vo(conversationModel));
            }
        } 
        LogUtils.i("启动加载会话缓存 size = " + getCacheMap().size());
    }
    
    
    
}
