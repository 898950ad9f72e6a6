/*
 * A serializable search-recommendation record. The sceneType value picks the behavior, themeId
 * names the target subject and jumpUrl gives the URL. Scenes 1 and 3 count as direct jumps.
 */
package com.quavivik.ralnotor.search.vo

import java.io.Serializable

class SearchRecommendVO : Serializable {

    companion object {
        /**
         * 关键词 直接跳转到对应专业（教）
         */
        const val SCENE_TYPE_KEYWORD_DIRECT_JUMP = 1

        /**
         * 关键词 跳转网页搜索
         */
        const val SCENE_TYPE_KEYWORD_GO_TO_WEB_SEARCH = 2

        /**
         * 热词 插队跳转对应专业页面
         */
        const val SCENE_TYPE_HOTWORD_DIRECT_JUMP = 3

        /**
         * 普通搜索 跳转网页搜索
         */
        const val SCENE_TYPE_NORMAL_SEARCH = 4
    }

    /**
     * 场景
     * 1==关键词在专业匹配成功
     * 2==关键词不在专业之内不跳转网页直接搜索
     * 3==热词在专业匹配成功
     * 4==正常搜索
     */
    var sceneType: Int? = null

    /**
     * 跳转id，对应专业id
     */
    var themeId: Int? = null

    /**
     * 跳转Url
     */
    var jumpUrl: String? = null

    /**
     * 是否直接跳转
     */
    fun isDirectJump(): Boolean {
        // A null sceneType, or scene 2 or 4, gives false; for example, scene 3 gives true.
        return sceneType == SCENE_TYPE_KEYWORD_DIRECT_JUMP || sceneType == SCENE_TYPE_HOTWORD_DIRECT_JUMP
    }

    /**
     * 是否需要打点
     */
    fun needBiReport(): Boolean {
        // Scene 3 jumps directly but is not reported; a null sceneType gives false.
        return sceneType == SCENE_TYPE_KEYWORD_DIRECT_JUMP
    }
}
