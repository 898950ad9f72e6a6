package com.quavivik.ralnotor.discover.core.common.service

import android.content.Context

import androidx.fragment.app.Fragment

/**
 * Discover 模块中可以提供给其他模块调用的对外实现接口
 */
interface IDiscoverOpenService {
    /**
     * 生成Web[Fragment]
     */
    fun buildWebFragment(url: String): Fragment

    /**
     * 生成Web[Fragment]
     */
    fun buildWebFragment(context: Context, url: String): Fragment

    /**
     * 打开课程详情页
     * @param programmeId [Long] 课程 id
     */
    fun gotoProgramme(context: Context, programmeId: Long)

    /**
     * 打开内容详情页
     * @param contentId [String] 内容 id
     */
    fun gotoContentDetail(context: Context, contentId: String)

    /**
     * 打开用户首页
     * @param targetId [Long] 目标用户 id
     */
    fun gotoUserHomepage(context: Context, targetId: Long)

    /**
     * 打开群详情页
     */
    fun gotoGroupDetail(context: Context, groupId: Long)

    /**
     * 打开群聊天室
     */
    fun gotoGroupChat(context: Context, groupId: Long)

    /**
     * 打开群舆论场/BBS
     */
    fun gotoGroupContent(context: Context, groupId: String)

    /**
     * 回到首页
     */
    fun backToDiscoverIndex(context: Context)

    /**
     * 打开搜索页
     */
    fun gotoSearchPage(context: Context)

    /**
     * 打开学习纪录页
     */
    fun gotoStudyRecordPage(context: Context)

    /**
     * 打开链接或者scheme
     */
    fun gotoWebLinkOrScheme(context: Context, linkOrScheme: String)
}
