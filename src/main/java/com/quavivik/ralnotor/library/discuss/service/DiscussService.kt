/*
 * Declares the discussion operations offered to callers. Open and close report progress as
 * DiscussModel values, while lookups return a discussion, its powers or its active info, and
 * message, user-count and member requests answer through callbacks. The implementation's open path
 * uses the workflow passed to initialize, so initialize should run first, and destroy releases
 * what initialize registered.
 */
package com.quavivik.ralnotor.library.discuss.service

import com.ralnotor.module.DiscussCoreModuleObserver
import com.ralnotor.module.discuss.CheckOpenCallback
import com.ralnotor.module.discuss.Discuss
import com.ralnotor.module.discuss.DiscussActiveInfo
import com.ralnotor.module.discuss.DiscussUserListCallback
import com.ralnotor.module.discuss.DiscussUserNumCallback
import com.ralnotor.module.discuss.SendMessageCallback
import com.quavivik.ralnotor.library.discuss.DiscussModel

import io.reactivex.Observable

interface DiscussService {

    /**
     * 初始化操作
     */
    fun initialize(observer: DiscussCoreModuleObserver?, workflow: OnDiscussWorkFlow?)

    /**
     * Returns a stream of stage updates for the discussion. In the implementation, a null id
     * becomes 0 and a null password becomes empty.
     */
    fun openDiscuss(discussId: Long?, groupId: Long?, password: String?): Observable<DiscussModel>

    /**
     * onSuccess runs only when the close succeeds and receives a model with the close stage.
     */
    fun closeDiscuss(discussId: Long?, groupId: Long?, onSuccess: ((DiscussModel) -> Unit)?)

    fun destroy()

    /**
     * Returns null unless both ids are given and the discussion is found.
     */
    fun getDiscussById(discussId: Long?, groupId: Long?): Discuss?

    fun hasPower(discussId: Long?, groupId: Long?, mask: Int): Boolean

    /**
     * Asks the power object's show check rather than its plain power check.
     */
    fun hasShowPower(discussId: Long?, groupId: Long?, mask: Int): Boolean

    /**
     * Null when the discussion has no activity or info.
     */
    fun getActiveInfo(discussId: Long?, groupId: Long?): DiscussActiveInfo?

    fun sendMessage(discussId: Long?, groupId: Long?, messageType: Int, message: String, callback: SendMessageCallback?)

    /**
     * The callback receives an error number, a return code and the user count.
     */
    fun requestUserNum(discussId: Long?, groupId: Long?, callback: DiscussUserNumCallback?)

    /**
     * The callback receives the member list, which may be null.
     */
    fun getMemberList(discussId: Long?, groupId: Long?, callback: DiscussUserListCallback?)

    /**
     * Checks the password for opening, with the result returned through the callback.
     */
    fun checkOpen(discussId: Long?, groupId: Long?, password: String?, callback: CheckOpenCallback?)

}
