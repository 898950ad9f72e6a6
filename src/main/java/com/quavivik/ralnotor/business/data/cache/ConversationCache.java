/*
 * Fills the conversation cache at startup from every conversation row the DAO returns. Each model
 * is keyed by the conversation key computed from it and stored as a converted value object.
 */
package com.quavivik.ralnotor.business.data.cache;

import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.ConversationModel;
import com.quavivik.ralnotor.model.business.ConversationVo;

import java.util.List;

public class ConversationCache extends Cache<ConversationVo> {

	@Override
	public void loadCache() {
		List<ConversationModel> conversationList = DaoFactoryUtils.getConversationDao().listConversation();
		// A null list leaves the cache empty, and the size is still logged as 0.
		if (conversationList != null) {
			for (ConversationModel model : conversationList) {
				// 加到内存中
				put(ConversationModel.getConversationKey(model), LogicVoConvertUtils.convertConversationBo2Vo(model));
			}
		}
		LogUtils.i("启动加载会话缓存 size = " + getCacheMap().size());
	}

}
